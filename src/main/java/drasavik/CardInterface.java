/*
 * Declares a single switchView callback for implementing classes.
 */
package drasavik;

public interface CardInterface {
    public void switchView();
}
