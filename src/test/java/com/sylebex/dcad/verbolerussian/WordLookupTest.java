/*
 * Tests lookup through the real activity. start runs fresh before each test and keeps the word
 * list and the page WebView. type sets the search text, idles, and returns the transcriptions the
 * adapter holds. open builds on type: it clicks the word's row and returns the HTML last loaded
 * into the WebView. The page tests then look for stressed forms inside syll links, and for the
 * paireasp link that opens a verb's aspect partner. The formatter tests call DictionaryFormatter
 * and WordFormatter directly, without the UI.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Word lookup and word pages: typing lists the words, tapping one shows its page, and the aspect
 * link on a verb's page opens its partner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WordLookupTest {

    private ActivitePrincipale2 activity;
    private ListView words;
    private WebView page;

    @Before
    public void start() {
        activity = AppTestSupport.start();
        words = activity.findViewById(R.id.TableListeMots);
        page = activity.findViewById(R.id.webDico);
    }

    private List<String> type(String text) {
        ((SearchView) activity.findViewById(R.id.barreRecherche)).setQuery(text, false);
        AppTestSupport.idle();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            listed.add(((DictionaryEntry) words.getAdapter().getItem(i)).transcription);
        }
        return listed;
    }

    private String open(String word) {
        // The word must be among the listed transcriptions for the click to hit its row.
        int position = type(word).indexOf(word);
        words.performItemClick(null, position, 0);
        AppTestSupport.idle();
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void typingListsMatchingWords() {
        // Latin input is matched after transliteration and Cyrillic input as a prefix. No match
        // leaves an empty list.
        assertEquals(Arrays.asList("книга"), type("kniga"));
        assertEquals(Arrays.asList("книга"), type("кни"));
        assertEquals(Arrays.asList(), type("zzz"));
        type("kniga");
        TextView row = (TextView) words.getAdapter().getView(0, null, words);
        // A row shows the stressed form followed by its part of speech in brackets.
        assertEquals("кни́га (noun)", row.getText().toString());
    }

    @Test
    public void transliterationReadsLongerLetterGroupsFirst() {
        DictionaryFormatter formatter = new DictionaryFormatter(activity);
        // shch is read as one letter, not as sh followed by ch. Capitals are folded, e2 gives э, ё
        // becomes е, and the semicolon gives ъ.
        assertEquals("щи", formatter.transliterate("shchi"));
        assertEquals("яблоко", formatter.transliterate("Yabloko"));
        assertEquals("это", formatter.transliterate("e2to"));
        assertEquals("ежик", formatter.transliterate("ёжик"));
        assertEquals("объем", formatter.transliterate("ob;em"));
    }

    @Test
    public void presentPassiveParticiplesOfPatternBClass3StressTheStem() {
        DictionaryEntry verb = new DictionaryEntry();
        verb.transcription = "гнуть";
        verb.partOfSpeechCode = "V";
        verb.variant = 2;
        verb.frequency = 3;
        verb.synonym = "b";
        // With these field values, the test expects the stress on the stem vowel and the ending
        // left unchanged.
        TextPair participle = new WordFormatter().verbStress(verb, "гнуем", "ый", "PART-PRES-PASS", "", "м", "s");
        assertEquals("гну́ем", participle.first);
        assertEquals("ый", participle.second);
    }

    @Test
    public void wordPagesShowHeaderTranslationAndTable() {
        String book = open("книга");
        assertTrue(book.contains("кни́га</a></span> : feminine noun"));
        assertTrue(book.contains("book"));
        assertTrue(book.contains("syll://syll/кни́ги"));
        // The closing quote makes the link end exactly at книг.
        assertTrue(book.contains("syll://syll/книг\""));

        assertTrue(open("стол").contains("syll://syll/столы́"));
        assertTrue(open("лес").contains("syll://syll/в лесу́"));
        String adjective = open("новый");
        assertTrue(adjective.contains("syll://syll/нова́"));
        assertTrue(adjective.contains("syll://syll/нове́е"));
        assertTrue(open("я").contains("syll://syll/меня́"));
        assertTrue(open("два").contains("syll://syll/двумя́"));

        String adverb = open("быстро");
        assertTrue(adverb.contains("бы́стро</a></span> : adverb (invariable)"));
        // An invariable word gets no table at all.
        assertFalse(adverb.contains("<table"));
    }

    @Test
    public void verbPageLinksToItsAspectPartner() {
        String verb = open("читать");
        assertTrue(verb.contains("id =\"boutonConj0\">Conjugation"));
        assertTrue(verb.contains("syll://syll/чита́ю"));
        assertTrue(verb.contains("syll://syll/бу́ду"));
        assertTrue(verb.contains("syll://syll/чита́ть"));
        assertTrue(verb.contains("<a href=\"paireasp://paireasp/8\">прочита́ть</a>"));

        // Returning true means the app handles the paireasp link itself and loads the partner's
        // page into the same WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "paireasp://paireasp/8"));
        String partner = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(partner.contains("прочита́ть</a></span> : perfective verb"));
        assertTrue(partner.contains("syll://syll/прочита́ю"));
        // A perfective verb has no present tense, so its page has no present section.
        assertFalse(partner.contains("class=\"present\""));
    }
}
