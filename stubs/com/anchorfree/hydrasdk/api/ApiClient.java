// Stand-in for the VPN SDK's API client; it also plays the VPN service, in memory, answering at once. The
// service side is static: it outlives a rebuilt client.
package com.anchorfree.hydrasdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.caketube.ConnectionType;
import com.anchorfree.hydrasdk.api.caketube.CredentialsRepository;
import com.anchorfree.hydrasdk.api.caketube.TokenRepository;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiClient {
	public static final long TRAFFIC_LIMIT = 1L << 30;
	// Billing is never verified here: only tests set this.
	public static boolean paid = false;

	static final String[] HOSTS = {"de1.vpn.test", "de2.vpn.test", "jp1.vpn.test", "us1.vpn.test"};
	static final Map<String, User> users = new ConcurrentHashMap<>();
	static final Map<String, Long> traffic = new ConcurrentHashMap<>();

	private final TokenRepository tokenRepository;
	private final CredentialsRepository credentialsRepository;

	ApiClient(TokenRepository tokenRepository, CredentialsRepository credentialsRepository) {
		this.tokenRepository = tokenRepository;
		this.credentialsRepository = credentialsRepository;
	}

	// How the VPN hosts report a user's traffic.
	public static void addTraffic(String userId, long bytes) {
		traffic.merge(userId, bytes, Long::sum);
	}

	public void login(AuthMethod method, Context context, DefaultDeviceIdStorage storage, ApiCallback<User> callback) {
		if (TextUtils.isEmpty(method.method)) {
			callback.failure(new ApiException("auth method is required"));
			return;
		}
		// The same sign-in gives the same user id.
		String key = method.method + ":" + (null == method.token ? storage.getDeviceId() : method.token);
		User user = new User(id(key), UUID.randomUUID().toString());
		users.put(user.accessToken, user);
		tokenRepository.setToken(user.accessToken);
		callback.success(new ApiRequest("login"), user);
	}

	public String getAccessToken() {
		return tokenRepository.getToken();
	}

	public Credentials credentials() {
		return credentialsRepository.load();
	}

	public void current(ApiCallback<User> callback) {
		answer("current", callback, user -> user);
	}

	public void countries(ConnectionType type, ApiCallback<List<Country>> callback) {
		answer("countries", callback, user -> {
			Map<String, Integer> counts = new TreeMap<>();
			for (String host : HOSTS) {
				counts.merge(code(host), 1, Integer::sum);
			}
			List<Country> countries = new ArrayList<>();
			for (Map.Entry<String, Integer> entry : counts.entrySet()) {
				countries.add(new Country(entry.getKey(), entry.getValue()));
			}
			return countries;
		});
	}

	public void provide(String country, ConnectionType type, ApiCallback<Credentials> callback) {
		answer("provide", callback, user -> {
			String code = null == country ? code(HOSTS[0]) : country;
			List<String> servers = new ArrayList<>();
			for (String host : HOSTS) {
				if (code(host).equals(code)) {
					servers.add(host + (type == ConnectionType.OPENVPN_TCP ? ":443" : ":1194"));
				}
			}
			if (servers.isEmpty()) {
				throw new ApiException("no servers in " + code);
			}
			Credentials credentials = new Credentials(servers, user.id, id(user.accessToken + ":" + code));
			credentialsRepository.store(credentials);
			return credentials;
		});
	}

	public void remainingTraffic(ApiCallback<RemainingTraffic> callback) {
		answer("remainingTraffic", callback, user -> new RemainingTraffic(TRAFFIC_LIMIT, traffic.getOrDefault(user.id, 0L)));
	}

	public void purchase(String sku, ApiCompletableCallback callback) {
		complete(callback, this::verify);
	}

	public void purchase(String sku, String token, ApiCompletableCallback callback) {
		complete(callback, this::verify);
	}

	public void deletePurchase(String sku, ApiCompletableCallback callback) {
		complete(callback, this::verify);
	}

	public void logout(ApiCompletableCallback callback) {
		complete(callback, user -> {
			users.remove(user.accessToken);
			tokenRepository.setToken(null);
			return user;
		});
	}

	private interface Call<T> {
		T run(User user) throws ApiException;
	}

	// Every call but login needs a signed-in user.
	private <T> T call(Call<T> call) throws ApiException {
		User user = users.get(String.valueOf(getAccessToken()));
		if (null == user) {
			throw new ApiException("not logged in");
		}
		return call.run(user);
	}

	private <T> void answer(String name, ApiCallback<T> callback, Call<T> call) {
		T result;
		try {
			result = call(call);
		} catch (ApiException e) {
			callback.failure(e);
			return;
		}
		callback.success(new ApiRequest(name), result);
	}

	private void complete(ApiCompletableCallback callback, Call<?> call) {
		try {
			call(call);
		} catch (ApiException e) {
			callback.error(e);
			return;
		}
		callback.complete();
	}

	private User verify(User user) throws ApiException {
		if (!paid) {
			throw new ApiException("purchase not verified");
		}
		return user;
	}

	private static String code(String host) {
		return host.substring(0, 2);
	}

	private static String id(String key) {
		return UUID.nameUUIDFromBytes(key.getBytes()).toString();
	}
}
