/*
 * Derives a repeatable password from a base word: the word's MD5 digest is written as lower-case
 * hex, the first passLen characters are kept, and these are upper-cased if the box is ticked. The
 * same base word and length always give the same password. FillProps restores the base word, the
 * upper-case flag and passLen from sPref after onCreateView binds the views. onDestroy writes them
 * back when autosave is set.
 */
package net.cyvotix.passgen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FragmentMD5 extends SeekBarFragment {
    private static final String MD5_BASE = "MD5_BASE";
    private static final String MD5_LEN = "MD5_LEN";
    private static final String MD5_UPPER = "MD5_UPPER";

    EditText etBaseWord;
    CheckBox cbUppercase;

    public FragmentMD5() {
        super(R.layout.fragment_md5);
    }

    @Override
    void GeneratePassword(boolean set) {
        String txt = etBaseWord.getText().toString();
        // md5 returns 32 hex characters, two for each digest byte, or an empty string if MD5 is
        // unavailable.
        char[] digest = md5(txt).toCharArray();

        String res = "";
        // With passLen 8, for example, the result is the first eight hex digits of the digest.
        for (int i = 0; i < passLen; i++) {
            res += digest[i];
        }
        // Only the letters a to f change, so this option adds only A to F.
        if (cbUppercase.isChecked())
            res = res.toUpperCase();
        setPasswordValue(res, set);
    }

    @Override
    void FillProps() {
        cbUppercase.setChecked(sPref.getBoolean(MD5_UPPER, false));
        // Without a stored word, the app_name string is the default base word.
        etBaseWord.setText(sPref.getString(MD5_BASE, getString(R.string.app_name)));
        passLen = sPref.getInt(MD5_LEN, passLen);
        setProgressPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        etBaseWord = v.findViewById(R.id.etBaseWord);
        cbUppercase = v.findViewById(R.id.cbUppercase);

        FillProps();
        return v;
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255; byte -1, for example,
                // becomes 255 and gives "ff".
                String h = Integer.toHexString(0xFF & b);
                // Pads single-digit values, so 10 gives "a", which becomes "0a" and keeps two
                // characters per byte.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        if (autosave) {
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(MD5_UPPER, cbUppercase.isChecked());
            ed.putString(MD5_BASE, etBaseWord.getText().toString());
            ed.putInt(MD5_LEN, passLen);
            ed.commit();
        }
        super.onDestroy();
    }
}
