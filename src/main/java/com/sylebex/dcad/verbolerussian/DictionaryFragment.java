/*
 * A dictionary search screen. Query text from the search field goes into a view model scoped to
 * the activity, and the view model's observed data flows back into the screen: the matching words,
 * the history strings and the HTML results fill two list views and a WebView. On phones, the word
 * list and the WebView take turns on screen with slide animations, and the resultsShown and paused
 * flags track which one should be showing across lifecycle callbacks. On tablets, which are
 * detected by optional layout containers, the list and the WebView stay visible together. Every
 * link tapped in the rendered HTML is intercepted: custom-scheme links are decoded and spoken
 * through the speech helper, and other links are turned into a new page by the repository.
 */
package com.sylebex.dcad.verbolerussian;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * The fragment registers itself as the handler for clicks, list item clicks, query text, close and
 * focus events, so one instance holds all the screen's UI state.
 */
public class DictionaryFragment extends Fragment   implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        View.OnFocusChangeListener
    {


    /**
     * This comes from the activity-scoped provider, so every fragment of the same activity that
     * asks for WordViewModel shares this instance.
     */
    private WordViewModel viewModel;

    ListView wordList, historyList;
    WebView webView;
    Button historyButton, clearButton, addFlashCardButton;
    // Search query and parameters to pass into renderer
    static String currentQuery = "";
    /**
     * This is measured only in onItemClick and then copied to the view model; it stays 0 until the
     * first item click, so a submit before any click passes 0.
     */
    float webWidth=0;
    /**
     * The default of 14 is always replaced in onCreateView by the resource value plus 4. The value
     * is used for list rows, repository pages and view model rendering.
     */
    int textSize=14;
    /**
     * This is the length in milliseconds of both the slide-in and the slide-out animations.
     */
    long animationDuration=600;
    /**
     * This becomes true when the inflated layout contains either tablet container. It decides
     * whether the list and the WebView swap (phone) or coexist (tablet).
     */
    private boolean isTablet = false;
    SearchView searchView;
    /**
     * This is set true by an item click or a submit, and cleared by typing or by slideInLists. On
     * phones, onResume uses it to bring the WebView back, and slideInLists animates only while it
     * is true.
     */
    private boolean resultsShown = false;
    /**
     * This is set in onStop and cleared in onResume; while it is set, onQueryTextChange leaves
     * resultsShown alone, so text changes arriving between those callbacks don't discard the shown
     * results.
     */
    private boolean paused = false;
    /**
     * This holds the copy of the last entry picked from the word list; addFlashCard opens its
     * dialog only when this entry's headword is non-empty.
     */
    DictionaryEntry pendingWord = new DictionaryEntry();
    // VOICE ENGINE
    SpeechHelper speechHelper;

    private class JsBridge {
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Shows a short toast with whatever text the page script passes in.
            Toast.makeText(context,toast,Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void showHTML(String html) {
            // Shows the page-supplied string as plain dialog text; the dialog can't be cancelled,
            // so it stays until OK is pressed.
            new AlertDialog.Builder(context)
                    .setTitle("HTML")
                    .setMessage(html)
                    .setPositiveButton(android.R.string.ok,null)
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("SYLEBEX Dictionnaire","debut on createView");
        // The view model is fetched before any observer is attached below, because every observer
        // and listener relies on it.
        viewModel = ViewModelProviders.of(getActivity()).get(WordViewModel.class);


        // set up views
        View view = inflater.inflate(R.layout.fragment_dictionnaire, container, false);
        // The base size is set before the tablet checks; each tablet branch recomputes the same
        // value.
        textSize = getResources().getInteger(R.integer.taille_police_webvues) + 4;

        // TABLETTE AVEC DEUX PANNEAUX: LISTE DE MOTS ET RESULTATS EN SIMULTANE.
        if (view.findViewById(R.id.layoutGen600) != null) {
            // The inflated view contains layoutGen600 only when a tablet variant of the layout was
            // chosen by the resource system.
            isTablet = true;
            Log.d("SYLEBEX Dictionnaire","ecran tablette 600");
            textSize = getResources().getInteger(R.integer.taille_police_webvues) + 4;
        }
        if (view.findViewById(R.id.layoutGen800) != null) {
            isTablet = true;
            Log.d("SYLEBEX Dictionnaire","ecran tablette 800");
            textSize = getResources().getInteger(R.integer.taille_police_webvues) + 4;
        }
         // Phones are locked to portrait, while tablets are left free to rotate.
         if (!isTablet) {getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
        else {getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);}

        RelativeLayout layout = view.findViewById(R.id.layoutGen);

        // SEARCH FIELD
        searchView = view.findViewById(R.id.barreRecherche);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);

        // SHOW LIST OF WORDS
        wordList = view.findViewById(R.id.TableListeMots);
        // match search results with list adapters
        viewModel.getWords().observe(getViewLifecycleOwner(), new Observer<List<DictionaryEntry>>() {
            @Override
            public void onChanged(List<DictionaryEntry> words) {
                // Each emission builds a fresh WordAdapter over the new list rather than updating
                // the old adapter.
                setWordListAdapter(words);
            }
        });
        // Both lists share onItemClick, which tells them apart by the history list's visibility,
        // not by the parent view.
        wordList.setOnItemClickListener(this);

        // SHOW HISTORY
        viewModel.getWordStrings().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> wordStrings) {
                setHistoryAdapter(wordStrings);
            }
        });
        historyList = view.findViewById(R.id.listeHistory);
        historyList.setOnItemClickListener(this);
        // History starts hidden and is shown only by the history button.
        historyList.setVisibility(View.INVISIBLE);

        // WEBVIEW PANEL
        webView = view.findViewById(R.id.webDico);
         // Must run after webView is assigned and before results arrive, so that every page gets
         // the link-intercepting client and the bridge.
         setupWebView();

        // match search results with webview
        viewModel.getSearchResults().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // Both the search results and the selected word's text go to loadHtml, so
                // whichever emits last replaces the page.
                onDefinitionUpdated(result);
            }
        });

        viewModel.getSelectedWordText().observe(getViewLifecycleOwner(), new Observer<String>() {
              @Override
             public void onChanged(String result) {
                  onSecondaryUpdated(result);
              }
          });

        // On phones the WebView starts hidden; onPageFinished makes it visible when a page has
        // loaded.
        if (!isTablet) {
            webView.setVisibility(View.INVISIBLE);
            // A tap on the search field itself is handled by the searchView branch of onClick.
            searchView.setOnClickListener(this);
        }

        // BOUTON HISTORY
        historyButton = view.findViewById(R.id.boutonHistory);
        // SRC_ATOP tints the button background with the action colour while keeping its shape.
        historyButton.getBackground().setColorFilter(
                getResources().getColor(R.color.couleur_boutons_action), PorterDuff.Mode.SRC_ATOP);
        historyButton.setOnClickListener(this);
        historyButton.setVisibility(View.GONE);

        // BOUTON CLEAR
        clearButton = view.findViewById(R.id.bouton_clear);
        clearButton.getBackground().setColorFilter(
                getResources().getColor(R.color.couleur_boutons_action), PorterDuff.Mode.SRC_ATOP);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);

        // BOUTON ADD CARD
        addFlashCardButton = view.findViewById(R.id.bouton_addFlashCard);
        addFlashCardButton.getBackground().setColorFilter(
                getResources().getColor(R.color.couleur_boutons_action), PorterDuff.Mode.SRC_ATOP);
        addFlashCardButton.setOnClickListener(this);
        addFlashCardButton.setVisibility(View.GONE);

        Log.d("SYLEBEX Dictionnaire","fin on createView");
        return view;
    }


    // Pass the matching entries to the word list adapter.
    private void setWordListAdapter(List<DictionaryEntry> wordmatches) {

        // The adapter wraps the list emitted by the view model, with one row per entry.
        WordAdapter adapter = new WordAdapter(getContext(),
                android.R.layout.simple_list_item_1, wordmatches);
        wordList.setAdapter(adapter);
    }

    // Pass the history strings to the history adapter.
    private void setHistoryAdapter(List<String> wordmatches) {

        ArrayAdapter adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1
                , wordmatches);
        historyList.setAdapter(adapter);
    }

    /**
     * Renders each DictionaryEntry as a single formatted text row in the list_row_texte layout.
     */
    private class WordAdapter extends ArrayAdapter<DictionaryEntry> {
        public WordAdapter(Context context, int resource, List<DictionaryEntry> words) {
            super(context, resource, words);
            Log.d("SYLEBEX Dictionnaire", "new DictAdapter nb : " + words.size());
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Recycled row views are reused, and a row is inflated only when the list provides
            // none.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_row_texte, null);
            }

            TextView rowText = convertView.findViewById(R.id.listRowVue);

            // The entry at this position supplies the fields that are formatted into the row
            // below.
            DictionaryEntry p = getItem(position);



            String transcription = p.transcription;
            int variant = p.variant;
            String partOfSpeechCode = p.partOfSpeechCode;
            String source = p.source;
            String reference = p.reference;
            String accent = p.inflection;

            // The row text is built by DisplayUtils from the entry's fields plus the current
            // textSize, so a size change shows only in rows rendered afterwards.
            rowText.setText(new DisplayUtils().formatListRow(transcription, partOfSpeechCode, source, variant,
                    reference, textSize));

            return convertView;

        }
    }
