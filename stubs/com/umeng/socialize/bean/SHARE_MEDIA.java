/*
 * Stand-in for the share SDK's platform list (stubs/): the four platforms the app shares to,
 * each with the package of its client and the name the share board shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("com.tencent.mm", "微信"),
	WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈"),
	QQ("com.tencent.mobileqq", "QQ"),
	QZONE("com.tencent.mobileqq", "QQ空间");

	public final String clientPackage;
	public final String displayName;

	SHARE_MEDIA(String clientPackage, String displayName) {
		this.clientPackage = clientPackage;
		this.displayName = displayName;
	}
}
