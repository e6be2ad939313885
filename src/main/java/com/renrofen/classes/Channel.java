/*
 * Holds one channel as plain fields set from outside: its id, name, country id and name, image url
 * and the Urls entries for its streams. Nothing is checked or copied, and getUrls returns the
 * stored array itself.
 */
package com.renrofen.classes;

public class Channel {

	private int id;
	private String name;
	private String country_id;
	private String country_name;
	private String image_url;
	private Urls[] urls;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public Urls[] getUrls() {
		return urls;
	}

	public void setUrls(Urls[] urls) {
		this.urls = urls;
	}
}
