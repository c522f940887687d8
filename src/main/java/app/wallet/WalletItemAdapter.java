/*
 * Binds withdrawal options into grid cells and owns the current selection. Each bound holder gets
 * this adapter as its click listener. A pick clears every item's selected flag, marks the picked
 * one, stores it in selected, redraws all cells and forwards the item to the outer listener. Only
 * one item is flagged after a pick, but items the server marked stay flagged until then.
 */
package app.wallet;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WalletItemAdapter extends RecyclerView.Adapter implements ItemViewHolder.ItemClickListener {

    public List<WalletItem> items;

    public WalletItem selected;
    public ItemViewHolder.ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        WalletItem item = items.get(position);
        viewHolder.item = item;
        viewHolder.titleView.setText(item.getTitle());
        // The tag view is hidden when the tag is null or empty, and with GONE the cell leaves no
        // space for it.
        if (!TextUtils.isEmpty(item.getTag())) {
            viewHolder.tagView.setText(item.getTag());
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        // The row view's own enabled and selected states are set from the item on every bind, so a
        // recycled row never keeps the previous item's state.
        viewHolder.itemView.setEnabled(item.isEnabled());
        viewHolder.itemView.setSelected(item.isSelected());
        viewHolder.listener = this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onItemSelected(WalletItem item) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        item.setSelected(true);
        selected = item;
        notifyDataSetChanged();
        // listener must be set before any pick and items must be non-null; the fragment sets
        // listener right after creating the adapter.
        listener.onItemSelected(item);
    }
}
