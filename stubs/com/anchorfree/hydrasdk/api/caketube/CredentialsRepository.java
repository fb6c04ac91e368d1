// Stand-in for the VPN SDK's VPN credentials store; the app implements it.
package com.anchorfree.hydrasdk.api.caketube;

import com.anchorfree.hydrasdk.api.response.Credentials;

public interface CredentialsRepository {
	Credentials load();

	void store(Credentials credentials);
}
