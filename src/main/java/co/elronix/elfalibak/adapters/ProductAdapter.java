/*
 * Shows Product rows in the item_product layout through a single Picasso instance whose memory
 * cache is sized from the maximum heap. Each row shows the coins drawable, the title, the coin
 * count and the price on the buy button. Buy taps go to an optional listener along with the tapped
 * view and the position.
 */
package co.elronix.elfalibak.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.model.Product;
import co.elronix.elfalibak.holders.ProductViewHolder;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class ProductAdapter extends RecyclerView.Adapter {

    private OnProductClickListener listener = null;

    private Context context;
    private Picasso imageLoader;
    private ArrayList<Product> products;

    public interface OnProductClickListener {
        void onItemClick(View v, int position);
    }

    public ProductAdapter(Context context, ArrayList<Product> products) {
        this.context               = context;
        this.products              = products;
        // image memory cache: a tenth of the heap, in kilobytes
        int maxMemory              = (int)Runtime.getRuntime().maxMemory() / 1024;
        // Example: a maximum heap of 268435456 gives 262144 after the division, and a cache size
        // of 26214.
        int chacheSize             = maxMemory/10;
        this.imageLoader           = new Picasso.Builder(this.context).memoryCache(new LruCache(chacheSize)).build();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindProduct((ProductViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public void bindProduct(ProductViewHolder holder, final int position) {

        // Every row shows the same bundled coins image. The adapter's own Picasso instance loads
        // it.
        imageLoader.load(R.drawable.coins).into(holder.image);
        // Text fields read the item at holder.getAdapterPosition(), while the click reports the position passed in
        // here.
        holder.title.setText(products.get(holder.getAdapterPosition()).getTitle());
        // In Turkish only the localized coins word follows the count. Other languages also get "
        // Coins" after it.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            holder.coins.setText(products.get(holder.getAdapterPosition()).getCoins() + " " + context.getString(R.string.coins));
        } else {
            holder.coins.setText(products.get(holder.getAdapterPosition()).getCoins() + " " + context.getString(R.string.coins) + " Coins");
        }
        holder.buyButton.setText(products.get(holder.getAdapterPosition()).getPrice());

        // The listener is looked up at tap time, so taps after clearListener do nothing.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    /**
     * viewType is ignored, and every row uses the same layout.
     */
    public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(v);
        return holder;
    }

    public void clearListener() {
        listener = null;
    }
}
