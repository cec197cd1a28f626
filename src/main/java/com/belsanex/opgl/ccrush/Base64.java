/*
 * Static byte-array encode and decode pair. NO_WRAP on both calls keeps the encoded text on a
 * single line.
 */
package com.belsanex.opgl.ccrush;

/**
 * Base64 without line breaks, through android.util.Base64.
 */
public class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}
}
