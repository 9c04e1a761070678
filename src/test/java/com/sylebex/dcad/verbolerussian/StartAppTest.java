/*
 * Checks that the package's launch intent names ActivitePrincipale2, and that the started activity
 * shows the dictionary fragment and its search bar. It then renders the whole window into a PNG
 * under target/. The picture is taken only after the assertions pass, and it depends on the decor
 * view already having a laid-out size.
 */
package com.sylebex.dcad.verbolerussian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher activity opens on the dictionary screen. Also the README's start
 * command, which writes a picture of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void opensOnTheDictionaryScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ActivitePrincipale2.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        ActivitePrincipale2 activity = AppTestSupport.start();

        DictionaryFragment dictionary = (DictionaryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ActivitePrincipale2.DICTIONARY);
        assertTrue(dictionary.isVisible());
        SearchView search = activity.findViewById(R.id.barreRecherche);
        assertEquals(View.VISIBLE, search.getVisibility());

        // The decor view covers the whole window, so the picture includes everything drawn in it.
        // Native graphics mode makes draw produce real pixels.
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory. The absolute form is what gets
        // printed, so the file can be found after the run.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen picture: " + file);
    }
}
