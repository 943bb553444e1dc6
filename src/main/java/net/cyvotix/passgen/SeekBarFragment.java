/*
 * Adds a length bar on top of PassFragment. After the base class inflates the layout, it finds
 * sbLength and tvLength. It keeps passLen, the bar position and the label in step through the
 * bar's listener. A subclass sets passLen and then calls setProgressPosition, which only works
 * after onCreateView has found the views.
 */
package net.cyvotix.passgen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A generator screen with a length bar (4 to 32) and the length shown beside it.
 */
public abstract class SeekBarFragment extends PassFragment {
    /**
     * The length used until a stored value or a bar move replaces it.
     */
    int passLen = 12;

    private SeekBar sbLength;
    private TextView tvLength;

    SeekBarFragment(int layoutId) {
        super(layoutId);
    }

    /**
     * Puts passLen on the length bar.
     */
    void setProgressPosition() {
        // A change from code reaches onProgressChanged with fromUser false, so restoring a length
        // never generates a password.
        sbLength.setProgress(passLen);
        tvLength.setText(String.valueOf(passLen));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        sbLength = v.findViewById(R.id.sbLength);
        tvLength = v.findViewById(R.id.tvLength);
        sbLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // passLen follows every change, whether made by code or by hand, so the next
                // Generate uses the bar's value.
                passLen = progress;
                tvLength.setText(String.valueOf(progress));
                // A move by hand shows a new password without copying it.
                if (fromUser)
                    GeneratePassword(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return v;
    }
}
