/*
 * Plain value holder for one history entry. Its date, status and title strings are filled through
 * the annotated setters when a response is parsed, and the record adapter reads them to fill a
 * row.
 */
package app.wallet;

import net.caltano.json.JsonProperty;

public class Record {
    public String date;
    public String status;
    public String title;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
