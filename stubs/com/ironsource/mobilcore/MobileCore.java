/*
 * Stand-in for the MobileCore ad SDK, which no registry serves: it holds only what
 * ChibiClockWidgetActivity calls, shows no ad and fetches nothing.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public final class MobileCore {

    public enum LOG_TYPE { DEBUG }

    public enum AD_UNITS { OFFERWALL }

    private MobileCore() {
    }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    /** Says in the log that the offer wall was asked for; no ad is shown. */
    public static void showOfferWall(Activity activity, Object callback) {
        System.out.println("MobileCore stand-in: offer wall asked for by "
                + activity.getClass().getSimpleName() + ", no ad shown");
    }
}
