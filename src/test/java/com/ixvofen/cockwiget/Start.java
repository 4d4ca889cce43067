/*
 * Adds the widget before opening the settings screen, so the single battery broadcast updates
 * both. It then taps the settings views named in the tap property and prints the widget's level,
 * icon and picture, along with the screen's labels, pictures and any toast. Unlike the tests, it
 * keeps its folder under target, so a config saved in one run is read by the next.
 */
package com.ixvofen.cockwiget;

import static com.ixvofen.cockwiget.Device.picture;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric's device, as the home screen and the launcher do, and prints what
 * they show. Run by hand: mvn -q test -Dtest=Start [-Dlevel=57 -Dplugged=0 -Dtemperature=312
 * -Dvoltage=4150 -Dtap=button3,imageButton2,button1]. target/sdcard stands in for /sdcard.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.newProcess(new File("target/sdcard").getAbsolutePath() + "/");
        int widget = Device.addWidget();
        View settings = Device.launch().getWindow().getDecorView();
        // Integer.getInteger falls back to the default when a property is missing or is not a
        // number.
        Device.battery(Integer.getInteger("level", 57), Integer.getInteger("plugged", 0),
                Integer.getInteger("temperature", 312), Integer.getInteger("voltage", 4150));
        // An unset property gives one empty string after split, and that item, like any empty item
        // between commas, is skipped below.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty()) {
                // The property names views by id, such as button3, and these names are turned into
                // resource ids at run time.
                settings.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            }
        }
        View home = Device.widget(widget);
        System.out.println("Widget:   " + text(home, R.id.textView1) + "  icon " + picture(home, R.id.imageView4)
                + "  picture " + picture(home, R.id.imageView3));
        System.out.println("Settings: " + text(settings, R.id.textView2) + " | " + text(settings, R.id.textView3));
        // "(hidden)" marks the mode in which the picture controls are not visible.
        System.out.println("          [" + text(settings, R.id.button3) + "] " + text(settings, R.id.textView4) + " "
                + picture(settings, R.id.imageView1) + " | " + text(settings, R.id.textView5) + " "
                + picture(settings, R.id.imageView2) + (settings.findViewById(R.id.imageView1).getVisibility()
                == View.VISIBLE ? "" : " (hidden)") + "  [" + text(settings, R.id.button1) + "] ["
                + text(settings, R.id.button2) + "]");
        // A toast is printed only when one appeared, such as the save message after tapping
        // button1.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast:    " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }
}
