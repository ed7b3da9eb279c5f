/*
 * Tests sharing and sign-in through the stub share SDK. An AlertDialog lists the platforms, and
 * picking one sends an ACTION_SEND intent to that platform's client package, or reports an error
 * when the client is missing. install() marks a client package as present. Sign-in reads an
 * AccountManager account whose type is the client package.
 */
package com.lansavo.nshengyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends PluginTestBase {
	private static final int OK = PluginResult.Status.OK.ordinal();
	private static final int NO_RESULT = PluginResult.Status.NO_RESULT.ordinal();

	private void install(String packageName) {
		PackageInfo client = new PackageInfo();
		client.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(client);
	}

	private AlertDialog board() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private String boardItems() {
		return Arrays.toString(shadowOf(board()).getItems());
	}

	/** Picks the platform at index on the share board; answers the intent it started, if any. */
	private Intent choose(int index) {
		shadowOf(board()).clickOnItem(index);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shareListsThePickedPlatformsAndHandsTheLinkOn() throws Exception {
		install("com.tencent.mm");
		execute("share", "[{\"title\":\"T\",\"text\":\"Hi\",\"url\":\"http://localhost/a\","
				+ "\"image\":\"http://localhost/i.png\",\"sns\":[\"qq\",\"wxfriends\"]}]");
		// The board keeps the SHARE_MEDIA order, not the order in sns: wxfriends and qq pick the
		// first and third platforms, which show as the first and second items.
		assertEquals("[微信, QQ]", boardItems());
		assertEquals("T", shadowOf(board()).getTitle());
		Intent sent = choose(0);
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("T", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stub ShareAction joins the text and the link with one space.
		assertEquals("Hi http://localhost/a", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("http://localhost/i.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(OK, answer().getStatus());
	}

	@Test
	public void shareImageSharesTheDecodedPictureToAllFour() throws Exception {
		install("com.tencent.mobileqq");
		Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// NO_WRAP keeps the Base64 on one line inside the JSON string.
		execute("shareImage", "[\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"]");
		assertEquals("[微信, 微信朋友圈, QQ, QQ空间]", boardItems());
		// Index 3 is the fourth platform, whose client is the package installed above; its stream
		// is the PNG that the stub writes to the cache folder, and it decodes back to 30x20.
		Uri image = choose(3).getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap shared = BitmapFactory.decodeFile(image.getPath());
		assertEquals(30, shared.getWidth());
		assertEquals(20, shared.getHeight());
		assertEquals(OK, answer().getStatus());
	}

	@Test
	public void aPureImageShareSendsThePlaceholderLinkAndTheDefaultIcon() throws Exception {
		install("com.tencent.mobileqq");
		// With url "null" and an empty sns list, all four platforms are shown.
		execute("share", "[{\"title\":\"T\",\"text\":\"Hi\",\"url\":\"null\",\"sns\":[]}]");
		assertEquals("[微信, 微信朋友圈, QQ, QQ空间]", boardItems());
		Intent sent = choose(2);
		// Only the fixed placeholder link goes as text, without the given text, and the stream is
		// the app's share_icon drawable.
		assertEquals("http://www.share-landing.example", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://com.lansavo.nshengyibao/" + R.drawable.share_icon),
				sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aMissingClientOrACancelAnswersNoResult() throws Exception {
		execute("share", "[{\"url\":\"http://localhost/a\",\"sns\":[\"wxtimeline\"]}]");
		// No client is installed, so no intent starts and the failure comes back as NO_RESULT with
		// a JSON message.
		assertNull(choose(0));
		assertEquals(NO_RESULT, answer().getStatus());
		assertEquals("分享失败", new JSONObject(answer().getMessage()).getString("message"));

		execute("share", "[{\"url\":\"http://localhost/a\"}]");
		// Dialog.cancel delivers its listener through the main looper, so the looper must be idled
		// before the cancel answer exists.
		board().cancel();
		ShadowLooper.idleMainLooper();
		assertEquals("分享取消", new JSONObject(answer().getMessage()).getString("message"));
	}

	@Test
	public void wxLoginNeedsTheClientAndAnswersTheProfile() throws Exception {
		execute("wxLogin", "[]");
		// Without the client, the action answers its message as a plain string.
		assertEquals("当前未安装微信客户端", answer().getStrMessage());

		install("com.tencent.mm");
		// The stub looks up accounts of type com.tencent.mm and answers the first one's name as
		// both uid and name.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("wx_user", "com.tencent.mm"));
		execute("wxLogin", "[]");
		assertEquals(OK, answer().getStatus());
		JSONObject profile = new JSONObject(answer().getMessage());
		assertEquals("wx_user", profile.getString("uid"));
		assertEquals("wx_user", profile.getString("name"));
	}

	@Test
	public void aSignInWithoutAnAccountFails() throws Exception {
		install("com.tencent.mm");
		// The client is present but there is no account, so the stub's onError becomes an ERROR
		// answer.
		execute("wxLogin", "[]");
		assertEquals(PluginResult.Status.ERROR.ordinal(), answer().getStatus());
		assertEquals("获取微信授权失败", answer().getStrMessage());
	}
}
