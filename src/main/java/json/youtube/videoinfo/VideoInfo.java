/*
 * Top-level holder: an ArrayList of Items, each with snippet and statistics.
 */
package json.youtube.videoinfo;

import java.util.ArrayList;

public class VideoInfo {

    public ArrayList<Items> items;

}
