/*
 * Links a comment entry to its snippet.Snippet author and text details.
 */
package json.youtube.comment.snippet;

public class TopLevelComment {

    public Snippet snippet;

}
