/*
 * Implements the SDK's token store on the private KEY_PREFS preferences, so the access token
 * outlives one client instance. getToken reads the stored value and isValid reports whether a
 * non-empty value is present.
 */
package com.bradaza.caketube;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.caketube.TokenRepository;

/**
 * Keeps the access token in the private KEY_PREFS file under KEY_SESSION.
 */
public class AccessTokenRepository implements TokenRepository {
	private final SharedPreferences prefs;

	public AccessTokenRepository(Context context) {
		// Shares the KEY_PREFS file with CredentialsStorage; the two keep apart only by their
		// keys.
		prefs = context.getSharedPreferences(AFClientService.KEY_PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public String getToken() {
		// Null when nothing was stored or the token was cleared.
		return prefs.getString(AFClientService.KEY_SESSION, null);
	}

	@Override
	public void setToken(String token) {
		// A null token removes the key.
		prefs.edit().putString(AFClientService.KEY_SESSION, token).apply();
	}

	@Override
	public boolean isValid() {
		// TextUtils.isEmpty treats null and an empty string alike, so neither counts as a valid
		// token.
		return !TextUtils.isEmpty(getToken());
	}
}
