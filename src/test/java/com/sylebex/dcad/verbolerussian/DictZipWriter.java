/*
 * Writes a dictzip test file in one pass. The data is split into fixed-length chunks, all
 * compressed by one raw Deflater, and each chunk's compressed size is kept for the RA subfield.
 * The file is then laid out as a gzip header with FEXTRA, plus FNAME when a name is given,
 * followed by the chunk bytes back to back and the gzip trailer. Every chunk but the last ends
 * with a full flush and the last one finishes the stream, so any gzip reader can inflate the whole
 * file while each chunk can also be inflated alone.
 */
package com.sylebex.dcad.verbolerussian;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Test helper that writes a dictzip file: a gzip file whose FEXTRA "RA" subfield lists the
 * compressed size of each chunk. Each chunk ends with a full flush, so it can be inflated alone.
 */
final class DictZipWriter {

    private DictZipWriter() {
    }

    /** Writes data to file in chunks of chunkLength bytes; name, if not null, goes in FNAME. */
    static void write(File file, byte[] data, int chunkLength, String name) throws IOException {
        // Compress all chunks with one raw deflater, full-flushing after each.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        List<byte[]> chunks = new ArrayList<>();
        byte[] buf = new byte[4096];
        for (int start = 0; start < data.length; start += chunkLength) {
            int len = Math.min(chunkLength, data.length - start);
            // Marks the chunk that reaches the end of data; for example, 450 bytes in 64-byte
            // chunks give eight chunks, and the last one starts at 448 and holds 2 bytes.
            boolean last = start + len >= data.length;
            deflater.setInput(data, start, len);
            ByteArrayOutputStream chunk = new ByteArrayOutputStream();
            if (last) {
                // The last chunk carries the final block.
                deflater.finish();
                while (!deflater.finished()) {
                    chunk.write(buf, 0, deflater.deflate(buf));
                }
            } else {
                int n;
                do {
                    // A call that fills the whole buffer may still have output pending, so the
                    // loop repeats until a shorter return shows the flush is complete.
                    n = deflater.deflate(buf, 0, buf.length, Deflater.FULL_FLUSH);
                    chunk.write(buf, 0, n);
                } while (n == buf.length);
            }
            chunks.add(chunk.toByteArray());
        }
        // Frees the deflater's native memory at once instead of waiting for garbage collection.
        deflater.end();

        // RA subfield: VER, CHLEN, CHCNT, then the compressed size of each chunk.
        ByteArrayOutputStream ra = new ByteArrayOutputStream();
        // Every value goes through writeShort, which keeps only 16 bits, so chunkLength, the chunk
        // count and each compressed size must stay below 65536.
        writeShort(ra, 1);
        writeShort(ra, chunkLength);
        writeShort(ra, chunks.size());
        for (byte[] c : chunks) {
            writeShort(ra, c.length);
        }

        CRC32 crc = new CRC32();
        crc.update(data);
        try (OutputStream out = new FileOutputStream(file)) {
            // 0x04 is gzip's FEXTRA flag and 0x08 its FNAME flag.
            int flags = 0x04 | (name != null ? 0x08 : 0);
            // The gzip magic bytes, CM 8 for deflate, the flags, a zero MTIME, XFL 0 and OS 3 for
            // Unix.
            out.write(new byte[] {0x1F, (byte) 0x8B, 8, (byte) flags, 0, 0, 0, 0, 0, 3});
            // XLEN counts the 2-byte subfield id and the 2-byte length as well as the RA data
            // itself.
            writeShort(out, 4 + ra.size());
            out.write('R');
            out.write('A');
            writeShort(out, ra.size());
            ra.writeTo(out);
            if (name != null) {
                // FNAME is zero-terminated ISO-8859-1, so the name must contain no NUL, and
                // characters outside Latin-1 are replaced during encoding.
                out.write(name.getBytes(StandardCharsets.ISO_8859_1));
                out.write(0);
            }
            for (byte[] c : chunks) {
                out.write(c);
            }
            // Trailer: CRC32 and ISIZE, little-endian.
            writeInt(out, (int) crc.getValue());
            writeInt(out, data.length);
        }
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        // Low byte first, which is how gzip stores every multi-byte number.
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        writeShort(out, v & 0xFFFF);
        writeShort(out, v >>> 16);
    }
}
