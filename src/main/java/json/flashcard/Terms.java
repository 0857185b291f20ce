/*
 * One term of a set: id, term text, definition and an optional Image, read through getters only;
 * the boxed id can be null.
 */
package json.flashcard;

public class Terms {
    private Long id;
    private String term;
    private String definition;
    private Image image;

    public Long getId() {
        return id;
    }

    public String getTerm() {
        return term;
    }

    public String getDefinition() {
        return definition;
    }

    public Image getImage() {
        return image;
    }
}
