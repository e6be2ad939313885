/*
 * Pairs one stream address with its id, both plain fields set from outside.
 */
package com.renrofen.classes;

public class Urls {

	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
