package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {

    /**
     * Order matters: a(...) reads index 0 as android:theme and index 1 as the second overlay
     * attribute.
     */
    private static final int[] a = {android.R.attr.theme, R.attr.theme};

    private static final int[] b = {R.attr.materialThemeOverlay};

    private static int a(Context baseContext, AttributeSet attrs) {
        TypedArray array = baseContext.obtainStyledAttributes(attrs, a);

        int themeAttrId = array.getResourceId(0, 0);
        int materialThemeOverlayId = array.getResourceId(1, 0);
        array.recycle();

        // The android:theme attribute takes precedence over the second overlay attribute.
        int overlayId = themeAttrId == 0 ? materialThemeOverlayId : themeAttrId;
        return overlayId;
    }

    private static int b(
            Context themedContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array =
                themedContext.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);

        int styleId = array.getResourceId(0, 0);
        array.recycle();

        return styleId;
    }

    public static Context c(
            Context themedContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int style = b(themedContext, attrs, defStyleAttr, defStyleRes);

        // A ContextThemeWrapper whose theme id already equals this style is returned as is, so repeated calls do not
        // stack wrappers.
        boolean hasSeenStyle =
                themedContext instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) themedContext).getThemeResId() == style;

        if (style == 0 || hasSeenStyle) {
            return themedContext;
        }

        Context wrappedContext = new ContextThemeWrapper(themedContext, style);
        // The overlay attribute is read from the original context.
        int overlayId = a(themedContext, attrs);
        if (overlayId != 0) {
            // Passing true lets the overlay replace values the style already set.
            wrappedContext.getTheme().applyStyle(overlayId, true);
        }
        return wrappedContext;
    }
}
