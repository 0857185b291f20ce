/*
 * A card ready for display that carries the id of its set and sorts by the inherited box value,
 * smallest first.
 */
package entity_display;

import entity.Term;

public class MTerms extends Term implements Comparable<MTerms> {
    private int setsID;

    public MTerms() {
    }

    public int getSetsID() {
        return setsID;
    }

    public void setSetsID(int setsID) {
        this.setsID = setsID;
    }

    @Override
    public int compareTo(MTerms other) {
        return Integer.compare(box, other.box);
    }
}
