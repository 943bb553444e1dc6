/*
 * Builds a password by drawing each character from one of two user-editable character sets. The
 * set for each character is chosen at random, with the sbWeight value as the percentage for the
 * first set. onCreateView binds the views, sets weight to 50 and attaches a listener that copies
 * the seek bar progress into weight. FillProps then restores the texts, weight and passLen from
 * sPref, and onDestroy stores them back when autosave is set.
 */
package net.cyvotix.passgen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import java.security.SecureRandom;

public class FragmentExtra extends SeekBarFragment {
    private static final String EXT_SET1 = "EXT_SET1";
    private static final String EXT_SET2 = "EXT_SET2";
    private static final String EXT_WEIGHT = "EXT_WEIGHT";
    private static final String EXT_LEN = "EXT_LEN";

    EditText etSet1;
    EditText etSet2;
    SeekBar sbWeight;

    /**
     * Current seek bar progress, kept in step by the listener installed in onCreateView.
     */
    int weight;
    /**
     * Filled from the text fields on each generation rather than restored from preferences.
     */
    char[] set1;
    char[] set2;

    private final SecureRandom secureRandom = new SecureRandom();

    public FragmentExtra() {
        super(R.layout.fragment_extra);
    }

    @Override
    void GeneratePassword(boolean set) {
        // The sets are reread from the text fields on every generation, so edits apply at once. A
        // set is indexed only when chosen: weight 100 always picks set1 because nextDouble is
        // below 1, and weight 0 always picks set2. An empty set is never chosen, and with both
        // empty the password is empty.
        set1 = etSet1.getText().toString().toCharArray();
        set2 = etSet2.getText().toString().toCharArray();

        Character c;
        String res = "";
        // Example: with weight 30 and both sets non-empty, a draw below 30 happens with
        // probability 0.3, so about three characters in ten come from set1.
        for (int i = 0; i < passLen && set1.length + set2.length > 0; i++) {
            // weight is the percentage of characters taken from the first set
            if (set2.length == 0 || set1.length > 0 && secureRandom.nextDouble() * 100 < weight)
                c = set1[getRandIntInRange(0, set1.length)];
            else
                c = set2[getRandIntInRange(0, set2.length)];
            res += c;
        }
        setPasswordValue(res, set);
    }

    @Override
    void FillProps() {
        // Stored texts take precedence; otherwise the sets start from the set1 and set2 string
        // resources.
        etSet1.setText(sPref.getString(EXT_SET1, getString(R.string.set1)));
        etSet2.setText(sPref.getString(EXT_SET2, getString(R.string.set2)));

        // weight already holds 50 from onCreateView, and that value is the fallback when nothing
        // is stored.
        weight = sPref.getInt(EXT_WEIGHT, weight);
        passLen = sPref.getInt(EXT_LEN, passLen);
        // setProgress also fires onProgressChanged when the value changes, which writes the same
        // value back into weight.
        sbWeight.setProgress(weight);
        setProgressPosition();
    }


    @Override
    public void onDestroy() {
        if (autosave) {
            SharedPreferences.Editor ed = sPref.edit();
            // The raw field text is saved rather than the arrays, so an empty set is stored as an
            // empty string.
            ed.putString(EXT_SET1, etSet1.getText().toString());
            ed.putString(EXT_SET2, etSet2.getText().toString());
            ed.putInt(EXT_WEIGHT, weight);
            ed.putInt(EXT_LEN, passLen);
            ed.commit();
            Log.d("MyTag", "onDestroy FragmentExtra " + sPref.toString());
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        etSet1 = v.findViewById(R.id.etSet1);
        etSet2 = v.findViewById(R.id.etSet2);
        sbWeight = v.findViewById(R.id.sbWeight);
        // Must be set before FillProps, which uses it as the default.
        weight = 50;
        sbWeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                weight = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        FillProps();
        return v;
    }

}
