/*
 * Holds one wallet option cell. The constructor inflates the row layout, finds the tag and title
 * text views and makes the whole row clickable. On a click, a disabled item only shows its tag as
 * a toast, and an enabled one goes to the listener, which the adapter sets each time it binds the
 * holder.
 */
package app.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseActivity;
import app.helper.ParamsBuilder;

import net.caltano.ddxxx.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ItemClickListener listener;
    public TextView titleView;
    public TextView tagView;
    public WalletItem item;

    public ItemViewHolder(ViewGroup parent) {
        super(ParamsBuilder.inflate(parent, R.layout.bd));
        tagView = (TextView) itemView.findViewById(R.id.fy);
        titleView = (TextView) itemView.findViewById(com.kwad.sdk.R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // item is assigned during binding, so a click assumes the holder has been bound at least
        // once.
        if (!item.isEnabled()) {
            BaseActivity.showToast(item.getTag());
        } else if (listener != null) {
            listener.onItemSelected(item);
        }
    }
    public interface ItemClickListener {
        void onItemSelected(WalletItem item);
    }
}
