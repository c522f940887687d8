package app.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.R;

import app.helper.ParamsBuilder;

/**
 * Binds one withdrawal row. The title id comes from the imported com.kwad.sdk R; the other ids
 * come from the app's R.
 */
public class RecordViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView, dateView, statusView;

    public RecordViewHolder(ViewGroup parent) {
        super(ParamsBuilder.inflate(parent, net.caltano.ddxxx.R.layout.b8));
        titleView = (TextView) itemView.findViewById(R.id.title);
        dateView = (TextView) itemView.findViewById(net.caltano.ddxxx.R.id.b3);
        statusView = (TextView) itemView.findViewById(net.caltano.ddxxx.R.id.fp);
    }

}
