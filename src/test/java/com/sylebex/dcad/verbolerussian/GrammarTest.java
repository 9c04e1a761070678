/*
 * Opens the grammar screen from the menu under two screen configurations and compares the loaded
 * HTML with what the app should build from its assets. The expected page is DimensionHelper's CSS
 * for the screen width and font size, followed by the asset's text. The phone asset first has its
 * width=X placeholder filled in. On the tablet the test also passes a word link to the page's
 * WebViewClient and checks what the text-to-speech shadow recorded as spoken.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The grammar page, opened from the menu: the phone page with its widths fitted to the screen,
 * or the tablet page, whose words are spoken when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

    @Before
    public void resetSpeech() {
        // Clears whatever the text-to-speech shadow recorded in earlier tests.
        ShadowTextToSpeech.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void loadsThePhonePageFittedToTheScreen() throws IOException {
        ActivitePrincipale2 activity = AppTestSupport.start();

        WebView page = openGrammar(activity);

        // 360 dp less 40; the font size is taille_police_webvues (12) + 2.
        String phonePage = asset(activity, "GrammRUpetit.html").replace("width=X", "width=\"320.0\"");
        assertEquals(new DimensionHelper().buildCss(360, 14) + phonePage,
                shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-mdpi")
    public void loadsTheTabletPageAndSpeaksItsWords() throws IOException {
        // Registers an engine before the app starts, so the activity's text-to-speech finds one
        // when it is created.
        TtsHost.installGoogleEngine();
        ActivitePrincipale2 activity = AppTestSupport.start();
        TextToSpeech tts = TtsHost.ready();

        WebView page = openGrammar(activity);

        // The tablet adds 2 more to the font size.
        assertEquals(new DimensionHelper().buildCss(600, 16) + asset(activity, "GrammRU.html"),
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The link carries Книга with a capital letter; the spoken text is its lowercase form.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "syll://syll/Книга");
        assertEquals("книга", shadowOf(tts).getLastSpokenText());
    }

    private static WebView openGrammar(ActivitePrincipale2 activity) {
        // The idle call lets the fragment transaction commit before the WebView is looked up.
        shadowOf(activity).clickMenuItem(R.id.menu_grammaire);
        AppTestSupport.idle();
        return activity.findViewById(R.id.webVueGramm);
    }

    private static String asset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            // Reads the whole asset and decodes it as UTF-8, so the comparison is between strings.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
