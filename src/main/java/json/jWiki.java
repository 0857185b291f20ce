/*
 * Plain holder of eight public string fields, each null until assigned.
 */
package json;

public class jWiki {
    public String cate;
    public String imageLink;
    public String sortDescription;
    public String htmlLink;
    public String displayName;
    public String keyword;
    public String refUrl;

    public String ItemID;
}
