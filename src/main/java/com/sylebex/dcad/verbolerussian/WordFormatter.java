/*
 * Turns a dictionary entry and a word form, split into stem and ending, into stressed, hyperlinked
 * HTML. formatWord is the entry point. It picks a stress method by part-of-speech code, gets back
 * a TextPair holding the marked stem and ending, and passes it to syllableLink, adjectiveLink or
 * verbLink. Every stress rule ends in one of three primitives: placeStress at an index (usually
 * dicFile.variant), placeStressAtMatch at the first or last vowel, or placeStressBackward at the
 * vowel before an index. Inside each stress method the checks are independent if-blocks that
 * overwrite earlier results, so their order sets precedence, and the per-lemma overrides keyed on
 * transcription come last. The class has no fields; methods that need RussianStress create one per
 * call.
 */
package com.sylebex.dcad.verbolerussian;

/**
 * Places Russian stress marks on word forms and wraps the results in
 * hyperlinked HTML for display.
 * <p>
 * The stress methods receive a {@link DictionaryEntry} for morphological context,
 * the stem and ending of a form and its grammatical categories, and return a
 * {@link TextPair} holding the stressed stem and ending. The link methods build
 * {@code syll://} or {@code syllspec://} anchors with {@code motLatin} and
 * {@code termCoul} spans.
 */
public class WordFormatter {

    /**
     * Places the stress mark on the character at the given index, or on the
     * preceding character when that one is not a vowel.
     *
     * @param word  the word (without stress marks)
     * @param index 0-based character index
     * @return the word with a combining-accent stress mark added, or unchanged
     *         if the index is out of range
     */
    public String placeStress(String word, int index) {
        // An index at or past the end, or below zero, returns the word unmarked. That is why
        // callers test firstPart.length() <= variant before calling and then fall back to a vowel
        // search: without that test the form would be shown with no stress at all.
        if (index >= word.length()) return word;
        if (index < 0) return word;

        RussianStress stress = new RussianStress();
        String beforeStress;
        String vowel;

        // beforeStress is everything left of the target character. It is rebuilt after a step
        // back, so the prefix never contains the character that gets the mark.
        beforeStress = word.substring(0, index);
        vowel = Character.valueOf(word.charAt(index)).toString();

        // Step back one character when this one is not a vowel
        if (!stress.isVowel(vowel) && index > 0) {
            // Only one step is taken and the new character is not tested again. Example: word
            // length 5, index 2 pointing at a character isVowel rejects; the mark moves to index 1
            // whatever that character is. At index 0 there is nothing to step back to, so the
            // first character is marked even if it is not a vowel.
            index--;
            beforeStress = word.substring(0, index);
            vowel = Character.valueOf(word.charAt(index)).toString();
        }

        // Re-derive endPos using the (potentially adjusted) index
        int endPos = (index >= 0) ? index : 0;

        // addStressAccent receives only the target character, and per the method contract a
        // combining accent is added to it. The marked unit can therefore be longer than one char,
        // which is why the tail is cut from the original word and not from resultStr.
        String resultStr = beforeStress + stress.addStressAccent(vowel);

        // The tail starts one past the marked character. Example: word length 5, final index 1, so
        // endPos becomes 2 and substring(2) appends the last three characters. When the mark is on
        // the last character the test fails and nothing is appended.
        if (endPos < word.length() - 1) {
            endPos++;
            resultStr += word.substring(endPos, word.length());
        }

        return resultStr;
    }

    /**
     * Adds a stress mark only if the word has more than one syllable;
     * otherwise returns the word unchanged.
     *
     * @param word      the word
     * @param position  character index for the stress
     * @return the word with stress mark, or unchanged if monosyllabic
     */
    public String placeStressIfPolysyllabic(String word, int position) {
        String resultStr;
        RussianStress stress = new RussianStress();

        // countSyllables decides. A one-syllable word comes back with no mark, so in formatWord's
        // future tense the infinitive of a one-syllable lemma is shown unmarked.
        if (stress.countSyllables(word) > 1) {
            resultStr = placeStress(word, position);
        } else {
            resultStr = word;
        }

        return resultStr;
    }

    /**
     * Places a stress mark in the word at the index of the first or last
     * vowel of {@code textToFind}.
     *
     * @param word        the word
     * @param textToFind  the text whose vowel index is used
     * @param firstVowel  {@code true} = first vowel, {@code false} = last vowel
     * @return the word with stress added, or unchanged if {@code textToFind}
     *         is empty or has no such vowel
     */
    public String placeStressAtMatch(String word, String textToFind, boolean firstVowel) {
        String result;
        String beforeStress;
        String vowel;
        String end;

        // An empty search text returns the word before any index lookup or RussianStress instance
        // is made.
        if (textToFind.isEmpty()) {
            return word;
        }

        RussianStress stress = new RussianStress();
        // The vowel index is measured in textToFind but applied to word. Each call in this class
        // passes the same string as both arguments, so the index always lies inside word; a
        // shorter word would make substring throw.
        int startPos = (firstVowel)
                ? stress.findFirstVowelIndex(textToFind)
                : stress.findLastVowelIndex(textToFind);

        // -1 is the finder's no-vowel result. The word is then returned unmarked, which lets
        // callers hand over endings without first checking that they contain a vowel.
        if (startPos == -1) {
            result = word;
        } else {
            // Example: for a 4-character text whose last vowel is at 3, this gives beforeStress =
            // substring(0, 3), the marked character 3 and end = substring(4), the empty string.
            beforeStress = word.substring(0, startPos);
            vowel        = Character.valueOf(word.charAt(startPos)).toString();
            startPos++;
            end          = word.substring(startPos, word.length());

            result = beforeStress + stress.addStressAccent(vowel) + end;
        }

        return result;
    }

    /**
     * Scans backward from the character before {@code index} to the nearest
     * vowel and places the stress mark on it.
     *
     * @param word  the word
     * @param index 0-based character position; the scan starts one character before
     * @return the word with a combining-accent stress mark added
     */
    public String placeStressBackward(String word, int index) {
        String resultStr;
        String beforeStress;
        String vowel;
        String end;
        int startPos;

        // The scan starts one before index, so passing the position of a vowel marks the vowel
        // left of it. Callers pass findLastVowelIndex to reach the vowel before the last one, or
        // variant to reach the vowel before the entry's stress index.
        startPos = index - 1;

        // Only an index two or more past the end returns early. An index equal to the length
        // starts the scan on the last character.
        if (startPos >= word.length()) {
            return word;
        }

        RussianStress stress = new RussianStress();

        beforeStress = "";
        vowel = "";

        // The loop walks left and stops at the first character isVowel accepts. Example: length 6,
        // index 4; the scan tests 3, then 2, and if 2 is a vowel the result is substring(0, 2),
        // the marked character 2 and substring(3).
        while (startPos >= 0) {
            beforeStress = word.substring(0, startPos);
            vowel = Character.valueOf(word.charAt(startPos)).toString();
            end = word.substring(startPos + 1, word.length());

            if (stress.isVowel(vowel)) {
                break;
            }

            --startPos;
        }

        // When no vowel is found, or index is 0 or below, beforeStress is empty and vowel holds
        // the first character, so the mark goes on that first character.
        if (startPos < 0) {
            startPos = 0;
            // Math.min keeps the substring call in range when the word is empty.
            vowel = word.substring(0, Math.min(1, word.length()));
        }

        // endPos is the marked position (0 in the fallback), so the tail again starts one
        // character past the mark.
        int endPos = startPos;

        resultStr = beforeStress + stress.addStressAccent(vowel);

        if (endPos < word.length() - 1) {
            endPos++;
            resultStr += word.substring(endPos, word.length());
        }

        return resultStr;
    }

