/*
 * Drives AFClientService end to end against the in-memory SDK client: login, ending the session,
 * server lists, country choice, credentials, traffic, purchases, settings and log relaying. Every
 * call goes through call(), which passes a Result as the callback and returns it straight away, so
 * each assertion relies on the client answering before the call returns. The stub client's users,
 * traffic and paid flag are static, so they outlive both single tests and rebuilt services. setUp
 * resets paid for that reason, and the traffic test signs in with a method that no other test
 * uses. All services come from builder(), so they share one host URL and one carrier id.
 */
package com.bradaza.caketube;

import static org.junit.Assert.*;

import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.ApiClient;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.User;
import com.bradaza.caketube.pojo.*;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AFClientServiceTest {
	/**
	 * Records what a callback delivers: the value on success, or the message on failure. Both
	 * fields stay null if the callback never runs, so a later .value access fails with an
	 * exception instead of waiting.
	 */
	static class Result<T> implements ResponseCallback<T> {
		T value;
		String error;

		public void success(T response) {
			value = response;
		}

		public void failure(ApiException e) {
			error = e.getMessage();
		}
	}

	/**
	 * No waiting is done: a callback that fired after accept returned would leave this Result
	 * empty.
	 */
	static <T> Result<T> call(Consumer<ResponseCallback<T>> call) {
		Result<T> result = new Result<>();
		call.accept(result);
		return result;
	}

	AFClientService service;

	@Before
	public void setUp() {
		// paid is static in the stub client, so a true value set by purchasesNeedVerifiedBilling
		// would otherwise carry into later tests.
		ApiClient.paid = false;
		service = builder().build();
	}

	static AFClientService.Builder builder() {
		// Both settings are required; the build test shows that a null host URL or an empty
		// carrier id makes build() throw.
		return AFClientService.newBuilder(RuntimeEnvironment.getApplication()).setHostUrl("https://api.vpn.test").setCarrierId("test");
	}

	Result<LoginResponse> login(String method) {
		// The token is fixed, and the stub derives the user id from the method and the token, so
		// the same method always signs in as the same user.
		return call(cb -> service.login(method, "token-1", cb));
	}

	@Test
	public void buildChecksConfigurationThenPublishes() {
		// Captured so the loop can show that a failed build leaves the published client unchanged.
		AFClientService before = AFConnectionService.api;
		for (AFClientService.Builder bad : Arrays.asList(builder().setHostUrl(null), builder().setCarrierId(""))) {
			assertThrows(RuntimeException.class, bad::build);
			assertSame(before, AFConnectionService.api);
		}
		VPNNotificationProvider provider = new VPNNotificationProvider() {
		};
		// Set to true first so the last assertion proves the build put the flag back to false.
		VPNNotificationManager.setProvideTrafficStats(true);
		// A successful build has to publish the very instance it returns.
		assertSame(builder().setVPNNotificationProvider(provider).build(), AFConnectionService.api);
		assertSame(provider, VPNNotificationManager.provider);
		assertFalse(VPNNotificationManager.provideTrafficStats);
	}

	@Test
	public void loginKeepsSessionAndUser() {
		LoginResponse login = login("google").value;
		assertTrue(service.isLoggedIn());
		// The session and getAccessToken() both have to report the token from the login just made.
		assertEquals(login.getAccessToken(), service.getSession().getAccessToken());
		assertEquals(login.getAccessToken(), service.getAccessToken());
		// The provider argument of the four-argument login does not change the user: the same
		// method and token give the same id.
		Result<LoginResponse> deprecated = call(cb -> service.login("google", "provider", "token-1", cb));
		assertEquals(login.getUserId(), deprecated.value.getUserId());
		// Without a token the stub keys the user by the device id, so this id differs from the
		// token-based one.
		Result<LoginResponse> device = call(cb -> service.login("google", cb));
		assertNotEquals(login.getUserId(), device.value.getUserId());
		// An empty method is refused before any user is created.
		assertEquals("auth method is required", login("").error);
	}

	@Test
	public void currentAnswersSignedInUser() {
		String id = login("google").value.getUserId();
		User[] user = new User[1];
		// current() takes an SDK ApiCallback rather than a ResponseCallback, so the SDK User comes
		// back without being wrapped.
		service.current(new ApiCallback<User>() {
			public void success(ApiRequest request, User result) {
				user[0] = result;
			}

			// Left empty: on failure user[0] stays null, and the id check below throws.
			public void failure(com.anchorfree.hydrasdk.exceptions.ApiException e) {
			}
		});
		assertEquals(id, user[0].id);
	}

	@Test
	public void logoutAndDestroySessionEndIt() {
		// Both ways of ending the session run in turn, each after a fresh login, and each has to
		// leave the same state.
		for (Runnable end : Arrays.<Runnable>asList(() -> service.logout(null), service::destroySession)) {
			login("google");
			end.run();
			assertFalse(service.isLoggedIn());
			assertNull(service.getSession());
			// A call that needs a user then has to fail with the stub's "not logged in" message.
			Result<ServersResponse> servers = call(service::getServers);
			assertEquals("not logged in", servers.error);
		}
	}

	@Test
	public void serversListEachCountryWithItsCount() {
		login("google");
		Result<ServersResponse> tcp = call(cb -> service.getServers(Protocol.TCP, cb));
		// Asking without a protocol has to give the same list as asking for TCP.
		Result<ServersResponse> udp = call(service::getServers);
		for (Result<ServersResponse> servers : Arrays.asList(tcp, udp)) {
			// The stub's hosts de1, de2, jp1 and us1 are counted by their first two letters and
			// sorted by TreeMap: de 2, jp 1, us 1. So de comes first and there are 3 countries.
			ServerItem de = servers.value.getCountries().get(0);
			assertEquals(3, servers.value.getCountries().size());
			// Joining the code and the count, "de" plus 2 gives "de2", checks both values in one
			// assertion.
			assertEquals("de2", de.getCountry() + de.getServers());
		}
	}

	@Test
	public void countryIsKeptAcrossRestartsAndCleared() {
		service.setCountry(new ServerItem("jp", 1));
		// A newly built service has to read back jp, so the chosen country is stored outside the
		// service instance.
		assertEquals("jp", builder().build().getCountry().getCountry());
		// Passing null clears the choice instead of storing it.
		service.setCountry(null);
		assertNull(service.getCountry());
	}

	Result<CredentialsResponse> credentials(Protocol protocol) {
		return call(cb -> service.getCredentials(protocol, cb));
	}

	@Test
	public void credentialsFollowCountryAndProtocol() {
		login("google");
		// With no country chosen, the stub uses the first host's code, de, and UDP gets port 1194,
		// which yields both de hosts.
		assertEquals(Arrays.asList("de1.vpn.test:1194", "de2.vpn.test:1194"), credentials(Protocol.UDP).value.getServers());
		service.setCountry(new ServerItem("jp", 1));
		CredentialsResponse tcp = credentials(Protocol.TCP).value;
		// TCP switches the port to 443, and jp has a single host.
		assertEquals(Arrays.asList("jp1.vpn.test:443"), tcp.getServers());
		// The no-argument getCredentials returns the stored credentials, so its password matches
		// the TCP answer just received.
		assertEquals(tcp.getPassword(), service.getCredentials().password);
		// AUTO has to give port 1194, the same as UDP.
		assertEquals(Arrays.asList("jp1.vpn.test:1194"), credentials(Protocol.AUTO).value.getServers());
		service.setCountry(new ServerItem("fr", 0));
		// No host starts with fr, so the stub throws and its message arrives through failure.
		assertEquals("no servers in fr", credentials(Protocol.AUTO).error);
	}

	@Test
	public void remainingTrafficIsLimitLessReported() {
		// The stub's traffic map is static, but no other test signs in with the method traffic.
		// This user's total therefore holds only these 1000 bytes.
		ApiClient.addTraffic(login("traffic").value.getUserId(), 1000);
		Result<RemainingTrafficResponse> traffic = call(service::getRemainingTraffic);
		// 2^30 minus 1000, which is 1073740824.
		assertEquals(ApiClient.TRAFFIC_LIMIT - 1000, traffic.value.getTrafficRemaining());
	}

	@Test
	public void purchasesNeedVerifiedBilling() {
		login("google");
		// paid is false after setUp, so the stub rejects the purchase.
		Result<String> unpaid = call(cb -> service.purchase("sku", cb));
		assertEquals("purchase not verified", unpaid.error);
		ApiClient.paid = true;
		// Both purchase forms and deletePurchase pass the same billing check, and success comes
		// back as the string OK.
		Result<String> bought = call(cb -> service.purchase("sku", "token", cb));
		Result<String> deleted = call(cb -> service.deletePurchase("sku", cb));
		assertEquals("OK", bought.value);
		assertEquals("OK", deleted.value);
	}

	@Test
	public void vpnSettingsReadBack() {
		// Both flags start off, and afterwards they read back what was set.
		assertFalse(service.getPauseVPNWhenScreenOff() || service.getDisconnectWhenNetworkChanged());
		service.setPauseVPNWhenScreenOff(true);
		service.setDisconnectWhenNetworkChanged(true);
		assertTrue(service.getPauseVPNWhenScreenOff() && service.getDisconnectWhenNetworkChanged());
	}

	@Test
	public void debugLoggingRelaysVpnLog() {
		// The first build turns on relaying of VPN log lines. The second build, without debug
		// logging, has to stop it. The stub's VpnStatus never removes a listener, so the earlier
		// listener has to check the current setting.
		builder().setDebugLogging(true).build();
		VpnStatus.logInfo("line-1");
		builder().build();
		VpnStatus.logInfo("line-2");
		// Exactly one entry also means nothing else was logged under this tag during the test.
		assertEquals(1, ShadowLog.getLogsForTag(Logger.TAG).size());
		assertEquals("line-1", ShadowLog.getLogsForTag(Logger.TAG).get(0).msg);
	}
}
