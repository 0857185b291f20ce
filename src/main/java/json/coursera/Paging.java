/*
 * Paging data for one response; both values are kept as strings, so numeric use needs parsing.
 */
package json.coursera;

public class Paging {
	public String next;
	public String total;
}
