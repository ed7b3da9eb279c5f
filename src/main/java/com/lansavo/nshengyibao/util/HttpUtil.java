/*
 * Holds the masserver and maspath values that getAppInfo answers when none is stored.
 */
package com.lansavo.nshengyibao.util;

/**
 * Compiled-in defaults of the MAS server and its path, stored without a trailing "/".
 */
public class HttpUtil {
	public static final String MAS_SERVER = "http://localhost:8080";
	public static final String MAS_PATH = "/mas";
}
