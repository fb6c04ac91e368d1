// Stand-in for the VPN SDK's country entry.
package com.anchorfree.hydrasdk.api.data;

public class Country {
	public final String country;
	public final int servers;

	public Country(String country, int servers) {
		this.country = country;
		this.servers = servers;
	}
}
