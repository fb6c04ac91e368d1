/*
 * Keeps the notification provider and the traffic-stats flag as static settings. The build test
 * shows a build stores its provider and puts the flag back to false.
 */
package com.bradaza.caketube;

public class VPNNotificationManager {
	static VPNNotificationProvider provider;
	static boolean provideTrafficStats;

	public static void setProvider(VPNNotificationProvider provider) {
		VPNNotificationManager.provider = provider;
	}

	public static void setProvideTrafficStats(boolean provideTrafficStats) {
		VPNNotificationManager.provideTrafficStats = provideTrafficStats;
	}
}
