/*
 * Checks the app's speech through Robolectric's text-to-speech shadow. A test starts the app,
 * brings up the книга page through the search field and the word list, then hands a word link to
 * the page's WebViewClient and reads what was spoken. The rate and pitch live in static fields of
 * SettingsFragment, so they are saved before each test and restored after it, and values one test
 * sets never reach the next. The other tests check the toast shown when no engine is installed and
 * the settings back button on a large screen.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Speech: a tap on a word link speaks it through the platform's text-to-speech, at the rate and
 * pitch of the Sound settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpeechTest {

    /**
     * Copies of the static SettingsFragment values taken before the test and put back afterwards.
     */
    private int pitchValue;
    private int rateValue;
    private float pitchMultiplier;
    private float rateMultiplier;

    @Before
    public void saveSettings() {
        // Clears whatever the shadow recorded in earlier tests, so the last spoken text starts
        // empty.
        ShadowTextToSpeech.reset();
        pitchValue = SettingsFragment.pitchValue;
        rateValue = SettingsFragment.rateValue;
        pitchMultiplier = SettingsFragment.pitchMultiplier;
        rateMultiplier = SettingsFragment.rateMultiplier;
    }

    @After
    public void restoreSettings() {
        SettingsFragment.pitchValue = pitchValue;
        SettingsFragment.rateValue = rateValue;
        SettingsFragment.pitchMultiplier = pitchMultiplier;
        SettingsFragment.rateMultiplier = rateMultiplier;
    }

    @Test
    public void speaksTappedWordsAtTheSetRateAndPitch() {
        TtsHost.installGoogleEngine();
        ActivitePrincipale2 activity = AppTestSupport.start();
        TextToSpeech tts = TtsHost.ready();
        WebView page = openKniga(activity);

        tapLink(page, "syll://syll/кни́ги");
        // The combining stress mark in the link is dropped before the word is spoken.
        assertEquals("книги", shadowOf(tts).getLastSpokenText());

        shadowOf(activity).clickMenuItem(R.id.menu_reglages);
        AppTestSupport.idle();
        ((SeekBar) activity.findViewById(R.id.barreRate)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.barrePitch)).setProgress(25);
        // The rate bar at 100 and the pitch bar at 25 must come out below as a rate of 2.0 and a
        // pitch of 0.5.
        activity.findViewById(R.id.action_revient).performClick();
        AppTestSupport.idle();
        // The back button must return to the dictionary screen, where the page opened above is
        // still shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ActivitePrincipale2.DICTIONARY).isVisible());

        tapLink(page, "syll://syll/кни́гу");
        assertEquals("книгу", shadowOf(tts).getLastSpokenText());
        // The stand-in keeps what setSpeechRate and setPitch set in the platform's own parameters.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // The delta is zero because 200 / 100 and 50 / 100 give exact floats.
        assertEquals(2.0f, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE) / 100f, 0);
        assertEquals(0.5f, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH) / 100f, 0);
    }

    @Test
    public void asksToInstallTheEngineWhenItIsMissing() {
        // No engine is given to the host.
        ActivitePrincipale2 activity = AppTestSupport.start();
        // ready is still called with no engine present, and the tap must then speak nothing.
        TextToSpeech tts = TtsHost.ready();

        tapLink(openKniga(activity), "syll://syll/кни́ги");

        assertNull(shadowOf(tts).getLastSpokenText());
        // The toast uses a custom layout, so it is matched by its text view id as well as by its
        // text.
        assertTrue(ShadowToast.showedCustomToast(
                "Please install Google Text-to-Speech ! See Help section for details.", R.id.toastText));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-mdpi")
    public void hidesTheSettingsBackButtonOnLargeScreens() {
        ActivitePrincipale2 activity = AppTestSupport.start();
        shadowOf(activity).clickMenuItem(R.id.menu_reglages);
        AppTestSupport.idle();

        // GONE removes the button from the layout altogether on a sw600dp screen.
        assertEquals(View.GONE, activity.findViewById(R.id.action_revient).getVisibility());
    }

    private static WebView openKniga(ActivitePrincipale2 activity) {
        SearchView search = activity.findViewById(R.id.barreRecherche);
        // false only sets the query without submitting it, so the filtered word list comes up
        // rather than a page.
        search.setQuery("книга", false);
        AppTestSupport.idle();
        ((ListView) activity.findViewById(R.id.TableListeMots)).performItemClick(null, 0, 0);
        // The first filtered entry is the one tapped, and its page is then in the WebView.
        AppTestSupport.idle();
        return activity.findViewById(R.id.webDico);
    }

    private static void tapLink(WebView page, String url) {
        // Fails early if the page offers no such link, so the tap below never uses a URL the page
        // does not contain.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("href=\"" + url + "\""));
        // Sends the tap through the client's URL hook, the way the WebView reports a tapped link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        AppTestSupport.idle();
    }
}
