/*
 * Stores one question inside a quiz of a pack: identifiers, name, descriptions, media, ten choice
 * slots each with an int Correct value and a media string, a Mark, and tags, author, type, status
 * and language values. The full constructor fills the first five choice slots, sets Mark to zero
 * and builds the ID string once from the pack, quiz and question parts. getQuizID and getPackID
 * instead rebuild their shorter keys from the current fields on every call, so they follow later
 * setter calls while getID keeps the value fixed at construction or given to setID.
 */
package json;

public class Question {

    /**
     * Composite key, null after the no-arg constructor; setters on the identifier parts never
     * refresh it, and only setID replaces it.
     */
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Leaves every reference field null and every number zero, so the object has to be filled
     * through setters and getID returns null until setID is called.
     */
    public Question() {

    }

    /**
     * Choice parameters arrive in triples per slot (text, correct value, media) for slots one to
     * five. Slots six to ten, PackID4, QuizID2 to QuizID4, QuestionID1, QuestionID2, QuestionID4,
     * the second and third descriptions and media, tags, author, type, status and language fields
     * all keep their defaults of null or zero.
     */
    public Question(String packID1, String packID2, int packID3, String quizID1, int questionID3, String questionName, String description, String media1, String choice1, int correct1, String mediaChoice1, String choice2, int correct2, String mediaChoice2, String choice3, int correct3, String mediaChoice3, String choice4, int correct4, String mediaChoice4, String choice5, int correct5, String mediaChoice5) {
        this.PackID1 = packID1;
        this.PackID2 = packID2;
        this.PackID3 = packID3;
        this.QuizID1 = quizID1;
        this.QuestionID3 = questionID3;
        this.Name = questionName;
        this.Description1 = description;
        this.Media1 = media1;
        // Mark starts at zero here, the same value the no-arg constructor leaves by default.
        this.Mark = 0;
        this.Choice1 = choice1;
        this.Correct1 = correct1;
        this.MediaChoice1 = mediaChoice1;
        this.Choice2 = choice2;
        this.Correct2 = correct2;
        this.MediaChoice2 = mediaChoice2;
        this.Choice3 = choice3;
        this.Correct3 = correct3;
        this.MediaChoice3 = mediaChoice3;
        this.Choice4 = choice4;
        this.Correct4 = correct4;
        this.MediaChoice4 = mediaChoice4;
        this.Choice5 = choice5;
        this.Correct5 = correct5;
        this.MediaChoice5 = mediaChoice5;

        // Reads the fields assigned above rather than the parameters, so it must stay after them;
        // PackID1 "a", PackID2 "b", PackID3 3, QuizID1 "q" and QuestionID3 7 give "a-b-3-q-7", and
        // a null string part prints as the text "null".
        ID = PackID1 + "-" + PackID2 + "-" + PackID3 + "-" + QuizID1 + "-" + QuestionID3;


    }

    public String getPackID1() {
        return this.PackID1;
    }

    /**
     * Takes effect in getQuizID and getPackID at once, because both rebuild from the fields, but
     * leaves the stored ID unchanged; the same holds for setPackID2, setPackID3, setQuizID1 and
     * setQuestionID3.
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
     * PackID4 appears in none of the composed keys and is set only through this setter.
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
     * QuizID2, QuizID3 and QuizID4 take part in none of the composed keys; among the quiz ids only
     * QuizID1 does.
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

    /**
     * Of the four question id fields, only QuestionID3 enters ID, and only when the full
     * constructor runs.
     */
    public String getQuestionID1() {
        return this.QuestionID1;
    }

    public void setQuestionID1(String QuestionID1) {
        this.QuestionID1 = QuestionID1;
    }

    public String getQuestionID2() {
        return this.QuestionID2;
    }

    public void setQuestionID2(String QuestionID2) {
        this.QuestionID2 = QuestionID2;
    }

    public int getQuestionID3() {
        return this.QuestionID3;
    }

    public void setQuestionID3(int QuestionID3) {
        this.QuestionID3 = QuestionID3;
    }

    public int getQuestionID4() {
        return this.QuestionID4;
    }

