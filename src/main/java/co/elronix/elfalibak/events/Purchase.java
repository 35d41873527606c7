/*
 * Immutable holder linking a purchase key to the key of its card, both fixed at construction.
 */
package co.elronix.elfalibak.events;

public class Purchase {
    private final String key;
    private final String cardKey;

    public Purchase(String key, String cardKey) {
        this.key = key;
        this.cardKey = cardKey;
    }

    public String getKey() {
        return key;
    }

    public String getCardKey() {
        return cardKey;
    }
}
