/*
 * Holds one process-wide manager, created by the first getInstance call. It instantiates classes
 * by name through the application's class loader, using their no-argument constructor.
 */
package lib.plugin.loader;

import android.content.Context;

/**
 * Creates plugin classes by name. No plugin ships with the app, so a class that is absent throws.
 */
public class PluginManager {

    public static PluginManager sInstance;

    public final Context context;
    public boolean debug;

    public PluginManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context);
        }
        return sInstance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Object loadClass(String name) {
        try {
            // Initializes the class and calls its no-argument constructor. Any failure, not only a
            // missing class, becomes an IllegalStateException.
            return Class.forName(name, true, context.getClassLoader()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("plugin class not found: " + name, e);
        }
    }
}
