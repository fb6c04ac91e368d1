/*
 * Runs the whole client flow once and prints each outcome as JSON. The system properties protocol,
 * method, token and country choose the inputs, and they default to AUTO, google, example-token and
 * de.
 */
package com.bradaza.caketube;

import com.bradaza.caketube.pojo.ServerItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The library's example, run as the README says.
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		// valueOf accepts only an exact constant name; a lower-case value such as tcp throws
		// IllegalArgumentException.
		Protocol protocol = Protocol.valueOf(System.getProperty("protocol", "AUTO"));
		AFClientService service = AFClientService.newBuilder(RuntimeEnvironment.getApplication())
				.setHostUrl("https://api.vpn.test").setCarrierId("example").build();
		// Every later call needs this sign-in, so if it fails each of them prints a failure.
		service.login(System.getProperty("method", "google"), System.getProperty("token", "example-token"), print("login"));
		service.getServers(protocol, print("servers"));
		// Only the country code comes from the property; the count given here is 0.
		service.setCountry(new ServerItem(System.getProperty("country", "de"), 0));
		service.getCredentials(protocol, print("credentials"));
		service.getRemainingTraffic(print("remaining traffic"));
		service.purchase("example_sku", print("purchase"));
		// Logout comes last because every earlier call needs the session.
		service.logout(print("logout"));
	}

	static <T> ResponseCallback<T> print(final String name) {
		return new ResponseCallback<T>() {
			public void success(T response) {
				// Gson serialises the response's private fields directly, so each printed object
				// shows all of its values.
				System.out.println(name + ": " + new Gson().toJson(response));
			}

			public void failure(ApiException e) {
				System.out.println(name + " failed: " + e.getMessage());
			}
		};
	}
}
