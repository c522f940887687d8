/*
 * Hides a close button and reveals it after a countdown, using Handler message 1 as a one-second
 * tick. With remainingSeconds at 3, the constructor's tick plus three further messages run, so the
 * button appears about three seconds after creation. cancel drops any pending tick.
 */
package app.ui.countdown;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * 关闭按钮倒计时控制器
 */
public class CountdownTimer implements Handler.Callback {

    public ImageView button;
    public Handler handler;
    public int remainingSeconds = 3;

    public CountdownTimer(ImageView button) {
        this.button = button;
        this.handler = new Handler(this);

        button.setEnabled(false);
        button.setVisibility(View.INVISIBLE);

        tick();
    }

    public void cancel() {
        handler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            tick();
        }
        return false;
    }

    public final void tick() {
        if (remainingSeconds > 0) {
            // 继续倒计时
            remainingSeconds--;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // 倒计时结束，显示按钮
            handler.removeMessages(1);
            button.setEnabled(true);
            button.setVisibility(View.VISIBLE);
        }
    }
}
