/*
 * Holds a video's title and description as two plain strings.
 */
package json.youtube.videoinfo;

public class Snippet {

    public String description;
    public String title;

}
