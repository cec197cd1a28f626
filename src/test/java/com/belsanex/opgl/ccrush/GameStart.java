/*
 * Runs the game as an interactive console program inside Robolectric. play points the app's files
 * directory at target/save with a symlink, builds the activity and calls the surface callbacks
 * itself, then reads standard input a line at a time. Each line is split on whitespace and run by
 * command, which turns it into touches, key events or dialog clicks. After every command, show
 * draws frames, lets posted and background work finish and prints the board, any open dialog and
 * the toasts shown. End of input or a "quit" line pauses the activity.
 */
package com.belsanex.opgl.ccrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host for ./start (not a test): starts GameActivity, plays the GL thread's part and reads one
 * command a line from standard input. The game's files live in target/save between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GameStart {
	/**
	 * print indexes this array directly with app.state, so its order has to follow the numeric
	 * values of the game's state constants.
	 */
	static final String[] STATES = { "idle", "playing", "result" };

	ActivityController<GameActivity> controller;
	GameGLSurfaceView view;
	GameApp app;

	@Test
	public void play() throws Exception {
		File save = new File("target/save").getAbsoluteFile();
		save.mkdirs();
		File files = new File(RuntimeEnvironment.getApplication().getDataDir(), "files");
		// delete only removes a plain file or an empty directory; if "files" still exists,
		// createSymbolicLink throws and play stops before the game starts.
		files.delete();
		Files.createSymbolicLink(files.toPath(), save.toPath());

		controller = Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		view = GameGLSurfaceView.instance;
		app = GameGLSurfaceView.mGameApp;
		app.onSurfaceCreated(null, null);
		app.onSurfaceChanged(null, GameActivity.screenWidth, GameActivity.screenHeight);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			try {
				// A blank line splits to a single empty word and reaches the usage text in
				// default. Missing arguments or bad numbers throw runtime exceptions, which the
				// catch below prints after "? " before the loop goes on.
				command(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("? " + e);
			}
			show();
		}
		controller.pause();
	}

	void command(String[] a) throws Exception {
		// Read once before the switch; with no dialog ever shown it is null, and ok, cancel, item
		// and text then fail with a NullPointerException that the loop reports.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		switch (a[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			touch(MotionEvent.ACTION_UP, a[1], a[2]);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			touch(MotionEvent.ACTION_MOVE, a[3], a[4]);
			touch(MotionEvent.ACTION_UP, a[3], a[4]);
			break;
		case "swap":
			float cell = GameApp.CELL * GameApp.SCALE_UI;
			float[] p = new float[4];
			for (int i = 0; i < 4; i++) {
				// Even indexes take row numbers against BOARD_Y and odd ones take columns against
				// BOARD_X, so p holds y1, x1, y2, x2 and the drag below passes x before y. For
				// "swap 7 2 7 3", x1 is BOARD_X * SCALE_UI + 2.5 cells.
				p[i] = ((i % 2 == 0 ? GameApp.BOARD_Y : GameApp.BOARD_X) * GameApp.SCALE_UI) + (Integer.parseInt(a[i + 1]) + 0.5f) * cell;
			}
			command(new String[] { "drag", "" + p[1], "" + p[0], "" + p[3], "" + p[2] });
			break;
		case "button":
			// Both app.buttons and okButton are checked whatever the state, so a title found in
			// both gets tapped twice.
			for (UIButton b : app.buttons) {
				if (b.strTitle.equals(a[1])) {
					command(new String[] { "tap", "" + (b.x + b.w / 2), "" + (b.y + b.h / 2) });
				}
			}
			if (a[1].equals(app.okButton.strTitle)) {
				command(new String[] { "tap", "" + (app.okButton.x + app.okButton.w / 2), "" + (app.okButton.y + app.okButton.h / 2) });
			}
			break;
		case "back":
			backKey(KeyEvent.ACTION_DOWN);
			backKey(KeyEvent.ACTION_UP);
			break;
		case "ok":
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "cancel":
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "item":
			dialog.getListView().performItemClick(null, Integer.parseInt(a[1]), 0);
			break;
		// The EditText is taken as the first child of the dialog's custom view; with no argument
		// the field is emptied.
		case "text":
			((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(a.length > 1 ? a[1] : "");
			break;
		case "frames":
			frames(Integer.parseInt(a[1]));
			break;
		default:
			System.out.println("? tap X Y | drag X1 Y1 X2 Y2 | swap R C R2 C2 | button TITLE | back | ok | cancel | item N | text S | frames N | quit");
		}
	}

	void backKey(int action) {
		controller.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	void touch(int action, String x, String y) {
		// Down, move and up events all take the current uptime as both down time and event time.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			app.onDrawFrame(null);
		}
	}

	void show() throws Exception {
		// Sixty frames give swaps, falls and panels time to finish before the board is printed.
		frames(60);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
		// The sleep gives a background request time to start before this empty block, which can
		// only enter once no thread holds app's monitor; the idle after it then runs what that
		// thread posted to the main looper.
		synchronized (app) {
			// waits for a request that runHttp has in hand
		}
		shadowOf(Looper.getMainLooper()).idle();
		print();
	}

	void print() {
		StringBuilder sb = new StringBuilder();
		sb.append("level ").append(app.pve.iLv).append("  target ").append(app.pve.iPassScore).append("  score ").append(app.iScore)
				.append("  moves ").append(app.iMoves).append("  coins ").append(GameApp.getValue(app.iCoin)).append("  lives ")
				.append(app.iLife).append("  state ").append(STATES[app.state]).append('\n');
		sb.append("   0 1 2 3 4 5 6 7\n");
		for (int r = 0; r < GameApp.ROWS; r++) {
			sb.append(r).append(' ');
			for (int c = 0; c < GameApp.COLS; c++) {
				Candy candy = app.cells[r][c].candy;
				// An empty cell prints as ".".
				sb.append(' ').append(candy == null ? "." : "" + candy.subType);
			}
			sb.append('\n');
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("dialog: ").append(shadowOf(dialog).getTitle());
			TextView message = dialog.findViewById(android.R.id.message);
			if (message != null && message.getText().length() > 0) {
				sb.append("\n  ").append(message.getText().toString().replace("\n", "\n  "));
			}
			// getListView is checked on each pass, so a dialog without a list prints no items.
			for (int i = 0; dialog.getListView() != null && i < dialog.getListView().getCount(); i++) {
				sb.append("\n  [").append(i).append("] ").append(dialog.getListView().getItemAtPosition(i));
			}
			sb.append('\n');
		}
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// The toast text is read by reflection from the shadow's "text" field; reset then
			// clears the list so each toast is printed once only.
			sb.append("toast: ").append((String) ReflectionHelpers.getField(shadowOf(toast), "text")).append('\n');
		}
		ShadowToast.reset();
		System.out.println(sb);
	}
}
