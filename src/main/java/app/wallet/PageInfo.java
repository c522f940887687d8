/*
 * Carries the paging state of the withdrawal history: the current page index, the last page
 * number, and a pages string. The fragment sends that string back unchanged when it asks for the
 * previous or next page. The setters are bound to JSON keys by annotation.
 */
package app.wallet;

import net.caltano.json.JsonProperty;

public class PageInfo {
    public int index;
    public int max;
    public String pages;

    public int getIndex() {
        return index;
    }

    public int getMax() {
        return max;
    }

    public String getPages() {
        return pages;
    }

    @JsonProperty("index")
    public void setIndex(int index) {
        this.index = index;
    }

    @JsonProperty("max")
    public void setMax(int max) {
        this.max = max;
    }

    @JsonProperty("pages")
    public void setPages(String pages) {
        this.pages = pages;
    }
}
