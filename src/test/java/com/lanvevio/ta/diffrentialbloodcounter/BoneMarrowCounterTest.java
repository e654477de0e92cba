/*
 * Checks the bone-marrow counter, which App.counter opens from the launcher's menu, using the same
 * tap, dialog and report steps as the basic counter. Unlike the peripheral counters, its total
 * sums every one of the fifteen cells. BUTTONS and COUNTS are paired by index, as the recreation
 * test shows. Settings are changed on a live settings screen, and the changes reach the counter
 * after comeBack.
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
import static com.lanvevio.ta.diffrentialbloodcounter.App.sounds;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tap;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tapTimes;
import static com.lanvevio.ta.diffrentialbloodcounter.App.text;
import static com.lanvevio.ta.diffrentialbloodcounter.App.vibratedMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bone-marrow counter and its report, opened from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class BoneMarrowCounterTest {
    /**
     * Blast, promyelocyte, myelocyte, metamyelocyte, band, segment, eosinophil, basophil, monocyte,
     * lymphocyte, plasma, atypical, erythroblast, proerythroblast, other, total.
     */
    private static final int[] COUNTS = {R.id.txt1NRBCblast, R.id.txt16promyelo, R.id.txt11othern,
            R.id.txt3meta0, R.id.txt6band, R.id.txt9seg, R.id.txt5eos, R.id.txt4baso, R.id.txt7mon,
            R.id.txt8lymp, R.id.txt2myelo, R.id.txt3metam, R.id.txt12normo, R.id.txt14mega,
            R.id.txt13reticulum, R.id.txt10total};
    /**
     * Paired by index with COUNTS, leaving out the total. Button and text ids do not share names
     * with the cells in the COUNTS comment (btn11otherextended raises the myelocyte's
     * txt11othern), so keep the pairs by position.
     */
    private static final int[] BUTTONS = {R.id.btn1nrbcblast, R.id.btn16promyelo, R.id.btn11otherextended,
            R.id.btn3meta0marrow, R.id.btn6band, R.id.btn9seg, R.id.btn5eos, R.id.btn4baso, R.id.btn7mon,
            R.id.btn8lym, R.id.btn2myelo, R.id.btn3metamarrow, R.id.btn12normo, R.id.btn14mega,
            R.id.btn13reticu};

    private ActivityController<? extends Activity> controller;
    private Activity marrow;

    /**
     * Opened through the launcher's menu item, the way a user reaches it.
     */
    @Before
    public void start() {
        controller = counter(R.id.boneMcounter);
        marrow = controller.get();
    }

    @Test
    public void eachButtonRaisesItsCountAndTheOneTotal() {
        assertEquals(BoneMarrowBloodCounter.class, marrow.getClass());
        tap(marrow, BUTTONS);
        // Fifteen taps plus a second segment tap make 16, because every cell counts toward the
        // total.
        tap(marrow, R.id.btn9seg);
        assertTexts(marrow, COUNTS, "1", "1", "1", "1", "1", "2", "1", "1", "1", "1", "1", "1", "1", "1", "1", "16");
    }

    @Test
    public void decreaseTakesOneAwayNeverBelowZeroAndTheTotalOnlyWhatTheCountLost() {
        tapTimes(marrow, R.id.btn9seg, 2);
        // Under decrease, segment goes from 2 to 1, and btn2myelo's count stays at 0 on both taps,
        // so the total ends at 1.
        tap(marrow, R.id.switch3, R.id.btn9seg, R.id.btn2myelo, R.id.btn2myelo);
        assertTexts(marrow, COUNTS, "0", "0", "0", "0", "0", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1");
        tap(marrow, R.id.deletelastbm);
        assertNull("a decrease clears the undo list", dialog());
    }

    @Test
    public void deleteLastUndoesTheNewestTapOnYesOnlyAndResetClearsAll() {
        // Proerythroblast and then blast makes blast the newest tap; Yes takes blast back to 0 and
        // the total to 1.
        tap(marrow, R.id.btn14mega, R.id.btn1nrbcblast, R.id.deletelastbm);
        assertEquals("Delete last Blast cell clicked from Counter", message(dialog()));
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("0", text(marrow, R.id.txt1NRBCblast));
        assertEquals("1", text(marrow, R.id.txt10total));
        tap(marrow, R.id.deletelastbm);
        press(dialog(), BUTTON_NEGATIVE);
        assertEquals("1", text(marrow, R.id.txt14mega));
        // Yes now removes the proerythroblast tap, and the delete after it finds nothing left to
        // undo.
        tap(marrow, R.id.deletelastbm);
        press(dialog(), BUTTON_POSITIVE);
        tap(marrow, R.id.deletelastbm);
        assertNull("nothing to undo", dialog());
        // All buttons and then reset clears every count, the total included.
        tap(marrow, BUTTONS);
        tap(marrow, R.id.btn10reset);
        assertTexts(marrow, COUNTS, "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
    }

    @Test
    public void reportShowsSharesAndTheMyeloidToErythroidRatio() {
        // Blast 3, segment 4, erythroblast 1 and proerythroblast 1 give 9 cells. Segment is 4/9 =
        // 44.44 %, erythroblast 1/9 = 11.11 %, and the ratio 3.50 equals (3 + 4) / (1 + 1).
        tapTimes(marrow, R.id.btn1nrbcblast, 3);
        tapTimes(marrow, R.id.btn9seg, 4);
        tap(marrow, R.id.btn12normo, R.id.btn14mega, R.id.vrbm1);
        Activity report = follow(marrow);
        assertTexts(report, new int[] {R.id.nucblast11, R.id.seg110, R.id.normoblast110, R.id.me},
                "3", "44.44 %", "11.11 %", "3.50");
        // After reset, one blast leaves no erythroid cell, so the ratio divides by zero and shows
        // "Infinity".
        tap(marrow, R.id.btn10reset, R.id.btn1nrbcblast, R.id.vrbm1);
        assertEquals("Infinity", text(follow(marrow), R.id.me));
    }

    @Test
    public void the500NoticeOffersViewReport() {
        // After 500 monocyte taps, the latest showing dialog is the 500 notice. Its Yes button
        // reads View Report and opens the report with monocyte 500.
        tapTimes(marrow, R.id.btn7mon, 500);
        AlertDialog notice = dialog();
        assertEquals("Counter reach 500!", message(notice));
        assertEquals("View Report", notice.getButton(BUTTON_POSITIVE).getText().toString());
        press(notice, BUTTON_POSITIVE);
        assertEquals("500", text(follow(marrow), R.id.mon11));
    }

    @Test
    public void everyCountSurvivesRecreationAndCountingGoesOnFromIt() {
        // 1 + 2 + … + 15 = 120, and one more tap on each of the 15 buttons gives 135.
        for (int i = 0; i < BUTTONS.length; i++) {
            tapTimes(marrow, BUTTONS[i], i + 1);
        }
        controller.recreate();
        Activity again = controller.get();
        assertTexts(again, COUNTS, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "120");
        tap(again, BUTTONS);
        assertTexts(again, COUNTS, "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "135");
    }

    @Test
    public void soundVibrationAndTheBlastToneChangedInSettingsApplyOnReturn() {
        // The settings activity stays alive, and each change writes to the default shared
        // preferences, which the counter reads on comeBack.
        PreferenceActivity settings = (PreferenceActivity) menu(marrow, R.id.setting);
        ((CheckBoxPreference) settings.findPreference("Sound_state")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("vibration_state")).setChecked(true);
        ((ListPreference) settings.findPreference("blast_tone")).setValue("3");
        comeBack(controller);
        // With blast_tone "3", the blast tap plays that tone's resource rather than annabloom, and
        // it vibrates for 50 ms.
        tap(marrow, R.id.btn1nrbcblast);
        assertTrue(sounds().wasResourcePlayed(R.raw.button_click2));
        assertFalse(sounds().wasResourcePlayed(R.raw.annabloom));
        assertEquals(50, vibratedMillis(marrow));
        ((CheckBoxPreference) settings.findPreference("Sound_state")).setChecked(false);
        comeBack(controller);
        // Played sounds are cleared so that only the tap after sound is turned off is checked;
        // with sound off, nothing plays.
        sounds().clearPlayed();
        tap(marrow, R.id.btn1nrbcblast);
        assertFalse(sounds().wasResourcePlayed(R.raw.button_click2));
    }
}
