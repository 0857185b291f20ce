/*
 * Describes one pack: a three-part identifier and the ID string built from it, a name, up to three
 * descriptions and media strings, an item count, tags, author, type, status and language values,
 * two category levels and a GoogleServer string. The long constructor copies the identifier parts,
 * name, two descriptions, two type values, the author name and both category levels, then builds
 * ID from the fields it just assigned. ID is computed only there, so later setter calls on the
 * parts leave it unchanged, and setID is the only other code that writes it.
 */
package json;

public class Pack {
    private String ID;
    private String GoogleServer;

    /**
     * GoogleServer is read and written only through this pair of accessors; neither constructor
     * touches it.
     */
    public String getGoogleServer() {
        return GoogleServer;
    }

    public void setGoogleServer(String googleServer) {
        GoogleServer = googleServer;
    }

    /**
     * Leaves every reference field null and every number zero, so getID returns null until setID
     * is called.
     */
    public Pack() {
    }

    /**
     * Parameter names differ from field names: PackName goes to Name, description to Description1,
     * more to Description2, and the category id and name pairs are split across their level
     * fields. PackID4, Description3, the media strings, tags, item count, author ids, Type3,
     * status and language fields keep their defaults of null or zero.
     */
    public Pack(String packID1, String packID2, int packID3, String PackName, String description, int type1, int type2, String more, String authorName, int categoryIDLevel1, String categoryNameLevel1, int categoryIDLevel2, String categoryNameLevel2) {
        this.PackID1 = packID1;
        this.PackID2 = packID2;
        this.PackID3 = packID3;
        this.Name = PackName;
        this.Description1 = description;
        this.Type1 = type1;
        this.Type2 = type2;
        this.Description2 = more;
        this.AuthorName = authorName;
        this.CategoryNameLevel1 = categoryNameLevel1;
        this.CategoryNameLevel2 = categoryNameLevel2;
        this.CategoryIDLevel1 = categoryIDLevel1;
        this.CategoryIDLevel2 = categoryIDLevel2;
        // Reads the fields assigned above, so it has to stay after them; PackID1 "a", PackID2 "b"
        // and PackID3 3 give "a-b-3", and a null part prints as "null". Parts are joined without
        // escaping, so the string splits back into its parts only when PackID1 and PackID2 contain
        // no dash.
        ID = PackID1 + "-" + PackID2 + "-" + PackID3;
    }

    public String getID() {
        return ID;
    }

    /**
     * Replaces the key outright; the identifier parts are not changed to match it.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    private String PackID1;


    private String PackID2;


    private int PackID3;


    /**
     * PackID4 takes no part in ID and is written only through setPackID4.
     */
    private int PackID4;


    private String Name;


    private String Description1;


    private String Description2;


    private String Description3;


    private String Media1;


    private String Media2;


    private String Media3;


    private String Tags;


    /**
     * NumberOfItems is a stored count, not derived from any list in this class; it starts at zero.
     */
    private int NumberOfItems;


    private String AuthorName;


    private String AuthorID1;


    /**
     * AuthorID2 is a long, unlike the string AuthorID1; neither constructor sets either one.
     */
    private long AuthorID2;


    private int Type1;


    private int Type2;


    private int Type3;


    private int Status1;


    private int Status2;


    private int Status3;


    private String Language1;


    private int Language2;

    /**
     * Category names and ids for both levels are stored independently; nothing here keeps a name
     * consistent with its id.
     */
    private String CategoryNameLevel1;
    private String CategoryNameLevel2;
    private int CategoryIDLevel1;
    private int CategoryIDLevel2;

    public String getCategoryNameLevel1() {
        return CategoryNameLevel1;
    }

    public void setCategoryNameLevel1(String categoryNameLevel1) {
        CategoryNameLevel1 = categoryNameLevel1;
    }

    public String getCategoryNameLevel2() {
        return CategoryNameLevel2;
    }

