/* Stand-in for Goose (me.angrybyte.goose, article extraction; not served by any registry here): its settings. */
package me.angrybyte.goose;

public class Configuration {
    private final String localStoragePath;

    public Configuration(String localStoragePath) {
        this.localStoragePath = localStoragePath;
    }

    public String getLocalStoragePath() {
        return localStoragePath;
    }
}
