/*
 * Pairs a country code with its server count, as listed by getServers and passed to setCountry.
 */
package com.bradaza.caketube.pojo;

public class ServerItem {
	private String country;
	private int servers;

	public ServerItem(String country, int servers) {
		this.country = country;
		this.servers = servers;
	}

	public String getCountry() {
		return country;
	}

	public int getServers() {
		return servers;
	}
}
