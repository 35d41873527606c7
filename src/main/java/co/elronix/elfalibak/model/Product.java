/*
 * Immutable coin product as the buy screen parses it: store id, title, coin amount and price.
 */
package co.elronix.elfalibak.model;

public class Product {
    private String id;
    private String title;
    private int coins;
    /**
     * Kept as the server's text; nothing here parses or formats it.
     */
    private String price;

    public Product(String id, String title, int coins, String price) {
        this.id = id;
        this.title = title;
        this.coins = coins;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCoins() {
        return coins;
    }

    public String getPrice() {
        return price;
    }
}
