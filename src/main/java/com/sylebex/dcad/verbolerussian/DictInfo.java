package com.sylebex.dcad.verbolerussian;

/**
 * Metadata for one dictionary. -10 marks an int field not yet read.
 */
public class DictInfo {
    DictInfo() {
    }

    public String title = "";
    public int startOffset = -10;
    public int endOffset = -10;
    public String author = "";
    public String license = "";
    public String sourceLang = "";
    public String targetLang = "";
    public String description = "";
    public String fileName = "";
    public int version = -10;
    public String copyright = "";
    public String url = "";
    public String dictType = "";
    public String comment = "";
    public int count = 0;
    public int flagA = 0;
    public int flagB = 0;

    /**
     * Field-by-field copy. All fields are ints or immutable Strings, so the copy shares no mutable
     * state with the original.
     */
    DictInfo copy() { // Делаем копию
        DictInfo copy = new DictInfo();
        copy.title = title;
        copy.startOffset = startOffset;
        copy.endOffset = endOffset;
        copy.description = description;
        copy.license = license;
        copy.sourceLang = sourceLang;
        copy.targetLang = targetLang;
        copy.fileName = fileName;
        copy.version = version;
        copy.author = author;
        copy.description = description;
        copy.copyright = copyright;
        copy.url = url;
        copy.dictType = dictType;
        copy.comment = comment;
        copy.count = count;
        copy.flagA = flagA;
        copy.flagB = flagB;
        return copy;
    }
}
