/*
 * Classifies and rewrites Cyrillic letters for stress handling. It tests letters for vowels and
 * hissing consonants, adds a combining acute accent to a vowel, swaps е and ё, and finds vowel
 * positions in a word. The class keeps no state, so every method works only on its arguments. Many
 * methods walk a word one char at a time, and those that test vowels hand each char to isVowel as
 * a one-letter string. applyStressRule ties the pieces together, using containsYo and
 * replaceLastEWithYo to put ё on the last е of inflected forms.
 */
package com.sylebex.dcad.verbolerussian;

public class RussianStress {
    /**
     * Expects one letter. Each of the nine listed vowels, in either case, comes back followed by a
     * combining acute accent; any other input, ё included, is returned unchanged.
     */
    public String addStressAccent(String l)
    {
        if (l.equals("у"))
            return "у́";
        if (l.equals("е"))
            return "е́";
        if (l.equals("ы"))
            return "ы́";
        if (l.equals("а"))
            return "а́";
        if (l.equals("о"))
            return "о́";
        if (l.equals("э"))
            return "э́";
        if (l.equals("я"))
            return "я́";
        if (l.equals("и"))
            return "и́";
        if (l.equals("ю"))
            return "ю́";
        if (l.equals("У"))
            return "У́";
        if (l.equals("Е"))
            return "Е́";
        if (l.equals("Ы"))
            return "Ы́";
        if (l.equals("А"))
            return "А́";
        if (l.equals("О"))
            return "О́";
        if (l.equals("Э"))
            return "Э́";
        if (l.equals("Я"))
            return "Я́";
        if (l.equals("И"))
            return "И́";
        if (l.equals("Ю"))
            return "Ю́";
        return l;

    }
    /**
     * Counts vowels from the left but stops once a second one is seen, so the result is only 0, 1
     * or 2. For "молоко" the о at index 3 makes the count 2 and the loop ends there.
     */
    public int countSyllables(String word)
    {

        String str;
        int strLength;
        Character ch;
        int idx = 0;
        int syllables = 0;

        if (word.equals(""))
            return 0;

        strLength = word.length();
        do
        {
            ch = word.charAt(idx);
            str = ch.toString();
            if (isVowel(str))
                syllables++;

            // The bound check runs before the increment, so a one-letter word is read once and the
            // index never passes the last char.
            if (idx == (strLength - 1))
                break;
            idx++;
        } while ((syllables <= 1));

        return syllables;
    }

    /**
     * Counts lowercase and uppercase е with the same early stop as countSyllables, so it returns
     * 0, 1 or 2; ё is not counted.
     */
    public int countLetterE(String word)
    {
        String l;
        int wordLength;
        Character ch;
        int idx = 0;
        int countE = 0;


        if (word.equals(""))
            return 0;

        wordLength = word.length();
        do
        {
            ch = word.charAt(idx);
            l = ch.toString();
            if (l.equals("е") || l.equals("Е"))
                countE++;
            if (idx == (wordLength - 1))
                break;
            idx++;
        } while (!(countE > 1));

        return countE;
    }
    /**
     * An index at or past the end yields false instead of an exception, but a negative index still
     * throws.
     */
    public Boolean isLetterEAt(String word, int idx)
    {
        if (word.length() <= idx)
            return false;
        Character ch = word.charAt(idx);
        return ch.toString().equals("е") || ch.toString().equals("Е");
    }

    /**
     * Unlike isLetterEAt, this has no bounds check, so the caller must pass an index inside the
     * word.
     */
    public Boolean isVowelAt(String word, int idx)
    {
        Character ch = word.charAt(idx);
        return isVowel(ch.toString());
    }

    /**
     * Meant for a single letter: lowercasing lets capitals match, and any longer string returns
     * false.
     */
    public Boolean isHissingConsonant(String word)
    {
        String l = word.toLowerCase();
        if (l.equals("ш"))
            return true;
        if (l.equals("щ"))
            return true;
        if (l.equals("ж"))
            return true;
        if (l.equals("ч"))
            return true;
        return false;
    }

    /**
     * Only the first vowel of the lowercased word decides. It is true when that vowel is е and
     * false for any other vowel, ё included, or when there is no vowel.
     */
    public boolean firstVowelIsE(String word)
    {
        String l,
                tmpLetter;
        Character ch;
        int idx;
        int strLength;
        int count;
        l = word.toLowerCase();
        idx = 0;
        strLength = l.length();

        count = idx + strLength;

        while (idx != count)
        {
            ch = l.charAt(idx);
            tmpLetter = ch.toString();
            if (isVowel(tmpLetter))
            {
                if (tmpLetter.equals("е"))
                    return true;
                else
                    return false;
            }
            idx++;
        }
        return false;
    }

    public boolean containsVowel(String word)
    {
        String l;
        Character tmpLetter;
        int idx;
        int strLength;
        int count;
        l = word.toLowerCase();
        idx = 0;
        strLength = l.length();

        count = idx + strLength;

        while (idx != count)
        {
            tmpLetter = l.charAt(idx);
            if (isVowel(tmpLetter.toString()))
                return true;
            idx++;
        }
        return false;
    }
    public boolean containsYo(String word)
    {
        String l;
        l = word.toLowerCase();
        return l.contains("ё");
    }

