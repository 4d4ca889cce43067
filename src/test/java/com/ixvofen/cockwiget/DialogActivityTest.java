/*
 * Checks the dialog that DialogActivity shows. Its neutral button opens the settings screen and
 * finishes the activity, while its negative button and back only finish it. JUnit makes a new
 * instance for each test, so the field initialisers build a fresh activity and then take the
 * latest dialog. The dialog field must therefore come after the activity field, because it picks
 * up the dialog that setup has just shown.
 */
package com.ixvofen.cockwiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private final DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();

    private final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

    @Test
    public void settingOpensSettingsScreenAndFinishes() {
        assertEquals("Chibi Vocaloid Battery :", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work the click posted before the started activity and
        // the finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChibiClockWidgetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishes() {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling must start nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
