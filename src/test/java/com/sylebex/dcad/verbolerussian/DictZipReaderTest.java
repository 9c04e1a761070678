/*
 * Checks DictZipReader against files written by DictZipWriter. Byte ranges read back must match
 * the source inside one chunk, across several chunks and at the very end, and the same file must
 * still inflate as ordinary gzip. A plain gzip file, which has no RA subfield, must be rejected
 * with a header error. Each test writes into a TemporaryFolder, so no file carries over from one
 * test to the next.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DictZipReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Repeats a mixed Cyrillic and ASCII line until the text reaches 300 characters; the Cyrillic
     * letters and the dash take more than one byte each in UTF-8, which lifts the byte count past
     * 400.
     */
    private static byte[] sampleText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; sb.length() < 300; i++) {
            sb.append(i).append(": читать, прочитать — to read; ");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void readsRangesWithinAndAcrossChunks() throws IOException {
        byte[] data = sampleText();
        // With 64-byte chunks, more than 400 bytes means at least seven chunks, so the final read
        // lies beyond chunk 4.
        assertTrue(data.length > 400);
        File file = tmp.newFile("test.dict.dz");
        // With 64 bytes per chunk, offset 70 falls in chunk 1 (bytes 64 to 127), and bytes 100 to
        // 299 run through chunks 1 to 4.
        DictZipWriter.write(file, data, 64, "test.dict");

        DictZipReader reader = new DictZipReader(file.getPath());
        // Inside chunk 1.
        assertArrayEquals(Arrays.copyOfRange(data, 70, 100), reader.readBytes(70, 30));
        // From chunk 1 across chunks 2 to 4.
        assertArrayEquals(Arrays.copyOfRange(data, 100, 300), reader.readBytes(100, 200));
        // The last bytes of the file.
        assertArrayEquals(Arrays.copyOfRange(data, data.length - 10, data.length),
                reader.readBytes(data.length - 10, 10));

        // The file is also an ordinary gzip file.
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so the
            // loop stops only when everything has been read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            assertArrayEquals(data, out.toByteArray());
        }
    }

    @Test
    public void plainGzipIsRejected() throws IOException {
        File file = tmp.newFile("plain.dict.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(sampleText());
        }
        try {
            // The failure may come from the constructor or from getHeader; both calls sit inside
            // the try, so either way the test passes.
            new DictZipReader(file.getPath()).getHeader();
            fail("expected RuntimeException");
        } catch (RuntimeException e) {
            // Only the start of the message is fixed, which leaves room for detail after it.
            assertTrue(e.getMessage().startsWith("Cannot initialize DICTZIP header"));
        }
    }
}
