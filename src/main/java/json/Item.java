/*
 * Describes one entry with display text, url, type and data, and an optional list of child entries
 * of the same type.
 */
package json;

import java.util.ArrayList;

public class Item {
    public String icon;
    public String title = "";
    public String description;
    public String url;
    public int type = -1;
    public String data;
    public String keyword;
    public String background;
    public int position;
    public ArrayList<Item> items;

    @Override
    public String toString() {
        // Joins title and keyword with no separator, so title "Maps" with keyword "geo" gives
        // "Mapsgeo"; a null keyword leaves just the title.
        String string = title;
        if (keyword != null)
            string += keyword;
        return string;
    }

}
