/*
 * Checks how the home screen reacts to notification-listener access, which it reads from the
 * secure setting enabled_notification_listeners. When the service's component is not listed, a
 * dialog appears and no service starts, and its allow button opens the listener settings. When it
 * is listed, the service starts, and the manifest is checked to declare it under the
 * notification-listener interface.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import androidx.appcompat.app.AlertDialog;

import com.pribera.ramadanvideostatus.service.IslamicVideoNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void withoutListenerAccessTheHomeScreenAsksForItAndAllowOpensTheSettings() throws Exception {
        IslamicMainActivity main = AppTestSupport.home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Until access is granted the service must not be started at all.
        assertNull(shadowOf(app).getNextStartedService());
        dialog.findViewById(R.id.btn_notification_alert_allow).performClick();
        // The settings action is compared as a literal string, so a change to the action the
        // screen uses breaks this check.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void withListenerAccessTheServiceStarts() throws Exception {
        // Access is granted by writing the service's flattened component name into the secure
        // setting before the home screen starts and reads it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, IslamicVideoNotificationService.class).flattenToString());
        AppTestSupport.home();
        assertEquals(IslamicVideoNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the service is declared as the app's notification listener
        assertEquals(IslamicVideoNotificationService.class.getName(), app.getPackageManager()
                .queryIntentServices(new Intent(NotificationListenerService.SERVICE_INTERFACE), 0).get(0).serviceInfo.name);
    }
}
