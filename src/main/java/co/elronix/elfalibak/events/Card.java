/*
 * Immutable holder of one card's key string, set once through the constructor.
 */
package co.elronix.elfalibak.events;

public class Card {
    private final String key;

    public Card(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
