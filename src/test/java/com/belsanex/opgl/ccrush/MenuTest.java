/*
 * Tests the menu buttons through GameHarness: buying coins through SdkCoreManager.payAdapter,
 * sharing, trading coins for lives, the user info dialog, task rewards, and an exit that saves so
 * that a new GameApp reads the same figures back. ok presses the positive button of the latest
 * dialog and draws a frame so the game acts on it.
 */
package com.belsanex.opgl.ccrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belsanex.cn.ganga.offline.core.SdkCoreManager;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.sf.SfPayAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameHarness {
	/** Billing that pays: only a test puts it in place of the unpaid stand-in. */
	static class PayingAdapter extends SfPayAdapter {
		@Override
		public void pay(Context activity, String orderId, SFIPayResultListener listener) {
			listener.onSuccess(orderId);
		}
	}

	void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
	}

	@Test
	public void buyAsksForAgreementAndAnUnpaidAnswerKeepsTheCoins() {
		button("购买");
		assertEquals("购买", shadowOf(dialog()).getTitle());
		assertEquals("花费2元购买200金币?", shadowOf(dialog()).getMessage());
		ok();
		assertEquals("payFailed ID=0 Fee=200", ShadowToast.getTextOfLatestToast());
		assertEquals(100, coins());
	}

	@Test
	public void aPaidPurchaseAddsItsCoins() {
		// payAdapter is static, so this billing applies to every pay call from here on.
		SdkCoreManager.payAdapter = new PayingAdapter();
		button("购买");
		ok();
		assertEquals("payOK ID=0 Fee=200", ShadowToast.getTextOfLatestToast());
		assertEquals(300, coins());
	}

	@Test
	public void shareAddsItsPrizeOnceAndQueuesAnEventEachTime() {
		// Port 1 on the local host, so each share's request fails instead of reaching a server.
		GameApp.strHttpUrl = "http://127.0.0.1:1/ccrush";
		button("分享");
		assertTrue(ShadowToast.showedToast("分享成功！金币+50"));
		assertEquals(150, coins());
		assertEquals(50, app.iPrizeCoin);
		button("分享");
		assertTrue(ShadowToast.showedToast("分享成功！"));
		assertEquals(150, coins());
		assertEquals(2, app.events.size());
		assertEquals(22, app.events.get(1).id);
		// Two share toasts plus one failure toast for each of the two requests make four.
		while (ShadowToast.shownToastCount() < 4) {
			frames(1); // both GameApp.HttpTask requests fail before the next test starts
		}
	}

	@Test
	public void exchangeTradesCoinsForLivesOnlyWithCoinsEnough() {
		// With no lives the start button opens the exchange dialog instead of a game. Item 1 takes
		// all 100 coins for 4 lives; with 0 coins left, item 0 only shows a toast and the dialog
		// stays open.
		app.iLife = 0;
		button("开始");
		AlertDialog exchange = dialog();
		assertEquals("兑换", shadowOf(exchange).getTitle());
		assertEquals("30金币兑换1生命", exchange.getListView().getItemAtPosition(0));
		exchange.getListView().performItemClick(null, 1, 1);
		frames(1);
		assertFalse(exchange.isShowing());
		assertEquals(0, coins());
		assertEquals(4, app.iLife);
		assertEquals(GameApp.STATE_IDLE, app.state);

		button("兑换");
		dialog().getListView().performItemClick(null, 0, 0);
		frames(1);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		assertEquals(4, app.iLife);
	}

	@Test
	public void userInfoShowsThePlayersFigures() {
		button("用户");
		assertEquals("用户", shadowOf(dialog()).getTitle());
		assertEquals("金币: 100\n生命: 5\n关卡: 1\n最高分: 0\n奖励金币: 0\n消除糖果: 0/100\n过关: 0/3", shadowOf(dialog()).getMessage());
	}

	@Test
	public void clearedCandiesCountTowardATaskThatPaysOnce() {
		button("开始");
		board(GameTest.LINE);
		swap(6, 2, 7, 2);
		frames(120);
		TaskInfo clear = app.tasks[0];
		assertEquals(app.iScore / 10, GameApp.getValue(clear.iFinishedValue));
		// Task 0 ends at 100 cleared candies; finishing it pays 50 coins once and sets bTake, so a
		// second call adds nothing. Task 1 needs 3: adding 2 leaves the lives at 4 (one went on
		// the start), and 1 more completes it for 2 lives.
		app.addTaskValue(0, 100);
		assertTrue(clear.bTake);
		assertEquals(150, coins());
		app.addTaskValue(0, 100);
		assertEquals(150, coins());
		app.addTaskValue(1, 2);
		assertEquals(4, app.iLife);
		app.addTaskValue(1, 1);
		assertEquals(6, app.iLife);
		frames(1);
		assertTrue(ShadowToast.showedToast("任务完成！金币+50"));
	}

	@Test
	public void aConfirmedExitSavesAndTheNextStartRestores() {
		// false only closes the dialog; true saves and finishes the activity.
		new GameApp.ExitListener(app).onGameExit(false);
		assertFalse(controller.get().isFinishing());
		app.addCoin(23);
		app.iLife = 7;
		app.setLevel(3);
		app.pve.iHighP = 500;
		app.iSharePrizeNum = 0;
		app.iPrizeCoin = 80;
		app.addTaskValue(0, 40);
		app.events.add(new UserEvent());
		app.events.get(0).id = 22;
		new GameApp.ExitListener(app).onGameExit(true);
		assertTrue(controller.get().isFinishing());

		// A new GameApp loads what the exit saved: 100 + 23 coins, level 3 with its pass score of
		// 500, the task progress and the queued event.
		GameApp next = new GameApp(controller.get(), 480, 800);
		assertEquals(123, GameApp.getValue(next.iCoin));
		assertEquals(7, next.iLife);
		assertEquals(3, next.pve.iLv);
		assertEquals(500, next.pve.iPassScore);
		assertEquals(500, next.pve.iHighP);
		assertEquals(0, next.iSharePrizeNum);
		assertEquals(80, next.iPrizeCoin);
		assertEquals(40, GameApp.getValue(next.tasks[0].iFinishedValue));
		assertEquals(3, GameApp.getValue(next.tasks[1].iMaxValue));
		assertEquals(22, next.events.get(0).id);
	}
}
