// Stand-in for the Kuaishou ad SDK's object loader (not the real SDK): makes instances of the SDK's classes.
package com.kwad.sdk.api.loader;

public class Loader {
    private static final Loader sLoader = new Loader();

    public static Loader get() {
        return sLoader;
    }

    public <T> T newInstance(Class<T> type) {
        try {
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}
