/*
 * Copies the SDK's Credentials into an app-side object, so callers read the server list, username
 * and password without using SDK types.
 */
package com.bradaza.caketube.pojo;

import com.anchorfree.hydrasdk.api.response.Credentials;

import java.util.List;

public class CredentialsResponse {
	private List<String> servers;
	private String username;
	private String password;

	public static CredentialsResponse wrap(Credentials credentials) {
		CredentialsResponse response = new CredentialsResponse();
		// The list reference is shared, not copied, so a later change to credentials.servers also
		// shows here.
		response.servers = credentials.servers;
		response.username = credentials.username;
		response.password = credentials.password;
		return response;
	}

	public List<String> getServers() {
		return servers;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
