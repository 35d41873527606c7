/*
 * Keeps two in-memory lookup tables keyed by each item's getKey(), one of Card and one of Purchase
 * objects, and finds the Purchase keys that point at a given card key.
 */
package co.elronix.elfalibak.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Registry {

    Map<String, Card> cardsByKey = new HashMap<>();
    Map<String, Purchase> phrasesByKey = new HashMap<>();

    /**
     * Package-private, like the add methods, so only code in this package can create and fill a
     * Registry.
     */
    Registry() {

    }

    public Card getCard(String cardKey) {
        return cardsByKey.get(cardKey);
    }

    /**
     * A second item with the same key replaces the first, in both tables.
     */
    void addPhrase(Purchase item) {
        phrasesByKey.put(item.getKey(), item);
    }

    void addCard(Card item) {
        cardsByKey.put(item.getKey(), item);
    }

    public Purchase getPhrase(String phraseKey) {
        return phrasesByKey.get(phraseKey);
    }

    public boolean hasPhrase(String purchaseKey) {
        return phrasesByKey.containsKey(purchaseKey);
    }

    /**
     * Scans every Purchase linearly; the list is empty when none matches, and its order follows
     * HashMap iteration, which is unspecified.
     */
    List<String> getPhraseKeysFor(String cardKey) {
        List<String> keys = new ArrayList<>();
        for (Purchase p : phrasesByKey.values()) {
            if (p.getCardKey().equals(cardKey)) {
                keys.add(p.getKey());
            }
        }
        return keys;
    }

}
