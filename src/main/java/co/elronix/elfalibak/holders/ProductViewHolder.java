/*
 * Holds the image, title, coin count and buy button of one product row. They are looked up once
 * per holder, so binding code reuses them without repeated findViewById calls.
 */
package co.elronix.elfalibak.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.elronix.elfalibak.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView coins;
    public Button buyButton;

    public ProductViewHolder(View v) {
        super(v);

        image = (ImageView) v.findViewById(R.id.item_product_image);
        title = (TextView) v.findViewById(R.id.item_product_title);
        coins = (TextView) v.findViewById(R.id.item_product_coins);
        buyButton = (Button) v.findViewById(R.id.item_product_btn_buy);
    }
}
