/*
 * Settings tab built on the countdown tab frame. It inflates a profile-and-toggles block into
 * mContainer and a link footer into footerContainer, both assigned by the parent's onViewCreated,
 * so super must run first. The music and sound toggles flip flags on the shared SoundPlayer,
 * persist them through UserContext and redraw the label; the other entries open deep-link actions.
 * The page also skips the close-button countdown so the button shows at once.
 */
package app.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.deeplink.DeepLinkHandler;
import app.base.BaseActivity;
import app.common.AppConfig;
import app.game.SoundPlayer;
import core.util.text.log.LogUtils;
import app.ui.countdown.TabPage;
import app.reward.ui.RewardApi;
import app.util.AdbChecker;
import app.helper.ParamsBuilder;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.user.UserContext;
import net.caltano.conf.user.UserInfo;
import net.caltano.ddxxx.R;

/**
 * 设置
 */
public class SettingsPage extends TabPage {
    public UserContext userContext;
    public SoundPlayer soundPlayer;

    public TextView musicToggle;
    public TextView soundToggle;

    /**
     * Counts taps on the version label; the first tap triggers an update check and every sixth
     * shows the debug dialog.
     */
    public int clickCount = 0;

    public SettingsPage() {
        super("设置");
    }

    /**
     * Sets the 开/关 label and the matching background in one place, so both always change together.
     */
    public final void updateToggle(TextView textView, boolean on) {
        int resId;
        if (on) {
            textView.setText("开");
            resId = R.mipmap.aa;
        } else {
            textView.setText("关");
            resId = R.mipmap.a_;
        }
        textView.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Context context = v.getContext();
        TextView toggle = null;
        boolean on = true;
        switch (v.getId()) {
            case R.id.f4:
                DeepLinkHandler.openAction(context, "cancellation");
                return;
            case R.id.ff: {
                toggle = soundToggle;
                // The ^= flips the flag in place and yields the new value, which is the value
                // persisted.
                boolean soundOn = soundPlayer.soundEnabled ^= true;
                UserContext.getInstance(soundPlayer.context).setSoundEnabled(soundOn);
                on = soundPlayer.soundEnabled;
                break;
            }
            case R.id.aa: {
                toggle = musicToggle;
                boolean musicOn = soundPlayer.musicEnabled ^= true;
                UserContext.getInstance(soundPlayer.context).setMusicEnabled(musicOn);
                // Playback is started or paused only when the player is prepared; otherwise only
                // the flag and the stored setting change.
                if (soundPlayer.prepared) {
                    if (soundPlayer.musicEnabled) {
                        soundPlayer.player.start();
                    } else {
                        soundPlayer.player.pause();
                    }
                }
                on = soundPlayer.musicEnabled;
                break;
            }
            case R.id.dt:
                DeepLinkHandler.openAction(context, "privacy");
                return;
            case R.id.gz:
                DeepLinkHandler.openAction(context, "user_agreement");
                return;
            case R.id.au:
                DeepLinkHandler.openAction(context, "contact");
                return;
            case R.id.h1:
                // The update check runs only on the first tap of the version label.
                if (clickCount == 0) {
                    new RewardApi(context, null).checkUpdate();
                }
                clickCount++;
                // Because clickCount is already incremented, counting from 1, the dialog shows on
                // taps 6, 12, 18 and so on.
                if (clickCount % 6 == 0) {
                    // 显示调试信息
                    DialogInfo info = new DialogInfo("调试信息", null, "关闭");
                    info.setMessage(LogUtils.newBuilder("Channel:").append(AppConfig.channel).append("\nUid:").append(AppConfig.uid).toString());
                    BaseActivity.showInfoDialog(info);
                }
                return;
            default:
                return;
        }
        // Only the two toggle cases reach here, and every other case returns, so toggle has been
        // set by this call.
        updateToggle(toggle, on);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        userContext = UserContext.getInstance(context);
        soundPlayer = SoundPlayer.getInstance(context);
        // The block is attached to mContainer, which TabPage assigned in the super call above;
        // View.inflate with a null root would return the view without attaching it.
        View top = View.inflate(context, R.layout.bq, mContainer);
        UserInfo info = userContext.getUserInfo();
        ImageView imageView = top.findViewById(R.id.du);
        musicToggle = top.findViewById(R.id.aa);
        soundToggle = top.findViewById(R.id.ff);
        // The initial labels come from the SoundPlayer flags.
        updateToggle(musicToggle, soundPlayer.musicEnabled);
        updateToggle(soundToggle, soundPlayer.soundEnabled);
        ParamsBuilder.loadImage(imageView, info.getProfilePic(), 0);
        ParamsBuilder.setTextById(top, R.id.h0, info.getUsername());
        ParamsBuilder.setTextById(top, R.id.aq, info.getCode());
        soundToggle.setOnClickListener(this);
        musicToggle.setOnClickListener(this);
        top.findViewById(R.id.f4).setOnClickListener(this);
        // 底部其他事件
        view = View.inflate(context, R.layout.br, footerContainer);
        view.findViewById(R.id.dt).setOnClickListener(this);
        view.findViewById(R.id.gz).setOnClickListener(this);
        view.findViewById(R.id.au).setOnClickListener(this);

        TextView appVersion = view.findViewById(R.id.h1);
        appVersion.setText(LogUtils.newBuilder("v").append(AppConfig.version).toString());
        appVersion.setOnClickListener(this);
        if (!AdbChecker.isReady(context)) {
            AdbChecker.prepare(getActivity());
        }
        // timerTask exists only when the parent found an ad container and ads are enabled; zeroing
        // the count and ticking once enables and shows the close button immediately.
        if (timerTask != null) {
            timerTask.remainingSeconds = 0;
            timerTask.tick(); // 直接显示按钮，无需倒计时
        }
    }
}
