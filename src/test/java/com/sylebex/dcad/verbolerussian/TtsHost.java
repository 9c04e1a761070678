/*
 * Prepares the test host's text-to-speech in two steps tied to the app's lifecycle.
 * installGoogleEngine registers an engine service and a Russian locale before the app looks for
 * engines. ready is called after the app has built its TextToSpeech, and completes that instance's
 * initialisation with SUCCESS.
 */
package com.sylebex.dcad.verbolerussian;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/**
 * The host's text-to-speech as a run gives it: the Google engine with a Russian voice, behind
 * Robolectric's TextToSpeech stand-in.
 */
final class TtsHost {

    private TtsHost() {
    }

    /**
     * Gives the host the Google engine, declared as engines declare their service, and its Russian
     * voice as the engine reports it, ru-RU. Call it before the app starts.
     */
    static void installGoogleEngine() {
        ComponentName google = new ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService");
        IntentFilter engine = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        engine.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adding only if absent lets several tests call this without registering the component
        // twice. The filter added next is what makes the service answer the engine intent.
        packages.addServiceIfNotPresent(google);
        packages.addIntentFilterForService(google, engine);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
    }

    /**
     * The stand-in never calls back once made: call back as the platform does when it has bound
     * to an engine, and return the app's TextToSpeech.
     */
    static TextToSpeech ready() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Fires the listener the app passed when it constructed its TextToSpeech, so the app runs
        // its success path as if binding had finished.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }
}
