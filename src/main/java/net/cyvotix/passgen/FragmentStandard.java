/*
 * Builds a random password from alpha, optionally adding digit and the somea and somed extras, and
 * optionally upper-cases about half of the characters. FillProps loads the three checkbox states
 * and passLen from sPref after onCreateView binds the views. onDestroy saves them when autosave is
 * set.
 */
package net.cyvotix.passgen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.security.SecureRandom;

public class FragmentStandard extends SeekBarFragment {
    private static final String DEF_UPPER = "DEF_UPPER";
    private static final String DEF_DIGITS = "DEF_DIGITS";
    private static final String DEF_SKIP = "DEF_SKIP";
    private static final String DEF_LEN = "DEF_LEN";

    CheckBox cbUseUpper;
    CheckBox cbUseDigits;
    CheckBox cbSkipSome;

    private final SecureRandom secureRandom = new SecureRandom();

    public FragmentStandard() {
        super(R.layout.fragment_standard);
    }

    @Override
    public void GeneratePassword(boolean set) {
        boolean up = cbUseUpper.isChecked();
        // The pool starts as alpha and grows with each ticked option.
        Character[] chars = alpha;
        if (cbUseDigits.isChecked())
            chars = concat(chars, digit);
        if (!cbSkipSome.isChecked()) {
            // somea joins whenever skip is unticked, but somed joins only when digits are also
            // ticked, so somed never enters the pool without digit.
            chars = concat(chars, somea);
            if (cbUseDigits.isChecked())
                chars = concat(chars, somed);
        }

        String res = "";
        for (int i = 0; i < passLen; i++) {
            // With up unset, every character keeps the case it has in the pool; with it set, the
            // flip passes when nextDouble exceeds 0.5.
            Character ch = chars[getRandIntInRange(0, chars.length)];

            // upper case
            if (up)
                if (secureRandom.nextDouble() * 4 > 2)
                    ch = ch.toString().toUpperCase().charAt(0);
            res += ch;
        }
        setPasswordValue(res, set);
    }

    @Override
    void FillProps() {
        cbUseUpper.setChecked(sPref.getBoolean(DEF_UPPER, false));
        // Unlike the upper-case box, the digits and skip boxes default to ticked when nothing is
        // stored.
        cbUseDigits.setChecked(sPref.getBoolean(DEF_DIGITS, true));
        cbSkipSome.setChecked(sPref.getBoolean(DEF_SKIP, true));
        passLen = sPref.getInt(DEF_LEN, passLen);
        setProgressPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        cbUseUpper = v.findViewById(R.id.cbUseUpper);
        cbUseDigits = v.findViewById(R.id.cbUseDigits);
        cbSkipSome = v.findViewById(R.id.cbSkipSome);

        FillProps();
        return v;
    }

    @Override
    public void onDestroy() {
        if (autosave) {
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(DEF_UPPER, cbUseUpper.isChecked());
            ed.putBoolean(DEF_DIGITS, cbUseDigits.isChecked());
            ed.putBoolean(DEF_SKIP, cbSkipSome.isChecked());
            ed.putInt(DEF_LEN, passLen);
            ed.commit();
            Log.d("MyTag", "onDestroy FragmentStandard " + sPref.toString());
        }
        super.onDestroy();
    }
}
