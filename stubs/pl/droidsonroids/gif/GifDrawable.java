// Stand-in for the GIF library's drawable (not the real library): shows the handle's first frame, without animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(GifInfoHandle handle, GifDrawable oldDrawable, ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw) {
        super((Resources) null, handle.mFirstFrame);
    }
}
