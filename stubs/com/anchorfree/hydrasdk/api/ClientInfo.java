// Stand-in for the VPN SDK's backend address and its builder. The stand-in client reaches no backend, so
// nothing is kept.
package com.anchorfree.hydrasdk.api;

public class ClientInfo {
	public static ClientInfo newBuilder() {
		return new ClientInfo();
	}

	public ClientInfo baseUrl(String baseUrl) {
		return this;
	}

	public ClientInfo carrierId(String carrierId) {
		return this;
	}

	public ClientInfo build() {
		return this;
	}
}
