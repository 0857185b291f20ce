/*
 * Public-field record for a quiz with its pack, author, question count, creation date and download
 * count.
 */
package entity;

public class Quiz {
    public String QuizID;
    public String QuizName;
    public String Description;
    public String Media;
    public String PackID;
    public int Noq;
    public String AuthorName;
    public String Createdate;
    public int download;

    public Quiz() {
    }

    /**
     * The name comes before the ID in this argument list; Media, Noq, Createdate and download keep
     * their defaults.
     */
    public Quiz(String quizName, String quizID, String description, String packID, String authorName) {
        this.QuizID = quizID;
        this.QuizName = quizName;


        this.Description = description;
        this.PackID = packID;
        this.AuthorName=authorName;
    }

    
   

    
}
