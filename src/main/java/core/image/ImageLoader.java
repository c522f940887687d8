/*
 * Shows a remote image in one ImageView by checking, in order, the shared memory cache, a file
 * named after the url's hash, and finally a download into that file. show decodes the file at a
 * reduced size, deletes the file unless it is meant to persist, and keeps the bitmap in memory
 * when asked. mem decides whether the result is cached in memory, and file decides whether the
 * file lives in the app's images directory or in the cache directory.
 */
package core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import app.bootstrap.BaseApplication;
import c.b.b.ResponseInfo;
import c.j.a.HttpClient;
import c.j.a.JsonCallback;

import java.io.File;

/**
 * Loads an image url into an ImageView, keeping it in memory and/or in a file when asked.
 */
public class ImageLoader {

    /**
     * Shared by every loader. LruCache's default sizeOf counts entries, so it holds up to 32
     * bitmaps whatever their size.
     */
    public static final LruCache<String, Bitmap> memCache = new LruCache<>(32);

    public final ImageView imageView;

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public void load(final String url, final boolean mem, final boolean file, final int width, int fallback) {
        // A zero fallback keeps whatever the view already shows until the image arrives.
        if (fallback != 0) {
            imageView.setImageResource(fallback);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap = mem ? memCache.get(url) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        File dir = file ? BaseApplication.getSubDirFile("images") : imageView.getContext().getCacheDir();
        // The name is the hex form of url.hashCode(), so the same url always maps to the same file
        // within a given directory.
        File target = new File(dir, Integer.toHexString(url.hashCode()));
        if (target.exists()) {
            show(url, target, mem, file, width);
        } else {
            // The download writes into target. On failure the callback gets a null file, and the
            // fallback image stays in place.
            new HttpClient(imageView).get(url, target, new JsonCallback<File>() {
                @Override
                public void callback(String u, File f, ResponseInfo info) {
                    if (f != null && f.exists()) {
                        show(url, f, mem, file, width);
                    }
                }
            });
        }
    }

    public final void show(String url, File f, boolean mem, boolean file, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size while half the width still reaches the wanted width. For a
        // 1080-wide image and width 300: 1080/2=540≥300 gives 2, then 1080/4=270<300 stops, so it
        // decodes at 540. A width of 0 or less keeps the full size.
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), options);
        // Without file, target sits in the cache directory only for this decode, so it is deleted
        // once read.
        if (!file) {
            f.delete();
        }
        if (bitmap != null) {
            if (mem) {
                memCache.put(url, bitmap);
            }
            imageView.setImageBitmap(bitmap);
        }
    }
}
