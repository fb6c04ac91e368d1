// Stand-in for the VPN SDK's VPN credentials.
package com.anchorfree.hydrasdk.api.response;

import java.util.List;

public class Credentials {
	public final List<String> servers;
	public final String username;
	public final String password;

	public Credentials(List<String> servers, String username, String password) {
		this.servers = servers;
		this.username = username;
		this.password = password;
	}
}
