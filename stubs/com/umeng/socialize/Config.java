/*
 * Stand-in for the share SDK's settings (stubs/): dialogSwitch turned its progress dialog on or
 * off; the stand-in shows none, so the flag is only kept.
 */
package com.umeng.socialize;

public class Config {
	public static boolean dialogSwitch = true;
}
