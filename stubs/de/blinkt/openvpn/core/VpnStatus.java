// Stand-in for the OpenVPN core's log: the VPN engine logs a line through logInfo(), and every listener
// gets it.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
	private static final List<LogListener> listeners = new CopyOnWriteArrayList<>();

	public interface LogListener {
		void newLog(LogItem logItem);
	}

	public static class LogItem {
		private final String message;

		LogItem(String message) {
			this.message = message;
		}

		public String getString(Context context) {
			return message;
		}
	}

	public static void addNotificationsListener(LogListener listener) {
		listeners.add(listener);
	}

	/**
	 * Unlike this stub, the OpenVPN core's logInfo also keeps the item in its log buffer.
	 */
	public static void logInfo(String message) {
		LogItem item = new LogItem(message);
		for (LogListener listener : listeners) {
			listener.newLog(item);
		}
	}
}
