/*
 * Extends Question with quiz display state; only QuizDescription is private behind a getter and
 * setter, while the other fields are public with defaults.
 */
package entity_display;

import entity.Question;

public class MQuestion extends Question {
    public MQuestion() {
    }

    public String QuizName;
    private String QuizDescription;
    public int status = 0;
    public int done = 0;
    public boolean start = true;
    public boolean end = false;


    public String getQuizDescription() {
        return QuizDescription;
    }

    public void setQuizDescription(String quizDescription) {
        QuizDescription = quizDescription;
    }
}
