/*
 * Extends Choice with display state for one choice; both constructors forward to Choice, the
 * longer one passing an empty string as its last argument, and public fields hold per-view flags.
 */
package entity_display;

import entity.Choice;

public class MChoice extends Choice {
    public MChoice(String choiceName) {
        super(choiceName);
    }

    public MChoice(String choiceID, String choiceName, String description, int isCorrect, String questionID, String media) {
        super(choiceID, choiceName, description, isCorrect, questionID, media, "");
    }

    public int Type = 0;
    public int ArrayIndex;
    public int UserChoose;
    public boolean Choose = false;
    public int status = 0;
}
