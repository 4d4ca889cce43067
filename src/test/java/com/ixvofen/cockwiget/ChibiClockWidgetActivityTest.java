/*
 * Drives the settings screen on Robolectric through taps and battery broadcasts, then checks its
 * labels, control visibility and pictures. Each test first resets the shared static settings
 * through Device.newProcess, pointing them at a fresh temporary folder, and then launches the
 * screen. The helpers tap a view a given number of times and read back text and drawable names, so
 * a test can step the pictures and assert where they stop.
 */
package com.ixvofen.cockwiget;

import static com.ixvofen.cockwiget.Device.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChibiClockWidgetActivityTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private Activity screen;

    @Before
    public void open() {
        Device.newProcess(sdcard.getRoot() + "/");
        screen = Device.launch();
    }

    @Test
    public void showsBatteryTemperatureAndVoltage() {
        // Battery extras come in tenths of a degree and in millivolts, so 312 shows as 31.2C and
        // 4150 as 4.15V.
        Device.battery(57, 0, 312, 4150);
        assertEquals("Bettery Temperature : 31.2C", text(R.id.textView2));
        assertEquals("Bettery Voltage : 4.15V", text(R.id.textView3));
    }

    @Test
    public void fixedPictureModeTogglesAndShowsControls() {
        // The screen starts with the label ON and the eight picture controls hidden, and each tap
        // of button3 flips both.
        assertMode("ON", View.INVISIBLE);
        tap(R.id.button3, 1);
        assertMode("OFF", View.VISIBLE);
        tap(R.id.button3, 1);
        assertMode("ON", View.INVISIBLE);
    }

    @Test
    public void picturesStepWithinTheirBounds() {
        tap(R.id.button3, 1);
        tap(R.id.imageButton2, 1);
        // Pictures count from 1, so one tap of imageButton2 moves the first picture from 1 to 2
        // while the charging picture stays at 1.
        assertPictures("Pic [2/17]", "b02", "Picture Charging  [1/4]", "d01");
        tap(R.id.imageButton4, 1);
        assertPictures("Pic [2/17]", "b02", "Picture Charging  [2/4]", "d02");
        // Twenty taps from 2 would reach 22 and five taps from 2 would reach 7, but the pictures
        // stop at their upper bounds, 17 and 4.
        tap(R.id.imageButton2, 20);
        tap(R.id.imageButton4, 5);
        assertPictures("Pic [17/17]", "b17", "Picture Charging  [4/4]", "d04");
        // Stepping down also stops, at 1 for both pictures.
        tap(R.id.imageButton1, 20);
        tap(R.id.imageButton3, 5);
        assertPictures("Pic [1/17]", "b01", "Picture Charging  [1/4]", "d01");
    }

    @Test
    public void writeSavesChoiceThatScreenAndWidgetReadBack() throws Exception {
        tap(R.id.button3, 1);
        tap(R.id.imageButton2, 4);
        tap(R.id.imageButton4, 2);
        tap(R.id.button1, 1);
        assertEquals("Config Saved. Please restart widget.", ShadowToast.getTextOfLatestToast());
        // The file holds the mode and then zero-based picture indexes, so picture 5 is saved as 4
        // and charging picture 3 as 2.
        assertArrayEquals(new byte[] {1, 4, 2}, Files.readAllBytes(Paths.get(sdcard.getRoot().getPath(), "tcfg.dat")));

        // Resetting the statics makes the next launch read everything from the saved file rather
        // than from values left in memory.
        Device.newProcess(sdcard.getRoot() + "/");
        screen = Device.launch();
        assertMode("OFF", View.VISIBLE);
        assertPictures("Pic [5/17]", "b05", "Picture Charging  [3/4]", "d03");
        // A widget added afterwards, running on battery without a charger (plugged 0), shows the
        // saved picture instead of a random one.
        View home = Device.widget(Device.addWidget());
        Device.battery(57, 0, 312, 4150);
        assertEquals("b05", picture(home, R.id.imageView3));
    }

    @Test
    public void missingConfigLeavesValues() {
        // This test's folder has no tcfg.dat, so the launch keeps these static values: Tr 6 shows
        // as picture 7, and Tb, which newProcess reset to 0, shows as 1.
        ChibiClockWidgetActivity.pictime = 1;
        ChibiClockWidgetActivity.Tr = 6;
        screen = Device.launch();
        assertMode("OFF", View.VISIBLE);
        assertPictures("Pic [7/17]", "b07", "Picture Charging  [1/4]", "d01");
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * controls is View.VISIBLE or View.INVISIBLE, and it is checked on both arrow pairs, both
     * previews and both counters.
     */
    private void assertMode(String label, int controls) {
        assertEquals(label, text(R.id.button3));
        for (int id : new int[] {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
                R.id.imageView1, R.id.imageView2, R.id.textView4, R.id.textView5}) {
            assertEquals(controls, screen.findViewById(id).getVisibility());
        }
    }

    private void assertPictures(String label, String picture, String chargingLabel, String chargingPicture) {
        // The pictures are read from the decor view because Device.picture looks up a view by id
        // under a root view.
        View root = screen.getWindow().getDecorView();
        assertEquals(label, text(R.id.textView4));
        assertEquals(picture, picture(root, R.id.imageView1));
        assertEquals(chargingLabel, text(R.id.textView5));
        assertEquals(chargingPicture, picture(root, R.id.imageView2));
    }
}
