/*
 * Holds the title, text, link and image bytes to share.
 */
package com.baidu.sharesdk;

/**
 * Stand-in for the Baidu social share SDK: what is shared.
 */
public class ShareContent {
	private String title;
	private String content;
	private String url;
	private byte[] image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addImageByContent(byte[] image) {
		this.image = image;
	}
}
