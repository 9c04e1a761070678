/*
 * Reads a byte range from a dictzip-compressed file by finding the compressed chunk that holds its
 * first byte and inflating from the start of that chunk. The header, which holds the chunk length
 * and chunk offsets, is parsed on first use by getHeader and cached in the header field. Each
 * readChunk call opens and closes its own streams, and on an I/O error it prints the error and
 * returns null.
 */
package com.sylebex.dcad.verbolerussian;

import java.io.IOException;

public class DictZipReader {

    String path;
    DictZipHeader header;


    public DictZipReader(String path) {
        this.path = path;
    }

    private byte[] readChunk(int offset, int len){
        byte[] readBytes = null;
        String path = getPath();
        RandomAccessInputStream raf = null;
        CrcInflaterInputStream dzip = null;
        try {
            raf = new RandomAccessInputStream(path, "r");
            dzip  = new CrcInflaterInputStream(raf);
            DictZipHeader header = getHeader();
            int chunk_length = header.chunkLength;
            // Example: offset 70000 with a chunk length of 65536 gives chunk 1 and a start offset
            // of 4464 inside it.
            int start_chunk = offset / chunk_length;
            int start_offset = offset % chunk_length;

            long chunkStart = header.chunkOffsets[start_chunk];
            raf.seek(chunkStart);
            // The buffer holds the skipped prefix of the chunk plus the requested bytes, which are
            // then copied out starting at start_offset.
            byte[] chunk = new byte[start_offset+len];
            dzip.readFully(chunk);
            readBytes = new byte[len];
            System.arraycopy(chunk, start_offset, readBytes, 0, len);
        } catch (IOException e) {
            System.err.println(e);
        } finally {
            try {dzip.close(); raf.close();} catch (Throwable t) {}
        }
        return readBytes;
    }

    public String getPath() {
        return path;
    }

    public DictZipHeader getHeader(){
        if (header == null)
            loadHeader();
        return header;
    }

    void loadHeader() {
        String path = getPath();
        RandomAccessInputStream raf = null;
        CrcInflaterInputStream dzip = null;
        try{
            try {
                raf = new RandomAccessInputStream(path, "r");
                dzip = new CrcInflaterInputStream(raf);
                this.header = dzip.readHeader();
                raf.close();
                dzip.close();
            } catch (IOException e) {
                // A header read failure is rethrown unchecked, so callers of getHeader see an
                // exception instead of a null header after an I/O error.
                throw new RuntimeException("Cannot initialize DICTZIP header: " + e);
            }
        }
        finally{
            if(dzip != null)
                try {dzip.close();} catch (Throwable t) {}
            if(raf != null)
                try {raf.close();} catch (Throwable t) {}
        }
    }


    public byte[] readBytes(long start, long len){
        // Both long arguments are narrowed to int before the chunk lookup.
        return readChunk((int)start, (int)len);
    }
}