// CLICK : Recherche un mot à l'aide du bouton
    @Override
    public void onClick(View v) {

        // on search bar click
        if (v == searchView) {
            // WHEN SEARCH BAR IS CLICKED, CLOSE WEBVIEW
            wordList.getX();
            // Tapping the search field returns to word-list mode: it hides the history, shows the
            // list, hides the WebView on phones, and hides the clear and add-card buttons.
            historyList.setVisibility(View.INVISIBLE);


            // METTRE WORDLIST
            wordList.setVisibility(View.VISIBLE);
            if (!isTablet) {webView.setVisibility(View.INVISIBLE);}
            clearButton.setVisibility(View.GONE);
            // On fait disparaitre le bouton
            addFlashCardButton.setVisibility(View.GONE);

            // This slides the list back only when resultsShown is set, and the slide itself clears
            // that flag.
            if (!isTablet) {slideInLists();}
        }

        // ON HISTORY BUTTON CLICK
        if (v==historyButton)
        {

            // Takes focus off the search field before the history list replaces the word list.
            searchView.clearFocus();
          // METTRE Liste  HISTORY
             viewModel.getWordStrings();

             // The word list and the history share the same area, so exactly one of them is made
             // visible.
             wordList.setVisibility(View.INVISIBLE);
             historyList.setVisibility(View.VISIBLE);

            if (!isTablet) {webView.setVisibility(View.INVISIBLE);}

           }

        // The clear button wipes the repository history, then asks the view model for the history
        // strings again.
        if (v==clearButton)
        {
            // Purge l'historique
            viewModel.wordRepository.clearWordHistory();
            // mettre à jour
            viewModel.getWordStrings();


        }

        if (v==addFlashCardButton)
        {
            // Opens the add-card dialog for pendingWord, if it holds a headword.
            addFlashCard();
        }

    }

    /**
     * Enables JavaScript, exposes JsBridge as "Android", and installs a client that takes over
     * every link navigation in the page.
     */
    void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        JsBridge jsInterface = new JsBridge(getActivity());
        webView.addJavascriptInterface(jsInterface,"Android");

        webView.setWebViewClient(new WebViewClient() {
            // Every path returns true, so the WebView never navigates on its own; each link is
            // either spoken or replaced by a page from the repository.
            private boolean handleUrl(Uri uri) {
                String host = uri.getHost();
                String scheme = uri.getScheme();

                // URI is decoded
                String output = "";
                try {
                    // The whole URI is percent-decoded first, so the text taken from it below is
                    // readable characters rather than escapes.
                    output = URLDecoder.decode(uri.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String content = "";
                int strPosition;

                if (scheme.equals("syll")) {
                    int start = output.indexOf("//syll");
                    strPosition = start + 7;
                    Log.d("LINK : ",uri.toString());
                    content = output.substring(strPosition,output.length());
                } else {
                    if (scheme.equals("syllspec")) {
                        int start = output.indexOf("//syllspec");
                        strPosition = start + 11;
                        content = output.substring(strPosition,output.length());
                    } else {
                        // autre lien : on affiche la page correspondante
                        String newContent = viewModel.wordRepository.pairPage(
                                output, webView.getWidth(), textSize);
                        // Any other link is passed to pairPage with the decoded URL, the current
                        // WebView width and the text size; an empty return leaves the current page
                        // in place.
                        if (!newContent.equals("")) {
                            webView.loadDataWithBaseURL(null,
                                    newContent, "text/html", "utf-8",null);
                        }
                        return true;
                    }
                }

                // The text taken from both custom schemes is spoken rather than displayed.
                handleLink(content);
                return true ;
            }

            @Override
            @TargetApi(24)
            public boolean shouldOverrideUrlLoading (WebView view,
                                                     WebResourceRequest request){
                // This overload is used from API 24; older devices call the String overload below,
                // and both feed handleUrl so the two paths behave the same.
                return handleUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url){
                return handleUrl(Uri.parse(url));
            }

            @Override
            public void onLoadResource(WebView view, String url){
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("=========","on page finished");
                // Each finished load shows the WebView and the search field again, which ends the
                // hidden state set by slideOutLists.
                view.setVisibility(View.VISIBLE) ;
                searchView.setVisibility(View.VISIBLE);
            }

        });
    }


    /**
     * Used on phones only: this slides the word list in from the right, starting at an offset
     * equal to its own width. For example, with a width of 720 px it moves from 720 to 0 over 600
     * ms.
     */
    void slideInLists() {

        if (!isTablet) {
            // on ne slide dans la listview que si on est en résultats
            if (resultsShown) {

                float listViewX = wordList.getWidth();


                TranslateAnimation slide = new TranslateAnimation(listViewX, 0, 0, 0);
                slide.setDuration(animationDuration);

                AnimationSet as = new AnimationSet(true);
                as.addAnimation(slide);
                as.setFillEnabled(true);


                // slide menu into place
                wordList.startAnimation(as);
                // At the start of the slide, the list is shown and the history is hidden and moved
                // back; at the end, the WebView and the add-card button are hidden.
                as.setAnimationListener(new Animation.AnimationListener() {
               @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // dès que l'animation débute, on met la liste de mots visible
                    wordList.setVisibility(View.VISIBLE);
                    // ferme l'historique
                    historyList.setVisibility(View.INVISIBLE);
                    historyList.setTranslationX(0);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    webView.setVisibility(View.INVISIBLE);
                    // On fait disparaitre le bouton
                    addFlashCardButton.setVisibility(View.GONE);
                }
                });

                // The flag is cleared as soon as the slide starts rather than when it ends, so a
                // second call during the animation does nothing.
                resultsShown = false;
            }
        }}

        /**
         * Returns false only on a phone whose WebView is visible at the time of the call, meaning
         * results were up and are now being collapsed; tablets always get true.
         */
        boolean collapseResults() {

        boolean result = true;
            // on ne slide hors de la listview que si on n'est pas tablette
            if (!isTablet) {
                if (webView.getVisibility() == View.VISIBLE) {
                    result = false;
                }
                slideInLists();
            }

        return result;
    }

    /**
     * Slides the word list from 0 to its own width, off to the right. The WebView is hidden when
     * the slide starts and both lists when it ends, and the WebView comes back in onPageFinished
     * once the new page loads.
     */
    void slideOutLists(String word) {

        float listViewX = wordList.getWidth();


        TranslateAnimation slide = new TranslateAnimation(0, listViewX, 0, 0);
        slide.setDuration(animationDuration);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(slide);
        as.setFillEnabled(true);


        // slide menu out
        wordList.startAnimation(as);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // on fait disparaître les listes
                wordList.setVisibility(View.INVISIBLE);
                historyList.setVisibility(View.INVISIBLE);
            }
        });

    }

        /**
         * The definition arrives already as HTML and goes straight into the WebView.
         */
        private void onDefinitionUpdated(String result) {

        loadHtml(result);

    }

        private void onSecondaryUpdated(String result) {
             loadHtml(result);

    }

    /**
     * On phones with results showing, brings back the WebView and hides both lists, so returning
     * to the screen reopens the last definition.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("SYLEBEX Dictionnaire","on resume "+resultsShown);
        // Si je quitte une webview (donc pas tablette et que ça montre les résultats)
        // je fais rapparaître cette webview
        if (!isTablet)
        {
            // S'il y a des résultats,
            if (resultsShown) {
            webView.setVisibility(View.VISIBLE);
            // la liste à l'arrière-plan passe invisible
            wordList.setVisibility(View.INVISIBLE);
            // La liste de droite aussi
            historyList.setVisibility(View.INVISIBLE);
            }
        }
        // Clearing this here lets onQueryTextChange clear resultsShown again once the fragment is
        // back in the foreground.
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("SYLEBEX Dictionnaire","on pause ");
    }


   @Override
    public void onStart() {
        super.onStart();
        Log.d("SYLEBEX Dictionnaire","on start ");
        // création du speech helper
        speechHelper = SpeechHelper.getInstance(getActivity().getApplicationContext());

       // Speaks a fixed escaped string each time the fragment starts.
       speechHelper.speak("\u0433\u043e\u0432\u043e\u0440\u0438\u0442\u044c");
       Log.d(ActivitePrincipale2.LOG_TAG,"SYLEBEX Dictionnaireon start resinit ? "+speechHelper.status );

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);


        Log.d("SYLEBEX Dictionnaire","on config changed");
    }

    @Override
    public void onStop() {super.onStop();
        Log.d("SYLEBEX Dictionnaire","on stop ");

       // From this point until onResume, onQueryTextChange leaves resultsShown unchanged.
       paused=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SYLEBEX Dictionnaire","on Destroy ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Speaks the link text; the TTS_NO_RUSS status is only logged here, and no other action
     * follows from it.
     */
    public void handleLink(String link) {

        // Speech Server
        speechHelper.speak(link);
        if(speechHelper.status == SpeechHelper.TTS_NO_RUSS )
          Log.d(ActivitePrincipale2.LOG_TAG,"SYLEBEX Dictionnaire install data ??");
    }

    // Add the html page contents to webview
    private void loadHtml(String content) {
        Log.d("SYLEBEX Dictionnaire", "loadWebView ??");

        // The HTML is loaded with no base URL, as UTF-8; links it contains are then handled by
        // handleUrl.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        // Enables pinch zoom while keeping the on-screen zoom buttons hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }


    /**
     * The dialog receives the repository and is shown only when pendingWord has a headword;
     * pendingWord is set only by word-list clicks.
     */
    public void addFlashCard() {
        // On met en place la boîte de dialogue
        WordListDialog myDialog = new WordListDialog(getContext(), getActivity(), viewModel.wordRepository);
        if (!pendingWord.headword.isEmpty()){
            myDialog.showListDialog(pendingWord);
        }


    }


    //---------------------------------------------
    // FONCTIONS DEFINIES DANS L'INTERFACE
    //------------------------------------------------------

    // ON CLICK D'UN ELEMENT DE LA  LISTE DE MOTS OU DE L'HISTORIQUE
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        DictionaryEntry selectedWord;
        // Takes focus off the search field before the screen switches to the chosen word.
        searchView.clearFocus();

        // si on ne clique pas dans l'historique, c'est pour gérer une liste de mots
        if (historyList.getVisibility()==View.VISIBLE) {
            // A history click takes the entry at the same position in the repository history, so
            // the history list order must match that list.
            selectedWord = (DictionaryEntry) viewModel.wordRepository.history().get(position);
            String newWord = selectedWord.headword;
            addFlashCardButton.setVisibility(View.GONE);

        } else {
            // On fait apparaitre le bouton d'ajout de carte
            addFlashCardButton.setVisibility(View.VISIBLE);
            // get the word according to the position
            selectedWord = viewModel.getWordAt(position);


            // Only word-list clicks update the pending word, so the add-card button keeps the last
            // word-list choice even after history clicks.
            pendingWord = selectedWord.copy();

            // on fait disparaitre le bouton historique
            historyButton.setVisibility(View.GONE);
        }

        // The width is measured now, so the view model renders for the WebView's current size.
        webWidth = webView.getWidth();

        // Hardware layers are used from KitKat on, and software layers on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Font size and width are stored before setSelectedWord, so they are already in place when
        // the selection is handed over.
        viewModel.fontSize = textSize;
        viewModel.webWidth = webWidth;

        viewModel.setSelectedWord(selectedWord);
        // POUR LA TABLETTE, on montre la liste, mais on montre directement la webview
        if (isTablet) {

            //METTRE EN QUITTANT HISTORIQUE
            historyList.setVisibility(View.INVISIBLE);
            // des résultats seront montrés
            resultsShown = true;
            // On tablets the list stays up next to the WebView; on phones the list slides away
            // instead.
            wordList.setVisibility(View.VISIBLE);
        } else {
            // quitte automatiquement l'historique,
            // et la webview  fait son apparition.

            // déplacement
            slideOutLists("");
        }


        // des résultats seront montrés
        resultsShown = true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Unless the fragment is stopped, typing means results are no longer shown, so onResume
        // and slideInLists won't bring them back.
        if (!paused) resultsShown=false;
        // le bouton d'effacement de l'historique est invisible
        clearButton.setVisibility(View.GONE);

        // on cache la webview
        if (!isTablet) {
            // METTRE LISTE DES TERMES
            if (webView.getVisibility() == View.VISIBLE) {
                // On phones, typing while a definition is open swaps straight back to the list,
                // with no animation.
                wordList.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        }

        // COEUR: SET SEARCH FIELD
        viewModel.setQuery(newText);
        viewModel.getWords();
        // The field is static, so the last query is shared by every instance of this fragment.
        currentQuery = newText;

            // Typing always brings the word list back in front of the history.
            if (wordList.getVisibility()==View.INVISIBLE) {
            wordList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.INVISIBLE);
        }

        // le bouton ajout de carte est invisible
        addFlashCardButton.setVisibility(View.GONE);
        // Returning false lets the SearchView carry out its default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
       Log.d("SYLEBEX Dictionnaire","query text submit");
        // webWidth holds whatever the last item click measured, or 0 before any click.
        currentQuery = query;

        viewModel.fontSize = textSize;
        viewModel.webWidth = webWidth;

        viewModel.setSearchField(query);
        // The WebView is shown at once; on phones, slideOutLists hides it again at the start of
        // the slide, until onPageFinished shows it.
        webView.setVisibility(View.VISIBLE);

        searchView.clearFocus();

        // POUR LA TABLETTE, on montre la liste, mais on montre directement la webview
        if (isTablet) {

//METTRE EN QUITTANT HISTORIQUE
            historyList.setVisibility(View.INVISIBLE);

            wordList.setVisibility(View.VISIBLE);
        } else {
            // quitte automatiquement l'historique,
            // et la webview  fait son apparition.
            // déplacement
            slideOutLists("");

        }
        // des résultats seront montrés
        resultsShown = true;
        // le bouton d'ajout de carte est invisible
        addFlashCardButton.setVisibility(View.GONE);
        // Returning false lets the SearchView apply its default submit handling.
        return false;
    }

    //---------------------------------------------
    // FONCTIONS DEFINIES DANS L'INTERFACE 2
    //---------------------------------------------

    @Override
    public boolean onClose() {

        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }

    //---------------------------------------------
    // FONCTIONS DEFINIES DANS L'INTERFACE 3
    //---------------------------------------------

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       // Focus changes are only logged and don't alter any state.
       Log.d("SYLEBEX Dictionnaire","on focus change ?");
    }
}
