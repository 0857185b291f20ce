/*
 * Video counters, each one kept as a String rather than a number.
 */
package json.youtube.videoinfo;

public class Statistics {

    public String commentCount;
    public String dislikeCount;
    public String favoriteCount;
    public String likeCount;
    public String viewCount;

}
