/*
 * Holds a country's id, its name and a channel count, all plain fields filled in from outside with
 * no checks.
 */
package com.renrofen.classes;

public class Country {

	private String country_id;
	private String country_name;
	private int numberOfChannels;

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public int getNumberOfChannels() {
		return numberOfChannels;
	}

	public void setNumberOfChannels(int numberOfChannels) {
		this.numberOfChannels = numberOfChannels;
	}
}
