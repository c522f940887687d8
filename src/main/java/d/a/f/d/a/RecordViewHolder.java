/*
 * Row view for RecordAdapter: inflates the b7 layout into the parent and keeps its title, amount
 * and date text views for binding.
 */
package d.a.f.d.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.R;

import app.helper.ParamsBuilder;

public class RecordViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView, amountView, dateView;


    public RecordViewHolder(ViewGroup viewGroup) {
        super(ParamsBuilder.inflate(viewGroup, net.caltano.ddxxx.R.layout.b7));
        titleView = itemView.findViewById(R.id.title);
        amountView = itemView.findViewById(net.caltano.ddxxx.R.id.dp);
        dateView = itemView.findViewById(net.caltano.ddxxx.R.id.b3);
    }
}
