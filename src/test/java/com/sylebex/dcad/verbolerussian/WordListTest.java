/*
 * Drives the add-to-list flow through dialogs: search for книга and pick it, open the list
 * chooser, create lists, store the word twice, then read the database back and render the stored
 * item as word pages. Each step acts on whatever dialog ShadowAlertDialog reports as latest, so
 * the order of clicks decides which dialog a helper touches. idle is called after every action so
 * that queued work finishes first. The database read builds Suggestion objects, which lets the
 * formatter assertions run on real stored values.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Word lists: after a word is picked, the add button lets the user make lists and add the word
 * to one, with or without an own definition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WordListTest {

    @Test
    public void addsThePickedWordToAListWithOrWithoutADefinition() {
        ActivitePrincipale2 activity = AppTestSupport.start();
        SearchView search = activity.findViewById(R.id.barreRecherche);
        // Passing false sets the text without submitting it. The list fills once the looper is
        // idled.
        search.setQuery("книга", false);
        AppTestSupport.idle();
        ListView words = activity.findViewById(R.id.TableListeMots);
        assertEquals("книга", ((DictionaryEntry) words.getItemAtPosition(0)).transcription);
        words.performItemClick(null, 0, 0);
        AppTestSupport.idle();

        activity.findViewById(R.id.bouton_addFlashCard).performClick();
        AppTestSupport.idle();
        // Before any list is made, the chooser offers only the default list.
        assertEquals(Arrays.asList(WordListDatabase.DEFAULT_LIST), listed());

        newList("verbs");
        // The repeated name is not rejected but stored with a _1 suffix, which gives three
        // entries.
        newList("verbs");
        assertEquals(Arrays.asList(WordListDatabase.DEFAULT_LIST, "verbs", "verbs_1"), listed());

        // Item 1 is verbs, as the order checked above shows. Picking it opens a dialog for an own
        // definition.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTestSupport.idle();
        type("a thing to read");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        activity.findViewById(R.id.bouton_addFlashCard).performClick();
        AppTestSupport.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.idle();
        // The negative button still stores the word in the default list, with an empty definition.
        // The stored string below ends in a bare bar, whereas a null column would have read
        // "null".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();

        // Stored items, read back as the list dialogs build them for the pages.
        List<String> stored = new ArrayList<>();
        List<Suggestion> items = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("baseFavHist.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT l.nom, m.mot, m.nature, m.definition, m.accent FROM motsListe m"
                     + " JOIN listes l ON l.id = m.liste ORDER BY m.id", null)) {
            while (c.moveToNext()) {
                stored.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(3));
                Suggestion item = new Suggestion();
                item.lemma = c.getString(1);
                item.partOfSpeechCode = c.getString(2);
                item.annotation = c.getString(3);
                item.index = c.getInt(4);
                items.add(item);
            }
        }
        assertEquals(Arrays.asList("verbs|книга|a thing to read", WordListDatabase.DEFAULT_LIST + "|книга|"), stored);

        // Uses the formatter held by the activity's view model, so the pages come from the
        // dictionary the app loaded.
        DictionaryFormatter formatter = ViewModelProviders.of(activity).get(WordViewModel.class).wordRepository;
        String ownDefinition = "<i>a thing to read</i><BR/><BR/><span class = \"titreDico\"><strong>Translation</strong></span><br>book";
        String page = formatter.entryPage(items.get(0), 360, 16);
        assertTrue(page.contains("<a href=\"syll://syll/кни́га\">кни́га</a>"));
        assertTrue(page.contains(ownDefinition));
        // The masked page hides every Cyrillic letter of the definition, each behind a dash.
        items.get(0).annotation = "читать книгу";
        String masked = formatter.maskedPage(items.get(0), 360, 16);
        assertTrue(masked.contains("<i>" + "\u2013".repeat(6) + " " + "\u2013".repeat(5) + "</i>"));
        assertTrue(masked.contains("book"));
    }

    /**
     * Reads the item labels of the latest dialog, which must be the list chooser at that moment.
     */
    private static List<CharSequence> listed() {
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    /**
     * Positive on the chooser opens a name dialog. Positive there creates the list and brings the
     * chooser back, which is the dialog listed then reads.
     */
    private static void newList(String name) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        type(name);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    private static void type(String text) {
        // The latest dialog's custom view must be an EditText, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
    }
}
