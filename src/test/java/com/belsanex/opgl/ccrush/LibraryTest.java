/*
 * Unit tests for the helper code under the game, run on top of GameHarness so the activity and GL
 * objects exist. They cover the SDK facade and its config lookup, the metadata store, StringUtils,
 * the Json wrapper, the proxy rules and POST of HttpConnection, the glyph cache of GLFont, saving
 * and loading of TaskInfo and UserEvent, UIAnimation and UIButton.
 */
package com.belsanex.opgl.ccrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belsanex.android.ahelper.AHelperMetaData;
import com.belsanex.app.android.glgamedemo.gles20.GLFont;
import com.belsanex.cn.ganga.offline.basic.IPW;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.common.ConfigRegistry;
import com.belsanex.cn.ganga.offline.core.ConfigEntry;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LibraryTest extends GameHarness {
	/**
	 * Each callback appends to this string, so the number and order of callbacks show in one
	 * compare.
	 */
	String result = "";

	SFIPayResultListener listener() {
		return new SFIPayResultListener() {
			public void onSuccess(String orderId) {
				result += "success " + orderId;
			}

			public void onFailed(String orderId) {
				result += "failed " + orderId;
			}

			public void onCanceled(String orderId) {
				result += "canceled " + orderId;
			}
		};
	}

	@Test
	public void sdkCallsAnswerUnpaidAndShowTheExitDialog() {
		Activity activity = controller.get();
		assertTrue(SFCommonSDKInterface.isMusicEnabled(activity));
		SFCommonSDKInterface.pay(activity, "7", listener());
		SFCommonSDKInterface.recharge(activity, 1, "g", "b", listener());
		// "failed 7" comes from pay and a bare "failed " from recharge, which reports an empty
		// order id.
		assertEquals("failed 7failed ", result);
		SFCommonSDKInterface.setPaid(activity, "7");
		assertTrue(SFCommonSDKInterface.isPaid(activity, "7"));
		assertFalse(SFCommonSDKInterface.isPaid(activity, "8"));
		SFCommonSDKInterface.viewMoreGames(activity);
		frames(1);
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());

		// With a null activity onExit shows no dialog at all.
		SFCommonSDKInterface.onExit(null, isOK -> result = "exit " + isOK);
		assertNull(dialog());
		SFCommonSDKInterface.onExit(activity, isOK -> result = "exit " + isOK);
		assertEquals("游戏退出", shadowOf(dialog()).getTitle());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(1);
		assertEquals("exit false", result);
		SFUtilsInterface.psu(activity, true);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void sdkUtilsLookUpConfigAndWriteBigEndian() {
		// The value for a key missing from the registry; the same fallback must come back once an
		// entry exists for another key.
		String fallback = SFUtilsInterface.gc("any");
		assertEquals(1, SFUtilsInterface.gv("any"));
		ConfigEntry entry = new ConfigEntry();
		entry.key = "Fee";
		entry.value = "two";
		entry.intValue = 2;
		// Keys match without regard to case, so "FEE" and "fee" both find "Fee". entries is reset
		// to null in finally so later tests see the empty registry.
		ConfigRegistry.get().entries = new ConfigEntry[] { entry };
		try {
			assertEquals("two", SFUtilsInterface.gc("FEE"));
			assertEquals(fallback, SFUtilsInterface.gc("other"));
			assertEquals(2, SFUtilsInterface.gv("fee"));
			assertEquals(1, SFUtilsInterface.gv("other"));
		} finally {
			ConfigRegistry.get().entries = null;
		}
		IPW writer = SFUtilsInterface.iw();
		writer.writeI32(0x01020304);
		writer.writeI32(-1);
		// Big-endian: 0x01020304 gives 1 2 3 4 and -1 gives four bytes of 0xFF.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, -1, -1, -1, -1 }, writer.toByteArray());
		// 31 * 97 + 98 = 3105, the same value String.hashCode gives for "ab".
		assertEquals(31 * 'a' + 'b', SFUtilsInterface.pl("ab"));
		assertEquals(0, SFUtilsInterface.gi());
		assertTrue(SFUtilsInterface.iU());
		assertFalse(SFUtilsInterface.ip());
		assertFalse(SFUtilsInterface.iap(controller.get(), "sms", 200, 0));
	}

	@Test
	public void metaDataKeepsValuesAndRefusesBadInput() {
		AHelperMetaData.setData("k", 5);
		assertEquals(5, AHelperMetaData.getData("k"));
		assertNull(AHelperMetaData.getData("none"));
		// An empty key, a null value and a null lookup key are all refused, and a sub-channel like
		// "XY_1" is refused while "YJ_CP_1" is stored under YJ_SUB_CHANNEL.
		assertThrows(Exception.class, () -> AHelperMetaData.setData("", 1));
		assertThrows(Exception.class, () -> AHelperMetaData.setData("k", null));
		assertThrows(Exception.class, () -> AHelperMetaData.getData(null));
		assertThrows(Exception.class, () -> AHelperMetaData.setYJSubChannel("XY_1"));
		AHelperMetaData.setYJSubChannel("YJ_CP_1");
		assertEquals("YJ_CP_1", AHelperMetaData.getData("YJ_SUB_CHANNEL"));
	}

	@Test
	public void stringUtilsEncryptsBackAndForthAndConvertsHex() {
		String secret = StringUtils.encrypt("糖果 candy");
		assertFalse(secret.contains("candy"));
		assertEquals("糖果 candy", StringUtils.decrypt(secret));
		// Input that doesn't decrypt yields null instead of throwing.
		assertNull(StringUtils.decrypt("AAAA"));
		// Two upper-case digits per byte: 15 gives "0F" and 0xA0 gives "A0"; hex2byte reverses
		// this and refuses input of odd length.
		assertEquals("0FA0", StringUtils.byte2hex(new byte[] { 15, (byte) 0xA0 }));
		assertArrayEquals(new byte[] { 15, (byte) 0xA0 }, StringUtils.hex2byte("0FA0".getBytes()));
		assertThrows(IllegalArgumentException.class, () -> StringUtils.hex2byte("ABC".getBytes()));
	}

	@Test
	public void jsonGivesDefaultsForMissingKeys() throws Exception {
		// Missing keys give the type's default (0, null, false or an empty array), nested objects
		// come back as Json, and a present value of the wrong type still throws JSONException.
		Json json = new Json("{\"n\":1,\"s\":\"x\",\"list\":[{\"k\":2}]}");
		assertEquals(0, json.getInt("none"));
		assertEquals(0, json.getLong("none"));
		assertNull(json.getString("none"));
		assertFalse(json.getBoolean("none"));
		assertEquals(0, json.getDouble("none"), 0);
		assertEquals(0, json.getJSONArray("none").length());
		assertEquals(1, json.getInt("n"));
		Json item = json.getJSONArray("list").getJSONObject(0);
		assertEquals(2, item.getInt("k"));
		assertEquals(0, item.getInt("none"));
		assertThrows(JSONException.class, () -> json.getInt("s"));
	}

	@Test
	public void httpConnectionPicksProxiesAndPosts() throws Exception {
		// APN names match without regard to case, the wap names mapping to one of the two proxies;
		// any other name, null or empty gives "".
		assertEquals(HttpConnection.CMCC_WAPPROXY, HttpConnection.getApnProxy("CMWAP"));
		assertEquals(HttpConnection.CMCC_WAPPROXY, HttpConnection.getApnProxy("3gwap"));
		assertEquals(HttpConnection.CMCC_WAPPROXY, HttpConnection.getApnProxy("uniwap"));
		assertEquals(HttpConnection.CMCC_CDMAPROXY, HttpConnection.getApnProxy("ctwap"));
		assertEquals("", HttpConnection.getApnProxy("cmnet"));
		assertEquals("", HttpConnection.getApnProxy(null));
		assertEquals("", HttpConnection.getApnProxy(""));

		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network whose extra info is CMWAP; the HttpConnection constructor
		// reads it, giving connect type 0, an X-Online-Host header naming the target host and the
		// 3G state.
		NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(wap).setExtraInfo("CMWAP");
		shadowOf(cm).setActiveNetworkInfo(wap);
		try {
			new HttpConnection(controller.get());
			assertEquals(0, HttpConnection.mConnectType);
			assertEquals("example.com", HttpConnection.connect("http://example.com/x").getRequestProperty("X-Online-Host"));
			assertEquals(HttpConnection.NET_STATE_3G, HttpConnection.getNetState());
		} finally {
			// These values are static, so the network is cleared and the constructor run again to
			// put them back to type 1 and NET_STATE_NULL.
			shadowOf(cm).setActiveNetworkInfo(null);
			new HttpConnection(controller.get());
		}
		assertEquals(1, HttpConnection.mConnectType);
		assertEquals(HttpConnection.NET_STATE_NULL, HttpConnection.getNetState());

		// Port 0 takes a free port; the server answers 200 only to POST, so a 200 here shows that
		// connect leaves the connection open for output and the body goes out as a POST.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 200 : 405, -1);
			exchange.close();
		});
		server.start();
		try {
			HttpURLConnection conn = HttpConnection.connect("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			conn.getOutputStream().write(1);
			assertEquals(200, conn.getResponseCode());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fontCachesGlyphsAndEvictsTheLeastRecentlyUsed() {
		// Linking the program first gives the font a GL context to draw into; mCharMap holds a
		// glyph's cache slot, with 0 meaning not cached.
		assertTrue(GameApp.g.program.link());
		GLFont font = GameApp.g.font;
		GameApp.g.drawString("分数", 240, 100, 12, -1, 0);
		assertTrue(font.mCharMap['分'] > 0);
		assertEquals(font.mWidths[font.mCharMap['分']] + font.mWidths[font.mCharMap['数']], font.measure("分数"), 0.001f);

		// The loop fills every cell with distinct letters from 'A'. Asking for "A" again makes it
		// the most recently used, so "!" takes the slot of 'B', the least recently used.
		GLFont small = new GLFont(48, null); // 99 cells
		StringBuilder full = new StringBuilder();
		for (char ch = 'A'; full.length() < small.mCells; ch++) {
			full.append(ch);
		}
		small.ensure(full);
		small.ensure("A");
		small.ensure("!");
		assertTrue(small.mCharMap['A'] > 0);
		assertEquals(0, small.mCharMap['B']);
		assertTrue(small.mCharMap['!'] > 0);
	}

	@Test
	public void tasksAndEventsSaveAndLoadTheSameValues() throws Exception {
		TaskInfo task = new TaskInfo(new int[] { 1, 3, 1, 1, 2 });
		task.bTake = true;
		UserEvent event = new UserEvent();
		event.id = 22;
		event.ts = 123456789L;
		event.life = 4;
		event.gold = 70;
		event.ver = 1;
		event.values = new float[] { 3, 5 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		task.save(new DataOutputStream(bytes));
		event.save(new DataOutputStream(bytes));

		// Both objects share one stream, so they must be loaded in the order they were saved.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		TaskInfo task2 = new TaskInfo();
		task2.load(in);
		UserEvent event2 = new UserEvent();
		event2.load(in);
		assertEquals(1, task2.type);
		assertEquals(3, GameApp.getValue(task2.iMaxValue));
		assertEquals(0, GameApp.getValue(task2.iFinishedValue));
		assertTrue(task2.bTake);
		assertArrayEquals(new byte[] { 1 }, task2.iPrizeItemTypeId);
		assertEquals(2, GameApp.getValue(task2.iPrizeItemNum[0]));
		assertEquals(22, event2.id);
		assertEquals(123456789L, event2.ts);
		assertEquals(4, event2.life);
		assertEquals(70, event2.gold);
		assertEquals(1, event2.ver);
		assertArrayEquals(new float[] { 3, 5 }, event2.values, 0);
	}

	@Test
	public void animationGoesInStopsAndGoesOut() {
		UIAnimation ani = new UIAnimation();
		ani.init(100, 50, 300);
		int frames = 0;
		// update returns true once the animation has stopped, so frames counts the steps before
		// that.
		while (!ani.update(GameApp.FRAME)) {
			frames++;
		}
		assertEquals(18, frames);
		assertTrue(ani.isStop());
		assertEquals(100, ani.animWidth, 0);
		assertFalse(ani.isOut(GameApp.FRAME));
		ani.goOut();
		// Each isOut call moves the animation a step; the width stays above 0 until it reports out
		// and ANI_OUT_ZERO.
		while (!ani.isOut(GameApp.FRAME)) {
			assertTrue(ani.animWidth > 0);
		}
		assertEquals(UIAnimation.ANI_OUT_ZERO, ani.state);
		assertEquals(0, ani.animWidth, 0);
	}

	@Test
	public void buttonAnchorsItsRectAndClicksOnlyAfterAPress() {
		UIButton button = new UIButton();
		// With a 40 by 20 rect at (100,100), anchor 12 gives x 80 and y 90, half the size back,
		// and anchor 3 gives x 60 and y 80, the whole size back. A click counts only after a press
		// has set bHighLight, it clears that flag, and a point outside the rect is no click.
		button.setRect(100, 100, 40, 20, 12);
		assertEquals(80, button.x);
		assertEquals(90, button.y);
		button.setRect(100, 100, 40, 20, 3);
		assertEquals(60, button.x);
		assertEquals(80, button.y);
		assertFalse(button.isClick(70, 90));
		button.bHighLight = button.isPressed(70, 90);
		assertTrue(button.isClick(70, 90));
		assertFalse(button.bHighLight);
		button.bHighLight = true;
		assertFalse(button.isClick(200, 90));
	}
}
