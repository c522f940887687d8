/*
 * One payout record whose title, date and points are filled by the JsonProperty setters under the
 * matching keys and read by RecordAdapter.
 */
package d.a.f.d.a;

import net.caltano.json.JsonProperty;

public class RecordItem {

    public String title, date;
    public float points;


    public String getDate() {
        return date;
    }

    public float getPoints() {
        return points;
    }

    public String getTitle() {
        return title;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
