/*
 * Inflates the banner layout into the parent and fills it from an ad: title, description, a brand
 * logo picked by name with a default image as fallback, and the ad image loaded at the decoded
 * view width. Clicks on the root go to the bound ad.
 */
package app.ads.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalio.sdk.IAdInfo;

import net.caltano.reward.R;

import core.image.ImageLoader;
import core.util.text.log.LogUtils;
import app.helper.ParamsBuilder;

public class BannerView implements View.OnClickListener {
    public TextView titleView,descView;
    public ImageView imageView;
    public ImageView tagView;
    public View root;
    public IAdInfo adInfo;

    public BannerView(ViewGroup parent){
        // Inflating with a non-null parent attaches the layout and returns the parent, so root is
        // the container and the view lookups search all of it.
        root = View.inflate(parent.getContext(), R.layout.layout_ad_banner, parent);
        titleView = (TextView) root.findViewById(R.id.title);
        descView = (TextView) root.findViewById(R.id.desc);
        imageView = (ImageView) root.findViewById(R.id.img);
        tagView = (ImageView) root.findViewById(R.id.tag);
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // bind must run before the first click, because adInfo is null until then.
        adInfo.click(v);
    }

    public void bind(IAdInfo adInfo) {
        if(adInfo==null)return;
        this.adInfo = adInfo;
        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDesc());
        ParamsBuilder.setLogo(tagView, LogUtils.log("ic_logo_ad_").append(adInfo.getSdkBrand()).toString(),R.mipmap.ic_logo_ad_def);

        new ImageLoader(imageView).load(adInfo.getImgUrl(), false,true, ParamsBuilder.decodeWidth(imageView), 0);
        this.adInfo.show(root);
    }
}
