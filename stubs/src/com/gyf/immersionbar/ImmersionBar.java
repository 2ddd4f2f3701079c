// Stands in for the ImmersionBar library (com.gyf.immersionbar): status-bar icon colour.
package com.gyf.immersionbar;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

public final class ImmersionBar {
    private final Window window;
    private boolean darkFont;
    private float statusAlpha;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity().getWindow());
    }

    /** Dark status-bar icons; where the system can't draw them, the bar is darkened by statusAlpha. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    /**
     * Only sets the icon flag, or below API 23 a dark bar tint; ImmersionBar's init also makes the
     * bar transparent.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && darkFont) {
            window.setStatusBarColor(Color.argb(Math.round(statusAlpha * 255), 0, 0, 0));
        }
    }
}
