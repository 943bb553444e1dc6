/*
 * Holds what every generator screen shares. A subclass passes its layout id to the constructor,
 * and onCreateView inflates that layout and loads sPref, so sPref is null until the view exists.
 * Subclasses build pools from the arrays with concat and pick from them with getRandIntInRange.
 * setPasswordValue writes to the activity's tvPassword, so it needs the fragment to be attached.
 */
package net.cyvotix.passgen;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Base of the generator screens: the character pools, the random index, the stored settings and
 * the password shown by MainActivity.
 */
public abstract class PassFragment extends Fragment {
    // Letters and digits without the look-alikes; "skip some" leaves somea and somed out.
    final Character[] alpha = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    /**
     * Digits 2 to 9; joined with somed they give all ten.
     */
    final Character[] digit = {'2', '3', '4', '5', '6', '7', '8', '9'};
    final Character[] somea = {'i', 'l', 'o'};
    final Character[] somed = {'0', '1'};

    /**
     * Assigned in onCreateView and shared with the subclasses for reading and storing options.
     */
    SharedPreferences sPref;
    // Each mode stores its options in onDestroy while this is set.
    boolean autosave = true;

    private final int layoutId;
    private final SecureRandom random = new SecureRandom();

    PassFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    abstract void GeneratePassword(boolean set);

    abstract void FillProps();

    /**
     * Copies first into a longer array and appends second after it, so alpha (23 entries) plus
     * somea (3) gives 26, with alpha's order kept first.
     */
    static Character[] concat(Character[] first, Character[] second) {
        Character[] res = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, res, first.length, second.length);
        return res;
    }

    /**
     * Returns a random int from min up to but not including max.
     */
    int getRandIntInRange(int min, int max) {
        // nextInt(max - min) yields 0 to max - min - 1, so (0, 8) gives 0 to 7, a valid index into
        // digit. max must be above min, or nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min);
    }

    /**
     * Shows the password on the main screen; with set it also goes to the clipboard.
     */
    void setPasswordValue(String value, boolean set) {
        ((TextView) getActivity().findViewById(R.id.tvPassword)).setText(value);
        // With set false, the clipboard keeps whatever it held before.
        if (set) {
            ClipboardManager clipboard =
                    (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the current primary clip; the label is the app name.
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), value));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Activity-level preferences, so every mode reads and writes the same store and must use
        // its own keys.
        sPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        return inflater.inflate(layoutId, container, false);
    }
}
