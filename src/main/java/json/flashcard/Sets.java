/*
 * Carries one flashcard set: id, title, description, author, term count, image flag, the languages
 * of terms and definitions, and its Terms. There are only getters, so the fields are filled from
 * outside the class, and the getter names keep the snake_case field names.
 */
package json.flashcard;

import java.util.List;

public class Sets {
    private Long id;
    private String title;
    private String description;
    private String created_by;
    /**
     * A stored count, not worked out from terms; it is 0 when never filled.
     */
    private int term_count;
    private boolean has_images;
    private String lang_terms;
    private String lang_definitions;
    /**
     * getTerms returns this list itself, and it is null when never filled.
     */
    private List<Terms> terms;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_by() {
        return created_by;
    }

    public int getTerm_count() {
        return term_count;
    }

    public boolean getHas_images() {
        return has_images;
    }

    public String getLang_terms() {
        return lang_terms;
    }

    public String getLang_definitions() {
        return lang_definitions;
    }

    public List<Terms> getTerms() {
        return terms;
    }
}
