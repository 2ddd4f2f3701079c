/*
 * Contract for loading a drawable resource into an ImageView, with optional placeholder and error
 * resource ids held in the immutable Options class.
 */
package com.lordatra.lordatra.imageLoader;

import android.widget.ImageView;

public interface ILoader {

    void loadResource(ImageView target, int resId, Options options);

    /**
     * Placeholder and error images; options may be null.
     */
    class Options {
        public final int loadingResId;
        public final int errorResId;

        public Options(int loadingResId, int errorResId) {
            this.loadingResId = loadingResId;
            this.errorResId = errorResId;
        }
    }
}
