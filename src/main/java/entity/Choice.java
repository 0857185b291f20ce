/*
 * Holds one answer option of a question as a mutable bean, linked to its question and pack by
 * string IDs, with media and a correctness flag kept as an int.
 */
package entity;

public class Choice {
    private String ChoiceName;
    private String ChoiceID;
    private String Description;
    /**
     * IsCorrect starts at -1, so a Choice built with the no-argument or one-argument constructor
     * reports -1 until a setter or the full constructor writes it.
     */
    private int IsCorrect = -1;
    private String QuestionID;
    private String Media;
    private String PackID;
    public Choice()
    {
    }
    /**
     * Only the name is set here; every ID, description and media field stays null.
     */
    public Choice(String ChoiceName) {
        this.ChoiceName = ChoiceName;
    }
    public Choice(String ChoiceID,String ChoiceName,String Description,int IsCorrect,String QuestionID,String Media,String PackID)
    {
        this.ChoiceID=ChoiceID;
        this.ChoiceName=ChoiceName;
        this.Description=Description;
        this.IsCorrect=IsCorrect;
        this.QuestionID=QuestionID;
        this.Media=Media;
        this.PackID=PackID;
    }

    public String getPackID() {
        return PackID;
    }

    public void setPackID(String packID) {
        PackID = packID;
    }

    public String getMedia() {
        return Media;
    }

    public void setMedia(String media) {
        Media = media;
    }

    public String getChoiceID() {
        return ChoiceID;
    }

    public void setChoiceID(String ChoiceID) {
        this.ChoiceID = ChoiceID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int IsCorrect) {
        this.IsCorrect = IsCorrect;
    }

    public String getChoiceName() {
        return ChoiceName;
    }

    public void setChoiceName(String ChoiceName) {
        this.ChoiceName = ChoiceName;
    }

    /**
     * Returns the same int field as getIsCorrect, not a boolean, and setCorrect below writes that
     * same field, so both pairs are interchangeable.
     */
    public int isCorrect() {
        return IsCorrect;
    }

    public void setCorrect(int correct) {
        IsCorrect = correct;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String QuestionID) {
        this.QuestionID = QuestionID;
    }


}
