/*
 * Hosts four screens in one container, keyed by the tag constants. Every navigation path ends in
 * showScreen: onCreate, the menu items, the back-to-dictionary listeners set in onAttachFragment,
 * and onBackPressed. newScreen maps a tag to its fragment type, and any tag it does not know gets
 * a DictionaryFragment.
 */
package com.sylebex.dcad.verbolerussian;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The start. It opens on the dictionary screen; the action bar's menu opens the grammar, the
 * dictionaries and the sound settings. Screens are hidden and shown, never destroyed, because
 * GrammarFragment shuts the shared speech down when it is destroyed.
 */
public class ActivitePrincipale2 extends AppCompatActivity {

    /**
     * Log tags; AssetCopier logs under LOG_TAG.
     */
    static final String TAG = "VerboleRussian";
    static final String LOG_TAG = "VerboleRussianLog";

    /**
     * Fragment tags; showScreen and newScreen match on these exact strings, so a new screen needs
     * a case in newScreen as well.
     */
    static final String DICTIONARY = "dictionnaire";
    static final String GRAMMAR = "grammaire";
    static final String DICTIONARIES = "dictionnaires";
    static final String SETTINGS = "reglages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because showScreen adds fragments into its
        // conteneur_fragments container.
        setContentView(R.layout.activity_principale);
        // After a re-creation the fragment manager brings the screens back by itself.
        if (savedInstanceState == null) showScreen(DICTIONARY);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Set on every attach, since a re-created fragment starts with these fields null.
        if (fragment instanceof DictionaryManagementFragment)
            ((DictionaryManagementFragment) fragment).navigationListener = () -> showScreen(DICTIONARY);
        // Both listeners send the user back to the dictionary screen through the same
        // hide-and-show path.
        if (fragment instanceof SettingsFragment)
            ((SettingsFragment) fragment).mListener = () -> showScreen(DICTIONARY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled items return true below; any other item goes to the superclass.
        if (id == R.id.menu_grammaire) showScreen(GRAMMAR);
        else if (id == R.id.menu_dictionnaires) showScreen(DICTIONARIES);
        else if (id == R.id.menu_reglages) showScreen(SETTINGS);
        else return super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Shows the screen with this tag, creating it the first time, and hides every other one.
     */
    void showScreen(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment except the target is hidden, so at most one screen is visible. A fragment
        // with a null tag is hidden too, because tag.equals(null) is false.
        for (Fragment fragment : manager.getFragments()) {
            if (!tag.equals(fragment.getTag())) transaction.hide(fragment);
        }
        // The first call for a tag adds a new fragment under that tag. Later calls only show the
        // existing one, which keeps its state.
        Fragment screen = manager.findFragmentByTag(tag);
        if (screen == null) transaction.add(R.id.conteneur_fragments, newScreen(tag), tag);
        else transaction.show(screen);
        // commit schedules the change on the main thread rather than running it at once.
        transaction.commit();
    }

    private Fragment newScreen(String tag) {
        switch (tag) {
            case GRAMMAR:
                return new GrammarFragment();
            case DICTIONARIES:
                return new DictionaryManagementFragment();
            case SETTINGS:
                return new SettingsFragment();
            default:
                return new DictionaryFragment();
        }
    }

    /**
     * On the dictionary screen, back first collapses a results page back to the word list. On
     * any other screen it returns to the dictionary screen.
     */
    @Override
    public void onBackPressed() {
        // On a first start onCreate adds this screen, and showScreen only hides it, so it is
        // looked up by tag here.
        DictionaryFragment dictionary = (DictionaryFragment) getSupportFragmentManager().findFragmentByTag(DICTIONARY);
        if (!dictionary.isHidden()) {
            // The default back handling runs only when collapseResults returns true; a false
            // return consumes the press.
            if (dictionary.collapseResults()) super.onBackPressed();
        } else {
            // Any other visible screen is hidden again by showScreen.
            showScreen(DICTIONARY);
        }
    }
}
