/*
 * Wraps a context in the theme overlay named by a view's materialThemeOverlay attribute, then
 * layers the view's theme attribute on top of it. wrap reads the overlay style through the themed
 * context, using the given default style attribute and resource. It returns the context unchanged
 * when there is no style or the context already carries it; otherwise it builds a
 * ContextThemeWrapper and force-applies the theme overlay. Each private reader obtains its own
 * TypedArray and recycles it before returning.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {

    /**
     * Order matters: obtainAndroidThemeOverlayId reads index 0 as android:theme and index 1 as the second overlay
     * attribute.
     */
    private static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};

    /**
     * A single attribute, so obtainMaterialThemeOverlayId reads index 0.
     */
    private static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    /**
     * Returns the android:theme resource if set, otherwise the one at index 1, otherwise 0. Only
     * attrs is read, with no default style or resource.
     */
    private static int obtainAndroidThemeOverlayId(Context baseContext, AttributeSet attrs) {
        TypedArray array = baseContext.obtainStyledAttributes(attrs, THEME_ATTRS);

        // A default of 0 means the attribute is absent or not a resource reference.
        int themeAttrId = array.getResourceId(0, 0);
        int materialThemeOverlayId = array.getResourceId(1, 0);
        array.recycle();

        // The android:theme attribute takes precedence over the second overlay attribute.
        int overlayId = themeAttrId == 0 ? materialThemeOverlayId : themeAttrId;
        return overlayId;
    }

    /**
     * Unlike obtainAndroidThemeOverlayId, this also passes defStyleAttr and defStyleRes, so the
     * overlay can come from a default style and not only from attrs.
     */
    private static int obtainMaterialThemeOverlayId(
            Context themedContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array =
                themedContext.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);

        int styleId = array.getResourceId(0, 0);
        array.recycle();

        return styleId;
    }

    /**
     * The result is either themedContext itself or one new wrapper around it. A style of 0 means
     * neither attrs nor the default style names an overlay.
     */
    public static Context wrap(
            Context themedContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int style = obtainMaterialThemeOverlayId(themedContext, attrs, defStyleAttr, defStyleRes);

        // A ContextThemeWrapper whose theme id already equals this style is returned as is, so repeated calls do not
        // stack wrappers.
        boolean hasSeenStyle =
                themedContext instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) themedContext).getThemeResId() == style;

        // Returning early also skips the theme attribute, so that attribute is applied only
        // together with a new overlay style.
        if (style == 0 || hasSeenStyle) {
            return themedContext;
        }

        // The wrapper's theme starts from themedContext's theme with style applied over it.
        Context wrappedContext = new ContextThemeWrapper(themedContext, style);
        // The overlay attribute is read from the original context.
        int overlayId = obtainAndroidThemeOverlayId(themedContext, attrs);
        if (overlayId != 0) {
            // Passing true lets the overlay replace values the style already set.
            wrappedContext.getTheme().applyStyle(overlayId, true);
        }
        return wrappedContext;
    }
}
