/*
 * Robolectric runs a real MainActivity through its lifecycle, and each test works on the screens
 * only through the activity's views. Choosing a mode sets the spinner position that newMode maps.
 * Every step that commits a fragment transaction is followed by idling the main looper. The
 * helpers look up ids on the activity, so they reach whichever mode screen is currently in the
 * container.
 */
package net.cyvotix.passgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each job through MainActivity: choose the mode in the chooser, set its options, press Generate.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // commit() runs later, so idling applies the first transaction before any view is looked
        // up.
        idle();
    }

    @After
    public void close() {
        // Destroying the activity destroys the current mode, which stores its settings.
        controller.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseMode(int position) {
        ((Spinner) activity.findViewById(R.id.spMode)).setSelection(position);
        // Runs the replace queued by onItemSelected, so the new mode's views exist afterward.
        idle();
    }

    private String generate() {
        activity.findViewById(R.id.btnGenerate).performClick();
        return shown();
    }

    private String shown() {
        return ((TextView) activity.findViewById(R.id.tvPassword)).getText().toString();
    }

    private void check(int id, boolean checked) {
        ((CheckBox) activity.findViewById(id)).setChecked(checked);
    }

    private boolean isChecked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private int progress(int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * setProgress from code reports fromUser false, so passLen changes but no password is
     * generated or copied.
     */
    private void setBar(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private String clipboard() {
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null while nothing has been copied, which lets a test prove that a bar move
        // leaves the clipboard empty.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** Union of the characters of several passwords, so that a rare group still shows. */
    private String generateMany() {
        StringBuilder all = new StringBuilder();
        // Twenty passwords make a rare group very likely to show; at length 32 that is 640
        // characters.
        for (int i = 0; i < 20; i++)
            all.append(generate());
        return all.toString();
    }

    @Test
    public void standardGeneratesFromTheCheckedOptionsAndCopies() {
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentStandard);
        // first start: digits and skip on, uppercase off
        assertTrue(isChecked(R.id.cbUseDigits));
        assertTrue(isChecked(R.id.cbSkipSome));
        assertFalse(isChecked(R.id.cbUseUpper));

        check(R.id.cbUseDigits, false);
        setBar(R.id.sbLength, 19);
        // one step by hand: passLen follows the bar and a password shows, not copied
        SeekBar bar = activity.findViewById(R.id.sbLength);
        // An arrow key moves the bar one step as a user change, from 19 to 20, which triggers
        // GeneratePassword(false).
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("20", ((TextView) activity.findViewById(R.id.tvLength)).getText().toString());
        assertEquals(20, shown().length());
        assertEquals(null, clipboard());

        String password = generate();
        System.out.println("Shown password: " + password);
        // [a-z&&[^ilo]] is lowercase without i, l and o, which is exactly the alpha pool with
        // digits off and skip on.
        assertTrue(password, password.matches("[a-z&&[^ilo]]{20}"));
        assertEquals(password, clipboard());

        check(R.id.cbUseDigits, true);
        check(R.id.cbUseUpper, true);
        check(R.id.cbSkipSome, false);
        String all = generateMany();
        assertTrue(all, all.matches("[a-zA-Z0-9]+"));
        // With skip off, at least one of i, l, o, 0 or 1 should appear across the twenty
        // passwords.
        assertTrue(all, all.matches(".*[A-Z].*") && all.matches(".*[0-9].*") && all.matches(".*[ilo01].*"));
    }

    @Test
    public void alphaPlusAddsOnlyTheCheckedGroups() {
        chooseMode(1);
        check(R.id.cbUseSpecial, true);
        check(R.id.cbUseBrackets, true);
        check(R.id.cbSkipSome, true);
        setBar(R.id.sbLength, 32);
        String all = generateMany();
        assertEquals(32 * 20, all.length());
        // The intersection removes i, l and o in both cases, and 2-9 leaves out 0 and 1, so this
        // matches the skipped pools plus both extra groups.
        assertTrue(all, all.matches("[a-zA-Z2-9#^@$&_()\\[\\]{}&&[^iloILO]]+"));
        assertTrue(all, all.matches(".*[#^@$&_].*") && all.matches(".*[()\\[\\]{}].*"));
        assertTrue(all, all.matches(".*[A-Z].*") && all.matches(".*[a-z].*") && all.matches(".*[2-9].*"));
    }

    @Test
    public void easyBuildsPronounceablePairs() {
        chooseMode(2);
        assertEquals(null, activity.findViewById(R.id.sbLength));
        String plain = generate();
        // Two consonant-vowel pairs, then a consonant and a last letter that may also be j.
        assertTrue(plain, plain.matches("([qwrtpsdfghklzxcvbnm][eyuioa]){2}[qwrtpsdfghklzxcvbnm][eyuioaj]"));

        check(R.id.cbDigits1, true);
        check(R.id.cbDigits2, true);
        check(R.id.cbExtraBlock, true);
        check(R.id.cbCapitalize, true);
        String full = generate();
        // Both digit pairs, one more syllable pair from the extra block, and capitals only on the
        // consonants.
        assertTrue(full, full.matches("[2-9]{2}([QWRTPSDFGHKLZXCVBNM][eyuioa]){3}[QWRTPSDFGHKLZXCVBNM][eyuioaj][2-9]{2}"));
    }

    @Test
    public void extraTakesTheWeightedShareFromEachSet() {
        chooseMode(3);
        type(R.id.etSet1, "ab");
        type(R.id.etSet2, "XY");
        setBar(R.id.sbLength, 32);

        // A weight of 100 draws only from set 1 and a weight of 0 only from set 2; 50 must show
        // both.
        setBar(R.id.sbWeight, 100);
        assertTrue(generate().matches("[ab]{32}"));
        setBar(R.id.sbWeight, 0);
        assertTrue(generate().matches("[XY]{32}"));
        setBar(R.id.sbWeight, 50);
        String mixed = generate();
        assertTrue(mixed, mixed.matches("[abXY]{32}") && mixed.matches(".*[ab].*") && mixed.matches(".*[XY].*"));

        // a cleared set is skipped whatever its weight
        type(R.id.etSet2, "");
        assertTrue(generate().matches("[ab]{32}"));
        type(R.id.etSet1, "");
        // With both sets empty, the result is an empty string rather than an error.
        assertEquals("", generate());
    }

    @Test
    public void md5TakesTheDigestPrefix() {
        chooseMode(4);
        type(R.id.etBaseWord, "abc");
        setBar(R.id.sbLength, 32);
        // The hex MD5 digest of "abc"; the second call repeats it because the output depends only
        // on the word.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", generate());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", generate());

        setBar(R.id.sbLength, 12);
        check(R.id.cbUppercase, true);
        // The first 12 digest characters, with only the letters c and d raised to capitals.
        assertEquals("900150983CD2", generate());
    }

    @Test
    public void settingsComeBackWhenTheModeIsShownAgainAndAfterARestart() {
        check(R.id.cbUseUpper, true);
        check(R.id.cbUseDigits, false);
        setBar(R.id.sbLength, 20);

        // Leaving Standard destroys it, so its options are stored before Extra opens with its
        // first-start values.
        chooseMode(3);
        // first start: weight 50 and the default sets
        assertEquals(50, progress(R.id.sbWeight));
        assertEquals(activity.getString(R.string.set1), text(R.id.etSet1));
        type(R.id.etSet2, "XYZ");
        setBar(R.id.sbWeight, 30);
        setBar(R.id.sbLength, 8);

        // A new Standard screen reads back the options stored when it was left.
        chooseMode(0);
        assertTrue(isChecked(R.id.cbUseUpper));
        assertEquals(20, progress(R.id.sbLength));

        chooseMode(3);
        // Destroying the activity while on Extra stores its set, weight and length; start() then
        // builds a new activity, and the @After method closes that one.
        controller.pause().stop().destroy();
        start();
        assertFalse(isChecked(R.id.cbUseDigits));
        // A restart opens on Standard, which still has the stored length 20.
        assertEquals(20, generate().length());
        chooseMode(3);
        assertEquals("XYZ", text(R.id.etSet2));
        assertEquals(30, progress(R.id.sbWeight));
        // Extra brings back its own stored length, 8, not Standard's 20.
        assertEquals(8, generate().length());
    }
}
