/*
 * Plain data holder pairing a Sizes list with a status string.
 */
package json.flickr;

public class JsonPhotoSize {

    public Sizes sizes;
    public String stat;

}
