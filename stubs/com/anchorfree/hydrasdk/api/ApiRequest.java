// Stand-in for the VPN SDK's request descriptor: it names the call.
package com.anchorfree.hydrasdk.api;

public class ApiRequest {
	private final String name;

	public ApiRequest(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "ApiRequest{" + name + "}";
	}
}
