package com.obdavel.util;

/**
 * The server's addresses, all built on one base address.
 */
public class UtilsManager {
	public static final String USER_CODE = "1001";
	private static final String ACCESS_KEY = "d41f0c2b7e";
	/** The server's address; by default the stub server (stubs/ShopServer.java) on this machine. */
	public static String baseUrl = "http://localhost:8080/";

	/**
	 * 4: tax and currency, 8: the access key, 12: videos, 13: products, 14: subcategories.
	 */
	public static String getUrlById(int id) {
		switch (id) {
		case 4:
			return baseUrl + "api/tax-and-currency";
		case 8:
			return ACCESS_KEY;
		case 12:
			return baseUrl + "api/videos";
		case 13:
			return baseUrl + "api/products";
		case 14:
			return baseUrl + "api/subcategories";
		default:
			return null;
		}
	}
}
