package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Starts the app as its launcher does, and clears the app's singletons, which would otherwise
 * keep the previous test's files and context.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static ActivitePrincipale2 start() {
        for (Class<?> c : new Class<?>[]{DictDatabase.class, DictionaryDatabase.class, SpeechHelper.class, WordListDatabase.class}) {
            try {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The view-model factory keeps the application it was first made with, so WordViewModel
        // (and the databases it opens) would get an earlier test's application and files.
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Background tasks run at once on the calling thread; their results are posted as usual.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<ActivitePrincipale2> controller = Robolectric.buildActivity(ActivitePrincipale2.class, launch).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs what is queued on the main thread, background tasks' results included.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
