/*
 * Describes one withdrawal option as parsed from the server. The id is sent with the withdrawal
 * request, the title and tag are shown in the grid cell, and the description is shown below the
 * grid. Unless the response sets them, an item starts enabled and unselected. The adapter also
 * changes the selected flag locally when the user picks an option.
 */
package app.wallet;

import net.caltano.json.JsonProperty;

public class WalletItem {
    public String title;
    public String tag;
    public boolean selected = false;
    public String id;
    public String desc;
    public boolean enabled = true;

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
    }

    @JsonProperty("selected")
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @JsonProperty("tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
