/*
 * Types inflected forms into the dictionary's search field and reads the HTML that the word
 * WebView loaded last. Each test starts the app afresh through AppTestSupport. submit then types a
 * form, submits it, drains the main looper and returns the page. The assertions check the lemma
 * with its stress mark and part of speech, the readings listed for the form, the translation, the
 * case of a word with no forms, and the no-result message.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search for an inflected form: submitting the search field shows the "Possible forms" page.
 */
@RunWith(RobolectricTestRunner.class)
public class FormSearchTest {

    private ActivitePrincipale2 activity;

    private String submit(String form) {
        ((SearchView) activity.findViewById(R.id.barreRecherche)).setQuery(form, true);
        AppTestSupport.idle();
        WebView page = activity.findViewById(R.id.webDico);
        // The page HTML exactly as it was passed to loadDataWithBaseURL, as recorded by
        // Robolectric's WebView shadow.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void submittedFormShowsItsWordsAndReadings() {
        activity = AppTestSupport.start();

        String book = submit("книги");
        // книги is genitive singular and also nominative and accusative plural, so all three
        // readings must appear under the one noun.
        assertTrue(book.contains("кни́га</a></span> : feminine noun"));
        assertTrue(book.contains("Possible forms"));
        assertTrue(book.contains("- genitive singular"));
        assertTrue(book.contains("- nominative plural"));
        assertTrue(book.contains("- accusative plural"));
        assertTrue(book.contains("book"));

        // The double space in the expected text is part of the page exactly as the app builds it.
        assertTrue(submit("читаю").contains("-  present 1st person singular"));
        String perfective = submit("прочитаю");
        assertTrue(perfective.contains("прочита́ть</a></span> : perfective verb"));
        assertTrue(perfective.contains("-  future 1st person singular"));

        String adjective = submit("новой");
        // новой can be any of four feminine singular cases, and each must be listed.
        for (String reading : new String[]{"genitive", "dative", "instrumental", "prepositional"}) {
            assertTrue(adjective.contains("- " + reading + " feminine singular"));
        }
        // None of its readings is plural, so the word must not appear anywhere on the page.
        assertFalse(adjective.contains("plural"));

        assertTrue(submit("qwerty").contains("No result found"));
    }

    @Test
    public void wordWithoutFormsIsShownOnceAsInvariable() {
        activity = AppTestSupport.start();
        String preposition = submit("в");
        assertTrue(preposition.contains(": preposition <br></p>"));
        assertFalse(preposition.contains("Possible forms"));
        // Equal first and last positions mean the headword block occurs at most once.
        assertEquals(preposition.indexOf("class=\"terme\""), preposition.lastIndexOf("class=\"terme\""));
    }

    @Test
    public void readingsNameVerbFormsAndAdjectiveDegrees() {
        activity = AppTestSupport.start();
        assertTrue(submit("читающего").contains("- present active participle, genitive masculine singular"));
        assertTrue(submit("читала").contains("-  past feminine singular"));
        String gerund = submit("читая");
        assertTrue(gerund.contains("-  present gerund </br>"));
        assertTrue(submit("нова").contains("-  feminine singular short form"));
        assertTrue(submit("новее").contains("comparative"));
    }
}
