/*
 * Checks three outcomes of MaterialThemeOverlay.wrap on an activity. A style with an overlay
 * yields a ContextThemeWrapper whose theme changes colorControlNormal. A style without one returns
 * the same context. A context that is already wrapped is returned unchanged rather than wrapped
 * twice. Colors are compared by resolving attributes through each context's theme.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MaterialThemeOverlay.wrap wraps a context in the theme overlay that a view's style names in
 * materialThemeOverlay.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {

    @Test
    public void wrapsOnceInTheOverlayTheStyleNames() {
        ActivitePrincipale2 activity = AppTestSupport.start();
        // This style's overlay (ThemeOverlay.MaterialComponents.BottomAppBar.Primary) sets
        // colorControlNormal to colorOnPrimary.
        int colored = R.style.Widget_MaterialComponents_BottomAppBar_Colored;

        Context wrapped = MaterialThemeOverlay.wrap(activity, null, 0, colored);

        assertTrue(wrapped instanceof ContextThemeWrapper);
        int onPrimary = color(activity, R.attr.colorOnPrimary);
        // The activity's own theme must give a different color, or the next assertion could pass
        // without the overlay doing anything.
        assertNotEquals(onPrimary, color(activity, R.attr.colorControlNormal));
        assertEquals(onPrimary, color(wrapped, R.attr.colorControlNormal));
        int plain = R.style.Widget_MaterialComponents_BottomAppBar;
        assertSame(activity, MaterialThemeOverlay.wrap(activity, null, 0, plain));
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, null, 0, colored));
    }

    private static int color(Context context, int attr) {
        // Resolves the attribute through the context's theme, and an unset attribute gives the
        // default 0. The array is recycled after the single read.
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }
}
