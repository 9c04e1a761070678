/*
 * Sound settings screen with two seek bars that set speech rate and pitch. Values live in static
 * fields, so they carry over to later instances of the fragment. Each multiplier is progress
 * divided by 50, making 50 a factor of 1.0. The back button calls the ready listener except on
 * large screens, where it is hidden.
 */
package com.sylebex.dcad.verbolerussian;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    TextView titleText;
    public static int pitchValue = 50;
    public static int rateValue = 50;
    SeekBar barrePitch;
    SeekBar barreRate;
    Button boutonRevient;

    ReadyListener mListener;
    private boolean isBackButtonHidden;

    public static float pitchMultiplier = 1;
    public static float rateMultiplier = 1;

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onProgressChanged(SeekBar sb, int p,boolean fromUser) {
        // The tag tells the two bars apart; it is set before setProgress in onCreateView because
        // restoring the progress can fire this callback, which reads the tag.
        switch (sb.getTag().toString()) {
            case "r":
                SettingsFragment.rateValue = p;
                Log.d("Settings","setting rate to : "+String.valueOf(SettingsFragment.rateValue));
                // The float cast keeps the fraction, e.g. 75 gives 1.5 where integer division
                // would give 1.
                SettingsFragment.rateMultiplier = (float)p / 50;
                break;
            case "p":
                pitchValue = p;
                SettingsFragment.pitchMultiplier = (float)p / 50;
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onClick(View v){
        if (v == boutonRevient) {
            // On large screens the button is gone, and this guard also keeps it from calling the
            // listener.
            if (!isBackButtonHidden)mListener.onReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);

        Toolbar toolbar = v.findViewById(R.id.toolbar_fragment_settings);
        RelativeLayout relLayout = v.findViewById(R.id.relLay_settings);
        boutonRevient = v.findViewById(R.id.action_revient);
        boutonRevient.setOnClickListener(this);
        titleText = v.findViewById(R.id.titreTexteToolbar);
        titleText.setText("Sound Settings");

        barreRate = v.findViewById(R.id.barreRate);
        barreRate.setOnSeekBarChangeListener(this);
        barreRate.setTag("r");
        // The listener is attached first, so restoring a stored value different from the bar's
        // current progress runs onProgressChanged and recomputes the multiplier.
        barreRate.setProgress(rateValue);

        barrePitch = v.findViewById(R.id.barrePitch);
        barrePitch.setOnSeekBarChangeListener(this);
        barrePitch.setTag("p");
        barrePitch.setProgress(pitchValue);



        // Large screens hide the back button.
        isBackButtonHidden = DimensionHelper.isLargeScreen(getActivity());
        if (isBackButtonHidden) boutonRevient.setVisibility(View.GONE);


        return v;
    }
}
