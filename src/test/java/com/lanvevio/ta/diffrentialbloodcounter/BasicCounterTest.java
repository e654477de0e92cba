/*
 * Checks the launcher's basic counter end to end through the App helpers: taps on real buttons,
 * the dialogs those taps raise, and the report opened from the intent the counter starts. Each
 * test launches a fresh activity in start and drives it by view id, so COUNTS and BUTTONS must
 * stay paired by index. tapTimes idles the main looper only after its whole batch of taps, so a
 * dialog or started intent from the last tap is ready for the next assertion. Settings and tones
 * reach the counter only through the default shared preferences, followed by comeBack to run the
 * counter's restart and resume path.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.lanvevio.ta.diffrentialbloodcounter.App.assertTexts;
import static com.lanvevio.ta.diffrentialbloodcounter.App.comeBack;
import static com.lanvevio.ta.diffrentialbloodcounter.App.dialog;
import static com.lanvevio.ta.diffrentialbloodcounter.App.follow;
import static com.lanvevio.ta.diffrentialbloodcounter.App.launch;
import static com.lanvevio.ta.diffrentialbloodcounter.App.menu;
import static com.lanvevio.ta.diffrentialbloodcounter.App.message;
import static com.lanvevio.ta.diffrentialbloodcounter.App.press;
import static com.lanvevio.ta.diffrentialbloodcounter.App.prefs;
import static com.lanvevio.ta.diffrentialbloodcounter.App.sounds;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tap;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tapTimes;
import static com.lanvevio.ta.diffrentialbloodcounter.App.text;
import static com.lanvevio.ta.diffrentialbloodcounter.App.vibratedMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The basic counter, its report, and the notices, recreation, settings, tones and ads it shares with the others. */
@RunWith(RobolectricTestRunner.class)
public class BasicCounterTest {
    /** NRBC, basophil, eosinophil, monocyte, other, lymphocyte, segment, then the total. */
    private static final int[] COUNTS = {R.id.txt1NRBC, R.id.txt4baso, R.id.txt5eos, R.id.txt7mon,
            R.id.txt7other, R.id.txt8lymph, R.id.txt9seg, R.id.txt10total};
    /**
     * Each button raises the count at the same index of COUNTS, and the recreation test relies on
     * that pairing; the total has no button, so this array is one shorter.
     */
    private static final int[] BUTTONS = {R.id.btn1nrbc, R.id.btn4baso, R.id.btn5eos, R.id.btn7mon,
            R.id.btn7other, R.id.btn8lym, R.id.btn9seg};

    /**
     * Kept so a test can recreate the activity or pass it through comeBack; after recreate, basic
     * no longer points at the live activity.
     */
    private ActivityController<? extends Activity> controller;
    private Activity basic;

    /**
     * Each test starts from the package's launch intent, so the counter opens with every count at
     * zero.
     */
    @Before
    public void start() {
        controller = launch();
        basic = controller.get();
    }

    @Test
    public void launcherOpensTheBasicCounterWithToolbarBannerAndZeroCounts() {
        assertEquals(BasicPeripheralCounter.class, basic.getClass());
        assertEquals("Basic Counter", ((AppCompatActivity) basic).getSupportActionBar().getTitle());
        // The banner view exists even though no ad is ever served in the test environment.
        assertTrue(basic.findViewById(R.id.adView) instanceof AdView);
        assertTexts(basic, COUNTS, "0", "0", "0", "0", "0", "0", "0", "0");
    }

    @Test
    public void eachButtonRaisesItsCountAndTheTotalCountsAllButNrbc() {
        // Tapping all seven once and the segment a second time gives segment 2 and a total of 7:
        // basophil, eosinophil, monocyte, other and lymphocyte at 1 each, plus segment at 2, with
        // the NRBC tap left out.
        tap(basic, BUTTONS);
        tap(basic, R.id.btn9seg);
        assertTexts(basic, COUNTS, "1", "1", "1", "1", "1", "1", "2", "7");
    }

