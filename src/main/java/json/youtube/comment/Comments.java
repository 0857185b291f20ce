/*
 * Top-level holder for a list of comment Items, nothing else.
 */
package json.youtube.comment;

import java.util.ArrayList;

public class Comments {

    public ArrayList<Items> items;

}