    public void setCategoryNameLevel2(String categoryNameLevel2) {
        CategoryNameLevel2 = categoryNameLevel2;
    }

    public int getCategoryIDLevel1() {
        return CategoryIDLevel1;
    }

    public void setCategoryIDLevel1(int categoryIDLevel1) {
        CategoryIDLevel1 = categoryIDLevel1;
    }

    public int getCategoryIDLevel2() {
        return CategoryIDLevel2;
    }

    public void setCategoryIDLevel2(int categoryIDLevel2) {
        CategoryIDLevel2 = categoryIDLevel2;
    }

    public String getPackID1() {
        return this.PackID1;
    }

    /**
     * Changes the part only; getID keeps returning the key built at construction.
     */
    public void setPackID1(String value) {
        this.PackID1 = value;
    }

    public String getPackID2() {
        return this.PackID2;
    }

    public void setPackID2(String value) {
        this.PackID2 = value;
    }

    public int getPackID3() {
        return this.PackID3;
    }

    public void setPackID3(int value) {
        this.PackID3 = value;
    }

    public int getPackID4() {
        return this.PackID4;
    }

    public void setPackID4(int value) {
        this.PackID4 = value;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getDescription1() {
        return this.Description1;
    }

    public void setDescription1(String value) {
        this.Description1 = value;
    }

    public String getDescription2() {
        return this.Description2;
    }

    public void setDescription2(String value) {
        this.Description2 = value;
    }

    public String getDescription3() {
        return this.Description3;
    }

    public void setDescription3(String value) {
        this.Description3 = value;
    }

    public String getMedia1() {
        return this.Media1;
    }

    public void setMedia1(String value) {
        this.Media1 = value;
    }

    public String getMedia2() {
        return this.Media2;
    }

    public void setMedia2(String value) {
        this.Media2 = value;
    }

    public String getMedia3() {
        return this.Media3;
    }

    public void setMedia3(String value) {
        this.Media3 = value;
    }

    public String getTags() {
        return this.Tags;
    }

    public void setTags(String value) {
        this.Tags = value;
    }

    public int getNumberOfItems() {
        return this.NumberOfItems;
    }

    public void setNumberOfItems(int value) {
        this.NumberOfItems = value;
    }

    public String getAuthorName() {
        return this.AuthorName;
    }

    public void setAuthorName(String value) {
        this.AuthorName = value;
    }

    public String getAuthorID1() {
        return this.AuthorID1;
    }

    public void setAuthorID1(String value) {
        this.AuthorID1 = value;
    }

    public long getAuthorID2() {
        return this.AuthorID2;
    }

    public void setAuthorID2(long value) {
        this.AuthorID2 = value;
    }

    /**
     * Type1 and Type2 can come from the long constructor, while Type3 is set only through its
     * setter.
     */
    public int getType1() {
        return this.Type1;
    }

    public void setType1(int value) {
        this.Type1 = value;
    }

    public int getType2() {
        return this.Type2;
    }

    public void setType2(int value) {
        this.Type2 = value;
    }

    public int getType3() {
        return this.Type3;
    }

    public void setType3(int value) {
        this.Type3 = value;
    }

    /**
     * Status values start at zero and are written only through these setters.
     */
    public int getStatus1() {
        return this.Status1;
    }

    public void setStatus1(int value) {
        this.Status1 = value;
    }

    public int getStatus2() {
        return this.Status2;
    }

    public void setStatus2(int value) {
        this.Status2 = value;
    }

    public int getStatus3() {
        return this.Status3;
    }

    public void setStatus3(int value) {
        this.Status3 = value;
    }

    public String getLanguage1() {
        return this.Language1;
    }

    public void setLanguage1(String value) {
        this.Language1 = value;
    }

    /**
     * Language2 is an int kept beside the Language1 string; neither constructor sets them.
     */
    public int getLanguage2() {
        return this.Language2;
    }

    public void setLanguage2(int value) {
        this.Language2 = value;
    }

}
