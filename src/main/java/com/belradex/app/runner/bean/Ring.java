/*
 * Plain holder of a ring's id, name, singer and url strings, with getters and setters; each field
 * is null until it is set.
 */
package com.belradex.app.runner.bean;

/**
 * One ring of the catalogue.
 */
public class Ring {
	private String ringId;
	private String name;
	private String singer;
	private String url;

	public String getRingId() {
		return ringId;
	}

	public void setRingId(String ringId) {
		this.ringId = ringId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
