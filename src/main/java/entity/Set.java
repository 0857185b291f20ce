/*
 * Extends MItem with a set's metadata, keyword, author, image flag, term and definition languages,
 * term list, term count, URL and mastered count, all read and written through getters and setters.
 */
package entity;

import entity_display.MTerms;

import java.util.List;

public class Set extends MItem {
    private String Keyword;
    private String created_by;
    private boolean has_images;
    private String lang_definitions;
    private String lang_terms;
    /**
     * terms holds Term objects through its getter and setter, while list_card is a separate public
     * list of MTerms; this class does not keep the two in step.
     */
    private List<Term> terms;
    /**
     * term_count is stored on its own and not derived from terms, so it matches terms.size() only
     * if callers set both.
     */
    private int term_count;
    private String url;
    private int num_mastered;

    public List<MTerms> list_card;

    public int getNum_mastered() {
        return num_mastered;
    }

    public void setNum_mastered(int num_mastered) {
        this.num_mastered = num_mastered;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Returns false until setHas_images is called.
     */
    public boolean getHas_images() {
        return has_images;
    }

    public void setHas_images(boolean has_images) {
        this.has_images = has_images;
    }

    public String getLang_definitions() {
        return lang_definitions;
    }

    public void setLang_definitions(String lang_definitions) {
        this.lang_definitions = lang_definitions;
    }

    public String getLang_terms() {
        return lang_terms;
    }

    public void setLang_terms(String lang_terms) {
        this.lang_terms = lang_terms;
    }

    public int getTerm_count() {
        return term_count;
    }

    public void setTerm_count(int term_count) {
        this.term_count = term_count;
    }

    public List<Term> getTerms() {
        return terms;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getTerms.
     */
    public void setTerms(List<Term> terms) {
        this.terms = terms;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
