/*
 * Pairs a video's Snippet text with its Statistics counts in one item.
 */
package json.youtube.videoinfo;

public class Items {

    public Snippet snippet;
    public Statistics statistics;

}
