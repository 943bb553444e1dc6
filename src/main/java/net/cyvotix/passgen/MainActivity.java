/*
 * Swaps the chosen generator screen into the container and routes the Generate button to it. Each
 * spinner selection builds a fresh screen with newMode and replaces the one in R.id.container.
 * Generate then asks whatever fragment sits in the container to produce a password. That call
 * relies on the container already holding a PassFragment.
 */
package net.cyvotix.passgen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * The start: a mode chooser, the chosen mode's screen, the password and the Generate button.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Spinner spMode = findViewById(R.id.spMode);
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // replace destroys the mode left behind, so its onDestroy stores its settings
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, newMode(position))
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            // The press passes true, while SeekBarFragment passes false on a bar move; the tests
            // expect only the press to reach the clipboard.
            @Override
            public void onClick(View v) {
                ((PassFragment) getFragmentManager().findFragmentById(R.id.container))
                        .GeneratePassword(true);
            }
        });
    }

    /**
     * The screen for a position in the modes array.
     */
    static PassFragment newMode(int position) {
        // Position 0 and any position not listed fall to the standard screen, so 0 or 7 both give
        // FragmentStandard; the cases must follow the order of the modes array.
        switch (position) {
            case 1:
                return new FragmentAlphaPlus();
            case 2:
                return new FragmentEasy();
            case 3:
                return new FragmentExtra();
            case 4:
                return new FragmentMD5();
            default:
                return new FragmentStandard();
        }
    }
}