    /**
     * Stress rules for adjectives: comparative ({@code COMP}), short
     * ({@code COURT}) and full forms, with per-word exceptions.
     */
    public TextPair adjectiveStress(DictionaryEntry dicFile, String firstPart, String endPart,
                                      String caseName, String gender, String number) {
        // baseFirst and baseEnd start as the unmarked input. baseFirst can later be rewritten to
        // an е spelling or to a fixed stem, and the lemma overrides further down read it in that
        // rewritten form.
        String baseFirst = firstPart;
        String baseEnd = endPart;

        TextPair pair = new TextPair();
        RussianStress stress = new RussianStress();
        String resultFirst;
        String resultEnd;

        // Full and comparative forms are settled in this first block. Short forms (COURT) get
        // empty strings here and are filled only by the second block. A COURT call whose number
        // and gender match no branch there, and no lemma override, comes back with two empty
        // strings.
        if (!caseName.equals("COURT")) {
            if (caseName.equals("COMP")) {
                // A non-empty stem field selects the vowel before the last stem vowel:
                // placeStressBackward starts one character left of findLastVowelIndex. If the stem
                // has only one vowel the scan finds nothing and the first character gets the mark.
                if (!dicFile.stem.equals("")) {
                    resultFirst = placeStressBackward(firstPart, stress.findLastVowelIndex(firstPart));
                    resultEnd = baseEnd;
                } else if (!dicFile.antonym.equals("a")) {
                    if (stress.containsYo(firstPart)) {
                        resultFirst = stress.replaceLastYoWithE(firstPart);
                    } else {
                        resultFirst = baseFirst;
                    }
                    resultEnd = placeStressAtMatch(endPart, endPart, true);
                } else {
                    // antonym a keeps the comparative stress on the stem at variant, with no
                    // length fallback.
                    resultFirst = placeStress(firstPart, dicFile.variant);
                    resultEnd = baseEnd;
                }
                // These two lemma overrides come after the pattern rules of the comparative block,
                // so they replace them. For чёткий the given parts are dropped: the fixed form
                // чётче is marked at index 1 and the ending is empty.
                if (dicFile.transcription.equals("искушённый")) {
                    resultFirst = placeStress(firstPart, dicFile.variant);
                    resultEnd = baseEnd;
                }
                if (dicFile.transcription.equals("чёткий")) {
                    resultFirst = placeStress("чётче", 1);
                    resultEnd = "";
                }
            } else {
                // Full forms: pattern a in synonym puts the stress on the stem at variant. Any
                // other pattern puts it on the first vowel of the ending.
                if (dicFile.synonym.equals("a")) {
                    resultFirst = placeStress(firstPart, dicFile.variant);
                    if (dicFile.transcription.endsWith("ся")) {
                    }
                    resultEnd = baseEnd;
                } else {
                    resultEnd = placeStressAtMatch(endPart, endPart, true);
                    if (dicFile.transcription.endsWith("ся")) {
                    }
                    resultFirst = baseFirst;
                }
                // a' fails the equals("a") test above and so was first treated as ending-stressed;
                // this later check puts the stress back on the stem at variant.
                if (dicFile.synonym.equals("a'")) {
                    resultFirst = placeStress(firstPart, dicFile.variant);
                    resultEnd = baseEnd;
                }
            }
        } else {
            resultFirst = "";
            resultEnd = "";
        }

        if (caseName.equals("COURT")) {
            if (number.equals("s")) {
                if (gender.equals("м")) {
                    // Masculine singular with an empty aspect field: the stem takes variant,
                    // falling back to its last vowel when variant lies at or past the stem's end,
                    // where placeStress would leave it unmarked. Example: a 4-character stem with
                    // variant 4 uses the last vowel.
                    if (dicFile.aspect.equals("")) {
                        resultFirst = placeStress(firstPart, dicFile.variant);
                        if (firstPart.length() <= dicFile.variant) {
                            resultFirst = placeStressAtMatch(firstPart, firstPart, false);
                        }
                    } else {
                        // With a non-empty aspect field, antonym b marks the last stem vowel and
                        // any other value marks variant, with no length fallback.
                        if (!dicFile.antonym.equals("b")) {
                            resultFirst = placeStress(firstPart, dicFile.variant);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart, firstPart, false);
                        }
                    }
                    resultEnd = baseEnd;
                }
                // Feminine singular: patterns beginning with a keep stem stress. The others move
                // the stress to the ending's first vowel and write the stem's last ё as е. That е
                // spelling is stored in baseFirst, so later overrides that read baseFirst see it.
                if (gender.equals("ж")) {
                    if (dicFile.antonym.startsWith("a")) {
                        resultFirst = placeStress(firstPart, dicFile.variant);
                        if (firstPart.length() <= dicFile.variant) {
                            resultFirst = placeStressAtMatch(firstPart, firstPart, false);
                        }
                        resultEnd = baseEnd;
                    } else {
                        if (stress.containsYo(firstPart))
                            baseFirst = stress.replaceLastYoWithE(firstPart);
                        resultEnd = placeStressAtMatch(endPart, endPart, true);
                        resultFirst = baseFirst;
                    }
                }
                // Neuter singular accepts patterns beginning with a or c for stem stress. It marks
                // baseFirst, which here still equals firstPart, because gender can hold only one
                // value and only the feminine branch rewrites it.
                if (gender.equals("с")) {
                    if (dicFile.antonym.startsWith("a") || dicFile.antonym.startsWith("c")) {
                        resultFirst = placeStress(baseFirst, dicFile.variant);
                        if (firstPart.length() <= dicFile.variant) {
                            resultFirst = placeStressAtMatch(baseFirst, baseFirst, false);
                        }
                        resultEnd = baseEnd;
                    } else {
                        if (stress.containsYo(baseFirst))
                            baseFirst = stress.replaceLastYoWithE(baseFirst);
                        resultEnd = placeStressAtMatch(endPart, endPart, true);
                        resultFirst = baseFirst;
                    }
                }
            }
            if (number.equals("p")) {
                // Plural works like the neuter but also accepts b' for stem stress. A number other
                // than s or p reaches neither this branch nor the singular ones.
                if (dicFile.antonym.startsWith("a") || dicFile.antonym.startsWith("c") || dicFile.antonym.equals("b'")) {
                    resultFirst = placeStress(baseFirst, dicFile.variant);
                    if (firstPart.length() <= dicFile.variant) {
                        resultFirst = placeStressAtMatch(baseFirst, baseFirst, false);
                    }
                    resultEnd = baseEnd;
                } else {
                    if (stress.containsYo(baseFirst))
                        baseFirst = stress.replaceLastYoWithE(baseFirst);
                    resultEnd = placeStressAtMatch(endPart, endPart, true);
                    resultFirst = baseFirst;
                }
            }

            // The overrides are keyed on the lemma held in transcription. Each one replaces the general
            // result for the number and gender it names.
            if (dicFile.transcription.equals("дорогой")) {
                // дорогой: the plural and the masculine or neuter singular move the stress to the
                // first stem vowel. The feminine singular keeps the general result.
                if (number.equals("p")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
                if (number.equals("s") && (gender.equals("м") || gender.equals("с"))) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("недорогой")) {
                if (number.equals("p")) {
                    // The не- compounds use the fixed index 3 and not a first-vowel search, which
                    // would land on the е of the prefix не. placeStress steps back one character
                    // if index 3 is not a vowel.
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
                if (number.equals("s") && (gender.equals("м") || gender.equals("с"))) {
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("вольный")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            // дурной depends on its antonym pattern. b marks the first stem vowel. c' replaces the
            // stem with the fixed form дурён and marks its last vowel.
            if (dicFile.transcription.equals("дурной")) {
                if (number.equals("s") && gender.equals("м")) {
                    if (dicFile.antonym.equals("b")) {
                        resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                        resultEnd = baseEnd;
                    }
                    if (dicFile.antonym.equals("c'")) {
                        baseFirst = "дурён";
                        resultFirst = placeStressAtMatch("дурён", "дурён", false);
                        resultEnd = baseEnd;
                    }
                }
            }
            if (dicFile.transcription.equals("недурной")) {
                if (number.equals("s") && gender.equals("м")) {
                    // недурной mirrors дурной: b uses index 3, past the prefix, and c' uses the
                    // fixed stem недурён with its last vowel marked.
                    if (dicFile.antonym.equals("b")) {
                        resultFirst = placeStress(baseFirst, 3);
                        resultEnd = baseEnd;
                    }
                    if (dicFile.antonym.equals("c'")) {
                        baseFirst = "недурён";
                        resultFirst = placeStressAtMatch("недурён", "недурён", false);
                        resultEnd = baseEnd;
                    }
                }
            }
            if (dicFile.transcription.equals("дрянной")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("дешёвый")) {
                // The condition "plural or not feminine" covers every short form except a feminine
                // gender with a non-plural number. Those forms keep the general ending stress from
                // the rules above.
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("недешёвый")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
            }

            if (dicFile.transcription.equals("тёмный")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("полутёмный")) {
                if (number.equals("s") && gender.equals("м")) {
                    // Stems of полу- compounds use index 5, the second character after the
                    // four-letter prefix полу, for the same reason the не- compounds use index 3.
                    resultFirst = placeStress(baseFirst, 5);
                    resultEnd = baseEnd;
                }
            }

            if (dicFile.transcription.equals("лёгкий")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("нелёгкий")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("полулёгкий")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStress(baseFirst, 5);
                    resultEnd = baseEnd;
                }
            }
            // endsWith, unlike the equals tests around it, catches every lemma ending in большой,
            // prefixed ones too. This override also rewrites the non-masculine short forms,
            // putting the stress on the ending's first vowel.
            if (dicFile.transcription.endsWith("большой")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, false);
                    resultEnd = baseEnd;
                } else {
                    resultEnd = placeStressAtMatch(endPart, endPart, true);
                    resultFirst = baseFirst;
                }
            }
            if (dicFile.transcription.equals("маленький")) {
                // маленький ignores number and gender: every short form gets first-vowel stress on
                // the ending.
                resultEnd = placeStressAtMatch(endPart, endPart, true);
                resultFirst = baseFirst;
            }
            if (dicFile.transcription.equals("солёный")
                    || dicFile.transcription.equals("несолёный")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("счастливый")) {
                // счастливый overrides every short form with the first stem vowel. несчастливый
                // uses the fixed index 4 in every short form.
                resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                resultEnd = baseEnd;
            }
            if (dicFile.transcription.equals("несчастливый")) {
                resultFirst = placeStress(baseFirst, 4);
                resultEnd = baseEnd;
            }
            if (dicFile.transcription.equals("весёлый")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("невесёлый")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("зелёный")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("голодный")
                    || dicFile.transcription.equals("холодный")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("молодой")
                    || dicFile.transcription.equals("холостой")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("немолодой")) {
                if (number.equals("p") || !gender.equals("ж")) {
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("хитрый")
                    || dicFile.transcription.equals("нехитрый")) {
                if (number.equals("s") && gender.equals("м")) {
                    // These lemmas mark the last stem vowel in the masculine singular only.
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, false);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("острый")
                    || dicFile.transcription.equals("шустрый")
                    || dicFile.transcription.equals("сильный")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, false);
                    resultEnd = baseEnd;
                }
            }

            if (dicFile.transcription.equals("больной")
                    || dicFile.transcription.equals("тёплый")) {
                if (number.equals("s") && gender.equals("м")) {
                    // больной and тёплый take the first stem vowel in the masculine singular; the
                    // other short forms keep the general pattern result.
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("полубольной")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStress(baseFirst, 5);
                    resultEnd = baseEnd;
                }
            }

            if (dicFile.transcription.equals("равный")
                    || dicFile.transcription.equals("чёрный")
                    || dicFile.transcription.equals("светлый")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("неравный")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStress(baseFirst, 3);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("полный")) {
                if (number.equals("s") && gender.equals("м")) {
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
            if (dicFile.transcription.equals("должен")) {
                if (number.equals("s") && gender.equals("м")) {
                    // должен has its own entry: its masculine singular marks the first stem vowel.
                    resultFirst = placeStressAtMatch(baseFirst, baseFirst, true);
                    resultEnd = baseEnd;
                }
            }
        }

        // The pair is written once, here, so callers get the values left by the last block that
        // matched.
        pair.first = resultFirst;
        pair.second = resultEnd;

        return pair;
    }

    /**
     * Formats a complete word from its stem and ending according to the part of
     * speech, returning the hyperlinked HTML.
     */
    public String formatWord(DictionaryEntry dicFile, TextPair twoTextStr,
                              String partOfSpeech, String form, int person,
                              String caseName, String gender, String number) {
        // resultStr stays empty if partOfSpeech matches none of the codes below.
        String resultStr = "";
        RussianStress stress = new RussianStress();
        TextPair resultPair = new TextPair();

        // ===== Noun =====
        if (partOfSpeech.equals("N")) {
            // Syllables of stem and ending are added up. One-syllable nouns go to applyStressRule
            // for the stem and keep their ending as given, while the other parts of speech pass
            // one-syllable forms through unmarked.
            if (stress.countSyllables(twoTextStr.first) + stress.countSyllables(twoTextStr.second) > 1) {
                resultPair = nounStress(dicFile, twoTextStr.first, twoTextStr.second, caseName, number);
            } else {
                resultPair.first = stress.applyStressRule(dicFile, twoTextStr.first, twoTextStr.second, caseName, number);
                resultPair.second = twoTextStr.second;
            }

            boolean hasReference = !dicFile.reference.equals("");
            if (dicFile.synonym.equals("d") && caseName.equals("GEN") && number.equals("s")) {
                hasReference = true;
            }
            if (dicFile.context.contains("1") && !dicFile.context.contains("[1]")
                && caseName.equals("GEN") && number.equals("s") && dicFile.frequency != 6) {
                hasReference = true;
            }
            // The second prepositional is shown with its preposition: the source text, or "на, в"
            // when source is x, is put in front of the stressed stem with a space. It therefore
            // sits inside the motLatin span and in the link target.
            if (caseName.equals("PREP2")) {
                String prepSource = dicFile.source;
                if (prepSource.equals("x")) prepSource = "на, в";
                resultPair.first = prepSource + " " + resultPair.first;
            }

            resultStr = syllableLink(resultPair.first, resultPair.second, hasReference);
        }

        // ===== Adjective =====
        if (partOfSpeech.startsWith("ADJ")) {
            // startsWith accepts any code beginning with ADJ. The part-of-speech blocks are
            // separate ifs, so a code that also passed a later test would have resultStr replaced
            // by that block's result.
            if (stress.countSyllables(twoTextStr.first) + stress.countSyllables(twoTextStr.second) > 1) {
                resultPair = adjectiveStress(dicFile, twoTextStr.first, twoTextStr.second, caseName, gender, number);
            } else {
                resultPair.first = twoTextStr.first;
                resultPair.second = twoTextStr.second;
            }

            boolean hasReference = !dicFile.reference.equals("");
            // isReflexive makes adjectiveLink append ся after the stressed word. Only ся is tested
            // here, while the verb blocks also accept сь.
            boolean isReflexive = dicFile.transcription.endsWith("ся");

            resultStr = adjectiveLink(resultPair.first, resultPair.second, isReflexive, hasReference);
        }

        // ===== Pronoun =====
        if (partOfSpeech.equals("PRON")) {
            if (stress.countSyllables(twoTextStr.first) + stress.countSyllables(twoTextStr.second) > 1) {
                resultPair = pronounStress(dicFile, twoTextStr.first, twoTextStr.second, caseName, gender, number);
            } else {
                resultPair.first = twoTextStr.first;
                resultPair.second = twoTextStr.second;
            }

            boolean hasReference = false;

            resultStr = syllableLink(resultPair.first, resultPair.second, hasReference);
        }

        // ===== Special Pronoun =====
        if (partOfSpeech.equals("PRON_SPEC")) {
            if (stress.countSyllables(twoTextStr.first) + stress.countSyllables(twoTextStr.second) > 1) {
                resultPair = pronounSpecialStress(dicFile, twoTextStr.first, twoTextStr.second, caseName, gender, number);
            } else {
                resultPair.first = twoTextStr.first;
                resultPair.second = twoTextStr.second;
            }

            boolean hasReference = false;

            resultStr = syllableLink(resultPair.first, resultPair.second, hasReference);
        }

        // ===== Numeral =====
        if (partOfSpeech.equals("NUM")) {
            if (stress.countSyllables(twoTextStr.first) + stress.countSyllables(twoTextStr.second) > 1) {
                // The numeral rules take case and gender but no number.
                resultPair = numeralStress(dicFile, twoTextStr.first, twoTextStr.second, caseName, gender);
            } else {
                resultPair.first = twoTextStr.first;
                resultPair.second = twoTextStr.second;
            }

            boolean hasReference = false;

            resultStr = syllableLink(resultPair.first, resultPair.second, hasReference);
        }

        // ===== Verb deep / participle =====
        if (partOfSpeech.contains("DEEP") || partOfSpeech.contains("PART")) {
            // partOfSpeech is passed as the form code, so only the exact DEEP-... and PART-...
            // codes that verbStress tests get stress rules. Any other code containing DEEP or PART
            // comes back unmarked, except in the one-syllable reflexive case.
            TextPair resultPairText = verbStress(dicFile, twoTextStr.first, twoTextStr.second, partOfSpeech, caseName, gender, number);

            boolean isReflexive = dicFile.transcription.endsWith("ся")
                    || dicFile.transcription.endsWith("сь");
            boolean hasReference = !dicFile.reference.equals("");

            // strForLink is the unmarked stem plus ending. verbLink reads only its last character,
            // to choose between сь and ся.
            String strForLink = twoTextStr.first + twoTextStr.second;
            resultStr = verbLink(resultPairText.first, resultPairText.second, strForLink, partOfSpeech, isReflexive, hasReference);
        }

        // ===== Verb form =====
        if (partOfSpeech.equals("V")) {
            boolean isReflexive = dicFile.transcription.endsWith("ся")
                    || dicFile.transcription.endsWith("сь");
            boolean hasReference = !dicFile.reference.equals("");

            if (form.equals("FUT")) {
                if (form.equals("FUT")) {
                    String[] TextEndings = {"у", "ешь", "ет", "ем", "ете", "ут"};
                    // The infinitive comes from transcription with the mark at variant, and only
                    // when it has more than one syllable.
                    String endPartFuture = placeStressIfPolysyllabic(dicFile.transcription, dicFile.variant);

                    // For быть the second link gets empty text. syllableLink returns an empty
                    // string for that, so the output is the бу́д link followed by a single space.
                    if (dicFile.transcription.equals("быть")) endPartFuture = "";

                    // person runs from 1 to 3. The singular uses indexes 0 to 2 and the
                    // plural 3 to 5. Example: plural with person 2 gives index 4, "ете", so
                    // "бу́дете". Any other person throws ArrayIndexOutOfBoundsException. A
                    // number other than s or p leaves the result empty.
                    if (number.equals("s")) {
                        resultStr = syllableLink("бу\u0301д", TextEndings[person - 1], false) + " "
                                  + syllableLink(endPartFuture, "", hasReference);
                    }
                    if (number.equals("p")) {
                        resultStr = syllableLink("бу\u0301д", TextEndings[person + 2], false) + " "
                                  + syllableLink(endPartFuture, "", hasReference);
                    }
                }
            } else {
                // Present, past and imperative stress comes from verbFormStress. Its result is
                // linked at once and may be replaced by the three lemma cases below.
                TextPair resultPairText = verbFormStress(dicFile, twoTextStr.first, twoTextStr.second, form, person, gender, number);

                String strForLink = twoTextStr.first + twoTextStr.second;
                resultStr = verbLink(resultPairText.first, resultPairText.second, strForLink, partOfSpeech, isReflexive, hasReference);

                // For these three lemmas one past form gets a stressed ся joined to the stem:
                // placeStress("ся", 1) marks the я. isReflexive is passed as false so verbLink
                // adds no second suffix, while strForLink still holds the form without ся.
                if (dicFile.transcription.equals("запереться")
                    && twoTextStr.first.equals("запер") && twoTextStr.second.equals("")) {
                    String endPart = placeStress("ся", 1);
                    resultPairText.first = twoTextStr.first + endPart;
                    resultPairText.second = "";
                    resultStr = verbLink(resultPairText.first, resultPairText.second, strForLink, partOfSpeech, false, hasReference);
                }
                if (dicFile.transcription.equals("отпереться")
                    && twoTextStr.first.equals("отпер") && twoTextStr.second.equals("")) {
                    String endPart = placeStress("ся", 1);
                    resultPairText.first = twoTextStr.first + endPart;
                    resultPairText.second = "";
                    resultStr = verbLink(resultPairText.first, resultPairText.second, strForLink, partOfSpeech, false, hasReference);
                }
                if (dicFile.transcription.equals("начаться")
                    && twoTextStr.first.equals("нача") && twoTextStr.second.equals("л")) {
                    String endPart = placeStress("ся", 1);
                    // For начаться the л is moved from the ending into the first part, so the link
                    // shows the stem, л and stressed ся together in the motLatin span.
                    resultPairText.first = twoTextStr.first + twoTextStr.second + endPart;
                    resultPairText.second = "";
                    resultStr = verbLink(resultPairText.first, resultPairText.second, strForLink, partOfSpeech, false, hasReference);
                }
            }
        }

        return resultStr;
    }

    /**
     * Noun stress by case and number, driven by the stress pattern in
     * {@code synonym}, with per-word exceptions.
     *
     * @param dicFile Dictionary entry containing synonym, variant, source
     * @param firstPart Word stem
     * @param endPart Word ending
     * @param caseName Grammatical case (NOM, GEN, DAT, ACC, INST, PREP, PREP2)
     * @param number Number (s=singular, p=plural)
     * @return TextPair with stressed first and second parts
     */
    TextPair nounStress(DictionaryEntry dicFile, String firstPart, String endPart, String caseName, String number) {
        TextPair resultPair = new TextPair();
        String resultFirst;
        // resultEnd starts as the unmarked ending. Branches that stress the stem leave it so or
        // reset it to endPart.
        String resultEnd = endPart;
        // Stem spelled with е, and stem spelled with stressed ё
        String resultFirst2;
        String firstPart2;

        RussianStress stress = new RussianStress();

        // When the entry has a yo mark and the stem differs from example, two spellings are
        // prepared. resultFirst2 is used when the stress falls elsewhere, firstPart2 when the
        // stress falls on the ё vowel. Otherwise both are the plain stem.
        if (!dicFile.yoMark.equals("") && !firstPart.equals(dicFile.example)) {
            if (stress.containsYo(firstPart)) {
                resultFirst2 = stress.replaceLastYoWithE(firstPart);
                firstPart2 = firstPart;
            } else {
                // A stem without ё gets one placed by placeYoStressFromEnd using variant, and the
                // stem itself serves as the spelling without ё.
                firstPart2 = stress.placeYoStressFromEnd(firstPart, dicFile.variant);
                resultFirst2 = firstPart;
            }
        } else {
            resultFirst2 = firstPart;
            firstPart2 = resultFirst2;
        }

        if (number.equals("s")) {
            // Singular
            if (!dicFile.synonym.equals("a") && !dicFile.synonym.equals("c") && !dicFile.synonym.equals("e")) {
                // Singular patterns other than a, c and e: an ending with a vowel takes the stress
                // on its first vowel, and an ending without one forces stress onto the stem.
                if (!stress.containsVowel(endPart)) {
                    // Stem-stress rule used throughout this method. If variant lies at or past the
                    // stem's end, or isVowelAt rejects it, the last stem vowel is marked;
                    // otherwise variant is marked in the firstPart2 spelling. In the fallback,
                    // isLetterEAt at that last vowel chooses firstPart2 when true and resultFirst2
                    // otherwise. Example: stem length 5, variant 7 goes straight to the fallback.
                    if (firstPart.length() <= dicFile.variant) {
                        if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                    } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                        resultFirst = placeStress(firstPart2, dicFile.variant);
                    } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    } else {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                } else {
                    resultEnd = placeStressAtMatch(endPart, endPart, true);
                    resultFirst = resultFirst2;
                }

                // The primed patterns force stem stress in one case each: instrumental for b',
                // accusative for d' and f', instrumental for f'' (written either with two
                // apostrophes or with a double quote). The ending is then reset to endPart.
                boolean instBPrime = caseName.equals("INST") && dicFile.synonym.equals("b'");
                boolean accDPrime = caseName.equals("ACC") && dicFile.synonym.equals("d'");
                boolean accFPrime = caseName.equals("ACC") && dicFile.synonym.equals("f'");
                boolean instFDoublePrime = caseName.equals("INST") && (dicFile.synonym.equals("f''") || dicFile.synonym.equals("f\""));

                if (instBPrime || accDPrime || accFPrime || instFDoublePrime) {
                    if (firstPart.length() <= dicFile.variant) {
                        if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                    } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                        resultFirst = placeStress(firstPart2, dicFile.variant);
                    } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    } else {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                    // f' accusative replaces that with the first stem vowel. The firstPart2
                    // spelling is used only when the stem's first vowel is е and the stem has
                    // exactly one е.
                    if (accFPrime) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                        if (stress.firstVowelIsE(firstPart) && stress.countLetterE(firstPart) == 1) {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, true);
                        }
                    }
                    resultEnd = endPart;
                }
            } else {
                // Patterns a, c and e put the singular stress on the stem in every case.
                if (firstPart.length() <= dicFile.variant) {
                    if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    } else {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                    resultFirst = placeStress(firstPart2, dicFile.variant);
                } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                    resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                } else {
                    resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                }
                resultEnd = endPart;
            }

            // The nominative singular ignores everything above and marks variant on the unmodified
            // stem. If variant is past the stem's end the stem comes back unmarked.
            if (caseName.equals("NOM")) {
                resultFirst = placeStress(firstPart, dicFile.variant);
                resultEnd = endPart;
            }
        } else {
            // A number other than s starts both parts empty. p fills them below; any other number
            // leaves them empty unless a lemma override applies.
            resultFirst = "";
            resultEnd = "";
        }

        if (number.equals("p")) {
            // Plural
            if (caseName.equals("NOM")) {
                // Nominative plural: patterns other than a, e and those beginning with d or f
                // stress the ending when it has a vowel, and the stem otherwise. The excluded
                // patterns always stress the stem.
                if (!dicFile.synonym.equals("a") && !dicFile.synonym.startsWith("d") && !dicFile.synonym.equals("e") && !dicFile.synonym.startsWith("f")) {
                    if (stress.containsVowel(endPart)) {
                        resultEnd = placeStressAtMatch(endPart, endPart, true);
                        resultFirst = resultFirst2;
                    } else {
                        if (firstPart.length() <= dicFile.variant) {
                            if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                            } else {
                                resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                            }
                        } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                            resultFirst = placeStress(firstPart2, dicFile.variant);
                        } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                        resultEnd = endPart;
                    }
                } else {
                    if (firstPart.length() <= dicFile.variant) {
                        if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                    } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                        resultFirst = placeStress(firstPart2, dicFile.variant);
                    } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    } else {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                    // Patterns beginning with f use the first stem vowel here, with the same
                    // single-е test for choosing the firstPart2 spelling as the f' accusative.
                    if (dicFile.synonym.startsWith("f")) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                        if (stress.firstVowelIsE(firstPart) && stress.countLetterE(firstPart) == 1) {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, true);
                        }
                    }
                    resultEnd = endPart;
                }
            } else {
                // Oblique plural: a and patterns beginning with d keep stem stress.
                if (dicFile.synonym.equals("a") || dicFile.synonym.startsWith("d")) {
                    if (firstPart.length() <= dicFile.variant) {
                        if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                    } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                        resultFirst = placeStress(firstPart2, dicFile.variant);
                        if (dicFile.synonym.startsWith("d")) {
                            // For d patterns the penultimate-vowel index replaces variant only
                            // when it is above 1 and the ending has no syllable. Example: if
                            // findPenultimateVowelIndex returns 1 the variant mark stays; if it
                            // returns 2 and the ending is empty, index 2 is marked.
                            int ind = stress.findPenultimateVowelIndex(firstPart);
                            if (ind > 1 && stress.countSyllables(endPart) == 0) {
                                resultFirst = placeStress(firstPart, ind);
                            }
                        }
                    } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    } else {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                    // Feminine or neuter entries (usage or label beginning with ж or с) of a d
                    // pattern, with a non-empty aspect field and an empty ending, also take the
                    // penultimate index in the genitive plural, here without the above-1 guard.
                    if ((dicFile.usage.startsWith("ж") || dicFile.label.startsWith("ж")) && dicFile.synonym.startsWith("d")
                            && number.equals("p") && caseName.equals("GEN") && !dicFile.aspect.equals("") && endPart.equals("")) {
                        resultFirst = placeStress(firstPart, stress.findPenultimateVowelIndex(firstPart));
                    }
                    if ((dicFile.usage.startsWith("с") || dicFile.label.startsWith("с")) && dicFile.synonym.startsWith("d")
                            && number.equals("p") && caseName.equals("GEN") && !dicFile.aspect.equals("") && endPart.equals("")) {
                        resultFirst = placeStress(firstPart, stress.findPenultimateVowelIndex(firstPart));
                    }
                    resultEnd = endPart;
                } else if (!stress.containsVowel(endPart)) {
                    if (firstPart.length() <= dicFile.variant) {
                        if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                        } else {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                    } else if (stress.isVowelAt(firstPart, dicFile.variant)) {
                        resultFirst = placeStress(firstPart2, dicFile.variant);
                    } else if (!stress.isLetterEAt(firstPart, stress.findLastVowelIndex(resultFirst2))) {
                        resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    } else {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                    // Feminine entries have three separate triggers with the same result: a
                    // non-empty aspect field, a stem equal to example that ends in ей, or a
                    // pattern beginning with e with an empty ending.
                    if (dicFile.usage.startsWith("ж") || dicFile.label.startsWith("ж")) {
                        if (number.equals("p") && caseName.equals("GEN") && !dicFile.aspect.equals("")) {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                        if (number.equals("p") && caseName.equals("GEN")
                                && firstPart.equals(dicFile.example) && firstPart.endsWith("ей")) {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                        if (number.equals("p") && caseName.equals("GEN")
                                && dicFile.synonym.startsWith("e") && endPart.equals("")) {
                            resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                        }
                    }
                    if ((dicFile.usage.startsWith("с") || dicFile.label.startsWith("с"))
                            && number.equals("p") && caseName.equals("GEN")
                            && !dicFile.aspect.equals("") && endPart.equals("")) {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                    // For neuter entries, frequency 8 with an empty ending is one more trigger for
                    // the same last-vowel result.
                    if ((dicFile.usage.startsWith("с") || dicFile.label.startsWith("с"))
                            && number.equals("p") && caseName.equals("GEN")
                            && dicFile.frequency == 8 && endPart.equals("")) {
                        resultFirst = placeStressAtMatch(firstPart2, firstPart2, false);
                    }
                    resultEnd = endPart;
                } else {
                    // The remaining oblique plurals have an ending with a vowel and take the
                    // stress on its first vowel, with the resultFirst2 stem.
                    resultEnd = placeStressAtMatch(endPart, endPart, true);
                    resultFirst = resultFirst2;
                }
            }
        }

        // Second prepositional singular: every ё in the stem becomes е and the ending's last vowel
        // is marked. This runs after the pattern rules, so it replaces them, but before the lemma
        // list, which can still replace it.
        if (caseName.equals("PREP2")) {
            if (number.equals("s")) {
                resultFirst = stress.replaceYoWithE(firstPart);
                resultEnd = placeStressAtMatch(endPart, endPart, false);
            }
        }

        // Word-specific stress overrides
        if (dicFile.frequency == 1 && dicFile.level == 9) {
            // These five lemmas are changed only for entries with frequency 1 and level 9; their
            // plural marks the last stem vowel.
            if (dicFile.transcription.equals("обод") || dicFile.transcription.equals("повод")
                || dicFile.transcription.equals("полоз") || dicFile.transcription.equals("колос")
                || dicFile.transcription.equals("собрат")) {
                if (number.equals("p")) {
                    resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                    resultEnd = endPart;
                }
            }
        }

        // каменья and уголья: every plural case marks the last stem vowel of the resultFirst2
        // spelling.
        if (dicFile.transcription.equals("каменья") || dicFile.transcription.equals("уголья")) {
            if (number.equals("p")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        // гражданин and согражданин: every plural case marks the first stem vowel.
        if (dicFile.transcription.equals("гражданин") || dicFile.transcription.equals("согражданин")) {
            if (number.equals("p")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("бесёнок") || dicFile.transcription.equals("чертёнок")) {
            if (number.equals("p")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        // endsWith catches every compound ending in человек. For these lemmas the genitive and
        // instrumental plural mark the ending's first vowel.
        if (dicFile.transcription.equals("ребёнок") || dicFile.transcription.endsWith("человек")) {
            if (number.equals("p") && (caseName.equals("GEN") || caseName.equals("INST"))) {
                resultEnd = placeStressAtMatch(endPart, endPart, true);
                resultFirst = resultFirst2;
            }
        }

        if (dicFile.transcription.equals("дитя")) {
            if (number.equals("p") && (caseName.equals("GEN") || caseName.equals("INST"))) {
                resultEnd = placeStressAtMatch(endPart, endPart, true);
                resultFirst = resultFirst2;
            }
        }

        if (dicFile.transcription.equals("ребёночек")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        // перёд: the oblique singular cases mark the first stem vowel; the nominative keeps the
        // general nominative rule.
        if (dicFile.transcription.equals("перёд")) {
            if (number.equals("s") && !caseName.equals("NOM")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("господь")) {
            // господь: every form except the nominative singular marks the first stem vowel.
            if (number.equals("p") || !caseName.equals("NOM")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("волос")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("полдень")) {
            // полдень changes only forms whose stem starts with полу; other stems keep the general
            // result.
            if ((number.equals("p") || !caseName.equals("NOM")) && resultFirst2.startsWith("полу")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("кирка") && number.equals("p") && caseName.equals("GEN")) {
            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
            resultEnd = endPart;
        }

        if (dicFile.transcription.equals("серьга") && number.equals("p") && caseName.equals("GEN")) {
            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
            resultEnd = endPart;
        }

        if (dicFile.transcription.equals("овца") && number.equals("p") && caseName.equals("GEN")) {
            resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
            resultEnd = endPart;
        }

        // These four lemmas move the genitive plural stress to the ending's first vowel, with the
        // resultFirst2 stem unmarked.
        if (dicFile.transcription.equals("свинья") || dicFile.transcription.equals("судья")
            || dicFile.transcription.equals("семья") || dicFile.transcription.equals("скамья")) {
            if (number.equals("p") && (caseName.equals("GEN"))) {
                resultEnd = placeStressAtMatch(endPart, endPart, true);
                resultFirst = resultFirst2;
            }
        }

        if (dicFile.transcription.equals("дядя")) {
            // дядя is changed only when its pattern is c; then every plural form marks the
            // ending's first vowel.
            if (dicFile.synonym.equals("c") && number.equals("p")) {
                resultEnd = placeStressAtMatch(endPart, endPart, true);
                resultFirst = resultFirst2;
            }
        }

        if (dicFile.transcription.equals("судия")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("земля")) {
            // The non-empty check skips a genitive plural form whose stem is empty.
            if (number.equals("p") && caseName.equals("GEN") && !resultFirst2.equals("")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("деньги")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("сестра")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("хлопоты")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("полночь")) {
            // полночь is matched by stem: in полуноч, index 3 is the у after пол.
            if (resultFirst2.equals("полуноч")) {
                resultFirst = placeStress(resultFirst2, 3);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("кольцо") || dicFile.transcription.equals("яйцо")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("знамя")) {
            if (number.equals("p")) {
                // знамя: every plural form marks index 4 of the resultFirst2 spelling.
                resultFirst = placeStress(resultFirst2, 4);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("масло")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("озеро")) {
            if (number.equals("p")) {
                // озеро marks index 2 of firstPart2, the ё spelling, while the lemmas around it
                // mark resultFirst2.
                resultFirst = placeStress(firstPart2, 2);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("дерево")) {
            if (number.equals("p")) {
                resultFirst = placeStress(resultFirst2, 3);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("небо") || dicFile.transcription.equals("чудо")
            || dicFile.transcription.equals("древо")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("кружева")) {
            if (number.equals("p") && caseName.equals("GEN")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("год")) {
            // год and рожок change only the single stem spelling named, годов or рожек, not every
            // genitive plural stem.
            if (number.equals("p") && caseName.equals("GEN") && resultFirst2.equals("годов")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, false);
                resultEnd = endPart;
            }
        }

        if (dicFile.transcription.equals("рожок")) {
            if (number.equals("p") && caseName.equals("GEN") && resultFirst2.equals("рожек")) {
                resultFirst = placeStressAtMatch(resultFirst2, resultFirst2, true);
                resultEnd = endPart;
            }
        }

        // The two results are copied into a new TextPair.
        resultPair.first = resultFirst;
        resultPair.second = resultEnd;

        return resultPair;
    }

    /**
     * Applies stress rules to a numeral form, depending on the numeral's
     * frequency group, the case and per-word exceptions.
     *
     * @param dicFile   dictionary entry for the numeral
     * @param strPart1  stem of the numeral
     * @param strPart2  ending of the numeral
     * @param strCase   grammatical case code ({@code NOM}, {@code ACC}, {@code GEN}, …)
     * @param strKind   gender code
     * @return stressed {@link TextPair}
     */
    public TextPair numeralStress(DictionaryEntry dicFile,
                                   String strPart1, String strPart2,
                                   String strCase, String strKind) {
        String resultFirst;
        // resultEnd is the value returned. resultEnd2 collects the ending chosen by the groups up
        // to frequency 50 and is copied over at that point.
        String resultEnd = "";
        String resultEnd2;
        TextPair pair = new TextPair();
        RussianStress stress = new RussianStress();

        int SyllCount = stress.countSyllables(strPart1 + strPart2);

        // Only a one-syllable form keeps its stem here. Polysyllabic forms start with an empty
        // stem and need a matching frequency group to fill it.
        if (SyllCount < 2) {
            resultFirst = strPart1;
        } else {
            resultFirst = "";
        }

        // frequency selects a numeral group. Groups are tested in order and later ones overwrite
        // earlier ones. Blocks before the frequency-50 block write resultEnd2; blocks after it
        // write resultEnd directly. Moving a block past it therefore changes which ending is
        // returned.
        if (dicFile.frequency == 1) {
            // Group 1: the instrumental marks the ending's last vowel with a plain stem. Other
            // cases leave resultEnd2 empty, unless level 22 or 4 applies below.
            if (strCase.equals("INST")) {
                resultEnd2 = placeStressAtMatch(strPart2, strPart2, false);
                resultFirst = strPart1;
            } else {
                resultEnd2 = "";
            }
            // Levels 22 and 4 differ only in the oblique cases: 22 marks the ending's first vowel,
            // 4 its last. Both mark variant in the nominative.
            if (dicFile.level == 22) {
                if (strCase.equals("NOM")) {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    resultEnd2 = strPart2;
                } else {
                    resultEnd2 = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
            }
            if (dicFile.level == 4) {
                if (strCase.equals("NOM")) {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    resultEnd2 = strPart2;
                } else {
                    resultEnd2 = placeStressAtMatch(strPart2, strPart2, false);
                    resultFirst = strPart1;
                }
            }
        } else {
            resultEnd2 = "";
        }

        if (dicFile.frequency == 5) {
            // Group 5: lemmas ending in надцать always mark variant on the stem. Others do so only
            // in the nominative and otherwise mark the ending's last vowel.
            if (dicFile.transcription.endsWith("надцать") || strCase.equals("NOM")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd2 = strPart2;
            } else {
                resultEnd2 = placeStressAtMatch(strPart2, strPart2, false);
                resultFirst = strPart1;
            }
        }

        if (dicFile.frequency == 2 || dicFile.frequency == 4) {
            // Groups 2 and 4: the nominative marks variant, other cases the ending's first vowel.
            if (strCase.equals("NOM")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd2 = strPart2;
            } else {
                resultEnd2 = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
        }

        if (dicFile.frequency == 10) {
            // Group 10, oblique cases: the whole word goes into the stem part. Only сорока,
            // девяноста and полутораста get a mark, at 5, 5 and 3: the final а of сорока, the о
            // after девян, the у after пол. Any other oblique word stays unmarked.
            if (!strCase.equals("NOM") && !strCase.equals("ACC")) {
                resultFirst = strPart1 + strPart2;
                if (resultFirst.equals("сорока")) {
                    resultFirst = placeStress(resultFirst, 5);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("девяноста")) {
                    resultFirst = placeStress(resultFirst, 5);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("полутораста")) {
                    resultFirst = placeStress(resultFirst, 3);
                    resultEnd2 = "";
                }
            } else {
                // Nominative and accusative mark variant, with the ending passed through unmarked.
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd2 = strPart2;
            }
        }

        if (dicFile.frequency == 50) {
            // Group 50, nominative and accusative: resultEnd is set directly. The oblique cases
            // join stem and ending and mark a fixed position per listed form; for example index 3
            // of пятидесяти is the и after пят.
            if (strCase.equals("NOM") || strCase.equals("ACC")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            } else {
                resultFirst = strPart1 + strPart2;
                if (resultFirst.equals("пятидесяти")) {
                    resultFirst = placeStress(resultFirst, 3);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("пятьюдесятью")) {
                    resultFirst = placeStress(resultFirst, 4);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("шестидесяти")) {
                    resultFirst = placeStress(resultFirst, 4);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("шестьюдесятью")) {
                    resultFirst = placeStress(resultFirst, 5);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("семидесяти")) {
                    resultFirst = placeStress(resultFirst, 3);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("семьюдесятью")) {
                    resultFirst = placeStress(resultFirst, 4);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("восьмидесяти")) {
                    resultFirst = placeStress(resultFirst, 5);
                    resultEnd2 = "";
                }
                if (resultFirst.equals("восемьюдесятью")) {
                    resultFirst = placeStress(resultFirst, 6);
                    resultEnd2 = "";
                }
                // In this oblique branch resultEnd ends up empty either way. восьмьюдесятью skips
                // the copy and keeps the initial empty string; every other word copies resultEnd2,
                // which is empty because frequency 50 fails the group-1 test.
                if (resultFirst.equals("восьмьюдесятью")) {
                    resultFirst = placeStress(resultFirst, 6);
                } else {
                    resultEnd = resultEnd2;
                }
            }
        } else {
            // For any frequency other than 50, the ending chosen by the earlier groups is copied
            // here.
            resultEnd = resultEnd2;
        }

        if (dicFile.frequency == 200) {
            // Group 200: oblique cases mark the ending's last vowel, and the instrumental its
            // first; nominative and accusative mark variant.
            if (!strCase.equals("NOM") && !strCase.equals("ACC")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                if (strCase.equals("INST")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                }
                resultFirst = strPart1;
            } else {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
        }

        if (dicFile.frequency == 6) {
            // Group 6 marks variant in every case.
            resultFirst = placeStress(strPart1, dicFile.variant);
            resultEnd = strPart2;
        }

        // полтора is tested last and overrides any group: its oblique stem is marked at index 3,
        // other cases at variant, and the ending is always left plain.
        if (dicFile.transcription.equals("полтора")) {
            if (!strCase.equals("NOM") && !strCase.equals("ACC")) {
                resultFirst = placeStress(strPart1, 3);
            } else {
                resultFirst = placeStress(strPart1, dicFile.variant);
            }
            resultEnd = strPart2;
        }

        // A frequency that matches no group leaves a polysyllabic form with an empty stem and
        // ending. formatWord only calls this method for forms of two or more syllables.
        pair.first = resultFirst;
        pair.second = resultEnd;

        return pair;
    }

    /**
     * Applies stress rules to verbal adverbs and participles
     * ({@code DEEP-PRES}, {@code DEEP-PASS}, {@code PART-PRES-ACT},
     * {@code PART-PASS-ACT}, {@code PART-PRES-PASS}, {@code PART-PASS-PASS}).
     *
     * @param dicFile    dictionary entry for the verb
     * @param strPart1   stem of the form
     * @param strPart2   ending of the form
     * @param strForm    form code
     * @param strCase    {@code COURT} for short participles
     * @param strKind    gender code
     * @param strNummer  number code
     * @return stressed {@link TextPair}
     */
    public TextPair verbStress(DictionaryEntry dicFile,
                                 String strPart1, String strPart2,
                                 String strForm, String strCase, String strKind, String strNummer) {
        TextPair pair = new TextPair();

        // An empty form returns the new TextPair without assigning its fields.
        if ((strPart1 + strPart2).equals("")) return pair;

        RussianStress stress = new RussianStress();

        // Monosyllabic reflexive form ending in a vowel
        if (stress.countSyllables(strPart1 + strPart2) < 2
            && (dicFile.transcription.endsWith("ся") || dicFile.transcription.endsWith("сь"))) {
            // Reached only for one-syllable reflexive lemmas. The empty check above ensures one
            // part has a character, so the last letter is read from the ending, or from the stem
            // when the ending is empty.
            String lastLetter;
            if (strPart2.equals("")) {
                lastLetter = Character.valueOf(strPart1.charAt(strPart1.length() - 1)).toString();
            } else {
                lastLetter = Character.valueOf(strPart2.charAt(strPart2.length() - 1)).toString();
            }
            // A final vowel returns early with no accent, only the ё spelling from
            // placeYoStressFromEnd when yoMark is ё, or when frequency 1, level 2 and antonym b
            // occur together. A final consonant falls through to the form rules below.
            if (stress.isVowel(lastLetter)) {
                String monoFirst = strPart1;
                if (dicFile.yoMark.equals("ё")) {
                    monoFirst = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                }
                if (dicFile.frequency == 1 && dicFile.level == 2) {
                    if (dicFile.antonym.equals("b"))
                        monoFirst = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                }
                pair.first = monoFirst;
                pair.second = strPart2;
                return pair;
            }
        }

        String resultFirst;
        String resultEnd;

        // Verbal adverb, present: pattern a stresses the stem; c, b and spec the ending's first
        // vowel. The stem rule used throughout this method marks variant only when it lies inside
        // the stem and isVowelAt accepts it; otherwise it marks the last stem vowel. Example: stem
        // length 4 with variant 6 falls back to the last vowel.
        if (strForm.equals("DEEP-PRES")) {
            if (dicFile.synonym.equals("a")) {
                resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                        ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
            } else {
                resultFirst = strPart1;
            }
            if (dicFile.synonym.equals("c")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            } else {
                resultEnd = strPart2;
            }
            if (dicFile.synonym.equals("b")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
            if (dicFile.synonym.equals("spec")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
            if (dicFile.pronunciation.equals("9")) {
                // Pronunciation 9 replaces the pattern result with variant on the plain stem.
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }

            // Fixed positions for three lemmas. лежать replaces both parts with the literals лёж,
            // marked at index 1, and а.
            if (dicFile.transcription.equals("стоять")) {
                resultFirst = placeStress(strPart1, 2);
                resultEnd = strPart2;
            }
            if (dicFile.transcription.equals("лежать")) {
                resultFirst = placeStress("лёж", 1);
                resultEnd = "а";
            }
            if (dicFile.transcription.equals("сидеть")) {
                resultFirst = placeStress(strPart1, 1);
                resultEnd = strPart2;
            }
        } else {
            // Every other form starts from the plain parts, which the later form blocks overwrite;
            // a form matching no block comes back unmarked.
            resultFirst = strPart1;
            resultEnd = strPart2;
        }

        String strTemp;
        if (strForm.equals("DEEP-PASS")) {
            dicFile.transcription.equals("быть");
            // Verbal adverb, past. strTemp is the stem spelling to mark: the ё spelling when
            // yoMark is ё, but the plain stem when label is 4, for lemmas ending in вести, and for
            // the listed lemma endings under pronunciation 15.
            strTemp = dicFile.yoMark.equals("ё") ? stress.placeYoStressFromEnd(strPart1, dicFile.variant) : strPart1;
            if (dicFile.label.equals("4")) {
                strTemp = strPart1;
            }
            if (dicFile.transcription.endsWith("вести")) {
                strTemp = strPart1;
            }
            if (dicFile.pronunciation.equals("15")) {
                if (dicFile.transcription.endsWith("набречь") || dicFile.transcription.endsWith("набречься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("небречь") || dicFile.transcription.endsWith("небречься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("сечь") || dicFile.transcription.endsWith("сечься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("истечь") || dicFile.transcription.endsWith("истечься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("изречь") || dicFile.transcription.endsWith("изречься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("проречь") || dicFile.transcription.endsWith("проречься")) strTemp = strPart1;
            }
            // This stem rule tests length on strPart1 but tests the vowel and places the mark on
            // strTemp.
            resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strTemp, dicFile.variant))
                    ? placeStressAtMatch(strTemp, strTemp, false) : placeStress(strTemp, dicFile.variant);
            // When context contains 1 outside a [1]: pronunciation 4 moves the mark to the vowel
            // before variant, or before the last stem vowel when variant is unusable. -мереть
            // lemmas then return to the last vowel of strTemp.
            if (dicFile.context.contains("1") && !dicFile.context.contains("[1]")) {
                if (dicFile.pronunciation.equals("4")) {
                    resultFirst = placeStressBackward(strPart1,
                            (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                                    ? stress.findLastVowelIndex(strPart1) : dicFile.variant);
                }
                if (dicFile.transcription.endsWith("мереть") || dicFile.transcription.endsWith("мереться")) {
                    resultFirst = placeStressAtMatch(strTemp, strTemp, false);
                }
            }
            // запереться marks the ending's first vowel and leaves the stem plain; other lemmas
            // keep the plain ending.
            if (dicFile.transcription.equals("запереться")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            } else {
                resultEnd = strPart2;
            }
            // When context contains 9 outside a [9], the a, b and c pattern rules are applied
            // again on the plain stem.
            if (dicFile.context.contains("9") && !dicFile.context.contains("[9]")) {
                if (dicFile.synonym.equals("a")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.synonym.equals("c")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
                if (dicFile.synonym.equals("b")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
            }
            // frequency 1 with level 2, except for lemmas beginning with вы, marks the ending's
            // first vowel. Being last in the block, it replaces the rules above.
            if (dicFile.frequency == 1 && dicFile.level == 2 && !dicFile.transcription.startsWith("вы")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
        } else {
            // For any other form strTemp starts as the plain stem, which the PART-PASS-PASS rules
            // below build on.
            strTemp = strPart1;
        }

        if (strForm.equals("PART-PRES-ACT")) {
            // Active present participle: a stresses the stem; c the ending, unless frequency is 1
            // or 3; b and spec the ending's first vowel.
            if (dicFile.synonym.equals("a")) {
                resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                        ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
            if (dicFile.synonym.equals("c")) {
                if (dicFile.frequency != 1 && dicFile.frequency != 3) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                } else {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
            }
            if (dicFile.synonym.equals("b")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
            if (dicFile.synonym.equals("spec")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
            if (dicFile.context.contains("1") && !dicFile.context.contains("[1]")) {
                strKind.equals("f");
            }
            if (dicFile.context.contains("4") && !dicFile.context.contains("[4]")) {
                // placeStressBackward with variant marks the nearest vowel left of variant, with
                // the ending plain.
                resultFirst = placeStressBackward(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
            // мочь always marks the ending's first vowel, after every other rule in this block.
            if (dicFile.transcription.equals("мочь")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
        }

        if (strForm.equals("PART-PASS-ACT")) {
            // Active past participle: the same stem-spelling choice and stem rule as DEEP-PASS.
            // Here the pronunciation 4 test is part of the context condition, and the ending is
            // set only at the end of the block.
            strTemp = dicFile.yoMark.equals("ё") ? stress.placeYoStressFromEnd(strPart1, dicFile.variant) : strPart1;
            if (dicFile.label.equals("4")) {
                strTemp = strPart1;
            }
            if (dicFile.transcription.endsWith("вести")) {
                strTemp = strPart1;
            }
            if (dicFile.pronunciation.equals("15")) {
                if (dicFile.transcription.endsWith("набречь") || dicFile.transcription.endsWith("набречься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("небречь") || dicFile.transcription.endsWith("небречься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("сечь") || dicFile.transcription.endsWith("сечься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("истечь") || dicFile.transcription.endsWith("истечься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("изречь") || dicFile.transcription.endsWith("изречься")) strTemp = strPart1;
                if (dicFile.transcription.endsWith("проречь") || dicFile.transcription.endsWith("проречься")) strTemp = strPart1;
            }
            resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strTemp, dicFile.variant))
                    ? placeStressAtMatch(strTemp, strTemp, false) : placeStress(strTemp, dicFile.variant);
            if (dicFile.context.contains("1") && !dicFile.context.contains("[1]") && dicFile.pronunciation.equals("4")) {
                resultFirst = placeStressBackward(strPart1,
                        (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                                ? stress.findLastVowelIndex(strPart1) : dicFile.variant);
                if (dicFile.transcription.endsWith("мереть") || dicFile.transcription.endsWith("мереться")) {
                    resultFirst = placeStressAtMatch(strTemp, strTemp, false);
                }
            }
            if (dicFile.frequency == 1 && dicFile.level == 2 && !dicFile.transcription.startsWith("вы")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            } else {
                resultEnd = strPart2;
            }
        }

        if (strForm.equals("PART-PRES-PASS")) {
            // Passive present participle: a stresses the stem; c the ending unless frequency is 1
            // or 3; b the ending unless frequency is 3; spec the ending. Pronunciation 9 finally
            // forces variant.
            if (dicFile.synonym.equals("a")) {
                resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                        ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
            if (dicFile.synonym.equals("c")) {
                if (dicFile.frequency != 1 && dicFile.frequency != 3) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                } else {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
            }
            if (dicFile.synonym.equals("b")) {
                if (dicFile.frequency == 3) {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                } else {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
            }
            if (dicFile.synonym.equals("spec")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                resultFirst = strPart1;
            }
            if (dicFile.pronunciation.equals("9")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
        }

        String finalEnd;
        // Passive past participle: a series of independent blocks, keyed mostly on pronunciation,
        // each overwriting the blocks before it, so the last match decides. strTemp starts as the
        // plain stem and several blocks rewrite it; a block that marks strTemp sees the spelling
        // left by the latest rewrite.
        if (strForm.equals("PART-PASS-PASS")) {
            // -ать and -ять lemmas, outside pronunciations 24, 3 and 39.
            if ((dicFile.transcription.endsWith("ать") || dicFile.transcription.endsWith("ять"))
                && !dicFile.pronunciation.equals("24")
                && !dicFile.pronunciation.equals("3") && !dicFile.pronunciation.equals("39")) {
                // For two-syllable lemmas whose last vowel equals variant, the mark moves to
                // findVowelBefore's index for variant, in the ё spelling if yoMark is ё; otherwise
                // variant is marked on the plain stem.
                if (stress.countSyllables(dicFile.transcription) == 2) {
                    int lastVowel = stress.findLastVowelIndex(dicFile.transcription);
                    if (lastVowel == dicFile.variant) {
                        int vowelBefore = stress.findVowelBefore(dicFile.transcription, dicFile.variant);
                        if (dicFile.yoMark.equals("ё")) {
                            strTemp = stress.replaceLastEWithYo(strPart1);
                        }
                        resultFirst = placeStress(strTemp, vowelBefore);
                    } else {
                        resultFirst = placeStress(strPart1, dicFile.variant);
                    }
                    resultEnd = strPart2;
                } else {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    // Short forms of longer lemmas: a keeps stem stress; c marks the ending's last
                    // vowel in the feminine singular; b and c'' stress the stem only in the
                    // masculine singular and the ending's first vowel elsewhere; spec works like
                    // c.
                    if (strCase.equals("COURT")) {
                        if (dicFile.yoMark.equals("ё")) {
                            strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                        }
                        if (dicFile.antonym.equals("a")) {
                            resultFirst = placeStress(strTemp, dicFile.variant);
                        }
                        if (dicFile.antonym.equals("c")) {
                            if (strKind.equals("ж") && strNummer.equals("s")) {
                                resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                                resultFirst = strPart1;
                            } else {
                                resultFirst = placeStress(strTemp, dicFile.variant);
                                resultEnd = strPart2;
                            }
                        } else {
                            resultEnd = strPart2;
                        }
                        if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                            if (strKind.equals("м") && strNummer.equals("s")) {
                                resultFirst = placeStress(strTemp, dicFile.variant);
                            } else {
                                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                                resultFirst = strPart1;
                            }
                        }
                        if (dicFile.antonym.equals("spec")) {
                            if (strKind.equals("ж") && strNummer.equals("s")) {
                                resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                                resultFirst = strPart1;
                            } else {
                                resultFirst = placeStress(strTemp, dicFile.variant);
                            }
                        }
                    } else {
                        resultEnd = strPart2;
                    }
                }
            }

            // Pronunciation 18 or 17 with qualifier 1: for two-syllable lemmas with variant on the
            // last vowel, the stem's last е becomes ё and is marked at that lemma index. Short
            // forms other than the masculine singular move the mark to the ending's last vowel.
            if ((dicFile.pronunciation.equals("18") || dicFile.pronunciation.equals("17"))
                && dicFile.qualifier.equals("1")) {
                if (stress.countSyllables(dicFile.transcription) == 2) {
                    int lastVowel = stress.findLastVowelIndex(dicFile.transcription);
                    if (lastVowel == dicFile.variant) {
                        strTemp = stress.replaceLastEWithYo(strPart1);
                        resultFirst = placeStress(strTemp, lastVowel);
                        if (strCase.equals("COURT") && (!strNummer.equals("s") || !strKind.equals("м"))) {
                            resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                            resultFirst = strPart1;
                        } else {
                            resultEnd = strPart2;
                        }
                    } else {
                        resultEnd = strPart2;
                    }
                } else {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
            }

            // Pronunciations 22 and 37 follow the synonym pattern. For b, short forms mark the
            // ending's last vowel, with ё written as е except in the masculine singular or when
            // the ending has no ё.
            if (dicFile.pronunciation.equals("22") || dicFile.pronunciation.equals("37")) {
                if (dicFile.synonym.equals("a") || dicFile.synonym.equals("c")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.synonym.equals("b")) {
                    if (dicFile.frequency == 3) {
                        resultFirst = placeStress(strPart1, dicFile.variant);
                        resultEnd = strPart2;
                    } else {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    }
                    if (strCase.equals("COURT")) {
                        String endForm;
                        if (strNummer.equals("s") && strKind.equals("м") || !stress.containsYo(strPart2)) {
                            endForm = strPart2;
                        } else {
                            endForm = stress.replaceYoWithE(strPart2);
                        }
                        resultEnd = placeStressAtMatch(endForm, endForm, false);
                        resultFirst = strPart1;
                    }
                }
                if (dicFile.synonym.equals("spec")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
            }

            // Qualifier 5: two-syllable lemmas move the stress off a variant on the last vowel, as
            // above; other lemmas mark variant; the ending stays plain.
            if ((dicFile.pronunciation.equals("18") || dicFile.pronunciation.equals("17")
                || dicFile.pronunciation.equals("35")) && dicFile.qualifier.equals("5")) {
                if (stress.countSyllables(dicFile.transcription) == 2) {
                    int lastVowel = stress.findLastVowelIndex(dicFile.transcription);
                    resultFirst = lastVowel == dicFile.variant
                            ? placeStress(strPart1, stress.findVowelBefore(dicFile.transcription, dicFile.variant))
                            : placeStress(strPart1, dicFile.variant);
                    strCase.equals("COURT");
                } else {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                }
                resultEnd = strPart2;
            }

            if (dicFile.pronunciation.equals("21") || dicFile.pronunciation.equals("13")
                || dicFile.pronunciation.equals("16") || dicFile.pronunciation.equals("34")) {
                // Pronunciations 21, 13, 16 and 34 follow the antonym pattern. For c and b,
                // outside the pronunciation-34 -быть lemmas, the ending's first letter is replaced
                // by ё and marked. strPart2 must then be non-empty, since substring(1) throws on
                // an empty string. Short forms then switch to the plain ending's last vowel for
                // the genders tested.
                strTemp = dicFile.yoMark.equals("ё") ? stress.placeYoStressFromEnd(strPart1, dicFile.variant) : strPart1;
                if (dicFile.frequency == 1 && dicFile.level == 2 && dicFile.antonym.equals("b")) {
                    strTemp = stress.replaceLastEWithYo(strPart1);
                }
                if (dicFile.antonym.equals("a")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c")) {
                    if (dicFile.pronunciation.equals("34") && dicFile.transcription.endsWith("быть")) {
                        resultFirst = placeStressAtMatch(strTemp, strTemp, false);
                        if (strCase.equals("COURT") && strNummer.equals("s") && strKind.equals("ж")) {
                            resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                            resultFirst = strPart1;
                        } else {
                            resultEnd = strPart2;
                        }
                    } else {
                        String endYo = "ё" + strPart2.substring(1);
                        resultEnd = placeStressAtMatch(endYo, endYo, true);
                        if (strCase.equals("COURT")) {
                            if (!strNummer.equals("s") || !strKind.equals("ж")) {
                                resultFirst = placeStressAtMatch(strTemp, strTemp, false);
                                resultEnd = strPart2;
                            } else {
                                resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                                resultFirst = strPart1;
                            }
                        } else {
                            resultFirst = strPart1;
                        }
                    }
                }
                if (dicFile.antonym.equals("b")) {
                    if (dicFile.pronunciation.equals("34") && dicFile.transcription.endsWith("быть")) {
                        resultFirst = placeStressAtMatch(strTemp, strTemp, false);
                        if (strCase.equals("COURT") && (!strNummer.equals("s") || !strKind.equals("м"))) {
                            resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                            resultFirst = strPart1;
                        } else {
                            resultEnd = strPart2;
                        }
                    } else {
                        String endYo = "ё" + strPart2.substring(1);
                        resultEnd = placeStressAtMatch(endYo, endYo, true);
                        if (strCase.equals("COURT") && (!strNummer.equals("s") || !strKind.equals("м"))) {
                            resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                            resultFirst = strPart1;
                        } else {
                            resultFirst = strPart1;
                        }
                    }
                }
                // найти: the ending's first letter becomes е, unmarked, and the stem is marked at
                // index 1.
                if (dicFile.transcription.equals("найти")) {
                    resultEnd = "е" + strPart2.substring(1);
                    resultFirst = placeStress(strPart1, 1);
                    strCase.equals("COURT");
                }
            }

            if (dicFile.pronunciation.equals("33") || dicFile.pronunciation.equals("15")) {
                // Pronunciations 33 and 15: the same ё-ending scheme for c, b and c''. strTemp is
                // left as the ё-spelled stem for the blocks that follow.
                String stemYo = strPart1;
                if (dicFile.yoMark.equals("ё")) {
                    stemYo = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                }
                if (dicFile.antonym.equals("a")) {
                    resultFirst = placeStress(stemYo, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c")) {
                    String endYo = "ё" + strPart2.substring(1);
                    resultEnd = placeStressAtMatch(endYo, endYo, true);
                    if (strCase.equals("COURT") && (!strNummer.equals("s") || !strKind.equals("м"))) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = strPart1;
                    }
                }
                if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                    String endYo = "ё" + strPart2.substring(1);
                    resultEnd = placeStressAtMatch(endYo, endYo, true);
                    if (strCase.equals("COURT") && (!strNummer.equals("s") || !strKind.equals("м"))) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                    }
                    resultFirst = strPart1;
                }
                strTemp = stemYo;
            }

            // Pronunciation 32 with antonym a changes the stem only for two-syllable lemmas; for
            // longer ones resultFirst keeps what an earlier block set.
            if (dicFile.pronunciation.equals("32") && dicFile.antonym.equals("a")) {
                if (stress.countSyllables(dicFile.transcription) == 2) {
                    int lastVowel = stress.findLastVowelIndex(dicFile.transcription);
                    if (lastVowel == dicFile.variant) {
                        resultFirst = placeStress(strTemp, stress.findVowelBefore(dicFile.transcription, dicFile.variant));
                    } else {
                        resultFirst = placeStress(strTemp, dicFile.variant);
                    }
                }
                resultEnd = strPart2;
            }

            // Pronunciations 26, 2, 27 and 41 mark the stem with the same last-vowel shift for
            // two-syllable lemmas. 26 with any yoMark first writes the stem's last е as ё. Short c
            // forms: the feminine singular takes the ending's first vowel, the others the stem's
            // last vowel.
            if (dicFile.pronunciation.equals("26") || dicFile.pronunciation.equals("2")
                || dicFile.pronunciation.equals("27") || dicFile.pronunciation.equals("41")) {
                if (dicFile.pronunciation.equals("26") && !dicFile.yoMark.equals("")) {
                    strTemp = stress.replaceLastEWithYo(strPart1);
                }
                if (stress.countSyllables(dicFile.transcription) == 2) {
                    int lastVowel = stress.findLastVowelIndex(dicFile.transcription);
                    if (lastVowel != dicFile.variant) {
                        resultFirst = placeStress(strTemp, dicFile.variant);
                    } else {
                        resultFirst = placeStress(strTemp, stress.findVowelBefore(dicFile.transcription, dicFile.variant));
                    }
                } else {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                }
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                } else {
                    resultEnd = strPart2;
                }
            }

            // Pronunciations 4 and 1 apply the stem rule to the ё spelling for a, b, c and c'';
            // the short-form split for c matches the previous block.
            if (dicFile.pronunciation.equals("4") || dicFile.pronunciation.equals("1")) {
                if (dicFile.yoMark.equals("ё")) {
                    strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                } else {
                    strTemp = strPart1;
                }
                if (dicFile.antonym.equals("a") || dicFile.antonym.equals("c")
                    || dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strTemp, strTemp, false) : placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                }
            }

            // This block and the next three (18 with qualifier 12; 24, 3, 39; 25, 14) all mark
            // variant on the ё spelling for a, b, c and c''. They differ only in extra cases such
            // as spec, and share the same short-form split for c.
            if (dicFile.pronunciation.equals("23") || dicFile.pronunciation.equals("29")
                || dicFile.pronunciation.equals("38") || dicFile.pronunciation.equals("19")) {
                if (dicFile.yoMark.equals("ё")) {
                    strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                } else {
                    strTemp = strPart1;
                }
                if (dicFile.antonym.equals("a")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                }
            }

            if (dicFile.pronunciation.equals("18") && dicFile.qualifier.equals("12")) {
                if (dicFile.yoMark.equals("ё")) {
                    strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                } else {
                    strTemp = strPart1;
                }
                if (dicFile.antonym.equals("a")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                }
            }

            if (dicFile.pronunciation.equals("24") || dicFile.pronunciation.equals("3")
                || dicFile.pronunciation.equals("39")) {
                if (dicFile.yoMark.equals("ё")) {
                    strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                } else {
                    strTemp = strPart1;
                }
                if (dicFile.antonym.equals("a")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                // spec marks the ending's first vowel only in the feminine singular short form,
                // and variant otherwise.
                if (dicFile.antonym.equals("spec")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    if (strCase.equals("COURT") && strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultEnd = strPart2;
                    }
                }
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                }
            }

            if (dicFile.pronunciation.equals("25") || dicFile.pronunciation.equals("14")) {
                if (dicFile.yoMark.equals("ё")) {
                    strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                } else {
                    strTemp = strPart1;
                }
                if (dicFile.antonym.equals("a")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                }
            }

            // Pronunciation 30 lemmas ending in есть mark variant on the plain stem.
            if (dicFile.pronunciation.equals("30") && dicFile.transcription.endsWith("есть")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }

            if (dicFile.pronunciation.equals("40")) {
                // Pronunciation 40 marks strTemp, so its spelling depends on which earlier block
                // last rewrote strTemp.
                resultFirst = placeStress(strTemp, dicFile.variant);
                if (dicFile.antonym.equals("c") && strCase.equals("COURT")) {
                    if (strNummer.equals("s") && strKind.equals("ж")) {
                        resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                        resultFirst = strPart1;
                    } else {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                        resultEnd = strPart2;
                    }
                } else {
                    resultEnd = strPart2;
                }
            }

            // When context contains 1 outside a [1], this replaces the pronunciation blocks for
            // every form except the feminine singular short form. The mark goes to the vowel
            // before variant, or before the last stem vowel. Lemmas beginning with пере, but not
            // перепро, are marked at index 1.
            if (dicFile.context.contains("1") && !dicFile.context.contains("[1]")
                && !(strCase.equals("COURT") && strNummer.equals("s") && strKind.equals("ж"))) {
                String backward = placeStressBackward(strTemp,
                        (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                                ? stress.findLastVowelIndex(strPart1) : dicFile.variant);
                resultFirst = dicFile.transcription.startsWith("пере") && !dicFile.transcription.startsWith("перепро")
                        ? placeStress(strTemp, 1) : backward;
                resultEnd = strPart2;
            }

            // context [1] with pronunciation 24 uses the vowel before variant only when variant
            // itself points at a vowel.
            if (dicFile.context.contains("[1]") && dicFile.pronunciation.equals("24")
                && !(strCase.equals("COURT") && strNummer.equals("s") && strKind.equals("ж"))) {
                if (stress.isVowelAt(strPart1, dicFile.variant)) {
                    resultFirst = placeStressBackward(strTemp, dicFile.variant);
                }
                if (dicFile.transcription.startsWith("пере")
                    && !dicFile.transcription.startsWith("перепро")) {
                    resultFirst = placeStress(strTemp, 1);
                }
                resultEnd = strPart2;
            }

            // Pronunciation 30 short forms of -дать lemmas: дать and сдать mark the ending's last
            // vowel in every short form. Other -дать lemmas, except those beginning with вы, mark
            // the ending's first vowel in the feminine singular only.
            if (dicFile.pronunciation.equals("30") && dicFile.transcription.endsWith("дать") && strCase.equals("COURT")) {
                boolean firstVowel;
                if (!dicFile.transcription.equals("дать") && !dicFile.transcription.equals("сдать")) {
                    if (!dicFile.transcription.startsWith("вы") && strNummer.equals("s") && strKind.equals("ж")) {
                        firstVowel = true;
                        resultEnd = placeStressAtMatch(strPart2, strPart2, firstVowel);
                        resultFirst = strPart1;
                    }
                } else {
                    firstVowel = false;
                    resultEnd = placeStressAtMatch(strPart2, strPart2, firstVowel);
                    resultFirst = strPart1;
                }
            }

            // context 7: an ending beginning with ен or ён is shown with ё and its first vowel
            // marked, or with е and its last vowel marked in short forms other than the masculine
            // singular. Other endings leave the stress on the stem's last vowel.
            if (dicFile.context.contains("7") && !dicFile.context.contains("[7]")) {
                if (!strPart2.startsWith("ен") && !strPart2.startsWith("ён")) {
                    resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                    resultEnd = strPart2;
                } else {
                    String endYo = "ё" + strPart2.substring(1);
                    resultEnd = placeStressAtMatch(endYo, endYo, true);
                    if (strCase.equals("COURT") && (!strNummer.equals("s") || !strKind.equals("м"))) {
                        String endE = "е" + strPart2.substring(1);
                        resultEnd = placeStressAtMatch(endE, endE, false);
                    }
                    resultFirst = strPart1;
                }
            }

            // context 8 marks the stem's last vowel and returns the ending through finalEnd,
            // unmarked, with the first letter of an енн or ённ ending written as е. Any ending
            // chosen by the earlier blocks is dropped.
            if (dicFile.context.contains("8") && !dicFile.context.contains("[8]")) {
                resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                finalEnd = strPart2;
                if (strPart2.startsWith("енн") || strPart2.startsWith("ённ")) {
                    finalEnd = "е" + strPart2.substring(1);
                    strCase.equals("COURT");
                }
            } else {
                finalEnd = resultEnd;
            }
        } else {
            // For forms other than PART-PASS-PASS, the ending from the earlier blocks is returned
            // as it is.
            finalEnd = resultEnd;
        }

        pair.first = resultFirst;
        pair.second = finalEnd;

        return pair;
    }

    /**
     * Applies stress rules to a pronoun form.
     *
     * @param dicFile   dictionary entry for the pronoun
     * @param strPart1  stem of the pronoun form
     * @param strPart2  ending of the pronoun form
     * @param strCase   grammatical case code
     * @param strKind   gender code
     * @param strNummer number code
     * @return stressed {@link TextPair}
     */
    public TextPair pronounStress(DictionaryEntry dicFile,
                                    String strPart1, String strPart2,
                                    String strCase, String strKind, String strNummer) {
        String resultFirst = "";
        String resultEnd;

        TextPair pair = new TextPair();
        RussianStress stress = new RussianStress();

        // Syllables of both parts together. formatWord calls this only when there are two or more,
        // and then both parts start empty and a pattern must fill them.
        int SyllCount = stress.countSyllables(strPart1 + strPart2);

        if (SyllCount < 2) {
            resultFirst = strPart1;
            resultEnd = strPart2;
        } else {
            resultEnd = "";
        }

        // Pattern b marks the ending's last vowel, or its first vowel in the plural instrumental.
        // The stem stays plain, except in the masculine nominative singular of the listed lemmas,
        // which mark variant with a plain ending.
        if (dicFile.synonym.equals("b")) {
            resultEnd = placeStressAtMatch(strPart2, strPart2, false);
            if (strNummer.equals("p") && strCase.equals("INST")) {
                resultEnd = placeStressAtMatch(strPart2, strPart2, true);
            }
            if (dicFile.transcription.equals("один") && strNummer.equals("s")
                && strCase.equals("NOM") && strKind.equals("м")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            } else {
                resultFirst = strPart1;
            }
            if (dicFile.transcription.equals("ничей") && strNummer.equals("s")
                && strCase.equals("NOM") && strKind.equals("м")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
            if ((dicFile.transcription.equals("ильин")
                || dicFile.transcription.equals("петров")
                || dicFile.transcription.equals("фомин"))
                && strNummer.equals("s") && strCase.equals("NOM") && strKind.equals("м")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            }
        }

        if (dicFile.synonym.equals("a")) {
            // Pattern a marks variant on the stem in every form.
            resultFirst = placeStress(strPart1, dicFile.variant);
            resultEnd = strPart2;
        }
        // Pattern f stresses the stem only in the nominative plural. Other forms stress the
        // ending: the first vowel in the plural instrumental, the last vowel otherwise.
        if (dicFile.synonym.equals("f")) {
            resultFirst = strPart1;
            resultEnd = strPart2;
            if (strNummer.equals("p") && strCase.equals("NOM")) {
                resultFirst = placeStress(strPart1, dicFile.variant);
            } else {
                resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                if (strNummer.equals("p") && strCase.equals("INST")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                }
            }
        }

        // A pattern other than a, b and f leaves a polysyllabic form with two empty parts.
        pair.first = resultFirst;
        pair.second = resultEnd;

        return pair;
    }

    /**
     * Applies stress rules to a special pronoun; the whole word is returned
     * in the first part and the second part is empty.
     *
     * @param dicFile   dictionary entry for the special pronoun
     * @param strPart1  stem of the pronoun form
     * @param strPart2  ending of the pronoun form
     * @param strCase   grammatical case code
     * @param strKind   gender code
     * @param strNummer number code
     * @return stressed {@link TextPair}
     */
    public TextPair pronounSpecialStress(DictionaryEntry dicFile,
                                           String strPart1, String strPart2,
                                           String strCase, String strKind, String strNummer) {
        TextPair pair = new TextPair();
        String strTemp = strPart1 + strPart2;

        // The default is the last vowel of the joined word. Later checks override it in order: the
        // plural instrumental and the forms ними, нею and ею take the first vowel; the dictionary
        // form itself takes variant; the нечто, нечего, некто and некого lemmas take the first
        // vowel in every form.
        String resultFirst = placeStressAtMatch(strTemp, strTemp, false);

        if (strNummer.equals("p") && strCase.equals("INST")) {
            resultFirst = placeStressAtMatch(strTemp, strTemp, true);
        }
        if (strTemp.equals("ними")) {
            resultFirst = placeStressAtMatch(strTemp, strTemp, true);
        }
        if (strTemp.equals("нею") || strTemp.equals("ею")) {
            resultFirst = placeStressAtMatch(strTemp, strTemp, true);
        }
        if (strTemp.equals(dicFile.transcription)) {
            resultFirst = placeStress(strTemp, dicFile.variant);
        }
        if (dicFile.transcription.equals("нечто") || dicFile.transcription.equals("нечего")) {
            resultFirst = placeStressAtMatch(strTemp, strTemp, true);
        }
        if (dicFile.transcription.equals("некто") || dicFile.transcription.equals("некого")) {
            resultFirst = placeStressAtMatch(strTemp, strTemp, true);
        }

        // Lemmas ending in -либо, -нибудь or -то mark only the stem part and append strPart2
        // unmarked. When strPart1 equals the dictionary form its first vowel is marked, otherwise
        // its last.
        if (dicFile.transcription.endsWith("-либо")
            || dicFile.transcription.endsWith("-нибудь")
            || dicFile.transcription.endsWith("-то")) {
            if (strPart1.equals(dicFile.transcription)) {
                resultFirst = placeStressAtMatch(strPart1, strPart1, true) + strPart2;
            } else {
                resultFirst = placeStressAtMatch(strPart1, strPart1, false) + strPart2;
            }
        }

        pair.first = resultFirst;
        pair.second = "";

        return pair;
    }

    /**
     * Applies stress rules to a finite verb form: present ({@code PRES}),
     * past ({@code PASS}) or imperative ({@code IMPER}).
     *
     * @param dicFile    dictionary entry for the verb
     * @param strPart1   stem of the verb form
     * @param strPart2   ending of the verb form
     * @param strForm    tense/form code
     * @param person     person (1/2/3)
     * @param strKind    gender code ({@code f}, {@code m}, {@code n})
     * @param strNummer  number code ({@code s}, {@code p})
     * @return stressed {@link TextPair}
     */
    public TextPair verbFormStress(DictionaryEntry dicFile,
                                     String strPart1, String strPart2,
                                     String strForm, int person, String strKind, String strNummer) {
        TextPair pair = new TextPair();

        String twoPart = strPart1 + strPart2;
        if (twoPart.equals("")) {
            return pair;
        }

        RussianStress stress = new RussianStress();

        // Monosyllabic forms: non-reflexive, or reflexive ending in a vowel
        int syllCount = stress.countSyllables(strPart1 + strPart2);
        // One-syllable forms return early. Non-reflexive lemmas return at once; reflexive ones
        // only when the last letter is a vowel, so a one-syllable reflexive form ending in a
        // consonant goes through the tense rules. Neither early return adds an accent, only the ё
        // spelling under the same yoMark and frequency 1, level 2, antonym b conditions as
        // verbStress.
        if (syllCount < 2) {
            if (!dicFile.transcription.endsWith("ся") && !dicFile.transcription.endsWith("сь")) {
                String monoFirst = dicFile.yoMark.equals("ё") ? stress.placeYoStressFromEnd(strPart1, dicFile.variant) : strPart1;
                if (dicFile.frequency == 1 && dicFile.level == 2 && dicFile.antonym.equals("b")) {
                    monoFirst = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                }
                pair.first = monoFirst;
                pair.second = strPart2;
                return pair;
            }
            String lastLetter = strPart2.equals("")
                ? Character.valueOf(strPart1.charAt(strPart1.length() - 1)).toString()
                : Character.valueOf(strPart2.charAt(strPart2.length() - 1)).toString();
            if (stress.isVowel(lastLetter)) {
                String monoFirst = dicFile.yoMark.equals("ё") ? stress.placeYoStressFromEnd(strPart1, dicFile.variant) : strPart1;
                if (dicFile.frequency == 1 && dicFile.level == 2 && dicFile.antonym.equals("b")) {
                    monoFirst = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                }
                pair.first = monoFirst;
                pair.second = strPart2;
                return pair;
            }
        }

        String resultFirst;
        String resultEnd;

        if (strForm.equals("PRES")) {
            // Present: a marks the stem by the variant-or-last-vowel rule. c marks the ending's
            // last vowel in the first person singular and the stem in every other form. b marks
            // the ending's first vowel, except in the singular of frequency-3 entries.
            if (dicFile.synonym.equals("a")) {
                if (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant)) {
                    resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                } else {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                }
            } else {
                resultFirst = strPart1;
            }
            if (dicFile.synonym.equals("c")) {
                if (person == 1 && strNummer.equals("s")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                    resultFirst = strPart1;
                } else {
                    if (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant)) {
                        resultFirst = placeStressAtMatch(strPart1, strPart1, false);
                    } else {
                        resultFirst = placeStress(strPart1, dicFile.variant);
                    }
                    resultEnd = strPart2;
                }
            } else {
                resultEnd = strPart2;
            }
            if (dicFile.synonym.equals("b")) {
                if (dicFile.frequency == 3 && strNummer.equals("s")) {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                } else {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
            }
            if (dicFile.synonym.equals("spec")) {
                // spec marks the ending in the plural and in the first person singular (person ≤
                // 1). Otherwise it marks the first stem vowel.
                if (!strNummer.equals("s") || person <= 1) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                } else {
                    resultFirst = placeStressAtMatch(strPart1, strPart1, true);
                    resultEnd = strPart2;
                }
            }
        } else {
            // Non-present forms start plain. PASS and IMPER refine them below; any other code
            // returns them unmarked.
            resultFirst = strPart1;
            resultEnd = strPart2;
        }

        if (strForm.equals("PASS")) {
            String strTemp;
            // Past: strTemp is the ё spelling when yoMark is ё. With pronunciation 4 and variant
            // at or past the stem's end, the last е is turned into ё instead; frequency 1 with
            // level 2 and antonym b does the same regardless of yoMark.
            if (dicFile.yoMark.equals("ё")) {
                strTemp = stress.placeYoStressFromEnd(strPart1, dicFile.variant);
                if (dicFile.pronunciation.equals("4") && strPart1.length() <= dicFile.variant) {
                    strTemp = stress.replaceLastEWithYo(strPart1);
                }
            } else {
                strTemp = strPart1;
            }
            if (dicFile.frequency == 1 && dicFile.level == 2 && dicFile.antonym.equals("b")) {
                strTemp = stress.replaceLastEWithYo(strPart1);
            }

            if (dicFile.antonym.equals("a")) {
                if (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant)) {
                    resultFirst = placeStressAtMatch(strTemp, strTemp, false);
                } else {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                }
                resultEnd = strPart2;
            }

            // Gender codes here are the Latin letters f, m and n, while adjectiveStress and
            // verbStress compare with ж, м and с. Pattern c: the feminine singular marks the
            // ending's last vowel, the masculine singular uses the stem rule, and the neuter
            // singular and plural mark variant.
            if (dicFile.antonym.equals("c")) {
                if (strKind.equals("f") && strNummer.equals("s")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                    resultFirst = strPart1;
                }
                if (strKind.equals("m") && strNummer.equals("s")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strTemp, strTemp, false) : placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (strKind.equals("n") && strNummer.equals("s")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (strNummer.equals("p")) {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
            }
            // b and c'' stress the stem in the masculine singular and the ending's first vowel in
            // every other form.
            if (dicFile.antonym.equals("b") || dicFile.antonym.equals("c''")) {
                if (strKind.equals("m") && strNummer.equals("s")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strTemp, strTemp, false) : placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                } else {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }
            }
            // When context contains 1 outside a [1], this overrides the patterns in every form
            // except the feminine: the vowel before variant, or before the last stem vowel, is
            // marked on the plain stem. Lemmas beginning with пере, but not перепро, take index 1
            // of strTemp.
            if (dicFile.context.contains("1") && !dicFile.context.contains("[1]") && !strKind.equals("f")) {
                resultFirst = placeStressBackward(strPart1,
                        (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                                ? stress.findLastVowelIndex(strPart1) : dicFile.variant);
                if (dicFile.transcription.startsWith("пере")
                    && !dicFile.transcription.startsWith("перепро")) {
                    resultFirst = placeStress(strTemp, 1);
                }
                resultEnd = strPart2;
            }
            // spec is checked last, so it beats the context rule: the feminine singular marks the
            // ending's last vowel, every other form marks variant.
            if (dicFile.antonym.equals("spec")) {
                if (strKind.equals("f") && strNummer.equals("s")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, false);
                    resultFirst = strPart1;
                } else {
                    resultFirst = placeStress(strTemp, dicFile.variant);
                    resultEnd = strPart2;
                }
            }
        }
        if (strForm.equals("IMPER")) {
            // Imperative: a uses the stem rule. Other patterns choose by ending: й, ь, йте, ьте,
            // the empty ending and те stress the stem; и, ите, ей and ейте stress the ending's
            // first vowel; any other ending stays unmarked.
            if (dicFile.synonym.equals("a")) {
                resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                        ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                resultEnd = strPart2;
            } else {
                if (strPart2.equals("й") || strPart2.equals("ь") || strPart2.equals("йте")
                    || strPart2.equals("ьте")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (strPart2.equals("") || strPart2.equals("те")) {
                    resultFirst = (strPart1.length() <= dicFile.variant || !stress.isVowelAt(strPart1, dicFile.variant))
                            ? placeStressAtMatch(strPart1, strPart1, false) : placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
                if (strPart2.equals("и") || strPart2.equals("ите") || strPart2.equals("ей")
                    || strPart2.equals("ейте")) {
                    resultEnd = placeStressAtMatch(strPart2, strPart2, true);
                    resultFirst = strPart1;
                }

                // Pronunciation 30 lemmas ending in есть or есться finally force variant on the
                // stem.
                if (dicFile.pronunciation.equals("30") && (dicFile.transcription.endsWith("есть")
                    || dicFile.transcription.endsWith("есться"))) {
                    resultFirst = placeStress(strPart1, dicFile.variant);
                    resultEnd = strPart2;
                }
            }
        }

        pair.first = resultFirst;
        pair.second = resultEnd;
        return pair;

    }

    /**
     * Wraps the stem in a {@code motLatin} span and the ending in a
     * {@code termCoul} span, inside a {@code syll://} or {@code syllspec://}
     * hyperlink.
     *
     * @param stem          stem
     * @param ending        ending
     * @param hasReference  use the {@code syllspec} link instead of {@code syll}
     * @return styled HTML link string, or empty if both parts are empty
     */
    public String syllableLink(String stem, String ending, boolean hasReference) {
        // Two empty parts give no HTML at all, which is what leaves only a space after the бу́д
        // link in formatWord's future of быть.
        if ((stem + ending).equals("")) {
            return "";
        }

        // The link target is the stressed text itself, accent included, so two forms that differ
        // only in stress get different targets.
        String strRet = "<a href=\"syll://syll/" + stem + ending + "\">";

        if (hasReference) {
            strRet = "<a href=\"syllspec://syllspec/" + stem + ending + "\">";
        }

        // The stem goes in a motLatin span and the ending in a termCoul span even when one of them
        // is empty, so the markup has both spans.
        strRet += "<span class=\"motLatin\">" + stem + "</span>";

        strRet += "<span class=\"termCoul\">" + ending + "</span>";

        strRet += "</a>";

        return strRet;
    }

    /**
     * Builds an HTML hyperlink for an adjective, selecting the URL prefix
     * ({@code syllspec://} or {@code syll://}) based on whether a dictionary reference exists.
     * Optionally adds a {@code motLatin} span for the {@code ся} suffix.
     */
    public String adjectiveLink(String adjective1, String adjective2,
            boolean isReflexive, boolean hasReference) {
        String sAdjective = adjective1 + adjective2;
        if (sAdjective.equals("")) return "";

        String sLink = "syll://syll/";
        if (hasReference) sLink = "syllspec://syllspec/";

        String reflexiveSuffix = "";
        String reflexiveSpan = "";

        // The reflexive ся is added to the link target and as a third span in motLatin style; it
        // is never marked.
        if (isReflexive) {
            reflexiveSuffix = "ся";
            reflexiveSpan = latinSpan(reflexiveSuffix);
        }

        String syll1 = "<span class=\"motLatin\">" + adjective1 + "</span>";

        String syll2 = "<span class=\"termCoul\">" + adjective2 + "</span>";

        // The target joins stem, ending and suffix in the same order as the spans, so the link
        // text and the target read alike.
        String strRet = "<a href=\"" + sLink + adjective1 + adjective2 + reflexiveSuffix + "\">";
        strRet += syll1;
        strRet += syll2;
        strRet += reflexiveSpan;
        strRet += "</a>";

        return strRet;
    }

    /**
     * Wraps text in a {@code <span class="motLatin">} element.
     *
     * @param str the text to wrap
     * @return an HTML span with class {@code motLatin}, or empty if input is empty
     */
    public String latinSpan(String str) {
        // Empty input gives an empty string rather than an empty span, so an empty suffix adds no
        // markup.
        if (str.equals("")) {
            return "";
        }
        return "<span class=\"motLatin\">" + str + "</span>";
    }

    /**
     * Builds an HTML hyperlink for a verb form, determining the reflexive suffix
     * ({@code ся} or {@code сь}) from the last letter of {@code sVerb}; active
     * participles always take {@code ся}.
     */
    public String verbLink(String verb1, String verb2, String sVerb,
            String partOfSpeech, boolean isReflexive, boolean hasReference) {
        // formatWord passes the part-of-speech code in partOfSpeech and the unmarked form in
        // sVerb.
        String sVerb2 = verb1 + verb2;
        if (sVerb2.equals("")) return "";

        RussianStress stress = new RussianStress();
        String sLink = "syll://syll/";
        if (hasReference) sLink = "syllspec://syllspec/";

        String reflexiveSuffix = "";
        String reflexiveSpan = "";

        if (isReflexive) {
            // sVerb must be non-empty when isReflexive is true, because its last character is read
            // directly. The suffix is сь when isVowel accepts that character and ся otherwise.
            if (stress.isVowel(Character.valueOf(sVerb.charAt(sVerb.length() - 1)).toString())) {
                reflexiveSuffix = "сь";
            } else {
                reflexiveSuffix = "ся";
            }

            // Active participles always take ся
            if (partOfSpeech.equals("PART-PRES-ACT") || partOfSpeech.equals("PART-PASS-ACT")) {
                reflexiveSuffix = "ся";
            }

            reflexiveSpan = latinSpan(reflexiveSuffix);
        }

        String syll1 = "<span class=\"motLatin\">" + verb1 + "</span>";

        String syll2 = "<span class=\"termCoul\">" + verb2 + "</span>";

        // The target joins the marked stem, the marked ending and the suffix, matching the three
        // spans that follow.
        String strRet = "<a href=\"" + sLink + verb1 + verb2 + reflexiveSuffix + "\">";

        strRet += syll1;
        strRet += syll2;
        strRet += reflexiveSpan;

        strRet += "</a>";

        return strRet;
    }

}
