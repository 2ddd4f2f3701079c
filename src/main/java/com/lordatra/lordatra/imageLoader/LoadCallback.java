/*
 * Callback that receives a loaded Drawable; the failure and cancel hooks do nothing unless
 * overridden.
 */
package com.lordatra.lordatra.imageLoader;

import android.graphics.drawable.Drawable;

public abstract class LoadCallback {

    public abstract void onLoadReady(Drawable drawable);


    void onLoadFailed() {

    }

    void onLoadCanceled() {

    }

}
