/*
 * String-only data holder for one photo entry: ids, visibility flags, server details, title.
 */
package json.flickr;

public class Photo {

    public String farm;
    public String id;
    public String isfamily;
    public String isfriend;
    public String ispublic;
    public String owner;
    public String secret;
    public String server;
    public String title;

}
