/*
 * Runs the game's network calls against a local HTTP server started before each test. The server
 * records each request body in order and answers with whatever JSON is in reply at that moment, so
 * a test sets reply before it triggers a request and then reads bodies. The tests cover an
 * exchange code typed into the dialog, a code the server refuses, and queued events that survive a
 * failed request and go out with the next one. GameApp.strHttpUrl is static, so each test points
 * it at this server's port.
 */
package com.belsanex.opgl.ccrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NetworkTest extends GameHarness {
	HttpServer server;
	/**
	 * The server's handler threads add to this list while the test thread reads it, so it needs a
	 * list that allows that.
	 */
	List<String> bodies = new CopyOnWriteArrayList<String>();
	String reply = "{\"ret\":0,\"coin\":0}";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the URL below reads the chosen port back from
		// the server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ccrush", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		GameApp.strHttpUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ccrush";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the request that GameApp.HttpTask has started, or waits for it to end (runHttp is synchronized). */
	void http() {
		app.runHttp();
		frames(1);
	}

	@Test
	public void aCodeFromTheDialogAddsTheServersCoins() throws Exception {
		reply = "{\"ret\":0,\"coin\":100}";
		button("兑换码");
		((EditText) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("GIFT");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1); // the click's listener runs on the main looper and calls redeem
		http();
		// 100 coins to start plus the server's 100 gives 200.
		assertEquals(200, coins());
		assertEquals("兑换成功 金币+100", ShadowToast.getTextOfLatestToast());
		JSONObject body = new JSONObject(bodies.get(0));
		assertEquals("GIFT", body.getString("code"));
		// An empty array means no events were queued, so only the code went to the server.
		assertEquals(0, body.getJSONArray("events").length());
	}

	@Test
	public void aRefusedCodeAddsNothing() {
		reply = "{\"ret\":1,\"coin\":0}";
		app.redeem("USED");
		http();
		assertEquals(100, coins());
		assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventsStayQueuedUntilTheServerTakesThem() throws Exception {
		String url = GameApp.strHttpUrl;
		// Nothing is expected to listen on port 1, so the request fails and the event should stay
		// queued.
		GameApp.strHttpUrl = "http://127.0.0.1:1/ccrush";
		app.pushEvent(22, new int[] { 0 });
		http();
		while (ShadowToast.shownToastCount() < 2) {
			frames(1); // GameApp.HttpTask's request fails too
		}
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		// The failed event is still in the queue.
		assertEquals(1, app.events.size());

		GameApp.strHttpUrl = url;
		app.iLife = 3;
		app.pushEvent(22, new int[] { 0 });
		http();
		assertTrue(app.events.isEmpty());
		// Both queued events went to the server in one request.
		assertEquals(1, bodies.size());
		JSONObject body = new JSONObject(bodies.get(0));
		assertFalse(body.has("code"));
		JSONArray events = body.getJSONArray("events");
		// Index 0 is the event from the failed request. Index 1 is the second push, which picked
		// up iLife = 3.
		assertEquals(2, events.length());
		JSONObject event = events.getJSONObject(1);
		assertEquals(22, event.getInt("id"));
		assertEquals(3, event.getInt("life"));
		assertEquals(100, event.getInt("gold"));
		assertEquals(1, event.getInt("ver"));
		assertEquals(0, event.getJSONArray("values").getInt(0));
		assertTrue(event.getLong("ts") > 0);
	}
}
