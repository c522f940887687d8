// Stand-in for the GIF library's file handle (not the real library): decodes the file's first frame with BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class GifInfoHandle {
    final Bitmap mFirstFrame;

    public GifInfoHandle(String path) throws IOException {
        mFirstFrame = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (mFirstFrame == null) {
            throw new IOException("not a readable image: " + path);
        }
    }
}
