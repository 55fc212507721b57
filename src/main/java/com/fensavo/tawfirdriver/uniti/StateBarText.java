/*
 * Sets or clears the light-status-bar flag on the window's decor view and keeps the other system
 * UI flags; below API 23 it does nothing.
 */
package com.fensavo.tawfirdriver.uniti;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar icons between dark (true) and light (false).
 */
public class StateBarText {

    public static void setSystemBarTh(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                // The light-status-bar flag asks for dark icons, meant for a light bar.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
