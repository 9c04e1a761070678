/*
 * Runs the whole life of StarDict dictionaries through the app's real screens, using files that
 * StardictWriter makes fresh before each test in the app's external files folder. Helpers open the
 * Dictionaries screen from the menu, click its buttons, pick a listed file and confirm its dialog.
 * A word's page is read by typing the word in the search field and tapping it, and every step
 * drains the main looper so that posted results arrive. The tests cover listing and installing, a
 * dictionary missing its .idx, ticking and unticking, deletion by long press and by tap, and an
 * install that ends after a rotation. They also cover articles with a transcription field and the
 * upgrade of a schema-1 database.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * StarDict dictionaries, driven as a user would: the Dictionaries screen lists the .ifo files of
 * the dictionaries folder, installs, ticks, unticks and deletes them, and the word pages show the
 * articles of the ticked ones. Two dictionaries are written for each test: one with a plain .dict,
 * one with a .dict.dz of 16-byte chunks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StardictDictionariesTest {

    /**
     * The toast text shown when an install succeeds, compared character for character.
     */
    private static final String INSTALLED = "Dictionary installed sucessfully !";
    private static final String PLAIN_BOOK = "Plain article: a book";
    private static final String ZIPPED_BOOK = "Zipped article: книга, a bound volume";
    /**
     * Holds a dollar sign and a backslash, the two characters a regex replacement string treats as
     * special, so the verb template must insert the article literally.
     */
    private static final String READ_PRICED = "Plain article: to read; $5 \\ page";

    /**
     * The app's external files directory, which the Dictionaries screen lists .ifo files from.
     */
    private File folder;

    @Before
    public void writeDictionaries() throws IOException {
        folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // LinkedHashMap keeps the headwords in the order they are written here.
        Map<String, String> plain = new LinkedHashMap<>();
        plain.put("книга", PLAIN_BOOK);
        plain.put("стол", "Plain article: a table");
        plain.put("читать", READ_PRICED);
        // A chunk length of 0 writes a plain .dict; the last argument is the StarDict type
        // sequence, where m marks one plain-text meaning per article.
        StardictWriter.write(folder, "plain", "Plain Dictionary", plain, 0, "m");
        // The article of книга starts inside the first chunk and ends in the fourth.
        Map<String, String> zipped = new LinkedHashMap<>();
        zipped.put("быстро", "quickly");
        // Tracing the layout: quickly takes bytes 0 to 6, so the 42-byte article runs from 7 to 48
        // and crosses the chunk boundaries at 16, 32 and 48.
        zipped.put("книга", ZIPPED_BOOK);
        zipped.put("лес", "a forest");
        StardictWriter.write(folder, "zipped", "Zipped Dictionary", zipped, 16, "m");
    }

    @Test
    public void listsAndInstallsBothDictionaries() {
        // Each test starts a fresh app, so no dictionary is installed yet.
        DictionaryManagementFragment screen = openDictionaries(AppTestSupport.start());
        ListView files = screen.getView().findViewById(R.id.listeFichiers);
        ListView installed = screen.getView().findViewById(R.id.listeDicts);

        click(screen, R.id.bouton_ajoute);
        // In add mode, both .ifo files written for this test are listed.
        assertEquals(Arrays.asList("plain.ifo", "zipped.ifo"), items(files));
        assertEquals(INSTALLED, installListed(files, "plain.ifo"));
        click(screen, R.id.boutonDone);
        assertEquals(Arrays.asList("Plain Dictionary"), items(installed));
        // A newly installed dictionary starts ticked.
        assertTrue(checkBox(installed, 0).isChecked());

        click(screen, R.id.bouton_ajoute);
        // A file that is already installed drops out of the add list.
        assertEquals(Arrays.asList("zipped.ifo"), items(files));
        assertEquals(INSTALLED, installListed(files, "zipped.ifo"));
        click(screen, R.id.boutonDone);
        assertEquals(Arrays.asList("Plain Dictionary", "Zipped Dictionary"), items(installed));
        assertTrue(checkBox(installed, 1).isChecked());
    }

    @Test
    public void refusesADictionaryWithoutItsIndex() throws IOException {
        // Writes a complete dictionary and then removes its .idx, leaving only the .ifo and the
        // .dict.
        StardictWriter.write(folder, "broken", "Broken Dictionary", Collections.singletonMap("кот", "a cat"), 0, "m");
        assertTrue(new File(folder, "broken.idx").delete());
        DictionaryManagementFragment screen = openDictionaries(AppTestSupport.start());
        ListView files = screen.getView().findViewById(R.id.listeFichiers);

        click(screen, R.id.bouton_ajoute);
        // The file is picked by its place among the listed names, because more files than usual
        // are listed in this test.
        files.performItemClick(null, items(files).indexOf("broken.ifo"), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Unable to install dictionary. Some files are missing.", message.getText().toString());
        // The error dialog offers no confirm button, so the install cannot go ahead.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void wordPagesShowTheArticlesOfTickedDictionaries() {
        ActivitePrincipale2 activity = AppTestSupport.start();
        // Both dictionaries are now installed and ticked, and the Dictionaries screen is still
        // showing.
        DictionaryManagementFragment screen = installBoth(activity);

        click(screen, R.id.bouton_revient);
        String page = page(activity, "книга");
        assertTrue(page.contains(PLAIN_BOOK));
        // Both ticked dictionaries add their article to the same word page.
        assertTrue(page.contains(ZIPPED_BOOK));
        // A verb's page puts the article into its tabbed template, as it stands.
        assertTrue(page(activity, "читать").contains(READ_PRICED));

        // The test goes on using the views of screen, which works only because reopening shows the
        // same fragment instance.
        openDictionaries(activity);
        ListView installed = screen.getView().findViewById(R.id.listeDicts);
        // Unticks the first row, which is the plain dictionary.
        checkBox(installed, 0).performClick();
        click(screen, R.id.bouton_revient);
        page = page(activity, "книга");
        // Only the unticked dictionary's article leaves the page.
        assertFalse(page.contains(PLAIN_BOOK));
        assertTrue(page.contains(ZIPPED_BOOK));
    }

    @Test
    public void aLongPressDeletesADictionary() {
        ActivitePrincipale2 activity = AppTestSupport.start();
        DictionaryManagementFragment screen = installBoth(activity);
        ListView installed = screen.getView().findViewById(R.id.listeDicts);

        // Row 1 is the zipped dictionary; a long press asks for confirmation before deleting it.
        row(installed, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and the list refresh that follow the confirmation run.
        AppTestSupport.idle();
        assertEquals(Arrays.asList("Plain Dictionary"), items(installed));

        click(screen, R.id.bouton_revient);
        String book = page(activity, "книга");
        assertFalse(book.contains(ZIPPED_BOOK));
        // The dictionary left keeps its tick and its article.
        assertTrue(book.contains(PLAIN_BOOK));
    }

    @Test
    public void aTapDeletesADictionaryAndTheFlagsFollowTheRows() {
        ActivitePrincipale2 activity = AppTestSupport.start();
        DictionaryManagementFragment screen = installBoth(activity);
        ListView installed = screen.getView().findViewById(R.id.listeDicts);

        // Unticks the zipped dictionary first, so its flag can be followed when its row moves.
        checkBox(installed, 1).performClick();
        // A plain tap on row 0 deletes the plain dictionary with no dialog to confirm, and the row
        // view is passed as the list itself would pass it.
        installed.performItemClick(row(installed, 0), 0, 0);
        AppTestSupport.idle();
        assertEquals(Arrays.asList("Zipped Dictionary"), items(installed));
        // Zipped has moved from row 1 to row 0 and must keep its own cleared tick, not take over
        // row 0's tick.
        assertFalse(checkBox(installed, 0).isChecked());

        click(screen, R.id.bouton_revient);
        // Still unticked after the move, its article stays off the page.
        assertFalse(page(activity, "книга").contains(ZIPPED_BOOK));
    }

    @Test
    public void anInstallEndingAfterARotationIsRecorded() {
        DictionaryManagementFragment screen = openDictionaries(AppTestSupport.start());
        ListView files = screen.getView().findViewById(R.id.listeFichiers);
        click(screen, R.id.bouton_ajoute);
        // Opens the confirmation dialog for plain.ifo.
        files.performItemClick(null, items(files).indexOf("plain.ifo"), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) shadowOf(Looper.getMainLooper()).runOneTask();

        // The import has run; its result reaches the screen after the rotation.
        ActivitePrincipale2 rotated = AppTestSupport.controller.recreate().get();
        // Tasks were run one at a time only until the progress dialog appeared, so the import's
        // result was still queued when the activity was recreated; draining now delivers it to the
        // new activity.
        AppTestSupport.idle();
        // ShadowToast records toasts across the whole app, so the toast counts even though it was
        // shown after the rotation.
        assertEquals(INSTALLED, ShadowToast.getTextOfLatestToast());
        click(openDictionaries(rotated), R.id.bouton_revient);
        // The install must be recorded and not just announced: the article appears on the rotated
        // activity's page.
        assertTrue(page(rotated, "книга").contains(PLAIN_BOOK));
    }

    @Test
    public void readsArticlesAfterATranscriptionField() throws IOException {
        Map<String, String> articles = new LinkedHashMap<>();
        // With type sequence tm, each article is a transcription followed by a meaning, and the
        // NUL ends the transcription field.
        articles.put("кот", "kot\0a cat");
        articles.put("лес", "les\0a forest");
        StardictWriter.write(folder, "tplain", "Transcribed", articles, 0, "tm");
        // Chunks of 4 bytes spread each article over several chunks of the zipped copy.
        StardictWriter.write(folder, "tzipped", "Transcribed Zipped", articles, 4, "tm");
        ActivitePrincipale2 activity = AppTestSupport.start();
        DictionaryManagementFragment screen = install(activity, "tplain.ifo", "tzipped.ifo");

        click(screen, R.id.bouton_revient);
        String cat = page(activity, "кот");
        // The meaning must come straight after the dictionary's title, so the transcription kot is
        // not shown in between.
        assertTrue(cat.contains("<strong>Transcribed</strong></span></BR>a cat<BR/>"));
        assertTrue(cat.contains("<strong>Transcribed Zipped</strong></span></BR>a cat<BR/>"));
    }

    @Test
    public void upgradesAVersion1DatabaseAtStart() {
        Context context = RuntimeEnvironment.getApplication();
        // The same file that WordListDatabase opens, created here before the app starts.
        File file = context.getDatabasePath("baseFavHist.sqlite");
        // getDatabasePath does not create the databases folder, so the folder is made here first.
        file.getParentFile().mkdirs();
        // As an app of schema version 1 left it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE listeDict (nom TEXT, auteur TEXT, licence TEXT, description TEXT,"
                + " nomFichier TEXT, langSource TEXT, langDest TEXT, typeDict TEXT)");
        old.execSQL("CREATE TABLE History (num INTEGER PRIMARY KEY, numeroAlpha INTEGER)");
        // Sets SQLite's user_version, which getVersion reads back below.
        old.setVersion(1);
        old.close();

        // Starting must not fail on the old file, and the dictionary screen comes up as usual.
        ActivitePrincipale2 activity = AppTestSupport.start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ActivitePrincipale2.DICTIONARY).isVisible());

        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // try-with-resources closes the cursor before the finally block closes the database.
        try (Cursor c = upgraded.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{"listeDict"})) {
            assertEquals(2, upgraded.getVersion());
            // listeDict must survive the upgrade: exactly one table of that name remains.
            assertEquals(1, c.getCount());
        } finally {
            upgraded.close();
        }
    }

    private static DictionaryManagementFragment openDictionaries(ActivitePrincipale2 activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_dictionnaires);
        AppTestSupport.idle();
        // The fragment is found by tag only after idle has let the transaction commit.
        return (DictionaryManagementFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ActivitePrincipale2.DICTIONARIES);
    }

    private static DictionaryManagementFragment installBoth(ActivitePrincipale2 activity) {
        return install(activity, "plain.ifo", "zipped.ifo");
    }

    /** Installs the listed files one by one, each through the add button. */
    private static DictionaryManagementFragment install(ActivitePrincipale2 activity, String... names) {
        DictionaryManagementFragment screen = openDictionaries(activity);
        ListView files = screen.getView().findViewById(R.id.listeFichiers);
        // Each pass opens add mode again, because boutonDone leaves it after each install.
        for (String name : names) {
            click(screen, R.id.bouton_ajoute);
            assertEquals(INSTALLED, installListed(files, name));
            click(screen, R.id.boutonDone);
        }
        return screen;
    }

    /** In add mode: picks the listed file, confirms, and returns the toast that follows. */
    private static String installListed(ListView files, String name) {
        // indexOf gives -1 for a name that is not listed.
        files.performItemClick(null, items(files).indexOf(name), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The latest toast shown anywhere in the app, which a successful install supplies.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void click(DictionaryManagementFragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // Items come from the adapter, so rows scrolled off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        return items;
    }

    /** The row on screen at this position of the list. */
    private static View row(ListView list, int position) {
        // getChildAt counts only the children on screen, so the first visible position is
        // subtracted; a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static CheckBox checkBox(ListView installed, int position) {
        return row(installed, position).findViewById(R.id.checkBox);
    }

    /** Types the word in the search field, taps it in the word list and returns its page. */
    private static String page(ActivitePrincipale2 activity, String word) {
        SearchView search = activity.findViewById(R.id.barreRecherche);
        // Clearing first makes the next call a real change even when the field already holds the
        // word, so the list is filtered again.
        search.setQuery("", false);
        search.setQuery(word, false);
        AppTestSupport.idle();
        ListView words = activity.findViewById(R.id.TableListeMots);
        int position = 0;
        while (!((DictionaryEntry) words.getAdapter().getItem(position)).headword.equals(word)) position++;
        words.performItemClick(null, position, 0);
        AppTestSupport.idle();
        WebView web = activity.findViewById(R.id.webDico);
        // The page of the tapped word, exactly as it was last loaded into the WebView.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
