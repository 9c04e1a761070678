/*
 * Decompresses raw deflate data and keeps a running CRC32 of the decompressed bytes that reads
 * return. readHeader parses a header directly from the underlying stream using the shared crc,
 * then clears it, so it belongs before any read draws compressed bytes into the inflater. After
 * end of data or close, reads return -1.
 */
package com.sylebex.dcad.verbolerussian;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class CrcInflaterInputStream extends InflaterInputStream
{
   protected CRC32 crc = new CRC32();
   protected boolean closed;

   public CrcInflaterInputStream(InputStream in)
   {
     this(in, 512);
   }

   public CrcInflaterInputStream(InputStream in, int buffer)
   {
     // The true argument selects raw deflate with no zlib header or trailer.
     super(in, new Inflater(true), buffer);
   }

   public final void readFully(byte[] buffer) throws IOException
   {
     readFullyAt(buffer, 0, buffer.length);
   }

   public final void readFullyAt(byte[] buffer, int offset, int length) throws IOException
   {
     int totalRead = 0;
     while(totalRead < length)
     {
       // read may return fewer bytes than asked, hence the loop; an early end throws EOFException.
       int read = read(buffer, offset + totalRead, length - totalRead);
       if (read < 0) throw new EOFException(); else totalRead += read;
     }
   }

   // Reads a header from the underlying stream using the running checksum, then resets the checksum.
   public DictZipHeader readHeader() throws IOException
   {
     DictZipHeader result = new DictZipHeader();
     DictZipHeader.readHeader(result, in, crc);
     crc.reset();
     return result;
   }

   @Override
   public void close() throws IOException
   {
     inf.end();
     in.close();
     closed = true;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException
   {
     if (closed) return -1;
     int read = super.read(buffer, offset, length);
     if (read == -1) closed = true; else crc.update(buffer, offset, read);
     return read;
   }
}
