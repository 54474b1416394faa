/*
 * Null-safe string helpers that check for blank text, cut text down with a suffix and format a
 * count of seconds as HH:mm:ss.
 */
package com.belradex.app.runner.util;

public final class Strings {
  
	private Strings() {
	}

	public static boolean isEmpty(String src) {
		return src == null || src.trim().length() == 0;
	}

	public static boolean isNotEmpty(String src) {
		return !isEmpty(src);
	}
	
	public static String cut(String src, int length) {
		return cut(src, length, "...");
	}
	
	/**
	 * A non-positive length or a null src returns src unchanged; otherwise "abcdef" cut to 3
	 * becomes "abc...", so the result can run longer than length by the size of ends.
	 */
	public static String cut(String src, int length, String ends) {
		
		if(length > 0) {
			if(src == null) {
				src = null;
			} else {
				if(src.length() > length) {
					src = src.substring(0, length) + ends;
				}
			}
		}
		
		return src;
	}
	
	public static String second2String(long second) {
		
		// 3725 seconds gives s=5, m=62, mm=2, hh=1, so "01:02:05"; hours do not wrap at 24, so
		// 360000 gives "100:00:00".
		int s = (int)(second % 60);
		int m = (int)(second / 60);
		int mm = m % 60;
		int hh = m / 60;
		
		String str = (hh > 9 ? hh : "0" + hh) + ":" + (mm > 9 ? mm : "0" + mm) + ":" + (s > 9 ? s : "0" + s);
		
		return str;
	}
}
