/*
 * Adapts a RandomAccessFile to the InputStream API, so callers can read sequentially and still
 * jump with seek. mark and reset work on the file pointer, and reads and skips go straight to the
 * file.
 */
package com.sylebex.dcad.verbolerussian;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomAccessInputStream extends InputStream {
  public RandomAccessInputStream(RandomAccessFile f) {
    file = f;
  }
  
  public RandomAccessInputStream(String name, String mode)
    throws FileNotFoundException {
    this(new RandomAccessFile(name, mode));
  }
  
  /**
   * The file length and pointer are narrowed to int, so files must stay below 2 GiB for length,
   * available and position to be correct.
   */
  public int length() throws IOException {
    return (int)file.length();
  }
  
  /**
   * Bytes left after the pointer: a length of 100 at position 40 gives 60.
   */
  public int available() throws IOException {
    return length() - position();
  }
  
  public int position() throws IOException {
    return (int)file.getFilePointer();
  }
  
  public void seek(long position) throws IOException {
    file.seek(position);
  }
  
  public void close() throws IOException {
    file.close();
  }
  
  /**
   * readLimit is ignored; reset can return to the mark after any number of reads because it only
   * seeks.
   */
  public synchronized void mark(int readLimit) {
    try {
      markPosition = position();
    } catch (IOException e) {
      throw new RuntimeException(e.toString());
    }
  }
  
  public boolean markSupported() {
    return true;
  }
  
  public synchronized int read() throws IOException {
    return file.read();
  }
  
  public int read(byte[]b, int off, int len) throws IOException {
    return file.read(b, off, len);
  }
  
  public synchronized void reset() throws IOException {
    file.seek(markPosition);
  }
  
  /**
   * skipBytes stops at the end of the file and returns the number of bytes actually skipped.
   */
  public long skip(long n) throws IOException {
    return file.skipBytes((int)n);
  }
  
  /**
   * Target of reset; 0 until mark is called, so reset without mark returns to the start of the
   * file.
   */
  protected int markPosition = 0;
  protected RandomAccessFile file;
}
