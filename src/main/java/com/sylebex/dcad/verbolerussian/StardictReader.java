/*
 * Reads a StarDict dictionary. parseInfo takes metadata from the .ifo file, and checkFiles finds
 * the matching .idx and .dict or .dict.dz among the paths listed by AssetCopier. readIndex turns
 * the .idx into Span records, and readEntry fetches one article by offset and length. checkFiles
 * must run before readIndex and readEntry, because it sets indexPath, dataPath and compressed; it
 * also runs parseInfo, which sets the sameTypeSequence that readEntry checks.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StardictReader {

    public String ifoPath = "";
    public String indexPath = "";
    private String dataPath;
    public String bookName = "";
    private String wordCountKey = "wordcount";
    private String sameTypeSequenceKey = "sametypesequence";
    public String sameTypeSequence;
    /**
     * Set by checkFiles: true when the data file found is the .dict.dz form, which readEntry then
     * reads through DictZipReader.
     */
    boolean compressed = false;
    private final Context context ;



    public StardictReader(Context context, String ifoPath){
        this.context = context;
        this.ifoPath = ifoPath;
    }


    public String readEntry(int offset, int len) throws IOException {
        String entry = "";
        byte[] bytesEntry;

        long mask = 0x00000000ffffffffL;
        offset &= mask;
        len &= mask;

        // Compressed data is addressed by uncompressed offset through a new DictZipReader, so its
        // header is parsed again on every call.
        if (compressed){
            DictZipReader dz = new DictZipReader(dataPath);
            bytesEntry = dz.readBytes(offset, len );
            int startByte = 0;

            // skip the leading null-terminated field and its terminator
            if("tm".equals(sameTypeSequence))
            {
                while(bytesEntry[startByte]!=0x00) startByte++;
                startByte++;
            }
            // Example: bytes 'a','b',0,'x','y' with len 5 give startByte 3 and the string "xy".
            entry = new String(bytesEntry, startByte, bytesEntry.length-startByte, "UTF-8");
        }
        else{
            RandomAccessFile dataFile = new RandomAccessFile(new File(dataPath), "r");
            try {
                dataFile.seek(offset);
                int startByte = 0;

                // skip the leading null-terminated field and its terminator
                if("tm".equals(sameTypeSequence))
                {
                    while(dataFile.readByte()!=0x00) startByte++;
                    startByte++;
                }
                // readByte has already moved the file position past the zero byte, so only len
                // minus the skipped bytes is left to read; the same five-byte record gives a
                // two-byte buffer.
                bytesEntry = new byte[len-startByte];
                dataFile.read(bytesEntry);
                entry = new String(bytesEntry, "UTF-8");
            } finally {
                dataFile.close();
            }
        }
        return entry;
    }


    /**
     * Each .idx record is a UTF-8 headword ending in a zero byte, then two big-endian 4-byte ints:
     * offset, then length. For example "да\0" followed by 8 bytes gives one Span, with
     * offset and size (length).
     */
    ArrayList readIndex() throws IOException {

        File indexFile = new File(indexPath);

        ArrayList index = new ArrayList();

        DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(indexFile)));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte tempByte;
        boolean endFile = false;
        String word = "";
        Span entry;
        // The loop ends only when readByte or readInt reaches end of file; headword bytes buffered
        // at that point without a full record are dropped.
        while(endFile == false){
            try{
                tempByte = dis.readByte();
                if(tempByte == 0){
                    // All buffered bytes are decoded at once, so a multibyte UTF-8 character read
                    // one byte at a time still decodes correctly.
                    word = bo.toString("UTF-8");
                    int offset = dis.readInt();
                    int len = dis.readInt();
                    entry = new Span();
                    entry.text = word;
                    entry.size = len;
                    entry.offset = offset;
                    index.add(entry);
                    // Cleared so the next headword starts from an empty buffer.
                    bo.reset();
                }
                else{
                    bo.write(tempByte);
                }
            }

            catch (EOFException e){
                endFile = true;
            }
        }
        dis.close();

        return index;
    }


    /**
     * Runs parseInfo, then builds the sibling file names by dropping the last four characters of
     * ifoPath and looks each one up by exact match in the AssetCopier path list. It returns false
     * when the index or the data file is missing; the .syn lookup only sets a local flag and does
     * not affect the result.
     */
    public boolean checkFiles() throws IOException {

        File ifoFile = new File(ifoPath);
        parseInfo(ifoFile);
        boolean ok = true;
        int temp = ifoPath.length() - 4;
        boolean indexFile = false;
        boolean dictFile = false;
        boolean synFile = false;
        // Example: "/d/ru.ifo" gives "/d/ru", and so "/d/ru.idx", "/d/ru.dict", "/d/ru.dict.dz"
        // and "/d/ru.syn".
        String truePath = ifoPath.substring(0, temp);
        String trueIndex = truePath + ".idx";
        String trueDict = truePath + ".dict";
        String trueDictz = truePath + ".dict.dz";
        String trueSyn = truePath + ".syn";
        AssetCopier assetCopier = new AssetCopier(context);
        List totalPaths = assetCopier.getFilePaths();
        Iterator extIter = totalPaths.iterator();

        String unknownPath;
        while(extIter.hasNext()){
            unknownPath = (String)extIter.next();
            if(unknownPath.equals(trueIndex)){
                indexFile = true;
                indexPath = unknownPath;
                break;
            }
        }

        // The first match in list order wins, so if both .dict and .dict.dz are listed, whichever
        // comes first sets dataPath and compressed.
        extIter = totalPaths.iterator();
        while(extIter.hasNext()){
            unknownPath = (String)extIter.next();

            // check dict file
            if(unknownPath.equals(trueDict)){
                compressed = false;
                dictFile = true;
                dataPath = trueDict;
                break;
            }

            // check compressed dict file
            if(unknownPath.equals(trueDictz)){
                compressed = true;
                dictFile = true;
                dataPath = trueDictz;
                break;
            }
        }


        extIter = totalPaths.iterator();
        while(extIter.hasNext()){
            unknownPath = (String)extIter.next();

            // check syn file (optional)
            if(unknownPath.equals(trueSyn)){
                synFile = true;
                break;
            }
        }

        if(dictFile == false){
            Log.d(ActivitePrincipale2.TAG, " Stardict manque dict file ");
            ok = false;
        }

        if(indexFile == false){
            Log.d(ActivitePrincipale2.TAG, " Stardict manque index file ");
            ok = false;
        }
        return ok;
    }

    /**
     * Splits each line on "=" and keeps only lines that give exactly two parts, so a value that
     * contains "=" or is empty is ignored. Slots 0 to 4 hold bookname, author, license,
     * description and ifoPath, and slots 5 and 6 stay empty. As a side effect it sets bookName and
     * sameTypeSequence. A non-numeric wordcount throws NumberFormatException.
     */
    public String[] parseInfo(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        String[] info = {"", "", "", "", "", "", ""};
        info[4] = ifoPath;
        try {
            while ((line = br.readLine()) != null) {
                String bookNameKey = "bookname";
                String authorKey = "author";
                String licenseKey = "license";
                String descriptionKey = "description";
                String[] options;
                String name;
                String content;
                int wordCount;
                options = line.split("=");
                if (options.length == 2){
                    name = options[0];
                    content = options[1];
                    if (wordCountKey.equals(name)){
                        wordCount = Integer.parseInt(content);
                    }
                    if (sameTypeSequenceKey.equals(name)){
                        sameTypeSequence = content;
                    }
                    if (name.equals(bookNameKey)){
                        info[0] = content; //bookName
                        bookName = content;
                    }
                    if (name.equals(authorKey))
                        info[1] = content; //author
                    if (name.equals(licenseKey))
                        info[2] = content; //license
                    if (name.equals(descriptionKey))
                        info[3] = content; //description
                }
            }
        } finally {
            br.close();
        }
        return info; //{bookName, author, license, description, ifoPath}
    }

    /**
     * On an I/O error it logs the error and returns an empty array instead of the seven-slot one,
     * so indexing into the result then throws.
     */
    public String[] getInfo(){
        File ifoFile = new File(ifoPath);
        String[] info = new String[]{};
        try {
            info = parseInfo(ifoFile);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(ActivitePrincipale2.TAG, "Stardict pb : " + e);
        }
        return info;
    }
}
