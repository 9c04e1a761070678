/*
 * Turns dictionary lookups for Russian words into HTML strings for a web view: search results,
 * full entry pages with conjugation or declension tables, translation-only pages and masked pages.
 * Raw entries and their forms come from RussianWordForms and pass through convertEntry and
 * convertForms, which swap internal codes for display labels and wrap the headword in a link. They
 * are then either spliced into inline markup or written into HTML templates read from the app
 * assets, whose placeholder names are filled by position from a flat list of forms. Extra
 * definitions come from the shared DictDatabase, on which the constructor calls ensureOpen and
 * then convertDatabase before any page is built. Aspect-pair links written by verbConjugation come
 * back through pairPage to open another entry by id.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DictionaryFormatter {

    private String logTag = "MiseEnForme";
    /**
     * Source of parsed word forms and of entries by key, and owner of the translation dictionary
     * reached through its dictionary field; each formatter creates its own in the constructor.
     */
    RussianWordForms dataSource;
    /**
     * Shared database instance obtained in init; it supplies extra definitions through lookupWord,
     * the stored history, and history clearing.
     */
    DictDatabase dictionaries;
    /**
     * Used for asset access when the HTML and script templates are loaded.
     */
    Context context;

    /**
     * dataSource is built before init, so both sources exist by the time any page method runs.
     */
    public DictionaryFormatter(Context context) {
        this.context = context;
        dataSource = new RussianWordForms(context);
        init();
        Log.d(logTag, "Mef init");
    }

    /**
     * The shared instance is fetched first, and ensureOpen runs before convertDatabase, so the
     * conversion always works on an opened database.
     */
    private void init() {
        dictionaries = DictDatabase.getInstance(context);
        dictionaries.ensureOpen();
        Log.d(logTag, "conversion ??");
        dictionaries.convertDatabase();
    }

    /**
     * Builds one HTML page that lists every predicted word, expecting SearchState items as
     * produced by groupEntries. Their entries already carry display labels from convertEntry,
     * which is why parts of speech are compared with words such as "verb" and "noun" rather than
     * with codes. Each item gives a header paragraph, an optional list of matching forms and a
     * definition paragraph. An empty list gives a single "No result found" paragraph after the
     * page header.
     */
    String buildSearchResults(String searchTerm, ArrayList predictedwords, float webWidth, int fontSize) {
        String searchResultsPage = "";
        Log.d(logTag, "recherche html");
        searchResultsPage += new DisplayUtils().pageHeader(webWidth, fontSize);


        String wordsFoundPageEntry = "";
        String possibleForms = "";
        String unflectedForm = "";
        String grammarWordType = "";

        // One-based position of the item being rendered. It is compared with the list size so that
        // a rule follows every item except the last; for example, three items give two rules.
        int currentWord = 0;

        if (predictedwords.size() > 0) {

            for (int i = 0; i < predictedwords.size(); i++) {

                // The per-item buffers are reset here, so text from the previous word never leaks
                // into the next entry.
                grammarWordType = "";
                possibleForms = "";
                unflectedForm = "";
                wordsFoundPageEntry = "";

                SearchState predictedWord = (SearchState) predictedwords.get(i);

                currentWord++;

                // The header paragraph is left open here. It is closed either by the forms block
                // or by the else branch at 184.
                unflectedForm += "<p  class=\"sectionDef\"; style=\"margin-top:10px\">" + "<span class=\"terme\">";
                // Here transcription is the link markup made by convertEntry, not plain text.
                unflectedForm += predictedWord.entry.transcription + "</span>";


                unflectedForm += " : ";
                if (predictedWord.entry.partOfSpeechCode.equals("verb")) {
                    unflectedForm += predictedWord.entry.source + " ";
                }

                if (predictedWord.entry.partOfSpeechCode.equals("noun")) {
                    unflectedForm += predictedWord.entry.usage + " ";
                }



                unflectedForm += predictedWord.entry.partOfSpeechCode;

                if (!predictedWord.entry.reference.equals("")) {
                    unflectedForm += " &nbsp;&nbsp;(" + predictedWord.entry.reference + ")";
                }

                if (predictedWord.entry.partOfSpeechCode.equals("invariable") ||
                        predictedWord.entry.partOfSpeechCode.equals("adverb") ||
                        predictedWord.entry.partOfSpeechCode.equals("preposition") ||
                        predictedWord.entry.partOfSpeechCode.equals("conjunction") ||
                        predictedWord.entry.partOfSpeechCode.equals("interjection")) {
                    grammarWordType = "<br>";
                }

                // When frequency is 0, no forms block is written and the header is closed in the
                // else branch. Otherwise the search term, HTML-escaped through
                // TextUtils.htmlEncode, is echoed above the forms list.
                if (predictedWord.entry.frequency != 0) {

                    possibleForms += " </p> ";
                    possibleForms += "<p  class=\"formestrouvees\"; style=\"margin-top:10px\"> ";
                    possibleForms += "<span class = \"formeRech\">" + TextUtils.htmlEncode(searchTerm) + "</span></br>";


                    possibleForms += "<br><b>Possible forms</b>" + " :" + "<br><br>";
                    // Each form becomes one dash-prefixed line. Because partOfSpeechCode can equal
                    // at most one of the compared labels, at most one branch below writes for a
                    // given form, and forms of any other part of speech add nothing.
                    for (int k = 0; k < predictedWord.forms.size(); k++) {
                        DictInfo mf = (DictInfo) predictedWord.forms.get(k);
                        String MfPossible = "";

                        if (predictedWord.entry.partOfSpeechCode.equals("verb")) {

                            MfPossible = "";

                            // Participles list their tense followed by case, gender and number.
                            // Other verb forms add the attributes that fit their tense: gender and
                            // number for past, and person and number for present, future and
                            // imperative. These tense strings are display values produced by
                            // convertForms.
                            if (mf.tense.contains("participle")) {
                                MfPossible += "- " + mf.tense;
                                MfPossible += ", ";
                                MfPossible += mf.grammaticalCase + " " + mf.gender + " " + mf.number ;
                                if (!mf.qualifier.equals("")) {
                                    MfPossible += " " + mf.qualifier;
                                }

                                MfPossible += " </br>";
                                possibleForms += MfPossible;
                            } else {
                                MfPossible += "-  " + mf.tense ;
                                if (mf.tense.equals("past")) {
                                    MfPossible += " " + mf.gender + " " + mf.number;
                                }
                                if (mf.tense.equals("present") || mf.tense.equals("future")) {
                                    MfPossible += " " + mf.person + " " + mf.number;
                                }
                                if (mf.tense.equals("imperative")) {
                                    MfPossible += " " + mf.person + " " + mf.number;
                                }
                                if (!mf.qualifier.equals("")) {
                                    MfPossible += " " + mf.qualifier;
                                }
                                MfPossible += " </br>";
                                possibleForms += MfPossible;
                            }
                        }


                        MfPossible = "";
                        if (predictedWord.entry.partOfSpeechCode.equals("adjective")) {
                            MfPossible += "- " + mf.grammaticalCase + " " + mf.gender + " " + mf.number + " " + mf.degree;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }


                        MfPossible = "";
                        if (predictedWord.entry.partOfSpeechCode.equals("possessive adjective")) {
                            MfPossible += "- " + mf.grammaticalCase + " " + mf.gender + " " + mf.number + " " + mf.degree;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }
                        MfPossible = "";
                        if (predictedWord.entry.partOfSpeechCode.equals("numeral adjective")) {
                            MfPossible += "- " + mf.grammaticalCase + " " + mf.gender + " " + mf.number + " " + mf.degree;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }

                        // Adverb forms are listed only when they carry a degree.
                        if (predictedWord.entry.partOfSpeechCode.equals("adverb") && !mf.degree.equals("")) {
                            MfPossible = "- " + mf.degree;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }

                        MfPossible = "";
                        if (predictedWord.entry.partOfSpeechCode.equals("pronoun")) {
                            MfPossible += "- " + mf.grammaticalCase + " " + mf.gender + " " + mf.number;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }
                        MfPossible = "";
                        if (predictedWord.entry.partOfSpeechCode.equals("numeral")) {
                            MfPossible += "- " + mf.grammaticalCase + " " + mf.gender;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }
                        MfPossible = "";
                        if (predictedWord.entry.partOfSpeechCode.equals("noun")) {
                            MfPossible += "- " + mf.grammaticalCase + " " + mf.number;
                            MfPossible += " </br>";
                            possibleForms += MfPossible;
                        }
                    }
                } else {
                    unflectedForm += " <br>";
                    unflectedForm += "</p> ";


                }





                // The definition lookup works on a copy whose transcription is set back to
                // headword. convertEntry made headword the plain transcription, so translationHtml
                // searches with the bare word rather than with the link markup, and the grouped
                // entry itself is not edited.
                DictionaryEntry entreeCopie = predictedWord.entry.copy();


                entreeCopie.transcription = predictedWord.entry.headword;
                String dicDef1 = translationHtml(entreeCopie);
                String dicDef2 = dictionaries.lookupWord(predictedWord.entry.headword, false);
                String definitionEntete = "";
                definitionEntete = "<p  class=\"sectionDef\"; style=\"margin-top:10px\">";
                // The fallback text appears only when both sources are empty; otherwise the
                // translation comes before the database definition.
                if (dicDef1.isEmpty() && dicDef2.isEmpty()) {
                    definitionEntete += "No definition found";
                } else {
                    definitionEntete += dicDef1 + dicDef2;
                }

                definitionEntete += " </p>";

                wordsFoundPageEntry = unflectedForm + possibleForms + definitionEntete  ;
                searchResultsPage += wordsFoundPageEntry;
                if (currentWord<predictedwords.size()) {
                    searchResultsPage += " <hr style=\"height:1px;border-width:0;background-color:gray;width:100%\"> ";
                }
            }
        } else {
            searchResultsPage += "<p  class=\"sectionDef\"; style=\"margin-top:10px\"> ";
            searchResultsPage +=  "No result found "+"</p>";
        }


        return searchResultsPage;
    }


    /**
     * Script tag that loads the jQuery file bundled in the app assets through the WebView asset
     * URL. buildPage and simplePage insert it ahead of the page content.
     */
    String jqueryScript() {
        return "<script type=\"text/javascript\" src=\"file:///android_asset/jquery341.min.js\"></script>";
    }

    String pairPage(String url, float webWidth, int fontSize) {
        String paire = "";
        if (url.contains("paireasp")) {
            int i = url.indexOf("//paireasp");
            String sub = url.substring((i + 11), (url.length()));
            paire = pageById(Integer.valueOf(sub), webWidth, fontSize);
        }

        return paire;
    }


    /**
     * Collapses parser matches (DictState) into one SearchState per distinct entry and then
     * attaches each entry's distinct forms. The first pass sets the order of the groups to the
     * order in which they first appear; the second pass fills in their forms.
     */
    ArrayList groupEntries(ArrayList initialEntries) {
        ArrayList groups = new ArrayList();
        SearchState group;

        ArrayList groupKeys = new ArrayList();

        for (int i = 0; i < initialEntries.size(); i++) {
            DictState match = (DictState) initialEntries.get(i);
            // Identity key of a group: transcription, part-of-speech code and reference,
            // concatenated. Matches with an empty transcription or with category "x" never start a
            // group; category "x" rows can only contribute forms, in the second pass.
            String entreeUnique = match.entry.transcription + match.entry.partOfSpeechCode + match.entry.reference;

            if (!groupKeys.contains(entreeUnique) && !match.entry.transcription.equals("") && !match.entry.category.equals("x")) {

                groupKeys.add(entreeUnique);

                group = new SearchState();
                group.entry = convertEntry(match.entry);

                // INV entries take their label from the inflection field, which overrides the
                // label convertEntry produced from the code.
                if (match.entry.partOfSpeechCode.equals("INV")) {
                    group.entry.partOfSpeechCode = DisplayUtils.displayLabel(match.entry.inflection);
                }
                groups.add(group);
            }
        }




        // This list is shared across all groups, so a form key already attached to an earlier
        // group is skipped for later ones. Because the key starts with the match headword, such
        // overlaps only occur between matches that share a headword.
        ArrayList formKeys = new ArrayList();


        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                group = (SearchState) groups.get(i);
                for (int j = 0; j < initialEntries.size(); j++) {

                    DictState match = (DictState) initialEntries.get(j);

                    // A match belongs to the group when it has the same sortOrder, or when it is a
                    // category "x" row whose headword equals the group headword. The group
                    // headword is the plain transcription set by convertEntry.
                    if (match.entry.sortOrder == group.entry.sortOrder || (match.entry.headword.equals(group.entry.headword) && match.entry.category.equals("x"))) {


                        // The key joins headword, case, number, person, tense, qualifier and
                        // degree. Gender is not part of it, so two forms that differ only in
                        // gender count as one, and only the first is kept.
                        String obtenu = match.entry.headword + match.form.grammaticalCase + match.form.number + match.form.person;
                        String formKey = obtenu + match.form.tense + match.form.qualifier + match.form.degree;
                        if (!(formKeys.contains(formKey))) {
                            formKeys.add(formKey);

                            // Forms are stored already converted to display values, and
                            // buildSearchResults compares them in that form.
                            DictInfo mfa = convertForms(match.form);


                            group = (SearchState) groups.get(i);

                            group.forms.add(mfa);



                            groups.set(i, group);
                        }
                    }

                }
            }
        }


        return groups;
    }



    /**
     * Full search pipeline: the typed term is parsed into raw matches, which are then grouped for
     * buildSearchResults.
     */
    ArrayList search(String searchTerm) {
        ArrayList natives = dataSource.parseWord(searchTerm);

        return groupEntries(natives);
    }


    /**
     * Builds the two-tab bar shown above tabbed pages. The label is Conjugation only for the raw
     * verb code "V", and Declension otherwise. Element ids carry the index i so that they match
     * the script from boutonConjDef.js once buildPage replaces X with the same index. The HTML
     * comment spanning the closing and opening list items keeps any whitespace text out from
     * between the two items.
     */
    String buildConjugationTabs(int i, String partOfSpeechCode) {

        String conjugOuDecl = "Conjugation";
        if (partOfSpeechCode.equals("V")) {} else {
            conjugOuDecl = "Declension";
        }

        String tablesConjugaison = "";

        tablesConjugaison += "<div class = \"navig\">";
        tablesConjugaison += "<ul>";
        tablesConjugaison += "<li id = \"conjugaison" + String.valueOf(i) + "\" class = \"conjdef1G\">";
        tablesConjugaison += "<span class = \"boutonConjDef\" id =\"boutonConj" + String.valueOf(i) + "\">" + conjugOuDecl + "</span></li><!--";
        tablesConjugaison += "--><li id = \"definition" + String.valueOf(i) + "\" class = \"conjdef2D\">";
        tablesConjugaison += "<span class = \"boutonConjDef\" id =\"boutonDef" + String.valueOf(i) + "\">Definition</span></li> ";
        tablesConjugaison += "</ul>";
        tablesConjugaison += "</div>  ";
        tablesConjugaison += "<BR/>";

        return tablesConjugaison;
    }


    /**
     * Looks the entry up in the translation dictionary held by dataSource. When text comes back, a
     * Translation title and two line breaks are added. An empty lookup yields "", which callers
     * test to detect a missing translation.
     */
    String translationHtml(DictionaryEntry word) {
        String traductionDef = "";
        traductionDef = dataSource.dictionary.findDictionaryDefinition(word);

        if (traductionDef.length() > 0) {
            traductionDef = "<span class = \"titreDico\"><strong>Translation</strong></span><br>" + traductionDef + "<br><br>";
        } else {
            traductionDef = "";
        }
        return traductionDef;
    }

    /**
     * Database definition for the headword, requested with false as the second lookupWord
     * argument, as search results do. entryPage, simplePage and maskedPage pass true instead.
     */
    String definitionHtml(DictionaryEntry word) {
        Log.d(logTag, "chargedefDicts");
        String dicDef = "";
        dicDef = dictionaries.lookupWord(word.headword, false);
        Log.d(logTag, "chargedefDicts2");
        return dicDef;
    }


    /**
     * Standalone page for a suggestion: an optional annotation in italics, the translation, then
     * the database definition, inserted into the non-tabbed template. Unlike simplePage and
     * maskedPage, it returns "" when nothing is found, so callers can tell an empty result apart
     * from a page.
     */
    String entryPage(Suggestion entryKey, float webWidth, int fontSize) {
        DictionaryEntry word = dataSource.dictionary.entryFor(entryKey);

        String firstDef = translationHtml(word);

        if (!entryKey.annotation.isEmpty()) {
            firstDef = "<i>" + entryKey.annotation + "</i><BR/><BR/>" + firstDef;
        }
        String dicDef = dictionaries.lookupWord(word.headword, true);
        String definitionTot = "";

        if (firstDef.isEmpty() && dicDef.isEmpty()) {
            return "";
        } else {
            definitionTot = firstDef + dicDef;

        }
        int pageFontSize = fontSize;
        // Pages with only a translation get a font size 4 larger.
        if (dicDef.isEmpty()) {
            pageFontSize = pageFontSize + 4;
        }


        DisplayUtils dispUtil = new DisplayUtils();
        String w = "";
        w += dispUtil.documentStart(webWidth, pageFontSize);
        w += "<body >";
        w += buildTemplate(word, false);

        // replace substitutes literally, so definition text is inserted as it is. The template
        // ends with an opened declX section, which the next line closes.
        w = w.replace("<DEFINITION>", definitionTot);
        w += "</section>";
        w += "</body>";

        return w;
    }


    /**
     * Assembles a full entry page from precomputed parts: dicDef1 (the translation), dicDef2 (the
     * database definition) and formDef (the forms table). It chooses between a tabbed layout,
     * where buttons switch between a definition section and a forms section, and a plain layout
     * that shows the forms and then the definition.
     */
    String buildPage(DictionaryEntry word, String dicDef1, String dicDef2, String formDef, float webWidth, int fontSize) {
        DisplayUtils dispUtil = new DisplayUtils();

        StringBuilder w = new StringBuilder();
        w.append(dispUtil.documentStart(webWidth, fontSize));
        w.append("<body >");
        w.append(jqueryScript());
        String definitionText = "";

        // Combined definition length above which tabs are used: 500 characters when webWidth is
        // under 700, 1000 otherwise.
        int longueurmaxdefsecondaire = 500;
        if (webWidth < 700) {
            longueurmaxdefsecondaire = 500;
        } else {
            longueurmaxdefsecondaire = 1000;
        }

        // Tabs are switched on for verbs and adjectives that have any definition, and for any
        // definition longer than the limit. Example: at webWidth 800, a noun with frequency 3, a
        // one-word headword and 1,200 characters of definition gets tabs; the same noun at width
        // 600 with 450 characters does not.
        boolean useTabs = false;

        if (dicDef1.isEmpty() && dicDef2.isEmpty()) {
            definitionText = "No definition found";
        } else {
            if (word.partOfSpeechCode.equals("V") || word.partOfSpeechCode.equals("ADJ")) {
                useTabs = true;
            }
            definitionText = dicDef1 + dicDef2;
            if (definitionText.length() > longueurmaxdefsecondaire) {
                useTabs = true;
            }
        }


        // The rules from here on only switch tabs off, so they win over the ones above. Tabs are
        // dropped for frequency 0 or at least 9, for a headword with a space, and for a NUM with
        // frequency 2 and note X or CARD.
        if (word.frequency == 0 || word.frequency >= 9) {
            useTabs = false;
        }

        if (word.headword.contains(" ")) {
            useTabs = false;
        }

        if (word.partOfSpeechCode.equals("NUM")
                && word.frequency == 2
                && (word.note.equals("X") || word.note.equals("CARD"))) {
            useTabs = false;
        }

        String template0 = buildTemplate(word, useTabs);



        if (useTabs) {
            String w1 = "";
            w1 = template0;
            w1 = w1.replace("<DEFINITION>", definitionText);

            // Section ids get index 0, matching the tab bar built for index 0 and the script.
            // Every uppercase X in that script becomes 0, so the script asset may use X only as
            // this placeholder.
            w1 = w1.replaceAll("defX", "def" + String.valueOf(0));
            w1 = w1.replaceAll("declX", "decl" + String.valueOf(0));

            w1 = w1.replaceAll("<CONJDEF>", buildConjugationTabs(0, word.partOfSpeechCode));

            String defAndFormSco = loadAssetText("boutonConjDef");
            defAndFormSco = defAndFormSco.replaceAll("X", String.valueOf(0));
            w.append(w1);
            w.append("<script>");
            w.append(defAndFormSco);
            w.append("</script>");
            // formDef is appended inside the decl0 section that the template left open; the
            // closing tag after the branches ends that section.
            w.append("<p class=\"petit\" style=\"margin-top:20px\"></p>");


            w.append(formDef);

        } else {
            // Without tabs, the forms go into the declX section opened by the template, which is
            // then closed, and a second section holding the definition text follows it.
            w.append(template0);
            w.append(formDef);
            w.append("</section>");
            w.append("<section id=\"defX\">");
            w.append("<p  class=\"sectionDef\">");


            w.append(definitionText);
            w.append("</p>");
        }


        w.append("</section>");
        w.append("</body>");

        return w.toString();
    }


    /**
     * Non-tabbed page that draws on the same definition sources as entryPage. It keeps the base
     * font size, includes the jQuery tag and renames the sections to def0 and decl0. When both
     * sources are empty it shows "No definition found" instead of returning "".
     */
    String simplePage(Suggestion entryKey, Float webWidth, int fontSize) {
        DictionaryEntry word = dataSource.dictionary.entryFor(entryKey);

        String w = "";


        DisplayUtils dispUtil = new DisplayUtils();


        w += dispUtil.documentStart(webWidth, fontSize);


        w += "<body >";
        w += jqueryScript();

        String firstDef = translationHtml(word);
        if (!entryKey.annotation.isEmpty()) {
            firstDef = "<i>" + entryKey.annotation + "</i><BR/><BR/>" + firstDef;
        }
        String dicDef = dictionaries.lookupWord(word.headword, true);
        String definitionTot = "";

        if (firstDef.isEmpty() && dicDef.isEmpty()) {
            definitionTot = "No definition found";
        } else {
            definitionTot = firstDef + dicDef;
        }

        String template1 = buildTemplate(word, false);

        String w1 = "";
        w1 = template1;
        w1 = w1.replace("<DEFINITION>", definitionTot);

        w1 = w1.replaceAll("defX", "def" + String.valueOf(0));
        w1 = w1.replaceAll("declX", "decl" + String.valueOf(0));


        String defAndFormSco = "";
        w += w1;
        w += defAndFormSco;

        w += "</section>";

        w += "</body>";

        return w;
    }


    /**
     * Produces the same combined definition text as simplePage but returns it as a bare paragraph,
     * with no template and no header, after the matching characters are blanked. Latin text and
     * markup pass through unchanged, because the character class matches only the listed letters
     * and the apostrophe.
     */
    String maskedPage(Suggestion entryKey, float webWidth, int fontSize) {
        DictionaryEntry word = dataSource.dictionary.entryFor(entryKey);
        String firstDef = translationHtml(word);

        if (!entryKey.annotation.isEmpty()) {
            firstDef = "<i>" + entryKey.annotation + "</i><BR/><BR/>" + firstDef;
        }

        String dicDef = dictionaries.lookupWord(word.headword, true);

        String definitionTot = "";

        if (firstDef.isEmpty() && dicDef.isEmpty()) {
            definitionTot = "No definition found";
        } else {
            definitionTot = firstDef + dicDef;
        }


        int pageFontSize = fontSize;
        if (dicDef.isEmpty()) {
            pageFontSize = pageFontSize + 4;
        }

        DisplayUtils dispUtil = new DisplayUtils();
        String w = "";
        w += dispUtil.documentStart(webWidth, pageFontSize);

        w += "<body >";
        w += "<p class = \"sectionDef\">";
        // Cyrillic letters and apostrophes are masked with dashes
        definitionTot = definitionTot.replaceAll("[\u0430-\u044f\u0410-\u042f\u0451\u0401']", "\u2013");
        w += definitionTot;
        w += "</p>";
        w +="</body>";

        return w;
    }


    /**
     * Alias of inflectionHtml; pageById calls it for the forms part of a page.
     */
    String formsHtml(DictionaryEntry word) {

        return inflectionHtml(word);
    }


    /**
     * Fills the declAdj.html asset with adjective forms, reading decls by position. There are 24
     * long forms ordered gender-major (MS, FS, NS, MP, each through the six cases), then 4 short
     * forms at indices 24 to 27, then the comparative at 28. For example, genitive feminine
     * singular is decls[6 + 2] = decls[8]. Sections are hidden by rewriting their class to
     * "cache".
     */
    String adjectiveDeclension(DictionaryEntry word, ArrayList decls) {

        DictionaryEntry wordv = convertEntry(word);

        AssetManager am = context.getAssets();

        String declAdjectif = "";
        try {
            InputStream is = am.open("declAdj.html");
            // The whole asset is read in one read call sized by available() and decoded with the
            // platform default charset. On IOException the template stays "", every replacement
            // below changes nothing, and decls is still read.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            declAdjectif = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }


        String[] cas = {"nominatif", "accusatif", "genitif", "datif", "instrumental", "prepositionnel"};
        String[] genres = {"MS", "FS", "NS", "MP"};


        String k = "";
        int a = 0;

        // replace swaps every occurrence of a placeholder such as "genitifFS". None of these
        // placeholder names contains another, so the order of the loops only matters for the decls
        // index.
        for (int i = 0; i < 4; i++) {
            for (int l = 0; l < 6; l++) {

                k = genres[i];
                k = cas[l] + k;

                Object s = decls.get(a);

                String rempl = "&nbsp;" + s + "&nbsp;";


                declAdjectif = declAdjectif.replace(k, rempl);

                a++;
            }
        }


        String[] courts = {"courtMS", "courtFS", "courtNS", "courtP"};

        // When antonym is empty, the short-form slots are blanked but a still advances by 4, so
        // the comparative stays at index 28 in both cases.
        if (!word.antonym.equals("")) {
            for (int i = 0; i < 4; i++) {
                declAdjectif = declAdjectif.replace(courts[i], "&nbsp;" + decls.get(a) + "&nbsp;");
                a++;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                declAdjectif = declAdjectif.replace(courts[i], "");
                a++;
            }
        }


        // A synonym of "z" hides the long-form block. The short-form block is hidden for the
        // possessive label, for a transcription ending in "ся", or for a declension containing
        // "!".
        if (word.synonym.equals("z")) {
            declAdjectif = declAdjectif.replace("class=\"adjlong\"", "class=\"cache\"");
        }



        if (wordv.partOfSpeechCode.equals("possessive adjective")) {
            declAdjectif = declAdjectif.replace("class=\"adjcourt\"", "class=\"cache\"");
        }

        if (word.transcription.endsWith("ся")) {
            declAdjectif = declAdjectif.replace("class=\"adjcourt\"", "class=\"cache\"");
        }

        if (word.declension.contains("!")) {
            declAdjectif = declAdjectif.replace("class=\"adjcourt\"", "class=\"cache\"");
        }





        // The comparative is shown only when antonym is non-empty and declension contains no "~";
        // otherwise both its title and its cell are hidden. These class strings have spaces around
        // "=", so they must match the asset text exactly.
        if (word.declension.contains("~")
                || word.antonym.equals("")) {
            declAdjectif = declAdjectif.replace("class = \"comparativetitre\"", "class=\"cache\"");
            declAdjectif = declAdjectif.replace("class = \"comparative\"", "class=\"cache\"");

        } else {
            declAdjectif = declAdjectif.replace("compadj", "&nbsp;" + decls.get(a) + "&nbsp;");
        }



        return declAdjectif;
    }


    /**
     * Picks the table builder from the raw part-of-speech code, and all four adjective codes share
     * the adjective layout. Frequency 0, or a code not listed here (for example ADV), gives "".
     * The variants list is fetched before the frequency check, so joinSyllableVariants runs for
     * every word.
     */
    String inflectionHtml(DictionaryEntry word) {

        String letransc = word.transcription;
        String l = word.partOfSpeechCode;
        int n = word.sortOrder;



        ArrayList decls = dataSource.joinSyllableVariants(word);

        String declinedForms = "";
        if (word.frequency == 0 ) {
        } else {
            if (word.partOfSpeechCode.equals("N")) {
                declinedForms = nounDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("ADJ")) {
                declinedForms = adjectiveDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("ADJ-POSS")) {
                declinedForms = adjectiveDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("ADJ-PRON")) {
                declinedForms = adjectiveDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("PRON")) {
                declinedForms = pronounDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("ADJ-NUM-ORD")) {
                declinedForms = adjectiveDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("NUM")) {
                declinedForms = numeralDeclension(word, decls);
            }
            if (word.partOfSpeechCode.equals("V")) {
                declinedForms = verbConjugation(word, "", decls);
            }
        }


        return (declinedForms);
    }


    /**
     * Fills declNum.html with 18 values read gender-major: MS, FS and NS, each through the six
     * cases. decls therefore needs at least 18 entries.
     */
    String numeralDeclension(DictionaryEntry word, ArrayList decls) {

        int n = word.sortOrder;
        DictionaryEntry wordv = convertEntry(word);

        AssetManager am = context.getAssets();

        String declAdjectif = "";
        try {
            InputStream is = am.open("declNum.html");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            declAdjectif = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }


        String[] cas = {"nominatif", "accusatif", "genitif", "datif", "instrumental", "prepositionnel"};
        String[] genres = {"MS", "FS", "NS"};


        String k = "";
        int a = 0;


        // Only frequency 1 together with level 2 or 22 keeps the feminine and neuter columns.
        // Every other numeral hides them and relabels the masculine heading to cover all three
        // genders.
        if (word.frequency!=1 || (word.level!=2 && word.level!=22)) {
            declAdjectif = declAdjectif.replaceAll("class = \"femneut\"", "class=\"cache\"").replaceAll("Masc.", "Masc. Fem. Neut.");
        }



        // For these frequency values the "/ genitif.." alternates are removed before filling,
        // because after the fill loop the placeholder names no longer exist to match. Where the
        // alternates stay, replaceAll fills every occurrence with the same value.
        if (word.frequency == 5
                || word.frequency == 10
                || word.frequency == 50
                || word.frequency == 200
                || word.frequency == 15) {
            declAdjectif = declAdjectif.replaceAll("/ genitifMS", "").replaceAll("/ genitifFS", "").replaceAll("/ genitifNS", "");
        }




        for (int i = 0; i < 3; i++) {
            for (int l = 0; l < 6; l++) {

                k = genres[i];
                k = cas[l] + k;

                Object s = decls.get(a);

                String rempl = "&nbsp;" + s + "&nbsp;";


                declAdjectif = declAdjectif.replaceAll(k, rempl);

                a++;
            }
        }



        return declAdjectif;
    }

    /**
     * Fills declNom.html with noun forms: decls[0..5] are the singular and decls[6..11] the
     * plural, both in case order, and decls[12] is a second prepositional form when source is
     * non-empty.
     */
    String nounDeclension(DictionaryEntry word, ArrayList decls) {
        AssetManager am = context.getAssets();

        String template = "";
        try {
            InputStream is = am.open("declNom.html");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            template = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();

        }




        // The second prepositional slot is inserted before filling, so the loop below still finds
        // "prepositionnelS". The inserted "prepositionnel2S" is not matched by that pattern,
        // because the "2" separates the case name from the S.
        if (!word.source.equals("") && !word.source.contains("[")) {
            template = template.replaceAll("prepositionnelS", "prepositionnelS<br/><span class=\"motLatin\"> </span> prepositionnel2S");
        }


        String k = "";
        String[] cas = {"nominatif", "accusatif", "genitif", "datif", "instrumental", "prepositionnel"};

        int a = 0;
        for (int i = 0; i < 6; i++) {
            k = cas[i] + "S";
            Object s = decls.get(a);
            String rempl = "&nbsp;" + s + "&nbsp;";
            template = template.replaceAll(k, rempl);
            a += 1;
        }
        for (int i = 0; i < 6; i++) {
            k = cas[i] + "P";
            Object s = decls.get(a);
            String rempl = "&nbsp;" + s + "&nbsp;";
            template = template.replaceAll(k, rempl);
            a += 1;
        }

        // The extra value is taken from index 12, right after the twelve regular forms.
        if (!word.source.equals("")) {k = "prepositionnel2S";
            Object s = decls.get(a);
            String rempl = "&nbsp;" + s + "&nbsp;";
            template = template.replaceAll(k, rempl);
        }



        return (template);
    }


    /**
     * Fills declPronom.html with up to 36 pronoun forms. decls is read in a fixed layout of six
     * gender-number groups (MS, MP, FS, FP, NS, NP) by six cases, so a slot's index is group * 6 +
     * case; for example, FS genitive is 2 * 6 + 2 = 14. Slots that do not apply are blanked but
     * still use up their index, which keeps the layout the same for every pronoun.
     */
    String pronounDeclension(DictionaryEntry word, ArrayList decls) {
        int n = word.sortOrder;
        DictionaryEntry wordv = convertEntry(word);

        AssetManager am = context.getAssets();

        String declensionPronom = "";
        try {
            InputStream is = am.open("declPronom.html");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            declensionPronom = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }


        String[] cas = {"nominatif", "accusatif", "genitif", "datif", "instrumental", "prepositionnel"};
        String[] genres = {"MS", "MP", "FS", "FP", "NS", "NP"};






        // Whole template sections are hidden by class before filling. For я, ты, себя and for
        // frequencies 4, 5 and 9, the femneutsing and pluriel sections go and the Masc. label is
        // dropped. мы and вы lose femneutplur, singulier, the label and bord. Frequency 3 loses
        // femneutplur only.
        if (word.transcription.equals("я")
                || word.transcription.equals("ты")
                || word.transcription.equals("себя")
                ) {
            declensionPronom = declensionPronom.replaceAll("class = \"femneutsing\"", "class=\"cache\"").replaceAll("class = \"pluriel\"", "class=\"cache\"").replaceAll("Masc.", "");
        }

        if (word.transcription.equals("мы")
                || word.transcription.equals("вы")) {
            declensionPronom = declensionPronom.replaceAll("class = \"femneutplur\"", "class=\"cache\"").replaceAll("class = \"singulier\"", "class=\"cache\"").replaceAll("Masc.", "").replaceAll("class = \"bord\"", "class=\"cache\"");
        }

        if (word.frequency == 4
                || word.frequency == 5
                || word.frequency == 9
                ) {
            declensionPronom = declensionPronom.replaceAll("class = \"femneutsing\"", "class=\"cache\"").replaceAll("class = \"pluriel\"", "class=\"cache\"").replaceAll("Masc.", "");
        }

        if (word.frequency == 3) {
            declensionPronom = declensionPronom.replaceAll("class = \"femneutplur\"", "class=\"cache\"");
        }


        String k = "";

        Object s = "";
        String rempl = "";

        int a = 0;
        int afficher = 1;

        for (int i = 0; i < 6; i++) {
            for (int l = 0; l < 6; l++) {

                k = genres[i];
                k = cas[l] + k;
                // afficher decides for each slot whether decls is read. Hidden slots get an empty
                // string, so the placeholder name still disappears from the page. Example: for мы
                // only the MP slots, indices 6 to 11, are read.
                afficher = 1;
                if ((word.transcription.equals("я")
                        || word.transcription.equals("ты")  || word.transcription.equals("себя"))
                        && !genres[i].equals("MS")) {
                    afficher = 0;
                } else {
                    afficher = 1;
                }


                if ((word.transcription.equals("мы")
                        || word.transcription.equals("вы"))
                        && !genres[i].equals("MP")) {
                    afficher = 0;
                }


                if ((word.frequency == 4
                        || word.frequency == 5)
                        && !genres[i].equals("MS") && !genres[i].equals("MP")
                        ) {
                    afficher = 0;
                }

                rempl = "";
                if (afficher != 0) {
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";
                }




                declensionPronom = declensionPronom.replaceAll(k, rempl);


                a++;
            }
        }

        return (declensionPronom);
    }






    /**
     * Opens the full page for an entry id, as reached from an aspect-pair link through pairPage.
     * The entry is looked up with "V", then the translation, database definition and forms table
     * are built and handed to buildPage.
     */
    String pageById(int entryId, float webWidth, int fontSize) {


        DictionaryEntry word = dataSource.lookupWord(entryId, "V");

        String letransc = word.transcription;
        String l9 = word.partOfSpeechCode;
        String dicDef1 = translationHtml (word);
        String dicDef2 = definitionHtml (word);
        String formDef = formsHtml(word);

        return buildPage(word, dicDef1, dicDef2, formDef,  webWidth, fontSize);
    }


    /**
     * Fills declVerb.html from decls in a fixed order of up to 124 positions. Present forms are 0
     * to 5 and future forms 6 to 11 (persons 1 to 3 singular, then plural); past is 12 to 15,
     * imperative 16 to 17 and deeppres 18. Then come partpresact 19 to 42, deeppass 43,
     * partpassact 44 to 67, partprespass 68 to 95 (24 long, 4 short) and partpasspass 96 to 123.
     */
    String verbConjugation(DictionaryEntry word, String forme, ArrayList decls) {


        DictionaryEntry wordv = convertEntry(word);

        AssetManager am = context.getAssets();

        String htmlverbe = "";
        try {
            InputStream is = am.open("declVerb.html");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            htmlverbe = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The present section is hidden by checking the converted aspect label, while the loop
        // below blanks the present cells by checking the raw source value "св"; both tests read
        // the same field, in different forms.
        if (wordv.source.equals("perfective")) {
            htmlverbe = htmlverbe.replace("class=\"present\"", "class=\"cache\"");
        }





        String[] temps = {"present", "futur"};
        String[] cas = {"nominatif", "accusatif", "genitif", "datif", "instrumental", "prepositionnel"};
        String[] genres = {"MS", "FS", "NS", "MP"};
        String[] courts = {"courtMS", "courtFS", "courtNS", "courtP"};

        String k = "";
        int a = 0;
        Object s = "";
        boolean condition = true;
        String rempl = "";

        // i = 0 covers present and i = 1 future. Each reads six positions even when its cells are
        // blanked, so the future always starts at index 6. Placeholders look like "present2S" or
        // "futur3P".
        for (int i = 0; i < 2; i++) {
            condition = true;
            if (word.source.equals("св") && temps[i].equals("present")) {
                condition = false;
            } else {
                condition = true;
            }

            for (int l = 0; l < 3; l++) {

                s = "";
                if (condition) {
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";
                } else {
                    rempl = "";
                }
                htmlverbe = htmlverbe.replace(temps[i] + (l + 1) + "S", rempl);
                a++;
            }

            for (int l = 0; l < 3; l++) {

                s = "";
                if (condition) {
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";
                } else {
                    rempl = "";
                }
                htmlverbe = htmlverbe.replace(temps[i] + (l + 1) + "P", rempl);
                a++;
            }
        }





        // The past forms at 12 to 15 and the two imperatives at 16 to 17 are always filled.
        htmlverbe = htmlverbe.replace("passeMS", "&nbsp;" + decls.get(a) + "&nbsp;");
        a++;
        htmlverbe = htmlverbe.replace("passeFS", "&nbsp;" + decls.get(a) + "&nbsp;");
        a++;
        htmlverbe = htmlverbe.replace("passeNS", "&nbsp;" + decls.get(a) + "&nbsp;");
        a++;

        htmlverbe = htmlverbe.replace("passeP", "&nbsp;" + decls.get(a) + "&nbsp;");
        a++;


        String[] imper = {"imperatif2S", "imperatif2P"};
        for (int l = 0; l < 2; l++) {
            s = decls.get(a);
            rempl = "&nbsp;" + s + "&nbsp;";
            htmlverbe = htmlverbe.replace(imper[l], rempl);
            a++;
        }


        // An empty value at a section's first index hides that section.
        if (decls.get(a).equals("")) {
            htmlverbe = htmlverbe.replace("class = \"deep_present\"", "class=\"cache\"");

        } else {
            htmlverbe = htmlverbe.replace("deeppres", "&nbsp;" + decls.get(a) + "&nbsp;");
        }

        a++;
        // An empty first participle value hides the block and skips its 24 slots, so both branches
        // leave a at 43. decls[a - 25] is then index 18, the deeppres value, and the shared title
        // is hidden only when both that value and the participle are empty.
        if (decls.get(a).equals("")) {
            htmlverbe = htmlverbe.replace("class=\"partpresact\"", "class=\"cache\"");

            a += 24;
            if (decls.get(a - 25).equals("")) {
                htmlverbe = htmlverbe.replace("class = \"presentactivetitre\"", "class=\"cache\"");
            }
        } else {

            for (int i = 0; i < 4; i++) {
                for (int l = 0; l < 6; l++) {

                    k = genres[i];
                    k = cas[l] + k;
                    k = "partpresact" + k;
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";

                    htmlverbe = htmlverbe.replace(k, rempl);
                    a++;
                }
            }
        }


        if (decls.get(a).equals("")) {
            htmlverbe = htmlverbe.replace("class = \"deep_past\"", "class=\"cache\"");

        } else {
            htmlverbe = htmlverbe.replace("deeppass", "&nbsp;" + decls.get(a) + "&nbsp;");
        }

        a++;
        // The past active block follows the same scheme: an empty value at 44 skips to 68, and
        // decls[43] decides whether the title is hidden too.
        if (decls.get(a).equals("")) {
            htmlverbe = htmlverbe.replace("class=\"partpassact\"", "class=\"cache\"");

            a += 24;


            if (decls.get(a - 25).equals("")) {
                htmlverbe = htmlverbe.replace("class = \"pastactivetitre\"", "class=\"cache\"");
            }


        } else {

            for (int i = 0; i < 4; i++) {
                for (int l = 0; l < 6; l++) {

                    k = genres[i];
                    k = cas[l] + k;
                    k = "partpassact" + k;
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";

                    htmlverbe = htmlverbe.replace(k, rempl);
                    a++;
                }
            }
        }

        // Passive blocks have 24 long slots and 4 short ones. When the block is empty, a jumps by
        // 28 so the next block still starts at 96. Nothing is read after the last block, so that
        // block needs no skip.
        if (decls.get(a).equals("")) {

            htmlverbe = htmlverbe.replace("class=\"partprespass\"", "class=\"cache\"");
            htmlverbe = htmlverbe.replace("class=\"partprespasscourt\"", "class=\"cache\"");
            a += 28;
        } else {

            for (int i = 0; i < 4; i++) {
                for (int l = 0; l < 6; l++) {

                    k = cas[l] + genres[i];
                    k = "partprespass" + k;
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";
                    htmlverbe = htmlverbe.replace(k, rempl);
                    a++;
                }
            }
            for (int i = 0; i < 4; i++) {

                k = "partprespass" + courts[i];
                s = decls.get(a);
                rempl = "&nbsp;" + s + "&nbsp;";
                htmlverbe = htmlverbe.replace(k, rempl);
                a++;
            }
        }

        if (decls.get(a).equals("")) {

            htmlverbe = htmlverbe.replace("class=\"partpasspass\"", "class=\"cache\"");
            htmlverbe = htmlverbe.replace("class=\"partpasspasscourt\"", "class=\"cache\"");
        } else {

            for (int i = 0; i < 4; i++) {
                for (int l = 0; l < 6; l++) {

                    k = cas[l] + genres[i];
                    k = "partpasspass" + k;
                    s = decls.get(a);
                    rempl = "&nbsp;" + s + "&nbsp;";
                    htmlverbe = htmlverbe.replace(k, rempl);
                    a++;
                }
            }
            for (int i = 0; i < 4; i++) {

                k = "partpasspass" + courts[i];
                s = decls.get(a);
                rempl = "&nbsp;" + s + "&nbsp;";
                htmlverbe = htmlverbe.replace(k, rempl);
                a++;
            }
        }




        String[] parts = word.translationNote.split(",");
        int breakAfterSecondLink = 0;
        // With exactly four ids whose raw text, spaces included, exceeds 30 characters, a line
        // break follows the second link. For example, "12345, 12346, 12347, 12348" gives parts of
        // 5, 6, 6 and 6 characters, 23 in total, so no break is added.
        if (parts.length == 4) {
            String sommeParts = "";
            for (int i = 0; i < parts.length; i++) {
                sommeParts += parts[i];
            }
            if (sommeParts.length() > 30) {
                breakAfterSecondLink = 1;
            } else {
                breakAfterSecondLink = 0;
            }
        }
        String linkAspPair = "";

        for (int i = 0; i < parts.length; i++) {
            String intermediate = parts[i].replace(" ", "");

            linkAspPair = "";

            int templemme = Integer.valueOf(intermediate);
            if (intermediate.equals("0")) {
            } else {

                linkAspPair = intermediate;


                linkAspPair = "&nbsp; <a href=\"paireasp://paireasp/" + linkAspPair + "\">";
                linkAspPair += dataSource.getInfinitive(templemme);
                linkAspPair += "</a>&nbsp;";

                if (i == 1) {
                    if (breakAfterSecondLink == 1) {
                        linkAspPair += "</br> &nbsp;";
                    }
                }
            }


            // Placeholders paireasp0, paireasp1 and so on are replaced by the link, or by an empty
            // string for id 0. The section is hidden when the split yields no parts, or when the
            // first part is exactly " 0" with its leading space.
            htmlverbe = htmlverbe.replace("paireasp" + i, linkAspPair);
        }

        if (parts.length == 0) {
            htmlverbe = htmlverbe.replace("id = \"aspPairs\" class=\"sectionDef\"", "id = \"aspPairs\" class=\"cache\"");
        } else {
            if (parts[0].equals(" 0")) {
                htmlverbe = htmlverbe.replace("id = \"aspPairs\" class=\"sectionDef\"", "id = \"aspPairs\" class=\"cache\"");
            }
        }



        return htmlverbe;
    }




    void clearWordHistory() {
        dictionaries.clearHistory();
    }







    /**
     * Returns the page skeleton: a header paragraph, a <CONJDEF> slot for the tab bar, a defX
     * section with <CUSTOMDEF> and <DEFINITION> slots, and an opened declX section that the caller
     * must close. Only <LEMOT> is filled here, with headerHtml. tabbed adds a top margin to the
     * definition paragraph, and callers replace the remaining slots and ids as they need.
     */
    String buildTemplate(DictionaryEntry word, boolean tabbed) {
        String template0 = "";

        template0 += "<p  class=\"sectionEnTeteMot\"; style=\"margin-top:10px\">";
        template0 += "<LEMOT></BR></BR></p>";

        template0 += "<CONJDEF>";

        template0 += "<section id=\"defX\">";
        if (tabbed) {
            template0 += "<p  class=\"sectionDef\"; style=\"margin-top:10px\">";
        } else {
            template0 += "<p  class=\"sectionDef\">";
        }
        template0 += "<CUSTOMDEF>" + "<DEFINITION>" + "</p></section>";
        template0 += "<section id=\"declX\">";

        template0 = template0.replaceAll("<LEMOT>", headerHtml(word));
        return template0;
    }


    /**
     * Builds the term line from the converted entry but branches on the raw code. Nouns add their
     * usage value, verbs their source value, and adjectives their label, with "possessive
     * adjective" shown as "adjective".
     */
    String headerHtml(DictionaryEntry word) {

        String header = "";
        DictionaryEntry wordv;
        wordv = convertEntry(word);

        if (word.partOfSpeechCode.equals("N")) {
            header += "<span class=\"terme\">";
            header += wordv.transcription +"</span>";
            header += " : ";
            header += wordv.usage + " ";
            header += wordv.partOfSpeechCode;
        }



        if (word.partOfSpeechCode.equals("ADJ")) {
            header += "<span class=\"terme\">";
            header += wordv.transcription +"</span>";

            if (wordv.partOfSpeechCode.equals("possessive adjective")) {
                header += " : " + "adjective";
            } else {
                header += " : " + wordv.partOfSpeechCode;
            }
        }


        if (word.partOfSpeechCode.equals("V")) {
            header += "<span class=\"terme\">";
            header += wordv.transcription +"</span>";
            header += " : ";
            header += wordv.source + " ";
            header += wordv.partOfSpeechCode;
        }
        if (word.partOfSpeechCode.equals("NUM")) {
            header += "<span class=\"terme\">";
            header += wordv.transcription +"</span>";
            header += " : ";
            header += wordv.partOfSpeechCode;
        }
        if (word.partOfSpeechCode.equals("PRON")) {
            header += "<span class=\"terme\">";
            header += wordv.transcription +"</span>";
            header += " : ";
            header += wordv.partOfSpeechCode;
        }

        // This branch assigns rather than appends, so for ADV, PREP, INV and any entry with
        // frequency 0 it replaces whatever an earlier branch built. Example: a noun with frequency
        // 0 ends up as the term, a colon and its label followed by " (invariable) ". INV uses the
        // inflection label when there is one and never gets that suffix.
        if (word.partOfSpeechCode.equals("ADV")
                || word.partOfSpeechCode.equals("PREP")
                || word.partOfSpeechCode.equals("INV")
                || wordv.frequency == 0) {

            header = "<span class=\"terme\">";
            header += wordv.transcription +"</span>";
            header += " : ";

            String label = wordv.partOfSpeechCode;
            if (word.partOfSpeechCode.equals("INV") && (!word.inflection.equals(""))) {
                label = DisplayUtils.displayLabel(word.inflection);
            }
            if (word.partOfSpeechCode.equals("INV")) {

            } else {
                if (word.frequency == 0) {
                    label = label + " (invariable) ";
                }


            }

            header += label ;

        }



        // A non-empty reference is appended for every code, including codes that matched no branch
        // above; in that case the header is only this suffix.
        if (!wordv.reference.equals("")) {
            header += "   (" + wordv.reference + ")";

        }


        return header;
    }




    /**
     * Reads <filename>.js from the assets as text. On IOException it returns "", and buildPage
     * then embeds an empty script.
     */
    String loadAssetText(String filename) {
        String s = "";
        AssetManager am = context.getAssets();

        String assetName = filename + ".js";

        try {
            InputStream is = am.open(assetName);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            s = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Entry numbers stored under "History" in the database, filtered through dataSource into the
     * items to display.
     */
    ArrayList history() {
        ArrayList entries = dictionaries.getNumbers("History");

        return dataSource.filterForms(entries);
    }

    /**
     * Returns a copy in which each grammatical field is replaced by its display text; the
     * assignments all go to the copy. Degree formatting also receives the raw wordClass, read from
     * the original before that field is converted too.
     */
    DictInfo convertForms(DictInfo mField) {
        DictInfo mField2 = mField.copy();
        mField2.grammaticalCase = DisplayUtils.formatCase(mField.grammaticalCase);
        mField2.gender = DisplayUtils.formatGender(mField.gender);
        mField2.person = DisplayUtils.formatPerson(mField.person);
        mField2.number = DisplayUtils.formatNumber(mField.number);
        mField2.tense = DisplayUtils.formatTense(mField.tense);
        mField2.wordClass = DisplayUtils.displayLabel(mField.wordClass);
        mField2.degree = DisplayUtils.formatDegree(mField.degree, mField.wordClass);

        return mField2;
    }

    DictionaryEntry convertEntry(DictionaryEntry word) {
        DictionaryEntry word1 = word.copy();

        String source;
        String transcription = word.transcription;
        word1.headword = transcription;
        WordFormatter decor = new WordFormatter();

        transcription = decor.placeStressIfPolysyllabic(transcription, word.variant);
        source = "<a href=\"syll://syll/" + transcription + "\">";

        if (!word.reference.equals("")) {
            source = "<a href=\"syllspec://syllspec/" + transcription + "\">";


        }




        source += transcription + "</a>";
        word1.transcription = source;



        // ADJ-POSS words are relabelled ADJ unless frequency is 0 or the word is one of those
        // listed, so only these keep the possessive label that adjectiveDeclension and headerHtml
        // check. The test uses the code before displayLabel converts it below.
        if (word1.partOfSpeechCode.equals("ADJ-POSS") && word.frequency!=0 && !word.transcription.equals("мой")&&!word.transcription.equals("твой")&&!word.transcription.equals("свой")
        &&!word.transcription.equals("наш")&&!word.transcription.equals("ваш")&&!word.transcription.equals("чей")) {
            word1.partOfSpeechCode = "ADJ";
        }





        word1.partOfSpeechCode = DisplayUtils.displayLabel(word1.partOfSpeechCode);
        word1.usage = DisplayUtils.formatGender(word1.usage);

        String transnote = word1.source;
        if (word.partOfSpeechCode.equals("V")) {
            transnote = DisplayUtils.formatAspect(transnote);
        }
        word1.source = transnote;

        return word1;
    }

    /**
     * Builds a two-part label: the underlined text followed, when smaller is non-empty, by "
     * (description)" taken from a temporary entry's describePartOfSpeech. The tail is drawn at 75%
     * size; for example, a first part of 5 characters and a tail of 9 give a span over characters
     * 5 to 14. With an empty smaller the span has zero length.
     */
    SpannableString styledLabel(String underlined, String smaller, String smaller2, int optionnotes) {
        String first = underlined;
        String small = "";
        String total;
        if (!smaller.isEmpty()) {

            String smalltemp = smaller;
            DictionaryEntry wordA = new DictionaryEntry();
            wordA.partOfSpeechCode = smalltemp;

            smaller = " (" + wordA.describePartOfSpeech() + ")";

            small = smaller;
        }


        total = first + small;


        SpannableString word = new SpannableString(total);
        RelativeSizeSpan smallSpan = new RelativeSizeSpan(0.75f);
        word.setSpan(smallSpan, first.length(), total.length(), 0);
        return word;
    }


    /**
     * Converts lowercase Latin typing into Cyrillic through successive replaceAll calls. Order
     * matters: multi-letter sequences such as shch, ya, e2, zh and tch are replaced before the
     * single letters they contain, otherwise their parts would be converted one by one; "shch"
     * must go before "sh", and "sh" before "s". Latin letters with no rule of their own, such as
     * h, q, w and y outside a sequence, stay unchanged.
     */
    String transliterate(String latin) {

        String k = latin.toLowerCase();

        // Punctuation is handled first: ";" maps to one letter, and "," and "'" both map to
        // another.
        k = k.replaceAll(";", "\u044a");
        k = k.replaceAll(",", "\u044c");
        k = k.replaceAll("'", "\u044c");
        k = k.replaceAll("shch", "\u0449");
        k = k.replaceAll("chch", "\u0449");
        k = k.replaceAll("shsh", "\u0449");
        k = k.replaceAll("shtch", "\u0449");

        k = k.replaceAll("ya", "\u044f");
        k = k.replaceAll("yu", "\u044e");

        k = k.replaceAll("e2", "\u044d");
        k = k.replaceAll("i2", "\u044b");
        k = k.replaceAll("e", "\u0435");

        k = k.replaceAll("\u0451", "\u0435");

        k = k.replaceAll("i", "\u0438");
        k = k.replaceAll("u", "\u0443");
        k = k.replaceAll("a", "\u0430");
        k = k.replaceAll("o", "\u043e");
        k = k.replaceAll("j", "\u0439");
        k = k.replaceAll("zh", "\u0436");
        k = k.replaceAll("kh", "\u0445");
        k = k.replaceAll("ts", "\u0446");
        k = k.replaceAll("tch", "\u0447");
        k = k.replaceAll("ch", "\u0447");
        k = k.replaceAll("sh", "\u0448");
        k = k.replaceAll("b", "\u0431");
        k = k.replaceAll("v", "\u0432");
        k = k.replaceAll("g", "\u0433");
        k = k.replaceAll("d", "\u0434");
        // x shares its target letter with kh.
        k = k.replaceAll("x", "\u0445");
        k = k.replaceAll("z", "\u0437");
        k = k.replaceAll("k", "\u043a");
        k = k.replaceAll("l", "\u043b");
        k = k.replaceAll("m", "\u043c");
        k = k.replaceAll("n", "\u043d");
        k = k.replaceAll("p", "\u043f");
        k = k.replaceAll("r", "\u0440");
        k = k.replaceAll("s", "\u0441");
        // c maps to the same letter as s. Since "ch" and "tch" were consumed earlier, only a lone
        // c reaches this rule.
        k = k.replaceAll("c", "\u0441");
        k = k.replaceAll("t", "\u0442");
        k = k.replaceAll("f", "\u0444");


        return k;

    }

}
