/*
 * Builds the HTML head for result pages and the stressed list and history lines, and turns the
 * short grammatical codes stored in the database into English labels. Each format method is a
 * plain lookup that returns an unknown code unchanged, so a new code shows up raw instead of
 * failing; only formatCase recurses, to handle the _P suffix. Line building gets the stress from
 * WordFormatter and the part-of-speech label from DictionaryEntry. formatHistoryLine and
 * formatListRow share notes, so both show the same text. isOffline only queries the connectivity
 * service.
 */
package com.sylebex.dcad.verbolerussian;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

/**
 * Page heads, list rows, and the English labels of the grammatical codes.
 */
public class DisplayUtils {

    /**
     * Styles shared by every page. "cache" hides a block; motLatin is the stem of a form and
     * termCoul its ending.
     */
    private String style(int fontSize) {
        // Only the base font size varies. .terme and .petit are percentages of it, so they scale
        // with it.
        return "<style>"
                + "body{font-size:" + fontSize + "px;margin:6px;}"
                + ".cache{display:none;}"
                + ".terme{font-weight:bold;font-size:120%;}"
                + ".titreDico{color:#283593;}"
                + ".formeRech{font-weight:bold;color:#283593;}"
                + ".motLatin{color:#212121;}"
                + ".termCoul{color:#C62828;}"
                + ".petit{font-size:80%;}"
                + "a{text-decoration:none;}"
                + "table{border-collapse:collapse;}"
                + "td,th{border:1px solid #BDBDBD;padding:2px 4px;}"
                + ".navig ul{list-style:none;padding:0;margin:0;}"
                + ".navig li{display:inline-block;margin-right:4px;}"
                + ".boutonConjDef{display:inline-block;padding:6px 12px;background:#E8EAF6;color:#1A237E;}"
                + "</style>";
    }

    /**
     * Opens the page up to the end of its head; the caller adds the body. The width is not used:
     * the page takes the WebView's width.
     */
    String documentStart(float width, int fontSize) {
        // Ends right after </head>; pageHeader adds the opening <body>.
        return "<html><head><meta charset=\"utf-8\">" + style(fontSize) + "</head>";
    }

    /**
     * Opens the search result page, body included.
     */
    String pageHeader(float width, int fontSize) {
        return documentStart(width, fontSize) + "<body>";
    }

    /**
     * The word stressed at variant, then its label in brackets (the aspect first for a verb) and
     * the reference, e.g. "кни́га (noun)".
     */
    String formatHistoryLine(String transcription, String code, String source, int variant, String reference, float textSize) {
        // textSize is not used. For a verb with source "св", the notes read "(perfective " plus
        // the verb label, then ")".
        return new WordFormatter().placeStressIfPolysyllabic(transcription, variant) + notes(code, source, reference);
    }

    /**
     * The same line, with everything after the word at three quarters of the size.
     */
    CharSequence formatListRow(String transcription, String code, String source, int variant, String reference, int textSize) {
        String word = new WordFormatter().placeStressIfPolysyllabic(transcription, variant);
        SpannableString row = new SpannableString(word + notes(code, source, reference));
        // The span starts after the word, so the word keeps full size. With a 5-character word and
        // 8 characters of notes, it covers characters 5 to 13.
        row.setSpan(new RelativeSizeSpan(0.75f), word.length(), row.length(), 0);
        return row;
    }

    /**
     * What follows the word in a line: its label in brackets, the aspect first for a verb, then
     * the reference.
     */
    private String notes(String code, String source, String reference) {
        String notes = "";
        String label = displayLabel(code);
        // trim drops the space left when the aspect or the label is empty; formatAspect("") gives
        // "", so only the label remains.
        if (code.equals("V")) label = (formatAspect(source) + " " + label).trim();
        if (!label.isEmpty()) notes += " (" + label + ")";
        // The reference gets its own brackets, after the label.
        if (!reference.isEmpty()) notes += " (" + reference + ")";
        return notes;
    }

    /**
     * Part-of-speech label, as DictionaryEntry.describePartOfSpeech gives it.
     */
    static String displayLabel(String code) {
        // A throwaway entry, built only to reuse its label mapping.
        DictionaryEntry entry = new DictionaryEntry();
        entry.partOfSpeechCode = code;
        return entry.describePartOfSpeech();
    }

    /**
     * Grammatical case. The _P codes are the н-forms of он, она, оно used after a preposition.
     */
    static String formatCase(String code) {
        // The suffix is stripped and the rest labelled recursively, so "GEN_P" gives "genitive
        // after a preposition". An unknown base such as "X_P" gives "X after a preposition".
        if (code.endsWith("_P")) return formatCase(code.substring(0, code.length() - 2)) + " after a preposition";
        switch (code) {
            case "NOM": return "nominative";
            case "ACC": return "accusative";
            case "GEN": return "genitive";
            case "DAT": return "dative";
            case "INST": return "instrumental";
            case "PREP": return "prepositional";
            case "PREP2": return "locative";
            case "COURT": return "short form";
            case "COMP": return "comparative";
            default: return code;
        }
    }

    /**
     * Gender, and animacy for nouns; Latin and Cyrillic codes give the same label.
     */
    static String formatGender(String code) {
        switch (code) {
            case "м": case "m": return "masculine";
            case "ж": case "f": return "feminine";
            case "с": case "n": return "neuter";
            // The animate codes add the letter о to the gender code.
            case "мо": return "masculine animate";
            case "жо": return "feminine animate";
            case "со": return "neuter animate";
            default: return code;
        }
    }

    /**
     * Person, given as "1", "2" or "3".
     */
    static String formatPerson(String person) {
        // parseWords turns person 0 into "", which comes back unchanged.
        switch (person) {
            case "1": return "1st person";
            case "2": return "2nd person";
            case "3": return "3rd person";
            default: return person;
        }
    }

    /**
     * Number.
     */
    static String formatNumber(String number) {
        switch (number) {
            case "s": return "singular";
            case "p": return "plural";
            default: return number;
        }
    }

    /**
     * Tense or verb form. PASS is the past (passé); in PART-xxx-yyy, xxx is the tense and yyy the
     * voice.
     */
    static String formatTense(String code) {
        switch (code) {
            case "PRES": return "present";
            case "FUT": return "future";
            case "PASS": return "past";
            case "IMPER": return "imperative";
            case "DEEP-PRES": return "present gerund";
            case "DEEP-PASS": return "past gerund";
            case "PART-PRES-ACT": return "present active participle";
            case "PART-PASS-ACT": return "past active participle";
            case "PART-PRES-PASS": return "present passive participle";
            case "PART-PASS-PASS": return "past passive participle";
            default: return code;
        }
    }

    /**
     * Degree of an adjective or adverb form. The word class is not needed for these labels.
     */
    static String formatDegree(String degree, String wordClass) {
        // Both labels match formatCase, since parseWords stores COMP and COURT as a degree instead
        // of a case.
        switch (degree) {
            case "COMP": return "comparative";
            case "COURT": return "short form";
            default: return degree;
        }
    }

    /**
     * Verbal aspect.
     */
    static String formatAspect(String aspect) {
        switch (aspect) {
            case "св": return "perfective";
            case "нсв": return "imperfective";
            default: return aspect;
        }
    }

    /**
     * True when no network is connected.
     */
    static boolean isOffline(Activity activity) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }
}
