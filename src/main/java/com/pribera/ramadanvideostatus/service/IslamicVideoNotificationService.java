package com.pribera.ramadanvideostatus.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener. The home screen starts it once the user has granted listener
 * access, and stops it when the app is closed from the rate dialog.
 */
public class IslamicVideoNotificationService extends NotificationListenerService {
}
