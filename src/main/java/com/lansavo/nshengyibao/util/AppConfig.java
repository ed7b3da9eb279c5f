/*
 * Holds the appid and tenantid that getAppInfo answers when the page has stored none.
 */
package com.lansavo.nshengyibao.util;

/**
 * Compiled-in defaults of the app's settings, used until the page stores its own.
 */
public class AppConfig {
	public static final String APPID = "nshengyibao";
	public static final String TENANTCODE = "lansavo";
}
