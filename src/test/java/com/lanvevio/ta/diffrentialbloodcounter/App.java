package com.lanvevio.ta.diffrentialbloodcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as a user does: the launcher, real views, menus, dialogs and started intents. */
final class App {

    private App() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Starts the launcher activity from the package manager's launch intent. */
    static ActivityController<? extends Activity> launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} asked for last, with the intent and extras it gave. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return start(next).get();
    }

    /** Picks a menu item and starts the screen it opens. */
    static Activity menu(Activity from, int item) {
        shadowOf(from).clickMenuItem(item);
        return follow(from);
    }

    /** Opens a counter as a user does: from the launcher's menu. */
    static ActivityController<? extends Activity> counter(int menuItem) {
        Activity basic = launch().get();
        shadowOf(basic).clickMenuItem(menuItem);
        return start(shadowOf(basic).getNextStartedActivity());
    }

    static void tapTimes(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
        idle();
    }

    static void tap(Activity a, int... ids) {
        for (int id : ids) {
            tapTimes(a, id, 1);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void assertTexts(Activity a, int[] ids, String... expected) {
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(a, ids[i]);
        }
        assertArrayEquals(expected, shown);
    }

    /** Leaves a screen for another and comes back: stop, then start and resume again. */
    static void comeBack(ActivityController<? extends Activity> controller) {
        controller.pause().stop().restart().resume();
    }

    /** The pool that SoundManager plays its tones on. */
    static ShadowSoundPool sounds() {
        return shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool"));
    }

    static long vibratedMillis(Activity a) {
        return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /** The dialog shown last, or null if none is showing. */
    static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String message(AlertDialog d) {
        assertNotNull("no dialog is showing", d);
        return shadowOf(d).getMessage().toString();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
