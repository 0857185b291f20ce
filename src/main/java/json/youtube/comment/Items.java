/*
 * Wraps one comment entry's Snippet, the first link toward its comment.
 */
package json.youtube.comment;

public class Items {

    public Snippet snippet;

}
