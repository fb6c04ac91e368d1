// Stand-in for the VPN SDK's access token store; the app implements it.
package com.anchorfree.hydrasdk.api.caketube;

public interface TokenRepository {
	String getToken();

	void setToken(String token);

	boolean isValid();
}
