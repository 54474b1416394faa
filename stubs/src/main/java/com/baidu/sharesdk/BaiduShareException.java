package com.baidu.sharesdk;

/**
 * Stand-in for the Baidu social share SDK (not served by any registry): a failed share.
 */
public class BaiduShareException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaiduShareException(String message) {
		super(message);
	}
}