    @Test
    public void decreaseTakesOneAwayNeverBelowZeroAndTheTotalOnlyWhatTheCountLost() {
        // Trace: two segment taps make segment 2, and NRBC adds 1; switch1 turns decrease on;
        // segment drops to 1 and the total to 1; basophil stays at 0 and the total is unchanged;
        // NRBC goes from 1 to 0, then stays at 0.
        tapTimes(basic, R.id.btn9seg, 2);
        tap(basic, R.id.btn1nrbc, R.id.switch1, R.id.btn9seg, R.id.btn4baso, R.id.btn1nrbc, R.id.btn1nrbc);
        assertTexts(basic, COUNTS, "0", "0", "0", "0", "0", "0", "1", "1");
        tap(basic, R.id.deletelast);
        assertNull("a decrease clears the undo list", dialog());
        // switch1 toggles back to increase, so the lymphocyte tap adds one and the total goes from
        // 1 to 2.
        tap(basic, R.id.switch1, R.id.btn8lym);
        assertEquals("2", text(basic, R.id.txt10total));
    }

    @Test
    public void deleteLastUndoesTheNewestTapOnYesAndKeepsItOnNo() {
        // Lymphocyte and then NRBC makes the NRBC tap the newest, so the dialog names that cell;
        // Yes removes it and leaves lymphocyte 1 and total 1.
        tap(basic, R.id.btn8lym, R.id.btn1nrbc, R.id.deletelast);
        AlertDialog asked = dialog();
        assertEquals("Delete last Normoblast cell clicked from Counter", message(asked));
        press(asked, BUTTON_POSITIVE);
        assertTexts(basic, COUNTS, "0", "0", "0", "0", "0", "1", "0", "1");
        // No leaves the tap in place, and the Yes that follows removes the lymphocyte, which is
        // now the newest tap.
        tap(basic, R.id.deletelast);
        press(dialog(), BUTTON_NEGATIVE);
        assertEquals("1", text(basic, R.id.txt8lymph));
        tap(basic, R.id.deletelast);
        press(dialog(), BUTTON_POSITIVE);
        assertTexts(basic, COUNTS, "0", "0", "0", "0", "0", "0", "0", "0");
        // With every tap undone, the undo list is empty and no dialog opens.
        tap(basic, R.id.deletelast);
        assertNull("nothing to undo", dialog());
    }

    @Test
    public void resetSetsEveryCountBackToZero() {
        tap(basic, BUTTONS);
        tap(basic, R.id.btn10reset);
        assertTexts(basic, COUNTS, "0", "0", "0", "0", "0", "0", "0", "0");
        // Counting restarts from zero after reset: one monocyte tap gives monocyte 1 and total 1.
        tap(basic, R.id.btn7mon);
        assertTexts(basic, COUNTS, "0", "0", "0", "1", "0", "0", "0", "1");
    }

    @Test
    public void reportShowsSharesThenAbsoluteAndCorrectedCountsAndAnEmptyOrNonNumberFieldKeepsTheLastValue() {
        // Segment 3, lymphocyte 1 and NRBC 1 give a total of 4. Segment is 3/4 = 75.00 %,
        // lymphocyte 1/4 = 25.00 %, and NRBC 1/(4+1) = 20.00 %.
        tapTimes(basic, R.id.btn9seg, 3);
        tap(basic, R.id.btn8lym, R.id.btn1nrbc, R.id.vr1);
        Activity report = follow(basic);
        assertTexts(report, new int[] {R.id.seg1, R.id.seg10, R.id.lym10, R.id.other10, R.id.nuc1, R.id.nuc10},
                "3", "75.00 %", "25.00 %", "0.00 %", "1", "20.00 %");
        EditText total = report.findViewById(R.id.edtxttlc);
        int[] results = {R.id.seg101, R.id.lym101, R.id.nuc101, R.id.cor1};
        // With 10000 entered, segment is 10000 × 75 % = 7500, lymphocyte 2500, NRBC 10000 × 20 % =
        // 2000, and the corrected count 8000 is 10000 less those 2000.
        total.setText("10000");
        tap(report, R.id.clickcalc);
        assertTexts(report, results, "7500.00", "2500.00", "2000.00", "8000");
        // An empty field changes nothing, so the results of the last calculation stay on screen.
        total.setText("");
        tap(report, R.id.clickcalc);
        assertTexts(report, results, "7500.00", "2500.00", "2000.00", "8000");
        // "." cannot be parsed as a number, so the field shows an error and the results again stay
        // as they were.
        total.setText(".");
        tap(report, R.id.clickcalc);
        assertEquals("Not a number", String.valueOf(total.getError()));
        assertTexts(report, results, "7500.00", "2500.00", "2000.00", "8000");
    }

