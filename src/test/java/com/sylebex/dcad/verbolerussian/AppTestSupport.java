/*
 * Puts the app back in a fresh state and launches its main activity in Robolectric. start nulls
 * the static instance fields of four singletons and the AndroidViewModelFactory singleton, then
 * makes AsyncTask work run inline. It builds the activity from the package's launch intent and
 * drains the main looper before returning the activity. The kept controller lets a test recreate
 * the activity, and tests call idle after every action so that posted results arrive.
 */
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

    /** The last started activity's controller, to rotate it. */
    static ActivityController<ActivitePrincipale2> controller;

    private AppTestSupport() {
    }

    static ActivitePrincipale2 start() {
        // A class that has lost its instance field fails the test with an AssertionError instead
        // of quietly leaving old state behind.
        for (Class<?> c : new Class<?>[]{DictDatabase.class, DictionaryDatabase.class, SpeechHelper.class, WordListDatabase.class}) {
            try {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // ViewModelProviders.of keeps the first test's Application in this factory, and
        // WordViewModel would open DictDatabase with it, on that test's files.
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
        // The launcher's own intent, so the activity starts with the same action and category as
        // on a device.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup drives the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(ActivitePrincipale2.class, launch).setup();
        // Lets the results posted by startup tasks reach the screen before any test looks at it.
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
