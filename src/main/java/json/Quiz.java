/*
 * Stores one quiz of a pack: pack and quiz identifiers, a name, up to three descriptions and media
 * strings, tags, author, type, status and language values. The full constructor copies the pack
 * parts, QuizID1, the name, the first description and the author name, then builds the ID string
 * once from those assigned fields; every other field keeps its null or zero default. The stored ID
 * is not recomputed when setters later change the parts, and after the no-arg constructor it stays
 * null until setID is called.
 */
package json;

public class Quiz {

    /**
     * Composite key written only by the full constructor and by setID.
     */
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Leaves every field at null or zero, so the object has to be filled through setters.
     */
    public Quiz() {

    }

    /**
     * Fields are assigned before ID so that the key reads values already stored; quizName goes to
     * Name and description to Description1.
     */
    public Quiz(String packID1, String packID2, int packID3, String quizID1, String quizName, String description, String authorName) {
        this.PackID1 = packID1;
        this.PackID2 = packID2;
        this.PackID3 = packID3;
        this.QuizID1 = quizID1;
        this.Name = quizName;
        this.Description1 = description;
        this.AuthorName = authorName;
        ID = PackID1 + "-" + PackID2 + "-" + PackID3 + QuizID1;
    }

    public String getPackID1() {
        return this.PackID1;
    }

    /**
     * Changes only PackID1; the ID built at construction keeps the old value.
     */
    public void setPackID1(String PackID1) {
        this.PackID1 = PackID1;
    }

    public String getPackID2() {
        return this.PackID2;
    }

    public void setPackID2(String PackID2) {
        this.PackID2 = PackID2;
    }

    public int getPackID3() {
        return this.PackID3;
    }

    public void setPackID3(int PackID3) {
        this.PackID3 = PackID3;
    }

    /**
     * PackID4 is not copied by the constructor and takes no part in the ID.
     */
    public int getPackID4() {
        return this.PackID4;
    }

    public void setPackID4(int PackID4) {
        this.PackID4 = PackID4;
    }

    public String getQuizID1() {
        return this.QuizID1;
    }

    public void setQuizID1(String QuizID1) {
        this.QuizID1 = QuizID1;
    }

    /**
     * QuizID2 to QuizID4 are set only through their setters; among the quiz ids only QuizID1
     * enters the ID.
     */
    public String getQuizID2() {
        return this.QuizID2;
    }

    public void setQuizID2(String QuizID2) {
        this.QuizID2 = QuizID2;
    }

    public int getQuizID3() {
        return this.QuizID3;
    }

    public void setQuizID3(int QuizID3) {
        this.QuizID3 = QuizID3;
    }

    public int getQuizID4() {
        return this.QuizID4;
    }

    public void setQuizID4(int QuizID4) {
        this.QuizID4 = QuizID4;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDescription1() {
        return this.Description1;
    }

    public void setDescription1(String Description1) {
        this.Description1 = Description1;
    }

    /**
     * The second and third descriptions and all three media strings are outside the constructor
     * and stay null unless set through these setters.
     */
    public String getDescription2() {
        return this.Description2;
    }

    public void setDescription2(String Description2) {
        this.Description2 = Description2;
    }

    public String getDescription3() {
        return this.Description3;
    }

    public void setDescription3(String Description3) {
        this.Description3 = Description3;
    }

    public String getMedia1() {
        return this.Media1;
    }

    public void setMedia1(String Media1) {
        this.Media1 = Media1;
    }

    public String getMedia2() {
        return this.Media2;
    }

    public void setMedia2(String Media2) {
        this.Media2 = Media2;
    }

    public String getMedia3() {
        return this.Media3;
    }

    public void setMedia3(String Media3) {
        this.Media3 = Media3;
    }

    /**
     * Tags is stored as a single string with no parsing or splitting here.
     */
    public String getTags() {
        return this.Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getAuthorName() {
        return this.AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    /**
     * AuthorID1 is a string and AuthorID2 a long; the constructor fills only AuthorName.
     */
    public String getAuthorID1() {
        return this.AuthorID1;
    }

    public void setAuthorID1(String AuthorID1) {
        this.AuthorID1 = AuthorID1;
    }

    public long getAuthorID2() {
        return this.AuthorID2;
    }

    public void setAuthorID2(long AuthorID2) {
        this.AuthorID2 = AuthorID2;
    }

    /**
     * Type, status and language numbers are stored as given without range checks and default to
     * zero.
     */
    public int getType1() {
        return this.Type1;
    }

    public void setType1(int Type1) {
        this.Type1 = Type1;
    }

    public int getType2() {
        return this.Type2;
    }

    public void setType2(int Type2) {
        this.Type2 = Type2;
    }

    public int getType3() {
        return this.Type3;
    }

    public void setType3(int Type3) {
        this.Type3 = Type3;
    }

    public int getStatus1() {
        return this.Status1;
    }

    public void setStatus1(int Status1) {
        this.Status1 = Status1;
    }

    public int getStatus2() {
        return this.Status2;
    }

    public void setStatus2(int Status2) {
        this.Status2 = Status2;
    }

    public int getStatus3() {
        return this.Status3;
    }

    public void setStatus3(int Status3) {
        this.Status3 = Status3;
    }

    public String getLanguage1() {
        return this.Language1;
    }

    public void setLanguage1(String Language1) {
        this.Language1 = Language1;
    }

    public int getLanguage2() {
        return this.Language2;
    }

    public void setLanguage2(int Language2) {
        this.Language2 = Language2;
    }

    private String PackID1;


    private String PackID2;


    /**
     * An int, so it reads as zero both by default and when never set.
     */
    private int PackID3;


    private int PackID4;


    private String QuizID1;


    private String QuizID2;


    private int QuizID3;


    private int QuizID4;


    private String Name;


    private String Description1;


    private String Description2;


    private String Description3;


    private String Media1;


    private String Media2;


    private String Media3;


    private String Tags;


    private String AuthorName;


    private String AuthorID1;


    private long AuthorID2;


    private int Type1;


    private int Type2;


    private int Type3;


    private int Status1;


    private int Status2;


    private int Status3;


    private String Language1;


    private int Language2;

}
