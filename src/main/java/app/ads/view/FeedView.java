/*
 * Inflates the feed ad layout into its parent and exposes the title, description, source label,
 * image and logo views for FeedAd to fill. Clicks on the root are forwarded to adInfo, which must
 * be set before the first click.
 */
package app.ads.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalio.sdk.IAdInfo;

import net.caltano.reward.R;

public class FeedView implements FeedHolder,View.OnClickListener {
    public  TextView titleView,descView,tagLabelView;
    public ImageView imageView;
    public ImageView tagView;
    public View root;
    public IAdInfo adInfo;

    public FeedView(ViewGroup parent){
        // With a non-null parent, root is the parent itself, so the lookups search the whole
        // container.
        root = View.inflate(parent.getContext(), R.layout.layout_ad_feed, parent);
        titleView = (TextView) root.findViewById(R.id.title);
        descView = (TextView) root.findViewById(R.id.desc);
        imageView = (ImageView) root.findViewById(R.id.img);
        tagView = (ImageView) root.findViewById(R.id.tag);
        tagLabelView = (TextView) root.findViewById(R.id.tag_label);
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adInfo.click(v);
    }
}
