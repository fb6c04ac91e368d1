/*
 * Turns the SDK's country list into ServerItems in the same order as the SDK returns them.
 */
package com.bradaza.caketube.pojo;

import com.anchorfree.hydrasdk.api.data.Country;

import java.util.ArrayList;
import java.util.List;

public class ServersResponse {
	/**
	 * Set at construction and never reassigned, so getCountries never returns null.
	 */
	private List<ServerItem> countries = new ArrayList<>();

	public static ServersResponse wrap(List<Country> result) {
		ServersResponse response = new ServersResponse();
		// An empty result gives an empty countries list.
		for (Country country : result) {
			response.countries.add(new ServerItem(country.country, country.servers));
		}
		return response;
	}

	public List<ServerItem> getCountries() {
		return countries;
	}
}
