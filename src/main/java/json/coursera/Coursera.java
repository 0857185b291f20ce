/*
 * Holds one response: course entries, linked partner and instructor lists, and paging data.
 */
package json.coursera;

public class Coursera {
	public Elements elements[];
	public Linked linked;
	public Paging paging;
}
