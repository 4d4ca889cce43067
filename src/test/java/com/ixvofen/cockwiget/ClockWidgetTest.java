/*
 * Checks what the home-screen widget draws for each battery state. Device adds the widget and
 * sends sticky battery broadcasts, and each check then reads the views that the widget manager
 * holds for the widget's id. Each test first resets the shared statics to a fresh temporary
 * folder. The widget id is kept in a field so that assertShows can fetch the current views after
 * every broadcast.
 */
package com.ixvofen.cockwiget;

import static com.ixvofen.cockwiget.Device.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import java.io.FileWriter;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private int widget;

    @Before
    public void setUp() {
        Device.newProcess(sdcard.getRoot() + "/");
    }

    @Test
    public void showsLevelIconAndRandomPictureByState() throws Exception {
        widget = Device.addWidget();
        // Repeated 100 times because the picture is random: unplugged, it must always fall in b01
        // to b17 with the icon batch2, and plugged (2), in d01 to d04 with the icon batch.
        for (int i = 0; i < 100; i++) {
            Device.battery(57, 0, 312, 4150);
            assertShows("57%", "batch2", "b(0[1-9]|1[0-7])");
            Device.battery(57, 2, 312, 4150);
            assertShows("57%", "batch", "d0[1-4]");
        }
    }

    @Test
    public void showsFixedPicturesSavedInSettings() throws Exception {
        FileWriter writer = new FileWriter(sdcard.newFile("tcfg.dat"));
        // These are the same three values the settings screen saves: mode 1, picture index 4 and
        // charging index 2. Each char is below 128, so it is written as one byte under an
        // ASCII-compatible default charset.
        writer.write(new char[] {1, 4, 2});
        writer.close();
        widget = Device.addWidget();
        Device.battery(30, 0, 312, 4150);
        // Index 4 shows b05 and charging index 2 shows d03, and below, plugged 1 counts as
        // charging just as 2 does.
        assertShows("30%", "batch2", "b05");
        Device.battery(31, 1, 312, 4150);
        assertShows("31%", "batch", "d03");
    }

    @Test
    public void serviceRestartedWithoutIntentKeepsDrawing() throws Exception {
        widget = Device.addWidget();
        // A null intent with start id 2 imitates the system restarting the service, and the next
        // broadcast must still update the widget.
        Robolectric.buildService(ClockWidget.UpdateService.class).create().get().onStartCommand(null, 0, 2);
        Device.battery(44, 1, 312, 4150);
        assertShows("44%", "batch", "d0[1-4]");
    }

    @Test
    public void tapOnPictureOrPercentageOpensDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View home = Device.widget(Device.addWidget());
        for (int id : new int[] {R.id.imageView3, R.id.textView1}) {
            // Each click should start exactly one activity, so getNextStartedActivity takes that
            // single intent, and it must resolve to DialogActivity.
            home.findViewById(id).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(DialogActivity.class.getName(),
                    app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
    }

    private void assertShows(String level, String icon, String pictures) {
        View home = Device.widget(widget);
        assertEquals(level, ((TextView) home.findViewById(R.id.textView1)).getText().toString());
        assertEquals(icon, picture(home, R.id.imageView4));
        String shown = picture(home, R.id.imageView3);
        // The drawable name is the failure message, so a miss shows which picture actually
        // appeared.
        assertTrue(shown, shown.matches(pictures));
    }
}
