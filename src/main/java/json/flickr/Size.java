/*
 * One size entry: integer width and height, plus label, source, url, media.
 */
package json.flickr;

public class Size {

    public Integer height;
    public String label;
    public String media;
    public String source;
    public String url;
    public Integer width;

}
