/*
 * Comment author details and display text; the channel id is wrapped separately.
 */
package json.youtube.comment.snippet;

public class Snippet {

    public AuthorChannelId authorChannelId;
    public String authorDisplayName;
    public String authorProfileImageUrl;
    public String publishedAt;
    public String textDisplay;

}
