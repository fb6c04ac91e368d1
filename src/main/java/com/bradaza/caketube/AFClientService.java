/*
 * Wraps a VPN backend's ApiClient in a callback-based facade for login, server listing, credential
 * provisioning, traffic queries and purchases, plus a few stored preferences. An instance is
 * obtained only through newBuilder, whose inner Builder writes settings straight into the
 * enclosing instance. build() then runs init(), which checks the host and carrier id, creates the
 * token and credential stores, builds the ApiClient and publishes the instance as
 * AFConnectionService.api. The request methods convert SDK results into the app's response
 * wrappers and SDK errors through ApiException.wrap before calling the caller's ResponseCallback.
 * The chosen server is saved as JSON and read back when credentials are requested.
 */
package com.bradaza.caketube;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.ApiClient;
import com.anchorfree.hydrasdk.api.ApiClientBuilder;
import com.anchorfree.hydrasdk.api.ApiCompletableCallback;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.DefaultDeviceIdStorage;
import com.anchorfree.hydrasdk.api.NetworkLayer;
import com.anchorfree.hydrasdk.api.caketube.ConnectionType;
import com.anchorfree.hydrasdk.api.caketube.TokenRepository;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;
import com.google.gson.Gson;
import com.bradaza.caketube.pojo.CredentialsResponse;
import com.bradaza.caketube.pojo.LoginResponse;
import com.bradaza.caketube.pojo.LogoutResponse;
import com.bradaza.caketube.pojo.RemainingTrafficResponse;
import com.bradaza.caketube.pojo.ServerItem;
import com.bradaza.caketube.pojo.ServersResponse;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AFClientService {
	/**
	 * Name of the preference file opened with MODE_MULTI_PROCESS, which holds the screen-off and
	 * network-change settings.
	 */
	public static final String PREFS_NAME = "com.bradaza.caketube.prefs";
	public static final String KEY_SCREENOFF = "screenoff";
	public static final String KEY_DISCONNECTNOWIFI = "disconnectnonwifi";
	public static final String KEY_CONNECTION_POLICY = "connectionpolicy";

	public static final int CONNECTION_POLICY_ALWAYS_ON = 0;
	public static final int CONNECTION_POLICY_ALWAYS_ON_WIFI = 1;
	public static final int CONNECTION_POLICY_DISCONNECT = 2;

	static final String KEY_SESSION = "BRADAZA_SESSION_KEY";
	static final String CHARSET_NAME = "UTF-8";
	/**
	 * Name of the private preference file opened by prefs(); it holds the selected server under
	 * "country_key_ng", apart from PREFS_NAME.
	 */
	static final String KEY_PREFS = "BRADAZA_SHAREDPREFS_KEY";

	public static String AUTH_METHOD_GOOGLE = "google";
	public static String AUTH_METHOD_FACEBOOK = "facebook";
	public static String AUTH_METHOD_TWITTER = "twitter";

	private ApiClient client;
	private Application appContext;
	private String host;
	private String carrierId;
	private TokenRepository tokenRepository;
	private CredentialsStorage credentialsStorage;
	/**
	 * Defaults of 2 retries and 15 for the timeout, changeable through the Builder; this class
	 * only stores and returns them and passes neither to ApiClientBuilder.
	 */
	private int apiConnectionsRetry = 2;
	private int apiTimeout = 15;
	/**
	 * Holds a strong reference to each pending SDK callback, keyed by a random UUID per request;
	 * each entry is removed by its own callback on success or failure.
	 */
	private Map<String, ApiCallback> internalCallbacks = new ConcurrentHashMap<>();
	private boolean provideNotificationTrafficStats = false;
	private boolean debugLogging = false;
	private boolean idfaEnabled = true;

	private VPNNotificationProvider notificationProvider;

	private NetworkLayer networkingLevel;

	/**
	 * Private, so an instance comes only from newBuilder(), which binds a Builder to it.
	 */
	private AFClientService() {
	}

	/**
	 * Throws RuntimeException if the host or carrier id was never set or is empty. The token and
	 * credential stores must exist before buildClient(), because it hands them to
	 * ApiClientBuilder; calling it earlier would pass null repositories.
	 */
	private void init() {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(carrierId)) {
			throw new RuntimeException("AFClientService is not configured properly. hostUrl and carrierId are required parameters.");
		}

		VPNNotificationManager.setProvider(notificationProvider);
		VPNNotificationManager.setProvideTrafficStats(provideNotificationTrafficStats);

		tokenRepository = new AccessTokenRepository(appContext);
		credentialsStorage = new CredentialsStorage(appContext);

		buildClient();

		// With debug logging on, each VPN status log line is forwarded to Logger; Logger.loggable
		// is then set to match the flag in either case.
		if (debugLogging) {
			VpnStatus.addNotificationsListener(new VpnStatus.LogListener() {
				@Override
				public void newLog(VpnStatus.LogItem logItem) {
					Logger.d(logItem.getString(appContext));
				}
			});
		}
		Logger.loggable = debugLogging;
	}

	/**
	 * Package-private, so it can be run again to rebuild the client from the current field values.
	 */
	void buildClient() {
		client = new ApiClientBuilder().tokenRepository(tokenRepository).debugLogging(debugLogging).credentialsRepository(credentialsStorage)
				.idfaEnabled(idfaEnabled).networkLayer(networkingLevel).clientInfo(ClientInfo.newBuilder().baseUrl(host)
						.carrierId(carrierId).build()).build();
	}

	ApiClient getClient() {
		return client;
	}

	/**
	 * Returns null when the access token is null or empty; otherwise a LoginResponse that carries
	 * only the token.
	 */
	public LoginResponse getSession() {
		if (TextUtils.isEmpty(client.getAccessToken())) {
			return null;
		}

		LoginResponse response = new LoginResponse();
		response.setAccessToken(client.getAccessToken());
		return response;
	}

	public void destroySession() {
		// Uses the EMPTY callback, so the outcome of the logout is ignored.
		client.logout(ApiCompletableCallback.EMPTY);
	}

	/**
	 * Success always reports the fixed string "OK"; SDK errors are wrapped in this package's
	 * ApiException.
	 */
	public void purchase(String offerSku, final ResponseCallback<String> callback) {
		client.purchase(offerSku, new ApiCompletableCallback() {
			@Override
			public void complete() {
				callback.success("OK");
			}

			@Override
			public void error(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				callback.failure(ApiException.wrap(e));
			}
		});
	}

	/**
	 * Same as the one-argument purchase, but also forwards the purchase token.
	 */
	public void purchase(String sku, String token, final ResponseCallback<String> callback) {
		client.purchase(sku, token, new ApiCompletableCallback() {
			@Override
			public void complete() {
				callback.success("OK");
			}

			@Override
			public void error(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				callback.failure(ApiException.wrap(e));
			}
		});
	}

	/**
	 * Follows the same "OK" and wrapped-error convention as purchase.
	 */
	public void deletePurchase(String sku, final ResponseCallback<String> callback) {
		client.deletePurchase(sku, new ApiCompletableCallback() {
			@Override
			public void complete() {
				callback.success("OK");
			}

			@Override
			public void error(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				callback.failure(ApiException.wrap(e));
			}
		});
	}

	/**
	 * Asks the token repository, not the client, so the answer reflects the token held by
	 * AccessTokenRepository.
	 */
	public boolean isLoggedIn() {
		return tokenRepository.isValid();
	}

	public Credentials getCredentials() {
		return client.credentials();
	}

	public String getAccessToken() {
		return client.getAccessToken();
	}

	public int getApiConnectionsRetry() {
		return apiConnectionsRetry;
	}

	public int getApiTimeout() {
		return apiTimeout;
	}

	public void setApiConnectionsRetry(int apiConnectionsRetry) {
		this.apiConnectionsRetry = apiConnectionsRetry;
	}

	public void setPauseVPNWhenScreenOff(boolean value) {
		// commit() writes before returning, while setDisconnectWhenNetworkChanged uses apply(),
		// which writes asynchronously; both readers default to false.
		appContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean(KEY_SCREENOFF, value).commit();
	}

	public boolean getPauseVPNWhenScreenOff() {
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).getBoolean(KEY_SCREENOFF, false);
	}

	public void setDisconnectWhenNetworkChanged(boolean value) {
		appContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean(KEY_DISCONNECTNOWIFI, value).apply();
	}

	public boolean getDisconnectWhenNetworkChanged() {
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).getBoolean(KEY_DISCONNECTNOWIFI, false);
	}

	SharedPreferences prefs() {
		return appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * A null country clears the selection; otherwise the ServerItem is serialised with Gson and
	 * stored as JSON.
	 */
	public void setCountry(ServerItem country) {
		SharedPreferences.Editor editor = prefs().edit();
		if (country == null) {
			editor.remove("country_key_ng");
		} else {
			editor.putString("country_key_ng", new Gson().toJson(country));
		}
		editor.apply();
	}

	public ServerItem getCountry() {
		// A missing or empty entry yields null, which getCredentials reads as no country
		// preference.
		String country = prefs().getString("country_key_ng", "");
		if (TextUtils.isEmpty(country)) {
			return null;
		}

		return new Gson().fromJson(country, ServerItem.class);
	}

	public void current(ApiCallback<User> callback) {
		client.current(callback);
	}

	/**
	 * Passes a null authToken to AuthMethod.custom.
	 */
	public void login(String authMethod, ResponseCallback<LoginResponse> callback) {
		login(authMethod, null, callback);
	}

	/**
	 * providerId is not forwarded; only authMethod and authToken reach the three-argument login.
	 */
	@Deprecated
	public void login(String authMethod, String providerId, final String authToken, final ResponseCallback<LoginResponse> callback) {
		login(authMethod, authToken, callback);
	}

	/**
	 * Builds a custom auth method from the two strings and logs in with a device id from
	 * DefaultDeviceIdStorage. The callback is added to internalCallbacks after client.login
	 * returns, and it removes itself after notifying the caller.
	 */
	public void login(String authMethod, String authToken, final ResponseCallback<LoginResponse> callback) {
		final String requestId = UUID.randomUUID().toString();
		ApiCallback<User> apiCallback = new ApiCallback<User>() {
			@Override
			public void success(ApiRequest request, User result) {
				Logger.i("Login success: {%s}, {%s}", result.toString(), request.toString());
				callback.success(LoginResponse.wrap(result));
				internalCallbacks.remove(requestId);
			}

			@Override
			public void failure(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				Logger.i("Login failure: {%s}", e.toString());
				callback.failure(ApiException.wrap(e));
				internalCallbacks.remove(requestId);
			}
		};
		client.login(AuthMethod.custom(authMethod, authToken), appContext, new DefaultDeviceIdStorage(appContext), apiCallback);
		internalCallbacks.put(requestId, apiCallback);
	}

	/**
	 * Reports success to the caller at once, without waiting for the server logout; a null
	 * callback is allowed.
	 */
	public void logout(ResponseCallback<LogoutResponse> callback) {
		client.logout(ApiCompletableCallback.EMPTY);
		if (null != callback) {
			callback.success(LogoutResponse.OK());
		}
	}

	public void getCredentials(final ResponseCallback<CredentialsResponse> callback) {
		getCredentials(Protocol.AUTO, callback);
	}

	/**
	 * Maps the protocol: TCP gives OPENVPN_TCP, while UDP, AUTO and any other value give
	 * OPENVPN_UDP. For example, getCredentials(callback) passes AUTO and so requests UDP.
	 */
	public void getCredentials(Protocol protocol, final ResponseCallback<CredentialsResponse> callback) {
		ConnectionType connectionType = ConnectionType.OPENVPN_UDP;
		if (protocol == Protocol.TCP) {
			connectionType = ConnectionType.OPENVPN_TCP;
		} else if (protocol == Protocol.UDP) {
			connectionType = ConnectionType.OPENVPN_UDP;
		}

		// The country code comes from the saved selection; if none is saved, null is passed to
		// provide().
		ServerItem country = getCountry();
		String countryCode = null;
		if (null != country) {
			countryCode = country.getCountry();
		}

		// Unlike login, getServers and getRemainingTraffic, this request is not tracked in
		// internalCallbacks; a null callback just drops the result.
		client.provide(countryCode, connectionType, new ApiCallback<Credentials>() {
			@Override
			public void success(ApiRequest request, Credentials result) {
				if (null != callback) {
					callback.success(CredentialsResponse.wrap(result));
				}
			}

			@Override
			public void failure(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				if (null != callback) {
					callback.failure(ApiException.wrap(e));
				}
			}
		});
	}

	/**
	 * Lists countries for the chosen transport, where only TCP selects OPENVPN_TCP and every other
	 * value selects UDP. A null callback is tolerated, and the pending entry is still removed.
	 */
	public void getServers(final Protocol protocol, final ResponseCallback<ServersResponse> callback) {
		final String requestId = UUID.randomUUID().toString();
		ApiCallback<List<Country>> apiCallback = new ApiCallback<List<Country>>() {
			@Override
			public void success(ApiRequest request, List<Country> result) {
				if (null != callback) {
					callback.success(ServersResponse.wrap(result));
				}
				internalCallbacks.remove(requestId);
			}

			@Override
			public void failure(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				if (null != callback) {
					callback.failure(ApiException.wrap(e));
				}
				internalCallbacks.remove(requestId);
			}
		};
		ConnectionType connectionType = ConnectionType.OPENVPN_UDP;
		if (protocol == Protocol.TCP) {
			connectionType = ConnectionType.OPENVPN_TCP;
		}
		client.countries(connectionType, apiCallback);
		internalCallbacks.put(requestId, apiCallback);
	}

	/**
	 * Defaults to UDP.
	 */
	public void getServers(ResponseCallback<ServersResponse> callback) {
		getServers(Protocol.UDP, callback);
	}

	/**
	 * Uses the same tracking pattern as getServers for the remaining-traffic query.
	 */
	public void getRemainingTraffic(final ResponseCallback<RemainingTrafficResponse> callback) {
		final String requestId = UUID.randomUUID().toString();
		ApiCallback<RemainingTraffic> apiCallback = new ApiCallback<RemainingTraffic>() {
			@Override
			public void success(ApiRequest request, RemainingTraffic result) {
				if (null != callback) {
					callback.success(RemainingTrafficResponse.wrap(result));
				}
				internalCallbacks.remove(requestId);
			}

			@Override
			public void failure(com.anchorfree.hydrasdk.exceptions.ApiException e) {
				if (null != callback) {
					callback.failure(ApiException.wrap(e));
				}
				internalCallbacks.remove(requestId);
			}
		};

		client.remainingTraffic(apiCallback);
		internalCallbacks.put(requestId, apiCallback);
	}

	/**
	 * Creates a fresh, unconfigured instance and returns a Builder bound to it; the instance
	 * cannot be used until build() runs.
	 */
	public static Builder newBuilder(Application appContext) {
		return new AFClientService().new Builder(appContext);
	}

	/**
	 * A non-static inner class, so each setter writes directly into the enclosing AFClientService;
	 * the builder and the built object share one state.
	 */
	public class Builder {

		public Builder(Application appContext) {
			AFClientService.this.appContext = appContext;
		}

		public Builder setHostUrl(String hostUrl) {
			AFClientService.this.host = hostUrl;
			return this;
		}

		public Builder setCarrierId(String carrierId) {
			AFClientService.this.carrierId = carrierId;
			return this;
		}

		public Builder setConnectionRetries(int retries) {
			apiConnectionsRetry = retries;
			return this;
		}

		public Builder setTimeout(int timeout) {
			apiTimeout = timeout;
			return this;
		}

		public Builder setDebugLogging(boolean enabled) {
			debugLogging = enabled;
			return this;
		}

		public Builder setNetworkingLevel(NetworkLayer networkingLevel) {
			AFClientService.this.networkingLevel = networkingLevel;
			return this;
		}

		public Builder setVPNNotificationProvider(VPNNotificationProvider provider) {
			notificationProvider = provider;
			return this;
		}

		public Builder setIDFAEnabled(boolean enabled) {
			idfaEnabled = enabled;
			return this;
		}

		/**
		 * init() runs before the static assignment, so a configuration missing its host or carrier
		 * id throws and never reaches AFConnectionService.api.
		 */
		public AFClientService build() {
			init();
			AFConnectionService.api = AFClientService.this;
			return AFClientService.this;
		}

	}
}
