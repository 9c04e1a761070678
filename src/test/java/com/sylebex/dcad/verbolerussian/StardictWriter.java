/*
 * Serialises a headword-to-article map into the three files of a StarDict dictionary, building the
 * index and article bytes in memory first. Each index record points into the article bytes at the
 * offset they had reached when that article was appended, so offsets rise with the sort order. The
 * info text is composed only after the loop because it needs the final index byte count. The
 * article bytes then go either to a plain file or to DictZipWriter.
 */
package com.sylebex.dcad.verbolerussian;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test helper that writes a StarDict dictionary: base.ifo, base.idx and either base.dict or, with
 * a chunk length above 0, a dictzip base.dict.dz of chunks of that length.
 */
final class StardictWriter {

    private StardictWriter() {
    }

    /**
     * articles maps each headword to its article; the .idx lists them sorted. types is the
     * sametypesequence: "m", or "tm" with articles written as "transcription\0meaning".
     */
    static void write(File folder, String base, String bookName, Map<String, String> articles,
                      int chunkLength, String types) throws IOException {
        ByteArrayOutputStream dict = new ByteArrayOutputStream();
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        DataOutputStream idxOut = new DataOutputStream(idx);
        // Copying into a TreeMap sorts the headwords by String order. Map keys are already unique,
        // so wordcount always equals the number of records.
        for (Map.Entry<String, String> e : new TreeMap<>(articles).entrySet()) {
            byte[] article = e.getValue().getBytes(StandardCharsets.UTF_8);
            // Record: UTF-8 word, NUL, then big-endian offset and size in the .dict.
            idxOut.write(e.getKey().getBytes(StandardCharsets.UTF_8));
            idxOut.write(0);
            // The offset is taken before the article is appended. For headwords a and b with
            // articles "book" and "xy", the offsets are 0 and 4 and the sizes 4 and 2, all counted
            // in UTF-8 bytes, where each Cyrillic letter takes two.
            idxOut.writeInt(dict.size());
            idxOut.writeInt(article.length);
            dict.write(article);
        }

        String ifo = "StarDict's dict ifo file\nversion=2.4.2\nbookname=" + bookName
                + "\nwordcount=" + articles.size() + "\nidxfilesize=" + idx.size()
                + "\nsametypesequence=" + types + "\n";
        writeFile(new File(folder, base + ".ifo"), ifo.getBytes(StandardCharsets.UTF_8));
        writeFile(new File(folder, base + ".idx"), idx.toByteArray());
        if (chunkLength > 0) {
            DictZipWriter.write(new File(folder, base + ".dict.dz"), dict.toByteArray(), chunkLength, base + ".dict");
        } else {
            writeFile(new File(folder, base + ".dict"), dict.toByteArray());
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
