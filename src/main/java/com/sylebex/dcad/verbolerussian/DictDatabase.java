/*
 * Keeps the app's SQLite file of history and installed StarDict dictionaries, and answers word
 * lookups against it. The helper base class only creates the file and checks its version at
 * construction, which may flag a conversion. All queries go through a separate connection in the
 * database field, which ensureOpen or openDatabase must set first; close releases both
 * connections. Importing a dictionary adds a row to listeDict and fills one table, named after the
 * file, with each headword, its first word and the offset and size of its entry. Lookups select
 * rows there and have StardictReader turn them into HTML.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DictDatabase extends SQLiteOpenHelper {
    /**
     * Single shared helper, built on the first getInstance call.
     */
    private static DictDatabase instance = null;
    /**
     * Directory holding the database file, ending in a slash so the file name can be appended; set
     * by the constructor.
     */
    private static String dbPath;
    private final Context context;
    private final static String TAG = DictDatabase.class.getSimpleName();
    /**
     * Connection used by every query method, opened directly on the file rather than through the
     * helper; null until openDatabase runs.
     */
    private SQLiteDatabase database;
    /**
     * True once openDatabase has run; close and closeIfOpen reset it.
     */
    boolean isOpen = false;
    /**
     * Set by onUpgrade when the stored version is below 2; convertDatabase works only while this
     * is true and then clears it.
     */
    boolean needsConversion = false;

    private DictDatabase(Context context) {
        // Version 2: opening a file stamped with a lower version makes the helper call onUpgrade.
        super(context,"baseFavHist.sqlite",null,2);
        this.context = context;
        Log.d(TAG,"init bd helper");
        dbPath=context.getDatabasePath("baseFavHist.sqlite").getParent()+"/";
        // An IOException from setup becomes an unchecked Error, which propagates out of
        // getInstance.
        try {
            createDatabase();//cree la bd,en local
        } catch (IOException e) {
            throw new Error("Unable to create database BaseFavHist");
        }
    }

    //renvoie true si existe
    private boolean databaseExists() {
        SQLiteDatabase checkDB=null;

        try {
            // Opening read-write throws if the file is absent or cannot be opened, which leaves
            // checkDB null; a successful probe is closed at once so it holds no handle.
            checkDB = SQLiteDatabase.openDatabase(dbPath+"baseFavHist.sqlite",null,SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            Log.d("===",e.getMessage());
        }

        if(checkDB!= null){
            checkDB.close();
        }

        return checkDB != null ;
    }

    //utilisation DictDatabase.getInstance(this)
    public static synchronized DictDatabase  getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (instance == null) {
            instance = new DictDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sets motsimple of every row whose mot contains a space to the text before its first space,
     * so "дом отдыха" gets "дом". Needs the direct connection open, and runs in one transaction.
     */
    void updateSimpleWords(String nomT) {
        ArrayList  noms = getWordsWithSpace(nomT);
        database.beginTransaction();
        String sql = "UPDATE '"+nomT+"' SET motsimple = ? WHERE mot = ? ";
        SQLiteStatement statement = database.compileStatement(sql);
        Log.d(TAG," update noms "+nomT+" : "+noms.size()+" enregs");
        try {
            for (Object nom : noms) {
                String mot = (String) nom;
                // getWordsWithSpace returns only words that match LIKE '% %', so indexOf here is
                // never -1.
                String motsansespace = mot.substring(0,mot.indexOf(" "));
                statement.bindString(1, motsansespace);
                statement.bindString(2, mot);
                statement.executeInsert();
            }
            // Without this call, endTransaction rolls back every update in the loop.
            database.setTransactionSuccessful();
        } finally {
            statement.close();
            database.endTransaction();
        }
        Log.d(TAG," fin update noms "+nomT);
    }


//bascule motsimple
    public void convertDatabase() {
        // Needs database open. For each dictionary in listeDict it adds motsimple, copies mot into
        // it, trims spaced headwords to their first word and builds the index.
        if (needsConversion ) {
            Log.d(TAG,"conversion ...");
            //recupere noms de table
            String nomT;
            Cursor c = database.rawQuery("SELECT DISTINCT nomFichier FROM 'listeDict'",null);
            ArrayList<String> nomsdicos = new ArrayList<>();
            while (c.moveToNext()) {
                nomsdicos.add(c.getString(0));
            }
            c.close();


            for (String nomdic : nomsdicos) {
                // listeDict holds the path; the table takes only the last element of that path as
                // its name.
                nomT = new File(nomdic).getName();
                Log.d(TAG,"nomT : "+nomT);
                // ALTER fails when the column already exists; the error is logged and the
                // conversion goes on.
                try {
                    String sql = "ALTER TABLE '"+nomT+"' add COLUMN motsimple TEXT";
                    database.execSQL(sql);
                } catch (SQLiteException e) {
                    Log.d(TAG,"error alter table caught : "+e);
                }

                // Seeds motsimple for every row; updateSimpleWords then rewrites only the rows
                // whose headword has a space.
                String sql = "UPDATE '"+nomT+"' SET motsimple = mot";
                database.execSQL(sql);
                updateSimpleWords(nomT);
                createSimpleIndex(nomT);

            }
            needsConversion= false;
        }
    }


    public void createDatabase() throws IOException {
        // In both branches, getReadableDatabase lets the helper create the file or run onUpgrade
        // for its version check, and the helper is then closed. An absent file first gets its
        // directory made, and after the close AssetCopier.copyAsset is called with the file name.
        boolean dbExist = databaseExists();
        Log.d(TAG,"create db");
        if(dbExist){
            Log.d(TAG,"db existe");
            this.getReadableDatabase();
            this.close();
        }else{
            File dbDir = new File(dbPath);
            if(!dbDir.exists()) {
                dbDir.mkdir();
            }
            this.getReadableDatabase();
            this.close();
            AssetCopier.copyAsset(context,"baseFavHist.sqlite");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d(TAG,"onUpgrade : "+oldVersion+" -> "+newVersion);
        // Marks files older than version 2 for convertDatabase, which later adds motsimple to
        // their dictionary tables over the direct connection.
        if (oldVersion < 2) {
            needsConversion = true;
            Log.d(TAG,"need conversion ");
        }

        AssetCopier.copyAsset(context,"baseFavHist.sqlite");
    }

    /**
     * Overridden so that opening a newer file only logs; the base class's default throws on a
     * downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d(TAG,"onDowngrade : "+oldVersion+" -> "+newVersion);

    }

    @Override
    public synchronized void close() {
        // Closes the direct connection first, then the helper's own, so both handles are released.
        if (database != null) database.close();
        super.close();
        Log.d(TAG,"close db");
        isOpen = false;
    }


    /**
     * The index name is motsimple followed by the table name, so each table gets its own index; IF
     * NOT EXISTS makes repeat calls do nothing.
     */
    void createSimpleIndex(String nomdic) {
        String sql = String.format("CREATE INDEX IF NOT EXISTS 'motsimple%s' ON '%s' (mot) ", nomdic,nomdic);
        database.execSQL(sql);
    }

    /**
     * Dictionary table layout: SQLite assigns num, motsimple holds the headword's first word, and
     * offset and size are handed to StardictReader.readEntry.
     */
    public void createDictTable(String nomT) {
        String sql = "CREATE TABLE IF NOT EXISTS '"+nomT+"' (num integer primary key not null, motsimple text, " +
                "mot text, offset integer, size integer)";
        database.execSQL(sql);
    }


    /**
     * Removes the listeDict row by the full path and drops the table named by the path's last
     * element.
     */
    public void deleteDictionary(String fich) {
        String nomfichier = (new File(fich)).getName();
        StardictReader reader = new StardictReader(context,fich);
        try {
            reader.checkFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String sql = "DELETE FROM listeDict WHERE nomFichier= ?";
        database.execSQL(sql, new Object[]{fich});
        database.execSQL("DROP TABLE IF EXISTS '" + nomfichier + "'");
    }

    void clearHistory() {
        String sql ="delete from History";
        database.execSQL(sql);
    }

    /**
     * sql must return mot, offset and size as its first three columns. Rows are gathered first,
     * then one StardictReader for repGlob reads each entry. The result is the book name as a
     * title, followed by the entries each ending in <BR/>. It is "" when no row matches or the
     * files fail checkFiles, and an entry whose read fails is skipped on its own.
     */
    String searchWords(String sql,String repGlob) {
        long startTime = System.currentTimeMillis();
        Log.d(TAG,"deb : "+System.currentTimeMillis());
        Cursor c = database.rawQuery(sql,null);
        ArrayList<Span> indices= new ArrayList<>();
        int offset,size;
        String mot;
        Span span;
        while (c.moveToNext()) {
            span =  new Span();
            offset = c.getInt(1);
            size = c.getInt(2);
            mot = c.getString(0);
            span.offset =offset;
            span.size=size;
            span.text = mot;
            indices.add(span);
        }
        c.close();
        long queryTime = System.currentTimeMillis();
        Log.d(TAG,"w1 : "+(queryTime-startTime));
        StringBuilder html = new StringBuilder();
        String cont;
        if (indices.size()>0) {
            StardictReader reader = new StardictReader(context, repGlob);
            boolean filesOk = false;
            try {
                filesOk = reader.checkFiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (filesOk) {
                html.append("<span class = \"titreDico\"><strong>"+reader.bookName+"</strong></span></BR>");

                for (int i=0; i<indices.size();i++) {
                    Span si = indices.get(i);
                    int entryOffset = si.offset;
                    int entrySize = si.size;
                    try {
                        cont = reader.readEntry(entryOffset, entrySize);
                        html.append(cont +"<BR/>");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            html.append("");
        }

        long endTime = System.currentTimeMillis();
        Log.d(TAG,"w2 : "+(endTime-queryTime));
        return html.toString();
    }

    /**
     * Unlike close, does nothing unless openDatabase has run since the last close.
     */
    public void closeIfOpen() {
        if (isOpen) {
            close();
        }
        isOpen = false;
    }


    /**
     * Walks the installed dictionaries in the order getInstalledDictFiles returns them, and
     * nothing is searched while the nbDics preference is 0. The one at position i is searched only
     * when preference dic<i+1> is 1. An empty result is retried with ё replaced by е, so "ёлка" is
     * retried as "елка", and non-empty results are joined with <BR/>.
     */
    String lookupWord(String searchword,boolean exact) {

        if (searchword.isEmpty()) return "";
        ArrayList<String> dictFiles = getInstalledDictFiles();
        StringBuilder resFinal = new StringBuilder();
        String searchwordWithE = searchword.replace("ё","е");
        int i =0;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        int nbdics = settings.getInt("nbDics", 0);
        if (nbdics>0) {
            for (int num=1; num<=dictFiles.size(); num++) {
                String key = "dic"+String.valueOf(num);

                int sel = settings.getInt(key,0);
                if (sel==1) {
                    String repGlob = dictFiles.get(i);
                    String nomT = new File(repGlob).getName();
                    String res ;

                    if (exact) {
                        res =searchByWord(nomT,repGlob,searchword);
                        if (res.equals("")) res = searchByWord(nomT,repGlob,searchwordWithE);
                    }else {
                        res =searchBySimpleWord(nomT,repGlob,searchword);
                        if (res.equals("")) res = searchBySimpleWord(nomT,repGlob,searchwordWithE);
                    }
                    if (!res.equals(""))  {
                        resFinal.append(res); resFinal.append("<BR/>");
                    }
                }

                // i tracks num minus one, mapping preference keys dic1, dic2, ... onto list
                // positions 0, 1, ...
                i++;
            }
        }
        return resFinal.toString();
    }

    /**
     * Matches on the first word of headwords, so a search for "дом" also finds "дом отдыха".
     */
    String searchBySimpleWord(String nomT,String repGlob,String searchword) {
        // Doubling single quotes keeps the word inside the SQL literal, so d'un becomes d''un.
        String sql = "SELECT mot,offset,size,motsimple FROM '" + nomT + "' WHERE motsimple = '" + searchword.replace("'", "''")+"'";
        return searchWords(sql,repGlob);
    }

    /**
     * Matches whole headwords only.
     */
    String searchByWord(String nomT,String repGlob,String searchword) {
        String sql = "SELECT mot,offset,size,motsimple FROM '" + nomT + "' WHERE mot = '" + searchword.replace("'", "''")+"'";

        return searchWords(sql,repGlob);
    }

    /**
     * Returns the dictionary's name, with " - " and the second info field appended when that field
     * is not empty, so Foo and Bar give "Foo - Bar". Returns "" when checkFiles fails or throws.
     */
    public String getDictionaryInfo(String fich) {
        StardictReader reader = new StardictReader(context, fich);
        String nomdic="";
        try {
            if (reader.checkFiles()) {
                String[] t = reader.getInfo();
                nomdic = t[0];
                if (!t[1].isEmpty())  nomdic = nomdic + " - " + t[1];
                Log.d(ActivitePrincipale2.LOG_TAG, "bd helper - info : " + nomdic);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return nomdic;
    }

    /**
     * The steps run in order: listing row, table, word rows, index. The connection stays open on
     * success and is closed through closeIfOpen when checkFiles returns false or an IOException is
     * thrown.
     */
    public boolean importDictionary(String fich) {
        StardictReader reader = new StardictReader(context, fich);
        ensureOpen();
        try {
            if (reader.checkFiles()) {
                String[] t = reader.getInfo();
                insertDictionaryInfo(t);
                String nomfich = (new File(fich)).getName();
                createDictTable(nomfich);
                // readIndex must yield Span items or nulls, as insertWords casts each element to
                // Span.
                insertWords(reader.readIndex(), nomfich);
                createSimpleIndex(nomfich);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Undoes the listing row and table made before the failure, so the files stay offered.
            deleteDictionary(fich);
        }
        closeIfOpen();
        return false;
    }

    /**
     * Opens the file at dbPath directly, apart from the helper's own connection, and marks it open
     * for ensureOpen and closeIfOpen.
     */
    public void openDatabase()
    {
        database    = SQLiteDatabase.openDatabase(dbPath+"baseFavHist.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        Log.d(TAG,"open db");
        isOpen=true;
    }

    /**
     * Opens only when isOpen is false, so repeated calls keep the current connection.
     */
    public void ensureOpen (){
        if (!isOpen)openDatabase();
        isOpen = true;
    }


    /**
     * LIKE '% %' selects the headwords containing at least one space.
     */
    String buildSpaceQuery(String nomT) {
        return "SELECT mot FROM '"+nomT+"' WHERE mot LIKE '% %'";
    }

    /**
     * Every element of mots must be a Span or null, and nulls are skipped. motsimple is the text
     * before the first space, so "в течение" gives "в", or the whole word when it has no space.
     * One transaction wraps all the inserts, so an exception leaves no rows.
     */
    public void insertWords(ArrayList mots, String nomT) {
        String mot;
        String motsansespace;
        database.beginTransaction();
        String sql = "INSERT INTO '" + nomT + "' (motsimple, mot,offset,size) VALUES(?,?,?,?) ";
        SQLiteStatement statement = database.compileStatement(sql);
        Span span;
        try {
            for (int i=0; i<mots.size();i++) {
                span = (Span) mots.get(i);
                if (span != null) {
                    int offset = span.offset;
                    int size = span.size;
                    mot = span.text;
                    if (mot.contains(" ")) {
                        motsansespace = mot.substring(0, mot.indexOf(" "));
                    } else {
                      motsansespace =   mot;
                    }
                    statement.bindString(1, motsansespace);
                    statement.bindString(2, mot);
                    statement.bindLong(3, offset);
                    statement.bindLong(4, size);
                    statement.executeInsert();
                }
            }
            database.setTransactionSuccessful();
        } finally {
            statement.close();
            database.endTransaction();
        }
    }

    /**
     * t needs at least seven items, stored in column order from nom to langDest; typeDict is
     * always STARDICT.
     */
    public void insertDictionaryInfo(String[] t) {
        String  sql;

        sql = "INSERT INTO listeDict" +
                " (nom,auteur,licence,description,nomFichier,langSource,langDest,typeDict) VALUES(?,?,?,?,?,?,?,?)";
        database.execSQL(sql, new Object[]{t[0], t[1], t[2], t[3], t[4], t[5], t[6], "STARDICT"});

    }

    /**
     * Returns the full paths of .ifo files not yet in listeDict whose name at the same position in
     * fileNames does not start with a dot. The size check skips any path that has no matching
     * name.
     */
    ArrayList listNewDictFiles() {
        AssetCopier assetCopier =  new AssetCopier(context);
        List<String> fileNames = assetCopier.listFileNames();
        List<String> filePaths = assetCopier.listFilePaths();
        ArrayList<String> listeNoms = getInstalledDictFiles();
        ArrayList<String> newDictFiles = new ArrayList<String>();

        for (String lis : listeNoms)
             Log.d(ActivitePrincipale2.LOG_TAG,"liste fich dics installes -"+lis+"-");

        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            Log.d(ActivitePrincipale2.LOG_TAG,"liste fich ds directory -"+path+"-");
            if (!listeNoms.contains(path) && path.endsWith(".ifo")) {
                    if (fileNames.size() > i) {
                        String nom = fileNames.get(i);
                        Log.d(ActivitePrincipale2.LOG_TAG,"liste nom fich ds directory -"+nom+"-");
                        if (!nom.startsWith(".")) newDictFiles.add(path);
                    }
            }
        }
        return newDictFiles;
    }

    /**
     * Unlike listNewDictFiles, returns bare file names. It indexes filePaths by positions in fileNames, so filePaths
     * must be at least as long as fileNames.
     */
    ArrayList listUninstalledDictFiles() {
        AssetCopier assetCopier =  new AssetCopier(context);
        List<String> fileNames = assetCopier.listFileNames();
        List<String> filePaths = assetCopier.listFilePaths();
        ArrayList<String> listeNoms = getInstalledDictFiles();
        ArrayList<String> newDictFiles = new ArrayList<String>();

        for (String lis : listeNoms)
             Log.d(ActivitePrincipale2.LOG_TAG,"liste fich dics installes -"+lis+"-");
        String nom;
        for (int i = 0; i < fileNames.size(); i++) {
             nom = fileNames.get(i);
            // A file counts as installed when its path, not its name, appears in listeDict.
            if (!listeNoms.contains(filePaths.get(i))) {
                if (nom.endsWith(".ifo") && !nom.startsWith(".")) {
                        newDictFiles.add(nom);
                    Log.d(ActivitePrincipale2.LOG_TAG,"liste fich ds directory -"+nom+"-");
                }
            }
        }
        return newDictFiles;
    }

    // obtenir mots avec espaces ,pour eviter probleme dans le update, quand on recoit les mots qui ont un espace
    // ces mots n'ont pas de champ motsimple
    ArrayList<String> getWordsWithSpace(String nomdic) {
        String mot;
        ArrayList<String> mots = new ArrayList<>();
        String sql= buildSpaceQuery(nomdic);
        Cursor c = database.rawQuery(sql, null);

        while (c.moveToNext()) {
            mot = c.getString(0);
            mots.add(mot);
        }
        c.close();
               return mots;
    }
    /**
     * Any exception, including a null connection or a missing listeDict, is logged, and the names
     * collected so far are returned, possibly none.
     */
    ArrayList<String> getInstalledDictNames() {
        ArrayList<String> listeNoms = new ArrayList<>();
        try {
            Cursor c = database.rawQuery("SELECT DISTINCT nom FROM listeDict",null);
            while (c.moveToNext()) {
                listeNoms.add(c.getString(0));
            }
            c.close();
        }catch (Exception e) {
            Log.d(ActivitePrincipale2.LOG_TAG,TAG+" listeNoms dics intalles "+e);
        }
        return listeNoms;
    }

    /**
     * Returns the stored paths that lookupWord, the listing methods and deleteDictionary compare
     * against; errors are handled as in getInstalledDictNames.
     */
    ArrayList <String> getInstalledDictFiles() {
        ArrayList<String> listeNoms = new ArrayList<>();
        try {
            Cursor c = database.rawQuery("SELECT DISTINCT nomFichier FROM listeDict",null);
            while (c.moveToNext()) {
                listeNoms.add(c.getString(0));
            }
            c.close();
        }catch (Exception e) {
            Log.d(ActivitePrincipale2.LOG_TAG,TAG+" listeNoms dics intalles "+e);
        }
        return listeNoms;
    }

    /**
     * History rows come newest num first; other tables keep SQLite's row order. tablename goes
     * straight into the SQL, so it must be an existing table.
     */
    ArrayList getNumbers(String tablename) {
        String sql;
        ArrayList<Integer> l = new ArrayList<>();
        if (tablename.equals("History")) {
            sql = String.format("SELECT num, numeroAlpha FROM %s ORDER BY num DESC", tablename);
        } else  {
            sql = String.format("SELECT numeroAlpha FROM %s", tablename);
        }
        Cursor c = database.rawQuery(sql, null);
        while (c.moveToNext()) {
            // numeroAlpha is always the last selected column
            l.add(c.getInt(c.getColumnCount() - 1));
        }
        c.close();
        return l;
    }
}
