/*
 * Builds a pronounceable password from consonant-vowel pairs, with optional two-digit blocks at
 * the start and the end. GeneratePassword joins an optional getDPair, three or four getPair
 * results and another optional getDPair, in that order. The four checkbox states are loaded from
 * sPref in FillProps after onCreateView binds them, and saved in onDestroy when autosave is set.
 * No length is stored because the block count fixes it. The host context is kept as mListener only
 * while attached and only if it implements the nested interface.
 */
package net.cyvotix.passgen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * easy pass :
 * digit block 2, optional
 * vowel / cons * 3 blocks (4 with extra block)
 * digit block 2, optional
 */
public class FragmentEasy extends PassFragment {

    private static final String ESY_EXTRA = "ESY_EXTRA";
    private static final String ESY_DIG1 = "ESY_DIG1";
    private static final String ESY_DIG2 = "ESY_DIG2";
    private static final String ESY_CAP = "ESY_CAP";

    private final char[] vowels = "eyuioa".toCharArray();
    /**
     * The same vowels plus 'j', used only for the vowel of the final pair.
     */
    private final char[] vowels2 = "eyuioaj".toCharArray();
    private final char[] consonants = "qwrtpsdfghklzxcvbnm".toCharArray();

    private CheckBox cbDigits1;
    private CheckBox cbDigits2;
    private CheckBox cbExtraBlock;
    private CheckBox cbCapitalize;

    public FragmentEasy() {
        super(R.layout.fragment_easy);
    }

    /**
     * Returns one consonant followed by one vowel. Only the consonant is upper-cased when
     * cbCapitalize is ticked, giving "Ka" rather than "ka", and when islast is true the second
     * letter may be 'j'.
     */
    String getPair(boolean islast) {
        Character c = consonants[getRandIntInRange(0, consonants.length)];
        String res = c.toString();
        if (cbCapitalize.isChecked())
            res = res.toUpperCase();
        if (islast)
            c = vowels2[getRandIntInRange(0, vowels2.length)];
        else
            c = vowels[getRandIntInRange(0, vowels.length)];
        return res + c.toString();
    }
    /**
     * Two characters drawn independently from digit, so repeats such as "77" can occur.
     */
    String getDPair() {
        Character c = digit[getRandIntInRange(0, digit.length)];
        String res = c.toString();
        c = digit[getRandIntInRange(0, digit.length)];
        return res + c.toString();
    }

    @Override
    void GeneratePassword(boolean set) {
        String res = "";
        // Three pairs by default, four with the extra block; with both digit boxes and the extra
        // block ticked the result is 2 + 8 + 2 = 12 characters, and with none ticked it is 6
        // letters.
        int max = 3;
        if (cbExtraBlock.isChecked())
            max++;
        if (cbDigits1.isChecked())
            res += getDPair();
        for (int i = 0; i < max; i++) {
            // i == max-1 marks the final pair, for example i == 2 when max is 3.
            res += getPair(i == max-1);
        }
        if (cbDigits2.isChecked())
            res += getDPair();

        setPasswordValue(res, set);
    }

    @Override
    void FillProps() {
        // Every option defaults to unticked when nothing is stored.
        cbDigits1.setChecked(sPref.getBoolean(ESY_DIG1, false));
        cbDigits2.setChecked(sPref.getBoolean(ESY_DIG2, false));
        cbExtraBlock.setChecked(sPref.getBoolean(ESY_EXTRA, false));
        cbCapitalize.setChecked(sPref.getBoolean(ESY_CAP, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        cbDigits1 = v.findViewById(R.id.cbDigits1);
        cbDigits2 = v.findViewById(R.id.cbDigits2);
        cbExtraBlock = v.findViewById(R.id.cbExtraBlock);
        cbCapitalize = v.findViewById(R.id.cbCapitalize);

        FillProps();
        return v;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentEasy.
     */
    public static FragmentEasy newInstance(String param1, String param2) {
        // The parameters go into the argument Bundle under ARG_PARAM1 and ARG_PARAM2.
        FragmentEasy fragment = new FragmentEasy();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the host afterwards.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        if (autosave) {
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(ESY_DIG1, cbDigits1.isChecked());
            ed.putBoolean(ESY_DIG2, cbDigits2.isChecked());
            ed.putBoolean(ESY_EXTRA, cbExtraBlock.isChecked());
            ed.putBoolean(ESY_CAP, cbCapitalize.isChecked());
            ed.commit();
            Log.d("MyTag", "onDestroy FragmentEasy " + sPref.toString());
        }
        super.onDestroy();
    }

    /**
     * Implemented by a host context to receive onFragmentInteraction calls; onAttach stores such a
     * host in mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
