/*
 * Paging values, all kept as strings, plus an ArrayList of Photo entries.
 */
package json.flickr;

import java.util.ArrayList;

public class Photos {

    public String page;
    public String pages;
    public String perpage;
    public ArrayList<Photo> photo;
    public String total;

}
