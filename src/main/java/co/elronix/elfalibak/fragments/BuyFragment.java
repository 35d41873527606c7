/*
 * Lists the server's coin products and carries a tap through Play billing to the server. initViews
 * sets up the header, coin count, banner, loading dialog, services and the RecyclerView over a
 * shared products list; loadData then asks for products, and listCallback appends them. A tap
 * starts a billing purchase, and only a paid result sends the order id, purchase token and package
 * name to the server, after which buyCallback refreshes the coins and reports success. One loading
 * dialog is shown before each request and hidden first thing in each callback.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.elronix.elfalibak.BaseApplication;
import co.elronix.elfalibak.R;
import co.elronix.elfalibak.adapters.ProductAdapter;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ProductApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.model.Product;
import co.elronix.elfalibak.preferences.AppPreferences;
import co.elronix.elfalibak.util.Logger;

import com.android.vending.billing.PlayBilling;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buy Fragment: the server's coin products; a paid purchase is sent to the server for the coins
 */
public class BuyFragment extends BaseFragment implements ProductAdapter.OnProductClickListener {

    /**
     * The same list object is given to the adapter, so added rows appear after
     * notifyDataSetChanged; replacing the list would detach it from the adapter.
     */
    private ArrayList<Product> products;
    private ProductAdapter adapter;
    private ProductApi productService;
    private PlayBilling billing;
    private Dialog loadingDialog;

    private ResponseListener listCallback = new ResponseListener() {
        @Override
        public void onResponse(JSONObject response) {
            // Hidden before parsing so the dialog closes on error, on success and on exceptions
            // alike.
            hideDialog(loadingDialog);
            try {
                // A null response and a true "error" flag both count as failure and show the same
                // message.
                if (response == null || response.getBoolean("error")) {
                    showDialog(createMessageDialog(getActivity(), getString(R.string.error_product_list)));
                } else {
                    JSONArray data = response.getJSONArray("data");
                    // Each element needs product_id, title, an integer coins and price. A missing
                    // key throws, which ends the loop before notifyDataSetChanged and is only
                    // logged.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        products.add(new Product(object.getString("product_id"), object.getString("title"),
                                object.getInt("coins"), object.getString("price")));
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.logMessage("Product List Error : " + e.toString());
            }
        }
    };

    private ResponseListener buyCallback = new ResponseListener() {
        @Override
        public void onResponse(JSONObject response) {
            hideDialog(loadingDialog);
            try {
                if (response == null || response.getBoolean("error")) {
                    showDialog(createMessageDialog(getActivity(), getString(R.string.error_product_buy)));
                } else {
                    // Refreshes the header count so the credited coins show without reopening the
                    // screen.
                    loadUserCoins();
                    showDialog(createMessageDialog(getActivity(), getString(R.string.successfull_purchase)));
                }
            } catch (Exception e) {
                Logger.logMessage("Product Buy Error : " + e.toString());
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buy;
    }

    @Override
    protected void initViews() {
        setupHeader(true, true);
        loadUserCoins();
        // backgroundImage is set by setupHeader above, so the banner load must come after it.
        loadBanner(getActivity(), backgroundImage, new AppPreferences(getActivity()).getBanner());

        loadingDialog = createLoadingDialog(getActivity());
        productService = (ProductApi) new ApiFactory().create("PRODUCT");
        billing = new PlayBilling();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A new list is made on each initViews, so a recreated view starts empty before loadData
        // fills it.
        products = new ArrayList<Product>();
        adapter = new ProductAdapter(getActivity(), products);
        adapter.setOnItemClickListener(this);

        RecyclerView listView = (RecyclerView) getActivity().findViewById(R.id.fragment_buy_listview);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        try {
            showDialog(loadingDialog);
            productService.listProducts(getDeviceId(), listCallback);
        } catch (Exception e) {
            Logger.logMessage("Product List Error : " + e.toString());
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is used as an index into products, the list the adapter was built with.
        final Product product = products.get(position);
        billing.purchase(getActivity(), product.getId(), new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean paid, String orderId, String purchaseToken) {
                // An unpaid purchase shows an error and sends nothing to the server.
                if (!paid) {
                    showDialog(createMessageDialog(getActivity(), getString(R.string.error_purchase)));
                    return;
                }
                try {
                    showDialog(loadingDialog);
                    // The server gets the Play order id and purchase token, along with the app's
                    // package name, to credit the coins.
                    productService.buyProduct(getDeviceId(), product.getId(), orderId, purchaseToken,
                            getActivity().getPackageName(), buyCallback);
                } catch (Exception e) {
                    Logger.logMessage("Product Buy Error : " + e.toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so returning to the screen counts again.
        BaseApplication.getInstance().trackScreen("Buy Screen - Satın Alma Ekranı");
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.clearListener();
    }
}
