/*
 * Holds one flashcard: a term, its definition and an optional image, on top of the fields it
 * inherits from MItem; all three are read and written through plain getters and setters.
 */
package entity;

import json.flashcard.Image;

public class Term extends MItem {
    private String term;
    private String definition;
    private Image image;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
