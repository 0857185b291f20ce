package json.coursera;

/**
 * One entry of the partners.v1 list held by Linked.
 */
public class Partners {
	/*"id": "t9QCjyXbEeWmrAruQvNU7Q",
            "name": "Stanford University",
            "shortName": "Stanford",
            "description": "Stanford University is dedicated to traditional values of",
            "links": {...},
            "location":{}
	*/
	public String id,name,shortName,description;
	/**
	 * Nested objects built from the links and location keys.
	 */
	public Links links;
	public Location location;

}
