/*
 * Permission flags kept as strings, plus an ArrayList of Size entries.
 */
package json.flickr;

import java.util.ArrayList;

public class Sizes {

    public String canblog;
    public String candownload;
    public String canprint;
    public ArrayList<Size> size;

}
