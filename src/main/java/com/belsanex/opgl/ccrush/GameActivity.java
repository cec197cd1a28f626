/*
 * Hosts the game. onCreate stores this instance and the display size in static fields, initialises
 * the SDK interface and HttpConnection, and installs the GL view. Pause, resume and destroy are
 * forwarded to the view and the SDK. The other methods build the user-info, coin-exchange,
 * redeem-code and purchase dialogs. GameApp opens them by posting Runnables that call the static
 * instance on the UI thread, and the dialog buttons call back into GameGLSurfaceView.mGameApp.
 */
package com.belsanex.opgl.ccrush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;

public class GameActivity extends Activity {
	/**
	 * GameApp's Runnables and messages read this, so it is assigned before the view, and with it
	 * the renderer, is created.
	 */
	static GameActivity instance;
	static int screenWidth;
	static int screenHeight;

	GameGLSurfaceView view;
	AlertDialog exchangeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The SDK and HTTP helper are initialised before the view exists, so the game never runs
		// without them.
		SFCommonSDKInterface.onInit(this);
		HttpConnection.init(this);
		view = new GameGLSurfaceView(this);
		setContentView(view);
		view.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
		SFCommonSDKInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
		SFCommonSDKInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFCommonSDKInterface.onDestroy(this);
	}

	// 用户信息
	void showUserInfo() {
		GameApp app = GameGLSurfaceView.mGameApp;
		StringBuilder sb = new StringBuilder();
		// Coins are stored masked and are unmasked with getValue for display; lives and the other
		// counts are stored plain.
		sb.append("金币: ").append(GameApp.getValue(app.iCoin));
		sb.append("\n生命: ").append(app.iLife);
		sb.append("\n关卡: ").append(app.pve.iLv);
		sb.append("\n最高分: ").append(app.pve.iHighP);
		sb.append("\n奖励金币: ").append(app.iPrizeCoin);
		for (TaskInfo task : app.tasks) {
			sb.append("\n").append(GameApp.TASK_NAMES[task.type]).append(": ").append(GameApp.getValue(task.iFinishedValue))
					.append("/").append(GameApp.getValue(task.iMaxValue));
		}
		new AlertDialog.Builder(this).setTitle("用户").setMessage(sb.toString()).setPositiveButton("确定", null).show();
	}

	// 金币兑换生命：点击一行不关闭对话框，兑换成功后由 hideExchangeView 关闭
	void showExchange() {
		final GameApp app = GameGLSurfaceView.mGameApp;
		String[] rows = new String[app.exchangeItems.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = app.exchangeItems[i].iCoin + "金币兑换" + app.exchangeItems[i].iLife + "生命";
		}
		// The dialog is given no item listener, and its list listener is then replaced, so a row
		// click runs app.exchange without the dialog's own dismiss-on-click.
		exchangeDialog = new AlertDialog.Builder(this).setTitle("兑换").setItems(rows, null).setNegativeButton("取消", null).show();
		exchangeDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				app.exchange(position);
			}
		});
	}

	void hideExchangeView() {
		// The null check covers a call that arrives before the exchange dialog was ever shown.
		if (exchangeDialog != null) {
			exchangeDialog.dismiss();
		}
	}

	void showExchangeCode() {
		final EditText edit = new EditText(this);
		new AlertDialog.Builder(this).setTitle("兑换码").setView(edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Surrounding whitespace is trimmed before redeem hands the code to
						// runHttp.
						GameGLSurfaceView.mGameApp.redeem(edit.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	void showUserAgreeDialog(String msg, String title, final int tag) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// tag is used as the payItems index.
						GameGLSurfaceView.mGameApp.pay(tag);
					}
				}).setNegativeButton("取消", null).show();
	}
}
