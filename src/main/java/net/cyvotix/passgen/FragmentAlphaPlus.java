/*
 * Builds a random password from letters and digits plus whichever symbol groups the user ticks,
 * and upper-cases about half of the drawn characters. FillProps reads the checkbox states and
 * passLen from sPref under the AP_ keys, and onDestroy writes them back when autosave is set.
 * onCreateView must bind every checkbox before FillProps runs. GeneratePassword reads those same
 * boxes again on each call.
 */
package net.cyvotix.passgen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.security.SecureRandom;

public class FragmentAlphaPlus extends SeekBarFragment {
    private static final String AP_MATH = "AP_MATH";    // +-/*%
    private static final String AP_PUNCT = "AP_PUNCT";  // , . ! ; :
    private static final String AP_SPECIAL = "AP_SPECIAL"; // _#^$&@
    private static final String AP_BRACK = "AP_BRACK"; // (){}[]
    /**
     * Key for the cbSkipSome state; while that box is ticked, somea and somed stay out of the
     * pool.
     */
    private static final String AP_SKIP = "AP_SKIP";
    /**
     * Key for the stored password length.
     */
    private static final String AP_LEN = "AP_LEN";

    private CheckBox cbUseSpecial;
    private CheckBox cbUsePunctuation;
    private CheckBox cbUsePlusMinus;
    private CheckBox cbUseBrackets;
    private CheckBox cbSkipSome;

    /**
     * Used only for the upper-case coin flip; getRandIntInRange makes the character picks.
     */
    private final SecureRandom secureRandom = new SecureRandom();

    public FragmentAlphaPlus() {
        super(R.layout.fragment_alphaplus);
    }

    @Override
    void GeneratePassword(boolean set) {
        // The pool is rebuilt on every call so the current checkbox states apply; ticking only
        // brackets, for example, adds six entries after alpha and digit.
        Character[] chars = concat(alpha, digit);
        if (cbUseSpecial.isChecked()) {
            Character[] special = {'#', '^', '@', '$', '&', '_'};
            chars = concat(chars, special);
        }
        if (cbUsePunctuation.isChecked()) {
            Character[] punct = {'.', ',', ':', ';', '!'};
            chars = concat(chars, punct);
        }
        if (cbUsePlusMinus.isChecked()) {
            Character[] math = {'+', '-', '/', '*', '%'};
            chars = concat(chars, math);
        }
        if (cbUseBrackets.isChecked()) {
            Character[] brackets = {'(', ')', '[', ']', '{', '}'};
            chars = concat(chars, brackets);
        }
        if (!cbSkipSome.isChecked()) {
            chars = concat(chars, somea);
            chars = concat(chars, somed);
        }

        String res = "";
        for (int i = 0; i < passLen; i++) {
            // Each position is drawn independently and uniformly from the whole pool, so a group's
            // share grows with its size; the value returned for (0, chars.length) is used directly
            // as an index and must stay below the length.
            Character ch = chars[getRandIntInRange(0, chars.length)];
            // upper case
            if (secureRandom.nextDouble() * 4 > 2)
                ch = ch.toString().toUpperCase().charAt(0);
            // The flip passes when nextDouble exceeds 0.5; digits and symbols have no upper-case
            // form and pass through unchanged.
            res += ch;
        }

        setPasswordValue(res, set);
    }

    @Override
    void FillProps() {
        cbUseSpecial.setChecked(sPref.getBoolean(AP_SPECIAL, false));
        cbUsePunctuation.setChecked(sPref.getBoolean(AP_PUNCT, false));
        cbUsePlusMinus.setChecked(sPref.getBoolean(AP_MATH, false));
        cbUseBrackets.setChecked(sPref.getBoolean(AP_BRACK, false));
        cbSkipSome.setChecked(sPref.getBoolean(AP_SKIP, false));
        // With no stored length, passLen keeps its current value; setProgressPosition comes after
        // it so it sees the restored length.
        passLen = sPref.getInt(AP_LEN, passLen);
        setProgressPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        cbUseSpecial = v.findViewById(R.id.cbUseSpecial);
        cbUsePunctuation = v.findViewById(R.id.cbUsePunctuation);
        cbUsePlusMinus = v.findViewById(R.id.cbUsePlusMinus);
        cbUseBrackets = v.findViewById(R.id.cbUseBrackets);
        cbSkipSome = v.findViewById(R.id.cbSkipSome);

        FillProps();
        return v;
    }

    @Override
    public void onDestroy() {
        if (autosave) {
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(AP_SPECIAL, cbUseSpecial.isChecked());
            ed.putBoolean(AP_PUNCT, cbUsePunctuation.isChecked());
            ed.putBoolean(AP_MATH, cbUsePlusMinus.isChecked());
            ed.putBoolean(AP_BRACK, cbUseBrackets.isChecked());
            ed.putBoolean(AP_SKIP, cbSkipSome.isChecked());
            ed.putInt(AP_LEN, passLen);
            // commit writes synchronously, so the settings are stored before super.onDestroy runs.
            ed.commit();
        }
        super.onDestroy();
    }
}
