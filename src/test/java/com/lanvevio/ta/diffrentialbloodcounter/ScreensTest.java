/*
 * Walks every screen the app opens, starting each one from the intent its opener sent. The
 * launcher's menu opens the other two counters, and each counter's menu opens the others. Each
 * counter's report button opens its report. Every one of the six screens then opens settings from
 * its menu. Finally the test clicks the toolbar's navigation arrow and expects the screen to
 * finish.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import static com.lanvevio.ta.diffrentialbloodcounter.App.follow;
import static com.lanvevio.ta.diffrentialbloodcounter.App.launch;
import static com.lanvevio.ta.diffrentialbloodcounter.App.menu;
import static com.lanvevio.ta.diffrentialbloodcounter.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every screen opens the way the app opens it, and each toolbar arrow closes its screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void menusOpenTheOtherCountersAndSettingsAndReportsOpenFromEachCounter() {
        Activity basic = launch().get();
        Activity extended = menu(basic, R.id.extendedpcounter);
        Activity marrow = menu(basic, R.id.boneMcounter);
        assertEquals(ExtendedPeripheralBloodCounter.class, extended.getClass());
        assertEquals(BoneMarrowBloodCounter.class, marrow.getClass());
        assertEquals(BasicPeripheralCounter.class, menu(extended, R.id.basicpcounter).getClass());
        assertEquals(BoneMarrowBloodCounter.class, menu(extended, R.id.boneMcounter).getClass());
        assertEquals(BasicPeripheralCounter.class, menu(marrow, R.id.basicpcounter).getClass());
        assertEquals(ExtendedPeripheralBloodCounter.class, menu(marrow, R.id.extendedpcounter).getClass());

        // Each report comes from its counter's own button: vr1 on the two peripheral counters and
        // vrbm1 on bone marrow.
        tap(basic, R.id.vr1);
        Activity basicReport = follow(basic);
        tap(extended, R.id.vr1);
        Activity extendedReport = follow(extended);
        tap(marrow, R.id.vrbm1);
        Activity marrowReport = follow(marrow);
        assertEquals(ReportClassBasic.class, basicReport.getClass());
        assertEquals(ExtendedReportClass.class, extendedReport.getClass());
        assertEquals(ReportBM2Class.class, marrowReport.getClass());

        for (Activity screen : new Activity[] {basic, extended, marrow, basicReport, extendedReport, marrowReport}) {
            // menu also consumes the started settings intent, so the settings check leaves nothing
            // behind for the steps that follow.
            assertEquals(SettingActivitynew.class, menu(screen, R.id.setting).getClass());
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            // The toolbar serves as the support action bar, so both carry the same title.
            assertEquals(toolbar.getTitle(), ((AppCompatActivity) screen).getSupportActionBar().getTitle());
            // The arrow is reached as an ImageButton child of the toolbar, so every such child is
            // clicked, and afterwards the screen must be finishing.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
