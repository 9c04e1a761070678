/*
 * Two separate jobs share the class. The static copyAsset needs only the context passed to it,
 * while the listing methods use the stored context to read the external files folder. Each listing
 * method calls files() afresh, so it reflects the folder at that moment. listFileNames and
 * listFilePaths line up index by index only if the folder does not change between the two calls.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies the asset databases into place, and lists the dictionaries folder: the app's external
 * files folder, one flat folder that the user fills with StarDict files.
 */
public class AssetCopier {

    private final Context context;

    AssetCopier(Context context) {
        this.context = context;
    }

    /**
     * Copies assets/name to the app's databases folder under the same name. The copy is written
     * beside it and then renamed over it, so a handle still open on the old file keeps reading
     * that file and never sees a half-written one.
     */
    static void copyAsset(Context context, String name) {
        File target = context.getDatabasePath(name);
        File copy = new File(target.getPath() + ".copy");
        // The databases folder may not exist on a first run. mkdirs returns false when it already
        // exists, and that result is ignored.
        target.getParentFile().mkdirs();
        // try-with-resources closes both streams before the rename below, so the copy is complete
        // on disk when it replaces the target.
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(copy)) {
            // read returns -1 at the end of the asset, which ends the loop.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        } catch (IOException e) {
            // On a read or write failure the target is left as it was. The partial .copy file
            // stays behind, and the next call truncates it, because FileOutputStream opens it for
            // overwriting.
            Log.d(ActivitePrincipale2.LOG_TAG, "asset copy failed : " + name + " " + e);
            return;
        }
        // A failed rename is only logged; the caller gets no signal and the target keeps its old
        // content or stays missing.
        if (!copy.renameTo(target)) Log.d(ActivitePrincipale2.LOG_TAG, "asset copy not renamed : " + name);
    }

    /**
     * Files of the dictionaries folder, sorted by name so that every listing has the same order.
     */
    private File[] files() {
        File folder = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and listFiles
        // returns null on an I/O error. Both cases give an empty array. The isFile filter skips
        // subfolders.
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) return new File[0];
        // File compares whole paths, case-sensitively on Android. Within one folder that orders by
        // name, so "B.dict" comes before "a.dict".
        Arrays.sort(files);
        return files;
    }

    List<String> listFileNames() {
        List<String> names = new ArrayList<>();
        for (File file : files()) names.add(file.getName());
        return names;
    }

    /**
     * Full paths of the same files, in the same order as listFileNames.
     */
    List<String> listFilePaths() {
        List<String> paths = new ArrayList<>();
        for (File file : files()) paths.add(file.getPath());
        return paths;
    }

    /**
     * Raw-typed alias of listFilePaths, returning the same list.
     */
    List getFilePaths() {
        return listFilePaths();
    }
}
