/*
 * Wraps one shared TextToSpeech engine for speaking Russian words. The constructor asks for
 * Google's engine, which reports back through onInit, and onInit sets status. status is INIT_OK
 * only when Google's engine is listed and accepts Russian. speak checks status on every call, so
 * words sent before onInit has run are silently dropped. Failures caused by a missing engine or
 * voice show a toast hint instead.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class SpeechHelper implements TextToSpeech.OnInitListener {

    private static SpeechHelper instance = null;
    /**
     * 0 until onInit sets one of the codes below; some setLanguage results leave it at 0.
     */
    public int status = 0;
    Context context;

    private SpeechHelper(Context context) {
        this.context = context;
        initTts();
    }

    TextToSpeech tts;



    /**
     * Only the first call builds the engine and keeps its context; later calls return the same
     * object and ignore their argument.
     */
    public static synchronized SpeechHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechHelper(context);
        } else {
            Log.d(ActivitePrincipale2.LOG_TAG, "Parlos1parlos instance existe - resinit : " + instance.status);
        }
        return instance;
    }


    private void initTts() {
        this.tts = new TextToSpeech(context,this,"com.google.android.tts");
    }



    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public void speak(String s) {

        // This exact word is spoken at volume 0.01, only on API levels above Lollipop, and never
        // triggers a hint.
        if (s.equals("говорить")) {
            if (status == INIT_OK) {
                Bundle params = new Bundle();
                params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 0.01f);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) tts.speak(s, TextToSpeech.QUEUE_FLUSH, params, "1");
            }
        } else {
            String s2 = normalizeStress(s);
            if (status == INIT_OK) {
                // Pitch and rate are applied again before each utterance, so changes to the
                // SettingsFragment values take effect on the next word.
                tts.setPitch(SettingsFragment.pitchMultiplier);
                tts.setSpeechRate(SettingsFragment.rateMultiplier);
                // Pre-Lollipop devices use the older speak overload, which takes no utterance id.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) tts.speak(s2, TextToSpeech.QUEUE_FLUSH, null);
                else tts.speak(s2, TextToSpeech.QUEUE_FLUSH, null, "1");
            } else showInstallHint();
        }

    }

    /**
     * Lowercases, then drops the combining acute after each listed vowel, so "молоко́" becomes
     * "молоко", and turns underscores into spaces.
     */
    String normalizeStress(String text) {
        return text.toLowerCase()
                .replaceAll("у́", "у")
                .replaceAll("е́", "е")
                .replaceAll("ё́", "ё")
                .replaceAll("ы́", "ы")
                .replaceAll("а́", "а")
                .replaceAll("о́", "о")
                .replaceAll("э́", "э")
                .replaceAll("я́", "я")
                .replaceAll("и́", "и")
                .replaceAll("ю́", "ю")
                .replaceAll("_", " ");
    }

    /**
     * Values of status; before onInit runs, status is 0 and matches none of them.
     */
    public static final int INIT_OK = 21;
    public static final int NO_TTS_GOGL = 11;
    public static final int TTS_NO_RUSS = 12;
    public static final int ERROR_INIT = 13;

    /**
     * status becomes NO_TTS_GOGL when Google's engine is not installed; otherwise the setLanguage
     * result decides. LANG_AVAILABLE gives INIT_OK, and LANG_NOT_SUPPORTED or LANG_MISSING_DATA
     * gives TTS_NO_RUSS. Any other result, such as LANG_COUNTRY_AVAILABLE, leaves status as it
     * was.
     */
    void checkRussianSupport() {
        List<TextToSpeech.EngineInfo> engines= tts.getEngines();
        boolean agooglepresent = false;
        String engineName;
        for (int i = 0; i < engines.size(); i++) {
            engineName = engines.get(i).name;
            if (engineName.equals("com.google.android.tts")) {
                agooglepresent = true;
                break;
            }
        }

        Log.d("Parlos1", "on init listener");
        int result=TextToSpeech.ERROR;
        if (agooglepresent) {
            Log.d(ActivitePrincipale2.LOG_TAG, "Parlos1 TTSgoogle available");
            result= tts.setLanguage(new Locale("ru"));
            Log.d("Parlos1", "result : " + String.valueOf(result));
            if (result== TextToSpeech.LANG_AVAILABLE ) {
                Log.d(ActivitePrincipale2.LOG_TAG,"Parlos1lang available ");
                Log.d(ActivitePrincipale2.LOG_TAG,"Parlos1pret a parler");
                status = INIT_OK;
            }

            if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
                status = TTS_NO_RUSS;
            }

        } else
            status = NO_TTS_GOGL;
        if (result==TextToSpeech.LANG_AVAILABLE) {
            Log.d(ActivitePrincipale2.LOG_TAG, "Parlos1 data fail ??? -" + result +"-");

        }

    }


    /**
     * Called by the engine after construction; only SUCCESS goes on to the language check.
     */
    @Override
    public void onInit(int initStatus) {
        if (initStatus == TextToSpeech.SUCCESS) {
            checkRussianSupport();
        } else {
            status = ERROR_INIT;
        }
    }

    /**
     * Shows message in the custom_toast layout, centred vertically, for the short duration.
     */
    void showToast(String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView text = layout.findViewById(R.id.toastText);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); // centré verticalement
        toast.setView(layout);
        toast.show();
    }

    /**
     * Only NO_TTS_GOGL and TTS_NO_RUSS have a hint; every other status returns without a toast.
     */
    void showInstallHint() {
        String hint = null;
        switch (status) {
            case NO_TTS_GOGL:
                hint = "Please install Google Text-to-Speech ! See Help section for details.";
                break;
            case TTS_NO_RUSS:
                hint = "Please download Russian voice ! See Help section for details.";
                break;
            default:
                return;
        }
        showToast(hint);
    }

}