    /**
     * Lowercases first, so capitals count as vowels; ё is a vowel here too.
     */
    public Boolean isVowel(String l)
    {
        l = l.toLowerCase();
        if (l.equals("у"))
            return true;
        if (l.equals("е"))
            return true;
        if (l.equals("ё"))
            return true;
        if (l.equals("ы"))
            return true;
        if (l.equals("а"))
            return true;
        if (l.equals("о"))
            return true;
        if (l.equals("э"))
            return true;
        if (l.equals("я"))
            return true;
        if (l.equals("и"))
            return true;
        if (l.equals("ю"))
            return true;

        // Each of these entries is a vowel plus a combining accent and matches only when a caller
        // passes the whole pair. The char-by-char callers in this class pass single chars, so for
        // them only the plain letters above can match.
        if (l.equals("у́"))
            return true;
        if (l.equals("е́"))
            return true;
        if (l.equals("ё́"))
            return true;
        if (l.equals("ы́"))
            return true;
        if (l.equals("а́"))
            return true;
        if (l.equals("о́"))
            return true;
        if (l.equals("э́"))
            return true;
        if (l.equals("я́"))
            return true;
        if (l.equals("и́"))
            return true;
        if (l.equals("ю́"))
            return true;
        return false;
    }
    /**
     * The checks run in order and the first that fits decides; only a form that passes all of them
     * gets ё.
     */
    public  String applyStressRule(DictionaryEntry dictionaryEntry, String pronunciation, String ending, String grammaticalCase, String number)
    {
        if (dictionaryEntry.pronunciation.equals(""))
            return pronunciation;
        if (dictionaryEntry.transcription.equals("озеро") && number.equals("p"))
            return "озёр";

        // The nominative singular is returned unchanged, as is a form equal to the entry's
        // example.
        if (grammaticalCase.equals("NOM") && number.equals("s"))
            return pronunciation;
        if (pronunciation.equals(dictionaryEntry.example))
            return pronunciation;
        // Skipping words that already hold ё stops a second one being added; otherwise the last
        // lowercase е becomes ё.
        if (!containsYo(pronunciation))
            pronunciation = replaceLastEWithYo(pronunciation);

        return pronunciation;
    }
    

    /**
     * Scans from the end for the last lowercase е and puts о in its place, then joins the prefix,
     * the new letter and the rest. Uppercase Е is not matched, and a word without е comes back as
     * is. For "берег" the е at index 3 gives "берог".
     */
    public  String replaceLastEWithO(String pronunciation)
    {
        int letterEposition = -1;
        for (int idx = pronunciation.length() - 1; idx >= 0; idx--)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (tmpLetter.equals("е"))
            {
                letterEposition = idx;
                break;
            }
        }
        if (letterEposition >= 0)
        {
            String result = pronunciation.substring(0, letterEposition) + "о";
            if (letterEposition < pronunciation.length() - 1)
                result += pronunciation.substring(letterEposition + 1, pronunciation.length());
            pronunciation = result;
        }

