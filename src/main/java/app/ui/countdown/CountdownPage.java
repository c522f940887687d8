/*
 * Base page for dismissible dialogs: the close buttons ao and ap both close the page and open the
 * show_inter&reset=true action, while back only closes. When the layout has an ad container and
 * ads are enabled, a banner loads one second later and a CountdownTimer hides the close button for
 * three seconds. onDestroy undoes both.
 */
package app.ui.countdown;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.ads.view.BannerAd;
import app.ads.view.BannerLoader;
import app.base.BaseFragment;
import app.deeplink.DeepLinkHandler;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

public abstract class CountdownPage extends BaseFragment implements View.OnClickListener {

    public BannerAd adOverlay;
    public CountdownTimer timerTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from the slot's listener list drops this page's reference from the slot.
        if (adOverlay != null && adOverlay.slot != null) {
            adOverlay.slot.listeners.remove(adOverlay);
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        // 确保关闭按钮事件可执行
        view.findViewById(R.id.ao).setOnClickListener(this);
        view.findViewById(R.id.ap).setOnClickListener(this);
        // 广告
        ViewGroup adContainer = view.findViewById(R.id.a7);
        // Without ads no timer is created, so the close button keeps its layout state and
        // subclasses must check timerTask for null.
        if (adContainer == null || !UserContext.getInstance(context).isAdEnabled()) {
            // 不展示广告时仅设置关闭按钮点击
            view.findViewById(R.id.ao).setOnClickListener(this);
            return;
        }
        // 初始化广告槽
        adOverlay = new BannerAd(adContainer, "dialog");

        adOverlay.container.postDelayed(new BannerLoader(adOverlay), 1000);
        timerTask = new CountdownTimer(view.findViewById(R.id.ao));
    }


    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ao:
            case R.id.ap:
                close();
                DeepLinkHandler.openAction(getContext(), "show_inter&reset=true");
                break;
        }
    }
}