    public void setQuestionID4(int QuestionID4) {
        this.QuestionID4 = QuestionID4;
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
     * Choices one to five can come from the constructor; six to ten are written only through their
     * setters and stay null otherwise.
     */
    public String getChoice1() {
        return this.Choice1;
    }

    public void setChoice1(String Choice1) {
        this.Choice1 = Choice1;
    }

    public String getChoice2() {
        return this.Choice2;
    }

    public void setChoice2(String Choice2) {
        this.Choice2 = Choice2;
    }

    public String getChoice3() {
        return this.Choice3;
    }

    public void setChoice3(String Choice3) {
        this.Choice3 = Choice3;
    }

    public String getChoice4() {
        return this.Choice4;
    }

    public void setChoice4(String Choice4) {
        this.Choice4 = Choice4;
    }

    public String getChoice5() {
        return this.Choice5;
    }

    public void setChoice5(String Choice5) {
        this.Choice5 = Choice5;
    }

    public String getChoice6() {
        return this.Choice6;
    }

    public void setChoice6(String Choice6) {
        this.Choice6 = Choice6;
    }

    public String getChoice7() {
        return this.Choice7;
    }

    public void setChoice7(String Choice7) {
        this.Choice7 = Choice7;
    }

    public String getChoice8() {
        return this.Choice8;
    }

    public void setChoice8(String Choice8) {
        this.Choice8 = Choice8;
    }

    public String getChoice9() {
        return this.Choice9;
    }

    public void setChoice9(String Choice9) {
        this.Choice9 = Choice9;
    }

    public String getChoice10() {
        return this.Choice10;
    }

    public void setChoice10(String Choice10) {
        this.Choice10 = Choice10;
    }

    /**
     * Correct values are plain ints stored as given, with no range check; an unset slot reads as
     * zero.
     */
    public int getCorrect1() {
        return this.Correct1;
    }

    public void setCorrect1(int Correct1) {
        this.Correct1 = Correct1;
    }

    public int getCorrect2() {
        return this.Correct2;
    }

    public void setCorrect2(int Correct2) {
        this.Correct2 = Correct2;
    }

    public int getCorrect3() {
        return this.Correct3;
    }

    public void setCorrect3(int Correct3) {
        this.Correct3 = Correct3;
    }

    public int getCorrect4() {
        return this.Correct4;
    }

    public void setCorrect4(int Correct4) {
        this.Correct4 = Correct4;
    }

    public int getCorrect5() {
        return this.Correct5;
    }

    public void setCorrect5(int Correct5) {
        this.Correct5 = Correct5;
    }

    /**
     * Correct6 to Correct10 are never set by the constructor, so they stay zero unless these
     * setters are called.
     */
    public int getCorrect6() {
        return this.Correct6;
    }

    public void setCorrect6(int Correct6) {
        this.Correct6 = Correct6;
    }

    public int getCorrect7() {
        return this.Correct7;
    }

    public void setCorrect7(int Correct7) {
        this.Correct7 = Correct7;
    }

    public int getCorrect8() {
        return this.Correct8;
    }

    public void setCorrect8(int Correct8) {
        this.Correct8 = Correct8;
    }

    public int getCorrect9() {
        return this.Correct9;
    }

    public void setCorrect9(int Correct9) {
        this.Correct9 = Correct9;
    }

    public int getCorrect10() {
        return this.Correct10;
    }

    public void setCorrect10(int Correct10) {
        this.Correct10 = Correct10;
    }

    /**
     * Each choice's media is kept apart from its text and lines up with Choice and Correct of the
     * same slot number, as the constructor assigns them.
     */
    public String getMediaChoice1() {
        return this.MediaChoice1;
    }

    public void setMediaChoice1(String MediaChoice1) {
        this.MediaChoice1 = MediaChoice1;
    }

    public String getMediaChoice2() {
        return this.MediaChoice2;
    }

    public void setMediaChoice2(String MediaChoice2) {
        this.MediaChoice2 = MediaChoice2;
    }

    public String getMediaChoice3() {
        return this.MediaChoice3;
    }

    public void setMediaChoice3(String MediaChoice3) {
        this.MediaChoice3 = MediaChoice3;
    }

    public String getMediaChoice4() {
        return this.MediaChoice4;
    }

    public void setMediaChoice4(String MediaChoice4) {
        this.MediaChoice4 = MediaChoice4;
    }

    public String getMediaChoice5() {
        return this.MediaChoice5;
    }

    public void setMediaChoice5(String MediaChoice5) {
        this.MediaChoice5 = MediaChoice5;
    }

    /**
     * MediaChoice6 to MediaChoice10 stay null unless set here, matching the choice slots the
     * constructor leaves empty.
     */
    public String getMediaChoice6() {
        return this.MediaChoice6;
    }

    public void setMediaChoice6(String MediaChoice6) {
        this.MediaChoice6 = MediaChoice6;
    }

    public String getMediaChoice7() {
        return this.MediaChoice7;
    }

    public void setMediaChoice7(String MediaChoice7) {
        this.MediaChoice7 = MediaChoice7;
    }

    public String getMediaChoice8() {
        return this.MediaChoice8;
    }

    public void setMediaChoice8(String MediaChoice8) {
        this.MediaChoice8 = MediaChoice8;
    }

    public String getMediaChoice9() {
        return this.MediaChoice9;
    }

    public void setMediaChoice9(String MediaChoice9) {
        this.MediaChoice9 = MediaChoice9;
    }

    public String getMediaChoice10() {
        return this.MediaChoice10;
    }

    public void setMediaChoice10(String MediaChoice10) {
        this.MediaChoice10 = MediaChoice10;
    }

    /**
     * Mark changes only through this setter after the constructor has set it to zero.
     */
    public int getMark() {
        return this.Mark;
    }

    public void setMark(int Mark) {
        this.Mark = Mark;
    }

    public String getTags() {
        return this.Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    /**
     * AuthorName, AuthorID1 and Tags are not parameters of the full constructor and stay null
     * unless set through these setters.
     */
    public String getAuthorName() {
        return this.AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public String getAuthorID1() {
        return this.AuthorID1;
    }

    public void setAuthorID1(String AuthorID1) {
        this.AuthorID1 = AuthorID1;
    }

    /**
     * AuthorID2 is a long while AuthorID1 is a string; they are stored separately with no link
     * between them.
     */
    public long getAuthorID2() {
        return this.AuthorID2;
    }

    public void setAuthorID2(long AuthorID2) {
        this.AuthorID2 = AuthorID2;
    }

    /**
     * Type, status and language values are stored without checks and start at zero or null.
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


    private int PackID3;


    private int PackID4;


    private String QuizID1;


    private String QuizID2;


    private int QuizID3;


    private int QuizID4;


    private String QuestionID1;


    private String QuestionID2;


    private int QuestionID3;


    private int QuestionID4;


    private String Name;


    private String Description1;


    private String Description2;


    private String Description3;


    private String Media1;


    private String Media2;


    private String Media3;


    /**
     * Ten fixed choice slots rather than a list, so the count of choices is bounded at ten by the
     * field layout.
     */
    private String Choice1;


    private String Choice2;


    private String Choice3;


    private String Choice4;


    private String Choice5;


    private String Choice6;


    private String Choice7;


    private String Choice8;


    private String Choice9;


    private String Choice10;


    /**
     * Every Correct slot defaults to zero, so an unset slot cannot be told apart from one
     * explicitly set to zero.
     */
    private int Correct1;


    private int Correct2;


    private int Correct3;


    private int Correct4;


    private int Correct5;


    private int Correct6;


    private int Correct7;


    private int Correct8;


    private int Correct9;


    private int Correct10;


    private String MediaChoice1;


    private String MediaChoice2;


    private String MediaChoice3;


    private String MediaChoice4;


    private String MediaChoice5;


    private String MediaChoice6;


    private String MediaChoice7;


    private String MediaChoice8;


    private String MediaChoice9;


    private String MediaChoice10;


    /**
     * Set to zero by the full constructor and otherwise changed only by setMark.
     */
    private int Mark;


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

    /**
     * Rebuilt from the current fields on each call, so the values traced at the constructor give
     * "a-b-3-q"; PackID3 is an int, so zero prints as "0" and a negative value adds a second dash.
     */
    public String getQuizID() {
        return PackID1 + "-" + PackID2 + "-" + PackID3 + "-" + QuizID1;
    }

    /**
     * Same prefix as getQuizID without the quiz part, e.g. "a-b-3"; it matches the start of the
     * constructor-built ID only while the pack fields are unchanged since construction.
     */
    public String getPackID() {
        return PackID1 + "-" + PackID2 + "-" + PackID3;
    }
}
