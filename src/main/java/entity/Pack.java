/*
 * Public-field record for a pack with its identity, text metadata, item count and author name.
 */
package entity;

public class Pack {
    public int Type;
    public String ID;
    public String Name;
    public String Tags;
    public String Keyword;
    public String Description;
    public int NumberOfItems;
    public String More;

    /**
     * Each of the four weights comes as a separate automatic and manual int field.
     */
    public int RandomWeightAuto;
    public int SuggestWeightAuto;
    public int BookmarkedWeightAuto;
    public int CommentWeightAuto;

    public int RandomWeightManual;
    public int SuggestWeightManual;
    public int BookmarkedWeightManual;
    public int CommentWeightManual;

    public String AuthorName;


  
}
