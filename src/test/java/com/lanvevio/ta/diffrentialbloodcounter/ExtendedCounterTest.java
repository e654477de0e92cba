/*
 * Checks the extended counter, opened from the launcher's menu, through the same helpers as the
 * other counter tests. Like the basic counter, its total leaves out NRBC. Its report adds blast
 * and other shares and their absolute counts. BUTTONS pairs by index with COUNTS, and each test
 * begins from a fresh counter in start.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.lanvevio.ta.diffrentialbloodcounter.App.assertTexts;
import static com.lanvevio.ta.diffrentialbloodcounter.App.comeBack;
import static com.lanvevio.ta.diffrentialbloodcounter.App.counter;
import static com.lanvevio.ta.diffrentialbloodcounter.App.dialog;
import static com.lanvevio.ta.diffrentialbloodcounter.App.follow;
import static com.lanvevio.ta.diffrentialbloodcounter.App.menu;
import static com.lanvevio.ta.diffrentialbloodcounter.App.message;
import static com.lanvevio.ta.diffrentialbloodcounter.App.press;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tap;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tapTimes;
import static com.lanvevio.ta.diffrentialbloodcounter.App.text;
import static com.lanvevio.ta.diffrentialbloodcounter.App.vibratedMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The extended counter and its report, opened from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedCounterTest {
    /** NRBC, myelocyte, metamyelocyte, basophil, eosinophil, band, monocyte, lymphocyte, segment, blast, other, total. */
    private static final int[] COUNTS = {R.id.txt1NRBC, R.id.txt11othern, R.id.txt3meta0, R.id.txt4baso,
            R.id.txt5eos, R.id.txt6band, R.id.txt7mon, R.id.txt8lymp, R.id.txt9seg, R.id.txt10blast,
            R.id.txt11other, R.id.txt10total};
    /**
     * Paired by index with COUNTS, leaving out the total; btn11otherextended raises txt11othern,
     * the myelocyte, and btn11other raises txt11other.
     */
    private static final int[] BUTTONS = {R.id.btn1nrbc, R.id.btn11otherextended, R.id.btn3meta0marrow,
            R.id.btn4baso, R.id.btn5eos, R.id.btn6band, R.id.btn7mon, R.id.btn8lym, R.id.btn9seg,
            R.id.btn10blast, R.id.btn11other};

    private ActivityController<? extends Activity> controller;
    private Activity extended;

    @Before
    public void start() {
        controller = counter(R.id.extendedpcounter);
        extended = controller.get();
    }

    @Test
    public void eachButtonRaisesItsCountAndTheTotalCountsAllButNrbc() {
        assertEquals(ExtendedPeripheralBloodCounter.class, extended.getClass());
        tap(extended, BUTTONS);
        // Eleven buttons plus a second blast tap: nine cells at 1 and blast at 2 sum to 11, with
        // NRBC excluded.
        tap(extended, R.id.btn10blast);
        assertTexts(extended, COUNTS, "1", "1", "1", "1", "1", "1", "1", "1", "1", "2", "1", "11");
    }

    @Test
    public void decreaseTakesOneAwayNeverBelowZeroAndTheTotalOnlyWhatTheCountLost() {
        tapTimes(extended, R.id.btn9seg, 2);
        // Trace: segment reaches 2 and NRBC 1; switch2 turns decrease on; segment drops to 1,
        // blast stays at 0, and NRBC goes to 0 and then stays there; the total ends at 1.
        tap(extended, R.id.btn1nrbc, R.id.switch2, R.id.btn9seg, R.id.btn10blast, R.id.btn1nrbc, R.id.btn1nrbc);
        assertTexts(extended, COUNTS, "0", "0", "0", "0", "0", "0", "0", "0", "1", "0", "0", "1");
        tap(extended, R.id.deletelast2);
        assertNull("a decrease clears the undo list", dialog());
    }

    @Test
    public void deleteLastUndoesTheNewestTapOnYesOnlyAndResetClearsAll() {
        // The NRBC tap is the newest, so the dialog names that cell; Yes leaves myelocyte 1 and
        // total 1.
        tap(extended, R.id.btn11otherextended, R.id.btn1nrbc, R.id.deletelast2);
        assertEquals("Delete last Normoblast cell clicked from Counter", message(dialog()));
        press(dialog(), BUTTON_POSITIVE);
        assertTexts(extended, COUNTS, "0", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1");
        tap(extended, R.id.deletelast2);
        press(dialog(), BUTTON_NEGATIVE);
        assertEquals("1", text(extended, R.id.txt11othern));
        // Yes removes the myelocyte tap, and the delete after it finds nothing left to undo.
        tap(extended, R.id.deletelast2);
        press(dialog(), BUTTON_POSITIVE);
        tap(extended, R.id.deletelast2);
        assertNull("nothing to undo", dialog());
        // All buttons and then reset clears every count, the total included.
        tap(extended, BUTTONS);
        tap(extended, R.id.btn10reset);
        assertTexts(extended, COUNTS, "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
    }

    @Test
    public void reportSharesOfOtherAndBlastAddUpTo100AndTheCorrectedCountLeavesOutNrbcAndANonNumberIsMarked() {
        // Segment 2, blast 1 and other 1 make a total of 4, so the shares 50, 25 and 25 % add up
        // to 100; NRBC is 1 of 5 cells, which is 20 %.
        tapTimes(extended, R.id.btn9seg, 2);
        tap(extended, R.id.btn10blast, R.id.btn11other, R.id.btn1nrbc, R.id.vr1);
        Activity report = follow(extended);
        assertTexts(report, new int[] {R.id.seg10, R.id.blast10, R.id.other10, R.id.nuc10},
                "50.00 %", "25.00 %", "25.00 %", "20.00 %");
        EditText total = report.findViewById(R.id.edtxttlc);
        int[] results = {R.id.seg101, R.id.blast101, R.id.other101, R.id.nuc101, R.id.cor1};
        // With 8000 entered: segment 4000, blast and other 2000 each, NRBC 8000 × 20 % = 1600, and
        // the corrected count 6400 is 8000 less 1600.
        total.setText("8000");
        tap(report, R.id.clickcalc);
        assertTexts(report, results, "4000.00", "2000.00", "2000.00", "1600.00", "6400");
        // An empty field keeps the previous results.
        total.setText("");
        tap(report, R.id.clickcalc);
        assertTexts(report, results, "4000.00", "2000.00", "2000.00", "1600.00", "6400");
        // "-" on its own is not a number, so the error shows and the results stay unchanged.
        total.setText("-");
        tap(report, R.id.clickcalc);
        assertEquals("Not a number", String.valueOf(total.getError()));
        assertTexts(report, results, "4000.00", "2000.00", "2000.00", "1600.00", "6400");
    }

    @Test
    public void the200NoticeShowsWhileThe100NoticeIsOnToo() {
        // Dismissing the 100 notice with No does not stop the 200 notice, and its Yes opens the
        // report with segment 200.
        tapTimes(extended, R.id.btn9seg, 100);
        assertEquals("Counter reach 100!", message(dialog()));
        press(dialog(), BUTTON_NEGATIVE);
        tapTimes(extended, R.id.btn9seg, 100);
        assertEquals("Counter reach 200!", message(dialog()));
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("200", text(follow(extended), R.id.seg1));
    }

    @Test
    public void everyCountSurvivesRecreationAndCountingGoesOnFromIt() {
        // 1 + … + 11 = 66, less NRBC's 1, gives 65; one more tap on each button adds 10, not 11,
        // for a total of 75.
        for (int i = 0; i < BUTTONS.length; i++) {
            tapTimes(extended, BUTTONS[i], i + 1);
        }
        controller.recreate();
        Activity again = controller.get();
        assertTexts(again, COUNTS, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "65");
        tap(again, BUTTONS);
        assertTexts(again, COUNTS, "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "75");
    }

    @Test
    public void vibrationTurnedOnInSettingsAppliesOnReturn() {
        // Vibration is off by default, as SettingsTest shows. Once it is checked in settings, it
        // applies after comeBack, and a band tap vibrates for 50 ms.
        PreferenceActivity settings = (PreferenceActivity) menu(extended, R.id.setting);
        ((CheckBoxPreference) settings.findPreference("vibration_state")).setChecked(true);
        comeBack(controller);
        tap(extended, R.id.btn6band);
        assertEquals(50, vibratedMillis(extended));
    }
}
