// Stand-in for the support library's RecyclerView: a vertical LinearLayout that shows one child view per item
// (no recycling); it rebuilds all rows on setAdapter and on the adapter's c() (notifyDataSetChanged).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ai animator) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.view = this;
        fill(adapter);
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> adapter) {
        removeAllViews();
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            int type = adapter.getItemViewType(pos);
            VH holder = adapter.onCreateViewHolder(this, type);
            ViewHolder plain = holder;
            plain.type = type;
            plain.position = pos;
            adapter.onBindViewHolder(holder, pos);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView view;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void c() {
            if (view != null && view.adapter == this) {
                view.fill(this);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        private int type;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return type;
        }

        public final int e() {
            return position;
        }
    }
}
