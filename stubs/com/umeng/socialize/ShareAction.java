/*
 * Stand-in for the share SDK's share board (stubs/). open() shows an AlertDialog with one item a
 * platform; choosing one hands title, text, link and image to that platform's client in an
 * ACTION_SEND intent, or reports an error when the client is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private String title;
	private String text;
	private String targetUrl;
	private UMImage media;
	private UMShareListener[] listeners = new UMShareListener[0];

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		media = image;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].displayName;
		}
		new AlertDialog.Builder(activity).setTitle(title)
				.setItems(names, (dialog, which) -> share(displayList[which]))
				.setOnCancelListener(dialog -> {
					for (UMShareListener listener : listeners) {
						listener.onCancel(null);
					}
				}).show();
	}

	private void share(SHARE_MEDIA platform) {
		if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
			for (UMShareListener listener : listeners) {
				listener.onError(platform, new Throwable(platform + " client is not installed"));
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.clientPackage)
				.setType(media == null || media.uri == null ? "text/plain" : "image/*")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text == null || text.isEmpty() ? targetUrl : text + " " + targetUrl);
		if (media != null) {
			intent.putExtra(Intent.EXTRA_STREAM, media.uri);
		}
		activity.startActivity(intent);
		// onResult fires as soon as the intent starts, whereas the SDK reports the result when the
		// client returns.
		for (UMShareListener listener : listeners) {
			listener.onResult(platform);
		}
	}
}
