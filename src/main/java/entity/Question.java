/*
 * Question item built on MItem, adding a quiz ID and a media string.
 */
package entity;

public class Question extends MItem {

    private String QuizID;
    private String Media;

    public Question() {
    }

    /**
     * Besides copying the arguments, this constructor resets the inherited mark to 0.
     */
    public Question(String ItemID, String ItemName, String ItemDescription, String QuizID, String Media, String PackID) {
        this.ItemID = ItemID;
        this.ItemName = ItemName;
        this.ItemDescription=ItemDescription;
        this.QuizID = QuizID;
        this.Media = Media;
        this.mark = 0;
        this.PackID=PackID;
    }


    public String getQuizID() {
        return QuizID;
    }

    public void setQuizID(String quizeID) {
        QuizID = quizeID;
    }

    public String getMedia() {
        // Returns an empty string instead of null when no media was set, so callers can use the
        // result without a null check.
        return Media == null ? "" : Media;
    }

    public void setMedia(String media) {
        Media = media;
    }


}
