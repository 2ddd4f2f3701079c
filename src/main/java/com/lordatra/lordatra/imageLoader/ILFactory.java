package com.lordatra.lordatra.imageLoader;

public class ILFactory {

    /** Local resources load at once, so the placeholder options are not needed. */
    private static final ILoader LOADER = (target, resId, options) -> target.setImageResource(resId);

    /**
     * The same stateless instance is returned on every call.
     */
    public static ILoader getLoader() {
        return LOADER;
    }
}
