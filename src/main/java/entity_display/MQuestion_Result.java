/*
 * Extends MQuestion with a private Index behind accessors and a public choice list that stays null
 * until set.
 */
package entity_display;

import java.util.List;

public class MQuestion_Result extends MQuestion {
    private int Index;
    public List<MChoice> list_choice;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }
}
