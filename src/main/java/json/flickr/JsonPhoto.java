/*
 * Plain data holder pairing a Photos page with a status string.
 */
package json.flickr;

public class JsonPhoto {

    public Photos photos;
    public String stat;

}