        return pronunciation;
    }

    //from-end
    public String replaceLastEWithYo(String pronunciation)
    {
        // Same scan as replaceLastEWithO, with ё as the new letter; for "звезда" the е at index 2
        // gives "звёзда".
        int letterEposition = -1;
        for (int idx = pronunciation.length() - 1; idx >= 0; idx--)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (tmpLetter.equals("е"))
            {
                letterEposition = idx;
                break;
            }
        }
        if (letterEposition >= 0)
        {
            String result = pronunciation.substring(0, letterEposition) + "ё";
            if (letterEposition < pronunciation.length() - 1)
                result += pronunciation.substring(letterEposition+1, pronunciation.length());
            pronunciation = result;
        }

        return pronunciation;
    }

    /**
     * The reverse of replaceLastEWithYo: the last lowercase ё becomes е, and an uppercase Ё is
     * left alone.
     */
    public  String replaceLastYoWithE(String pronunciation)
    {
        int letterEposition = -1;
        for (int idx = pronunciation.length() - 1; idx >= 0; idx--)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (tmpLetter.equals("ё"))
            {
                letterEposition = idx;
                break;
            }
        }
        if (letterEposition >= 0)
        {
            String result = pronunciation.substring(0, letterEposition) + "е";
            if (letterEposition < pronunciation.length() - 1)
                result += pronunciation.substring(letterEposition + 1, pronunciation.length());
            pronunciation = result;
        }

        return pronunciation;
    }


    /**
     * Turns the last е or Е into ё of the same case. It does so only when that letter sits at
     * stressPosition, or when stressPosition is past the last index, in which case the last е is
     * used wherever it is.
     */
    public String placeYoStressFromEnd(String pronunciation, int stressPosition)
    {
        boolean isUpperE = false;
        int letterEposition = -1;
        // positionFromEnd is how many letters follow stressPosition. For "береза" with
        // stressPosition 3 it is 6 - 3 - 1 = 2, and the scan meets а and з before the е at index
        // 3. lettersAfterE is therefore 2, a match, and the word becomes "берёза".
        int positionFromEnd = pronunciation.length() - stressPosition-1;
        int lettersAfterE = 0;
        for (int idx = pronunciation.length() - 1; idx >= 0; idx--)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (tmpLetter.equals("е"))
            {
                isUpperE = false;
                letterEposition = idx;
                break;
            }
            if (tmpLetter.equals("Е"))
            {
                isUpperE = true;
                letterEposition = idx;
                break;
            }
            lettersAfterE++;
        }

        if (letterEposition >= 0 && (lettersAfterE == positionFromEnd || stressPosition>pronunciation.length()-1))
        {
            String result = pronunciation.substring(0, letterEposition) + (isUpperE==true ? "Ё" : "ё");
            if (letterEposition < pronunciation.length() - 1)
                result += pronunciation.substring(letterEposition + 1, pronunciation.length());
            pronunciation = result;
        }

        return pronunciation;
    }


    /**
     * Changes the first е or Е from the left into ё of the same case; a word with neither is
     * unchanged.
     */
    public String placeYoStressFirst(String pronunciation)
    {
        boolean isUpperE = false;
        int letterEposition = -1;
        for (int idx = 0; idx != pronunciation.length(); idx++)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (tmpLetter.equals("е"))
            {
                isUpperE = false;
                letterEposition = idx;
                break;
            }
            if (tmpLetter.equals("Е"))
            {
                isUpperE = true;
                letterEposition = idx;
                break;
            }
        }

        if (letterEposition >= 0)
        {
            String result = pronunciation.substring(0, letterEposition) + (isUpperE==true ? "Ё" : "ё");
            if (letterEposition < pronunciation.length() - 1)
                result += pronunciation.substring(letterEposition + 1, pronunciation.length());
            pronunciation = result;
        }

        return pronunciation;
    }
    /**
     * Replaces every ё and Ё, not only the last, keeping case.
     */
    public  String replaceYoWithE(String pronunciation)
    {
        if (pronunciation.equals(""))
            return "";
        pronunciation=pronunciation.replace("ё", "е");
        pronunciation=pronunciation.replace("Ё", "Е");
        return pronunciation;
    }

    //справа - налево
    public int findPenultimateVowelIndex(String pronunciation)
    {
        // Walks right to left: the first vowel met sets foundLast, and the second stops the walk
        // with idx on it. For "молоко" the о at index 5 sets the flag and the о at index 3 is
        // returned.
        boolean foundLast = false;
        int idx = pronunciation.length() - 1;

        while (idx > 0)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();

            if (isVowel(tmpLetter))
            {
                if (foundLast)
                    break;
                else foundLast = true;
                idx--;
            }
            else idx--;
        }
        // The loop never reads index 0, so it is checked here, and it counts only when a later
        // vowel was already found. An empty word or one with fewer than two vowels, such as "дом"
        // or "а", gives -1.
        if (idx == 0)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (foundLast && isVowel(tmpLetter))
                idx = 0;
            else
                idx=-1;
        }
        return idx;
    }
    /**
     * Returns the index of the rightmost vowel or -1. For "дом" the scan passes м and stops at о,
     * index 1; an empty word gives -1 because idx starts at -1.
     */
    public int findLastVowelIndex(String pronunciation)
    {
        int idx = pronunciation.length() - 1;

        while (idx > 0)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();

            if (isVowel(tmpLetter))
                break;
            else idx--;
        }
        if (idx == 0)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (isVowel(tmpLetter))
                idx = 0;
            else
                idx = -1;
        }
        return idx;
    }

    /**
     * Returns the leftmost vowel's index, or -1 when the walk reaches the end without one, as for
     * an empty word.
     */
    public int findFirstVowelIndex(String pronunciation)
    {
        String tmpLetter;
        Character ch;
        int idx, strLength, count;

        idx = 0;
        strLength = pronunciation.length();

        count = idx + strLength;

        while (idx != count)
        {
            ch = pronunciation.charAt(idx);
            tmpLetter = ch.toString();
            if (isVowel(tmpLetter))
                break;
            idx++;
        }
        if(idx==count) return -1;
        return idx;
    }
    /**
     * Searches leftwards from max - 1 for a vowel strictly before max, checking index 0 separately
     * as the other scans do, and returns -1 when none is found. max must not exceed the word
     * length or charAt throws; a max of 0 gives -1.
     */
    public int findVowelBefore(String pronunciation, int max)
    {
        int idx = max - 1;

        while (idx > 0)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();

            if (isVowel(tmpLetter))
                break;
            else idx--;
        }
        if (idx == 0)
        {
            Character ch = pronunciation.charAt(idx);
            String tmpLetter = ch.toString();
            if (isVowel(tmpLetter))
                idx = 0;
            else
                idx = -1;
        }
        return idx;
    }

}
