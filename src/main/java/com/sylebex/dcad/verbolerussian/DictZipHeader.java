/*
 * Parses the header of a dictzip file and turns its chunk-size table into absolute offsets. A
 * reader can then seek to chunk i and inflate the bytes from chunkOffsets[i] up to chunkOffsets[i
 * + 1]. readHeader consumes the header in gzip order: fixed part, extra field, name, comment, then
 * header CRC. readBytes and skipString feed every byte they read to the caller's CRC32, which must
 * be fresh for the FHCRC check to match. After a successful call the stream sits at the first
 * chunk.
 */
package com.sylebex.dcad.verbolerussian;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Header of a dictzip file: a gzip header whose FEXTRA field holds an "RA" subfield listing the
 * compressed size of each fixed-length chunk, so any chunk can be inflated on its own.
 */
public class DictZipHeader {

    /**
     * Bits of the gzip FLG byte; FTEXT (0x01) changes no layout, so it has no constant.
     */
    private static final int FHCRC = 0x02;
    private static final int FEXTRA = 0x04;
    private static final int FNAME = 0x08;
    private static final int FCOMMENT = 0x10;

    /** Uncompressed length of every chunk but the last. */
    int chunkLength;
    /** Absolute file offset of each chunk's compressed data. */
    long[] chunkOffsets;

    public DictZipHeader() {
    }

    /**
     * Reads the header from the start of in, updating crc with every header byte, and fills header.
     * Throws IOException when the stream is not a dictzip file.
     */
    static void readHeader(DictZipHeader header, InputStream in, CRC32 crc) throws IOException {
        // Fixed part: ID1 ID2 CM FLG MTIME(4) XFL OS.
        byte[] fixed = readBytes(in, crc, 10);
        // Bytes 0 and 1 are the gzip magic, and CM 8 is deflate. Bytes are masked because Java
        // bytes are signed, so 0x8B reads as -117.
        if ((fixed[0] & 0xFF) != 0x1F || (fixed[1] & 0xFF) != 0x8B || fixed[2] != 8) {
            throw new IOException("Not a gzip file");
        }
        int flags = fixed[3] & 0xFF;
        if ((flags & FEXTRA) == 0) {
            throw new IOException("No FEXTRA field: not a dictzip file");
        }
        // Counts every header byte consumed, so that chunkOffsets[0] ends up at the first
        // compressed byte.
        int headerLength = 10;

        // Extra field: subfields SI1 SI2 LEN(2) data[LEN]; look for "RA".
        int xlen = readShort(in, crc);
        byte[] extra = readBytes(in, crc, xlen);
        headerLength += 2 + xlen;
        int[] sizes = null;
        int pos = 0;
        // Walks the subfields: 4 bytes of id and length, then len bytes of data. With xlen 20 and
        // one subfield of len 16, pos moves from 0 to 20 and the loop ends.
        while (pos + 4 <= xlen) {
            int len = getShort(extra, pos + 2);
            // A subfield that runs past the extra field stops the search, which then ends in the
            // missing-RA exception.
            if (pos + 4 + len > xlen) {
                break;
            }
            // RA data is VER, CHLEN, CHCNT, then CHCNT sizes, each 2 bytes, so CHLEN sits at pos +
            // 6 and the sizes start at pos + 10. With CHCNT 3, the sizes come from pos + 10, pos +
            // 12 and pos + 14.
            if (extra[pos] == 'R' && extra[pos + 1] == 'A' && len >= 6) {
                header.chunkLength = getShort(extra, pos + 6);
                int count = getShort(extra, pos + 8);
                sizes = new int[count];
                for (int i = 0; i < count; i++) {
                    sizes[i] = getShort(extra, pos + 10 + 2 * i);
                }
                break;
            }
            pos += 4 + len;
        }
        if (sizes == null) {
            throw new IOException("No RA subfield: not a dictzip file");
        }

        // Optional zero-terminated name and comment.
        if ((flags & FNAME) != 0) {
            headerLength += skipString(in, crc);
        }
        if ((flags & FCOMMENT) != 0) {
            headerLength += skipString(in, crc);
        }
        // Optional header CRC: low 16 bits of the CRC-32 of the preceding bytes.
        if ((flags & FHCRC) != 0) {
            // The expected value is taken before readShort runs, because readShort adds the two
            // CRC bytes themselves to crc.
            int expected = (int) (crc.getValue() & 0xFFFF);
            int actual = readShort(in, crc);
            if (actual != expected) {
                throw new IOException("Header CRC mismatch");
            }
            headerLength += 2;
        }

        // Chunks follow the header back to back.
        header.chunkOffsets = new long[sizes.length + 1];
        header.chunkOffsets[0] = headerLength;
        for (int i = 0; i < sizes.length; i++) {
            header.chunkOffsets[i + 1] = header.chunkOffsets[i] + sizes[i];
        }
    }

    // Reads exactly n bytes, looping over short reads.
    private static byte[] readBytes(InputStream in, CRC32 crc, int n) throws IOException {
        // With n = 0 this returns an empty array; for xlen 0 the subfield loop is then skipped and
        // the missing-RA exception follows.
        byte[] b = new byte[n];
        int total = 0;
        while (total < n) {
            int read = in.read(b, total, n - total);
            if (read < 0) {
                throw new EOFException("Unexpected end of dictzip header");
            }
            total += read;
        }
        crc.update(b, 0, n);
        return b;
    }

    private static int readShort(InputStream in, CRC32 crc) throws IOException {
        // Two bytes, little-endian, also added to crc.
        return getShort(readBytes(in, crc, 2), 0);
    }

    // Little-endian unsigned 16-bit value.
    private static int getShort(byte[] b, int off) {
        // Bytes 0x34 then 0x12 give 0x1234. The masks keep the result between 0 and 65535.
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
    }

    // Skips a zero-terminated string and returns the bytes consumed, terminator included.
    private static int skipString(InputStream in, CRC32 crc) throws IOException {
        int count = 0;
        int c;
        do {
            c = in.read();
            if (c < 0) {
                throw new EOFException("Unexpected end of dictzip header");
            }
            // The terminating zero is added to crc too, as the header CRC covers it.
            crc.update(c);
            count++;
        } while (c != 0);
        return count;
    }
}
