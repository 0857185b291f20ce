package json.coursera;

/**
 * Coordinates stay strings because the JSON sends them quoted, e.g. "37.3872".
 */
public class Location {
	/**
	 * "city": "Mountain View",
	 "state": "California",
	 "country": "United States",
	 "latitude": "37.3872",
	 "longitude": "-122.0575",
	 "name": "The Googleplex"
	 */
	public String city,state,country,latitude,longitude,name;
}
