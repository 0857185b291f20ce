/*
 * Wraps the author's channel id as a single string value.
 */
package json.youtube.comment.snippet;

public class AuthorChannelId {

    public String value;

}
