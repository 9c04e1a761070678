/*
 * Holds one dictionary record as plain fields with non-null defaults, set one by one through
 * setters and read directly by same-package code. describePartOfSpeech turns the stored
 * part-of-speech code into an English word, and copy makes an independent duplicate of every
 * field.
 */
package com.sylebex.dcad.verbolerussian;

public class DictionaryEntry
{
  /**
   * Starts at -10 rather than 0 until setSortOrder assigns a value.
   */
  int sortOrder = -10;
  /**
   * String fields start as empty text, not null; the setters store whatever they are given, so
   * passing null replaces that default.
   */
  String headword = "";
  String transcription = "";
  String translation = "";
  String example = "";
  String stem = "";
  String genitive = "";
  String partOfSpeechCode = "";
  int variant = 0;
  String inflection = "";
  String usage = "";
  String label = "";
  String note = "";
  int frequency = 0;
  int level = 0;
  String declension = "";
  String conjugation = "";
  String aspect = "";
  String pronunciation = "";
  String source = "";
  String translationNote = "";
  String context = "";
  String synonym = "";
  String antonym = "";
  String reference = "";
  String category = "";
  int flags = 0;
  /**
   * Has no setter, like qualifier; it changes only by direct assignment within the package, and
   * copy carries it over.
   */
  String yoMark = "";
  String qualifier = "";

  public void setPartOfSpeechCode(String value)
  {
    partOfSpeechCode = value;
  }

  public void setVariant(int value)
  {
    variant = value;
  }

  public void setInflection(String value)
  {
    inflection = value;
  }

  public void setSortOrder(int value)
  {
    sortOrder = value;
  }

  public void setAspect(String a)
  {
    aspect = a;
  }

  public void setPronunciation(String p)
  {
    pronunciation = p;
  }

  public void setTranslationNote(String value)
  {
    translationNote = value;
  }

  public void setUsage(String value)
  {
    usage = value;
  }

  public void setLabel(String value)
  {
    label = value;
  }

  public void setFlags(int value)
  {
    flags = value;
  }

  public void setCategory(String value)
  {
    category = value;
  }

  public void setFrequency(int value)
  {
    frequency = value;
  }

  public void setLevel(int value)
  {
    level = value;
  }

  public void setTranslation(String t)
  {
    translation = t;
  }

  public void setExample(String e)
  {
    example = e;
  }

  public void setDeclension(String d)
  {
    declension = d;
  }

  public void setConjugation(String value)
  {
    conjugation = value;
  }

  public void setSource(String value)
  {
    source = value;
  }

  public void setSynonym(String value)
  {
    synonym = value;
  }

  public void setAntonym(String value)
  {
    antonym = value;
  }

  public void setReference(String value)
  {
    reference = value;
  }

  public void setStem(String stem)
  {
    this.stem = stem;
  }

  public void setGenitive(String genitive)
  {
    this.genitive = genitive;
  }

  public void setNote(String value)
  {
    note = value;
  }

  public void setContext(String value)
  {
    context = value;
  }

  public void setHeadword(String value)
  {
    headword = value;
  }

  public void setTranscription(String value)
  {
    transcription = value;
  }


  /**
   * The only public getter; other fields are read through package access.
   */
  public String getPartOfSpeechCode()
  {
    return partOfSpeechCode;
  }

  /**
   * Matches the code exactly and case-sensitively: "Adv" and "ADV" both give "adverb", but "adv"
   * reaches default and yields an empty string.
   */
  String describePartOfSpeech()
  {
    String code = partOfSpeechCode;
    // A null code, which setPartOfSpeechCode(null) can store, makes this String switch throw
    // NullPointerException.
    switch (code)
    {
      case "Inter":
      case "INTERJ":
        return "interjection";
      case "Conj":
      case "CONJ":
        return "conjunction";
      case "Adv":
      case "ADV":
        return "adverb";
      case "Prep":
      case "PREP":
        return "preposition";
      case "ADJ-NUM-ORD":
        return "numeral adjective";
      // ADJ-PRON is grouped with plain ADJ, not with PRON.
      case "ADJ-PRON":
      case "ADJ":
        return "adjective";
      case "ADJ-POSS":
        return "possessive adjective";
      case "INV":
        return "invariable";
      case "N":
        return "noun";
      case "Comp":
        return "comparative";
      case "PRON":
        return "pronoun";
      case "V":
        return "verb";
      case "VPAR":
        return "participle";
      case "NUM":
        return "numeral";
      case "част.":
        return "particle";
      // Unlisted codes, including the empty default, yield an empty string rather than an error.
      default:
        return "";
    }

  }

  /**
   * Copies each field one by one into a new entry; since the fields are Strings or ints, later
   * setter calls on either entry never affect the other. A field added to the class keeps its
   * default in copies unless it is also added here.
   */
  DictionaryEntry copy()
  {
    DictionaryEntry result = new DictionaryEntry();
    result.sortOrder = sortOrder;
    result.headword = headword;
    result.transcription = transcription;
    result.translation = translation;
    result.example = example;
    result.stem = stem;
    result.genitive = genitive;
    result.partOfSpeechCode = partOfSpeechCode;
    result.variant = variant;
    result.inflection = inflection;
    result.usage = usage;
    result.label = label;
    result.note = note;
    result.frequency = frequency;
    result.level = level;
    result.declension = declension;
    result.conjugation = conjugation;
    result.aspect = aspect;
    result.pronunciation = pronunciation;
    result.source = source;
    result.translationNote = translationNote;
    result.context = context;
    result.synonym = synonym;
    result.antonym = antonym;
    result.reference = reference;
    result.category = category;
    result.flags = flags;
    result.yoMark = yoMark;
    result.qualifier = qualifier;
    return result;
  }

}
