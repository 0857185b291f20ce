/*
 * Field holder for one item: strings for texts, ids and links, plus int, long and boolean values.
 * type and box start at -1, and getItemName returns an empty string in place of a null name.
 */
package entity;

public class MItem {
    public String ItemID;
    public String ItemName;
    public String ItemDescription;
    public String ItemContent;
    public String PackID;
    public String source;
    public String imgLink;
    public String imgLargeLink;
    public String url;
    public String pubDate;
    public String cate;
    public int mark;
    public int type = -1;
    public int box = -1;
    public int status;
    public int moduleType;
    public long latestCorrect;
    public long bookmarkTime;
    public long createDate;
    public boolean tween;

    public MItem() {
    }

    public String getItemName() {
        return ItemName == null ? "" : ItemName;
    }
}
