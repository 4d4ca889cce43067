package com.ixvofen.cockwiget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;

/** The device's and the home screen's part, which Robolectric leaves to the caller. */
public final class Device {

    /**
     * The settings as a new process starts with them, and both Dirmap fields pointed at a folder
     * that stands in for the device's /sdcard.
     */
    public static void newProcess(String sdcard) {
        ClockWidget.Dirmap = sdcard;
        ChibiClockWidgetActivity.Dirmap = sdcard;
        ClockWidget.pictime = ClockWidget.Tr = ClockWidget.Tb = 0;
        ChibiClockWidgetActivity.pictime = ChibiClockWidgetActivity.Tr = ChibiClockWidgetActivity.Tb = 0;
    }

    /**
     * Adds the widget as a home screen does: the app-widget manager gives it an id, the provider
     * hears APPWIDGET_ENABLED and APPWIDGET_UPDATE, and the service it asked for is started as
     * the package manager resolves that intent. Returns the widget's id.
     */
    public static int addWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, ClockWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = new AppWidgetHost(app, 1).allocateAppWidgetId();
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        manager.bindAppWidgetIdIfAllowed(id, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        String name = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
        ServiceController<? extends Service> service =
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started);
        service.create().startCommand(0, 1);
        return id;
    }

    /** Opens the settings screen as the launcher does, from the package's launch intent. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(ChibiClockWidgetActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** What the home screen shows for the widget. */
    public static View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    /** The name of the drawable that an ImageView shows. */
    public static String picture(View root, int id) {
        int res = shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
    }

    /** The system's sticky battery broadcast. */
    public static void battery(int level, int plugged, int temperature, int voltage) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("plugged", plugged)
                .putExtra("temperature", temperature).putExtra("voltage", voltage));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Below target SDK 21 a device only warns on an implicit service intent; Robolectric refuses it. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ImplicitServiceIntents extends ShadowContextImpl {
        @Implementation
        @Override
        protected void validateServiceIntent(Intent service) {
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                    >= Build.VERSION_CODES.LOLLIPOP) {
                super.validateServiceIntent(service);
            }
        }
    }

    /** The system hands a provider's views to each of its widgets; Robolectric drops them. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
