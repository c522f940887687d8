/*
 * Shows feed ads in a container and replaces any earlier ad. An ad with its own layout is shown,
 * and its view is moved into the container at full width and wrapped height. Otherwise a FeedView
 * is inflated and filled with text, a source label, a brand logo and the image. The slot is
 * assigned from outside. After the first ad, loader callbacks are ignored, but direct calls to
 * showAd still replace the ad.
 */
package app.ads.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvalio.sdk.IAdInfo;

import net.caltano.reward.R;

import ad.loader.AdLoader;
import core.image.ImageLoader;
import core.util.text.log.LogUtils;
import app.helper.ParamsBuilder;

public class FeedAd implements AdLoader.LoadListener {
    public ViewGroup container;
    public AdLoader slot;
    public boolean shown;
    public IAdInfo adInfo;
    public String placement;

    public FeedAd(ViewGroup container, String placement) {
        this.container = container;
        this.placement = placement;
    }

    @Override
    public void onAdLoaded(String brand,String slotId, boolean loaded) {
        if(shown)return;
        IAdInfo adInfo = slot.getAdInfo(false);
        showAd(adInfo);
    }

    public void showAd(IAdInfo adInfo){
        if(adInfo==null)return;
        shown = true;

        // The previous ad is released and its views cleared before being replaced, so only one ad
        // at a time is held and shown per container.
        if(this.adInfo!=null){
            this.adInfo.removed();
            container.removeAllViews();
        }
        this.adInfo = adInfo;
        container.setVisibility(View.VISIBLE);

        View adLayout = adInfo.getAdLayout();
        if(adLayout!=null){
            // The layout is fetched again after show, and that later view is the one detached from
            // any old parent and added.
            adInfo.show(container);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            adLayout = adInfo.getAdLayout();
            // the ad view may still be attached to a previous container
            if(adLayout.getParent()!=null){
                ViewGroup parent = (ViewGroup) adLayout.getParent();
                parent.removeView(adLayout);
            }
            container.addView(adInfo.getAdLayout(),layoutParams);
        }else{
            FeedView feedView = new FeedView(container);
            feedView.adInfo = adInfo;
            feedView.titleView.setText(adInfo.getTitle());
            feedView.descView.setText(adInfo.getDesc());
            // The label is 广告 alone when the ad has no source, and the source followed by 广告
            // otherwise.
            feedView.tagLabelView.setText(TextUtils.isEmpty(adInfo.getSource())?"广告":adInfo.getSource()+"广告");
            ParamsBuilder.setLogo(feedView.tagView, LogUtils.log("ic_logo_ad_").append(adInfo.getSdkBrand()).toString(),R.mipmap.ic_logo_ad_def);
            new ImageLoader(feedView.imageView).load(adInfo.getImgUrl(), false,true, ParamsBuilder.decodeWidth(feedView.imageView), 0);
            feedView.adInfo.show(feedView.root);
        }
    }
}
