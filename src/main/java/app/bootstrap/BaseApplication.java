/*
 * Application object that stores itself in instance during onCreate. getSubDirFile and
 * getExternalFile read that field, so they must not run before onCreate. It also keeps a list of
 * IntentInterceptors that refuses duplicates, and it offers a helper that deletes each entry in
 * the cache directory.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import core.io.file.FileDeleter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    public static BaseApplication instance;

    /**
     * Sees every intent ActivityUtils starts, before it is started.
     */
    public interface IntentInterceptor {
        void recordIntent(Context context, Intent intent);
    }

    public final List<IntentInterceptor> interceptors = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addInterceptor(IntentInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public static void clearCaches(Context context) {
        // listFiles returns null when the directory can't be read, and then nothing is deleted.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileDeleter.delete(file);
            }
        }
    }

    public static File getSubDirFile(String name) {
        File dir = new File(instance.getFilesDir(), name);
        // The result of mkdirs is ignored, so the File is returned even if the directory could not
        // be made.
        dir.mkdirs();
        return dir;
    }

    public static File getExternalFile(String dir, String name) {
        File base = instance.getExternalFilesDir(dir);
        // getExternalFilesDir returns null when external storage is unavailable; the file then
        // goes under the internal files directory instead.
        return new File(base != null ? base : getSubDirFile(dir), name);
    }
}
