package com.bradaza.caketube;

/**
 * The app's VPN notification.
 */
public interface VPNNotificationProvider {
}
