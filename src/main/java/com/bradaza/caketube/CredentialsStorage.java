/*
 * Implements the SDK's credentials store with Gson. store() serialises a Credentials object to
 * JSON under one key, and load() rebuilds the last value written, so only the latest credentials
 * are ever kept.
 */
package com.bradaza.caketube;

import android.content.Context;
import android.content.SharedPreferences;

import com.anchorfree.hydrasdk.api.caketube.CredentialsRepository;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.google.gson.Gson;

/**
 * Keeps the last VPN credentials as JSON in the private KEY_PREFS file.
 */
public class CredentialsStorage implements CredentialsRepository {
	/**
	 * Lives in the same preferences file as KEY_SESSION, so the two keys have to stay distinct or
	 * each would overwrite the other.
	 */
	static final String KEY_CREDENTIALS = "BRADAZA_CREDENTIALS_KEY";

	private final SharedPreferences prefs;

	public CredentialsStorage(Context context) {
		prefs = context.getSharedPreferences(AFClientService.KEY_PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public Credentials load() {
		String json = prefs.getString(KEY_CREDENTIALS, null);
		// With nothing stored it returns null without passing a null string to Gson.
		return null == json ? null : new Gson().fromJson(json, Credentials.class);
	}

	@Override
	public void store(Credentials credentials) {
		// apply() updates the in-memory preferences at once and writes to disk later, so a load()
		// straight after already sees this value.
		prefs.edit().putString(KEY_CREDENTIALS, new Gson().toJson(credentials)).apply();
	}
}
