/*
 * Three independent measures drawn from an Activity's resources: the screen width converted from
 * pixels to dp, a CSS block built from a width and a text size, and a large-screen test on the
 * smallest width. None keeps state.
 */
package com.sylebex.dcad.verbolerussian;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for the grammar page.
 */
public class DimensionHelper {

    /**
     * Screen width in dp, e.g. 360.0 on a common phone.
     */
    float getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // 1080 px at density 3.0 gives 360.0 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * Style block put before the grammar page: the text size and the width, both in CSS px.
     */
    String buildCss(int width, int textSize) {
        return "<style>"
                + "body{font-size:" + textSize + "px;max-width:" + width + "px;margin:8px;}"
                + "table{border-collapse:collapse;}"
                + "td,th{border:1px solid #9E9E9E;padding:4px;}"
                + "a{color:#1565C0;text-decoration:none;}"
                + "</style>";
    }

    /**
     * True from 600 dp on, the same bound as the sw600dp layouts.
     */
    static boolean isLargeScreen(Activity activity) {
        // smallestScreenWidthDp is the shorter side, so rotating the device does not change the
        // result.
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
