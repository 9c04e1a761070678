/*
 * Checks moving between the app's fragments, which it looks up by tag in the support fragment
 * manager. open clicks a menu item, drains the main looper and asserts that the target is visible
 * and the dictionary screen hidden. assertBackOnDictionary drains again and asserts that the
 * dictionary screen is visible. One test visits grammar, dictionaries and settings, leaving each
 * by system back or by its own button. The other checks that back on the dictionary screen first
 * closes the word page and returns to the word list.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving between the screens: the menu opens each one; its own back button or the system back
 * brings the dictionary screen back.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private ActivitePrincipale2 activity;

    private Fragment screen(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void open(int menuItem, String tag) {
        // clickMenuItem returns whether the activity handled the item, so an item nobody handles
        // fails here.
        assertTrue(shadowOf(activity).clickMenuItem(menuItem));
        AppTestSupport.idle();
        assertTrue(screen(tag).isVisible());
        assertFalse(screen(ActivitePrincipale2.DICTIONARY).isVisible());
    }

    private void assertBackOnDictionary() {
        AppTestSupport.idle();
        assertTrue(screen(ActivitePrincipale2.DICTIONARY).isVisible());
    }

    @Test
    public void menuOpensEachScreenAndBackReturns() {
        activity = AppTestSupport.start();

        open(R.id.menu_grammaire, ActivitePrincipale2.GRAMMAR);
        // System back from grammar must leave that screen hidden, not merely covered.
        activity.onBackPressed();
        assertBackOnDictionary();
        assertFalse(screen(ActivitePrincipale2.GRAMMAR).isVisible());

        open(R.id.menu_dictionnaires, ActivitePrincipale2.DICTIONARIES);
        // Each screen has its own back button id: bouton_revient on the dictionaries screen,
        // action_revient on settings.
        activity.findViewById(R.id.bouton_revient).performClick();
        assertBackOnDictionary();

        open(R.id.menu_reglages, ActivitePrincipale2.SETTINGS);
        activity.findViewById(R.id.action_revient).performClick();
        assertBackOnDictionary();

        // The grammar screen was kept, not rebuilt, so the speech it shares stays alive.
        open(R.id.menu_grammaire, ActivitePrincipale2.GRAMMAR);
        // Reopening grammar must leave the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnDictionaryScreenFirstClosesTheWordPage() {
        activity = AppTestSupport.start();
        ListView words = activity.findViewById(R.id.TableListeMots);
        WebView page = activity.findViewById(R.id.webDico);
        // Taps the first word of the unfiltered list; no row view is needed for the click to be
        // handled.
        words.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        // The WebView shows the page once it has finished loading it.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertEquals(View.VISIBLE, page.getVisibility());

        activity.onBackPressed();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, words.getVisibility());
        // Back hides the page with INVISIBLE and shows the list again, all without leaving the
        // dictionary screen.
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertTrue(screen(ActivitePrincipale2.DICTIONARY).isVisible());
    }
}
