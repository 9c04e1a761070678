package com.sylebex.dcad.verbolerussian;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

public class WordViewModel extends AndroidViewModel {
    String stringDefinition = "";
    String stringForms = "";
    String stringTranslation = "";
    int fontSize = 0;
    float webWidth = 0;
    DictionaryFormatter wordRepository;
    private MutableLiveData<String> queryData;
    //data to return
    private List<DictionaryEntry> words;
    private MutableLiveData<List<DictionaryEntry>> wordsData;
    private MutableLiveData<List<String>> wordStringsData;
    private MutableLiveData<String> searchFieldData;
    private MutableLiveData<String> searchResultData;
    MutableLiveData<DictionaryEntry> selectedWordData;
    /**
     * getSelectedWordData() and getSearchField() create their holders on demand, so these field
     * initializers get non-null sources even though they run before the constructor body.
     */
    public LiveData<String> selectedWordText = Transformations.switchMap(getSelectedWordData(), this::startSearch);
    public LiveData<String> searchResults = Transformations.map(getSearchField(), this::formatSearchResult);

    public WordViewModel(final Application app) {
        super(app);
        wordRepository = new DictionaryFormatter(app);
    }

    /**
     * Start search by DictionaryEntry
     */
    private LiveData startSearch(DictionaryEntry word) {
        // Created once and returned on every call, so each SearchTask posts into the same holder.
        if (searchResultData == null) {
            searchResultData = new MutableLiveData<>();
            searchResultData.setValue("");
        }

        // An entry with an empty transcription starts no task, and the holder keeps whatever page
        // it had.
        if (!word.transcription.isEmpty()) {
            // webWidth and fontSize are copied now, so later changes do not affect a task
            // already running.
            SearchParams wp = new SearchParams();
            wp.word = word;
            wp.webWidth = webWidth;
            wp.fontSize = fontSize;
            // build the page in a background task
            new SearchTask().execute(wp);
        }

        return searchResultData;
    }

    /**
     * Build the search result page for the given search text
     */
    private String formatSearchResult(String searchField) {
        // An empty search field yields an empty page without querying the repository.
        if (searchField.isEmpty()) return "";

        ArrayList words = wordRepository.search(searchField);
        return wordRepository.buildSearchResults(searchField, words, webWidth, fontSize);
    }

    /**
     * Load word list asynchronously using previously set query
     * results will be returned to wordsData
     **/
    private void loadWordsFromQuery() {
        if (queryData == null) {
            queryData = new MutableLiveData<>();
            queryData.setValue("");
        }

        String query = wordRepository.transliterate(queryData.getValue());

        // cursor will be filled with data queried from db
        Cursor cursor = wordRepository.dataSource.dictionary.getCursor(query);

        // the loading task will be executed in another thread
        new LoadWordsTask().execute(cursor);
    }

    /**
     * Load the history entries as display strings
     * results will be returned to wordStringsData
     **/
    private void loadWordStrings() {
        ArrayList<DictionaryEntry> dictEntries = wordRepository.history();
        ArrayList historyStrings = new ArrayList<String>();
        for (int j = 0; j < dictEntries.size(); j++) {
            DictionaryEntry entry = dictEntries.get(j);

            // History lines always use a fixed size of 12 rather than fontSize.
            historyStrings.add(new DisplayUtils().formatHistoryLine(entry.transcription, entry.partOfSpeechCode, entry.source, entry.variant, entry.reference, 12.0F));
        }

        wordStringsData.setValue(historyStrings);

    }

    public DictionaryEntry getWordAt(int wordsIndex) {
        return wordsData.getValue().get(wordsIndex);
    }

    public LiveData<DictionaryEntry> getSelectedWordData() {
        if (selectedWordData == null) {
            selectedWordData = new MutableLiveData<>();
        }
        return selectedWordData;
    }

    /**
     * Every call starts a new load, even when the holder already has data.
     */
    public LiveData<List<DictionaryEntry>> getWords() {
        if (wordsData == null) {
            wordsData = new MutableLiveData<>();
        }
        // start loading words from query
        loadWordsFromQuery();
        return wordsData;
    }

    public LiveData<List<String>> getWordStrings() {
        if (wordStringsData == null) {
            wordStringsData = new MutableLiveData<>();
        }
        // load the history strings
        loadWordStrings();
        return wordStringsData;
    }

    public LiveData<String> getSearchResults() {
        return searchResults;
    }

    public LiveData<String> getSelectedWordText() {
        return selectedWordText;
    }

    public MutableLiveData<String> getSearchField() {
        if (searchFieldData == null) {
            searchFieldData = new MutableLiveData<>();
            searchFieldData.setValue("");
        }
        return searchFieldData;
    }

    public void setSelectedWord(DictionaryEntry word) {
        selectedWordData.setValue(word);
    }

    /**
     * queryData is only created by getWords(), so getWords() must have been called first.
     */
    public void setQuery(String s) {
        queryData.setValue(s);
    }

    public void setSearchField(String s) {
        searchFieldData.setValue(s);
    }

    private class LoadWordsTask extends AsyncTask<Cursor, DictionaryEntry, List<DictionaryEntry>> {
        @Override
        protected List<DictionaryEntry> doInBackground(Cursor... params) {
            List<DictionaryEntry> result = new ArrayList<>();
            // Reads from the cursor's current position to its end, then closes it; each load
            // queries a new cursor.
            while (params[0].moveToNext()) {
                DictionaryEntry de = wordRepository.dataSource.dictionary.readEntry(params[0]);
                result.add(de);
            }
            params[0].close();
            return result;
        }

        @Override
        protected void onProgressUpdate(DictionaryEntry... params) {
            for (DictionaryEntry p : params) {
                words.add(p);
            }
            wordsData.setValue(words);
        }

        @Override
        protected void onPostExecute(List<DictionaryEntry> result) {
            // The whole list is delivered at once when loading finishes.
            wordsData.setValue(result);
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {
            words = new ArrayList<>();
        }
    }

    /**
     * Class to hold the parameters of a SearchTask
     **/
    private class SearchParams {
        DictionaryEntry word = new DictionaryEntry();
        float webWidth = 0;
        int fontSize = 0;
    }

    private class SearchTask extends AsyncTask<SearchParams, Void, String> {
        @Override
        protected String doInBackground(SearchParams... params) {
            stringDefinition = wordRepository.definitionHtml(params[0].word);
            stringForms = wordRepository.formsHtml(params[0].word);
            stringTranslation = wordRepository.translationHtml(params[0].word);
            // buildPage takes stringTranslation before stringDefinition and stringForms, unlike the order
            // they are computed in.
            return wordRepository.buildPage(params[0].word, stringTranslation, stringDefinition, stringForms, params[0].webWidth, params[0].fontSize);
        }

        @Override
        protected void onPostExecute(final String result) {
            searchResultData.setValue(result);
        }
    }
}
