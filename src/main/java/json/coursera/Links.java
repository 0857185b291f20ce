package json.coursera;

/**
 * Each field stays null when its key is missing from the JSON.
 */
public class Links {
	/**
	 * "website": "http://www.stanford.edu",
	 "youtube": "https://www.youtube.com/user/Stanford",
	 "facebook": "https://www.facebook.com/Stanford",
	 "twitter": "https://twitter.com/Stanford"
	 */
	public String website,youtube,facebook,twitter;
}