    @Test
    public void noticesAt100200And500OfferTheReportWithTheCountsOrCancel() {
        // 99 segment taps stay below the first notice; the 100th tap shows it.
        tapTimes(basic, R.id.btn9seg, 99);
        assertNull(dialog());
        tap(basic, R.id.btn9seg);
        assertEquals("Counter reach 100!", message(dialog()));
        // Yes starts the report with the current counts, so its segment shows 100.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("100", text(follow(basic), R.id.seg1));
        tapTimes(basic, R.id.btn9seg, 100);
        assertEquals("Counter reach 200!", message(dialog()));
        // No only closes the notice, and no activity is started.
        press(dialog(), BUTTON_NEGATIVE);
        assertNull(shadowOf(basic).getNextStartedActivity());
        // Taking the count from 200 to 499 raises no notice; the 500th tap brings the last one.
        tapTimes(basic, R.id.btn9seg, 299);
        assertNull(dialog());
        tap(basic, R.id.btn9seg);
        assertEquals("Counter reach 500!", message(dialog()));
    }

    @Test
    public void everyCountSurvivesRecreationAndCountingGoesOnFromIt() {
        // Button i is tapped i + 1 times, so NRBC reaches 1 and segment 7. The total is
        // 2+3+4+5+6+7 = 27, which leaves out NRBC's 1.
        for (int i = 0; i < BUTTONS.length; i++) {
            tapTimes(basic, BUTTONS[i], i + 1);
        }
        // recreate replaces the activity instance, so the new one must be taken from the
        // controller.
        controller.recreate();
        Activity again = controller.get();
        assertTexts(again, COUNTS, "1", "2", "3", "4", "5", "6", "7", "27");
        // One more tap on each button adds six to the total, from 27 to 33, because the NRBC tap
        // again does not count.
        tap(again, BUTTONS);
        assertTexts(again, COUNTS, "2", "3", "4", "5", "6", "7", "8", "33");
    }

    @Test
    public void aSettingChangedInSettingsAppliesOnReturn() {
        // The settings screen writes to the default shared preferences, and comeBack makes the
        // counter read them again, so 100 taps then raise no notice.
        PreferenceActivity settings = (PreferenceActivity) menu(basic, R.id.setting);
        ((CheckBoxPreference) settings.findPreference("100_cell_count_enabled")).setChecked(false);
        comeBack(controller);
        tapTimes(basic, R.id.btn9seg, 100);
        assertNull(dialog());
    }

    @Test
    public void aTapPlaysTheCellsToneOrTheDefaultToneAndVibrates() {
        // The preferences are committed before comeBack so that the counter picks them up when it
        // resumes.
        prefs().edit().putBoolean("Sound_state", true).putBoolean("vibration_state", true)
                .putString("segment_tone", "5").putString("default_tone", "8").commit();
        comeBack(controller);
        // Segment has a tone of its own, so its resource plays, and the vibration lasts 50 ms.
        tap(basic, R.id.btn9seg);
        assertTrue(sounds().wasResourcePlayed(R.raw.coin_1));
        assertEquals(50, vibratedMillis(basic));
        // Monocyte has no tone set, so the default tone's resource plays instead, and annabloom
        // does not.
        tap(basic, R.id.btn7mon);
        assertTrue(sounds().wasResourcePlayed(R.raw.jump));
        assertFalse(sounds().wasResourcePlayed(R.raw.annabloom));
    }

    @Test
    public void noAdIsServedSoNoInterstitialShowsAndTheBannerStaysEmpty() {
        // No interstitial is loaded and the banner holds no child view; a tap and a reset still
        // work without them.
        assertNull(ReflectionHelpers.getField(basic, "mInterstitialAd"));
        assertEquals(0, ((AdView) basic.findViewById(R.id.adView)).getChildCount());
        tap(basic, R.id.btn9seg, R.id.btn10reset);
        assertEquals("0", text(basic, R.id.txt10total));
    }
}
