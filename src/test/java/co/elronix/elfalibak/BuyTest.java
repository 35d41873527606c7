/*
 * Drives the coin shop from home: it opens the product list, presses the first product's buy
 * button and checks the dialog, the product/buy/android request the server recorded and the
 * balance the server holds. The paid case prepares its answer with PlayBilling.answerPaidForTest
 * before each press.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.preferences.UserPreferences;

import com.android.vending.billing.PlayBilling;

import org.json.JSONObject;
import org.junit.Test;

public class BuyTest extends AppTestCase {

    private static ViewGroup openBuyScreen(MainActivity activity) {
        // A new account's home shows the first-start dialog, and it is closed before the shop is
        // opened.
        waitForDialog(activity, R.string.first_show_message);
        closeDialog();
        click(activity, R.id.fragment_home_btn_buy);
        ViewGroup list = activity.findViewById(R.id.fragment_buy_listview);
        // The rows come from the server's product/list answer, so the list is ready only once all
        // three exist.
        waitFor("products", () -> list.getChildCount() == 3);
        return list;
    }

    private static void buyFirst(ViewGroup list) {
        list.getChildAt(0).findViewById(R.id.item_product_btn_buy).performClick();
    }

    @Test
    public void listsProducts_unpaidBuyCreditsNothing() {
        MainActivity activity = launchSignedIn();
        ViewGroup list = openBuyScreen(activity);
        assertEquals("50 Coins", ((TextView) list.getChildAt(0).findViewById(R.id.item_product_title)).getText().toString());
        assertEquals("4,99 TL", ((TextView) list.getChildAt(0).findViewById(R.id.item_product_btn_buy)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.item_product_coins)).getText().toString().startsWith("50 "));

        buyFirst(list);
        waitForDialog(activity, R.string.error_purchase);
        assertTrue(server.received("product/buy/android").isEmpty());
        // 20 is a new user's starting balance, unchanged because nothing was bought.
        assertEquals(20, server.coins(new UserPreferences(activity).getTokenId()));
    }

    @Test
    public void paidBuyCreditsCoinsOncePerOrder() throws Exception {
        MainActivity activity = launchSignedIn();
        String token = new UserPreferences(activity).getTokenId();
        ViewGroup list = openBuyScreen(activity);

        PlayBilling.answerPaidForTest("GPA.1234-5678", "purchase-token-1");
        buyFirst(list);
        waitForDialog(activity, R.string.successfull_purchase);
        // 20 starting coins plus the 50 of coins_50 give 70.
        waitFor("coins in header", () -> text(activity, R.id.header_coins_text).equals("70"));
        JSONObject buy = server.received("product/buy/android").get(0);
        assertEquals("coins_50", buy.getString("product_id"));
        assertEquals("GPA.1234-5678", buy.getString("order_id"));
        assertEquals("purchase-token-1", buy.getString("sales_token"));
        assertEquals("co.elronix.elfalibak", buy.getString("package_name"));
        assertEquals(token, buy.getString("token_id"));
        closeDialog();

        // The same order id again: the server keeps every order id it accepted and refuses a
        // repeat, so the app shows its buy error and the balance stays at 70.
        PlayBilling.answerPaidForTest("GPA.1234-5678", "purchase-token-1");
        buyFirst(list);
        waitForDialog(activity, R.string.error_product_buy);
        assertEquals(70, server.coins(token));
    }
}
