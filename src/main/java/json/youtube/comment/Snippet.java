/*
 * Middle link holding the TopLevelComment, which holds the author-detail snippet.
 */
package json.youtube.comment;

import json.youtube.comment.snippet.TopLevelComment;

public class Snippet {

    public TopLevelComment topLevelComment;

}
