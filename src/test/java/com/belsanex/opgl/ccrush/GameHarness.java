/*
 * Base for the Robolectric tests. Before each test it fixes the seed of GameApp.random, builds
 * GameActivity, calls the renderer's surface callbacks by hand and draws one frame, so every test
 * starts from the same idle board. The helpers send input through the view's touch dispatch and
 * turn board rows and columns, or button titles, into screen points. After each input they draw a
 * frame and idle the main looper, so dialogs and toasts the game posts are there for the asserts.
 */
package com.belsanex.opgl.ccrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Starts GameActivity as ./start does and drives it through the view, a frame at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class GameHarness {
	ActivityController<GameActivity> controller;
	GameApp app;

	@Before
	public void startGame() {
		// Seeded before the activity is built, so every random draw after this point repeats from
		// run to run.
		GameApp.random.setSeed(7);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		app = GameGLSurfaceView.mGameApp;
		app.onSurfaceCreated(null, null);
		app.onSurfaceChanged(null, GameActivity.screenWidth, GameActivity.screenHeight);
		frames(1);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			app.onDrawFrame(null);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, float x, float y) {
		GameGLSurfaceView.instance.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void button(String title) {
		// In the result state only okButton is searched, so a title from app.buttons then matches
		// nothing and the press is lost.
		for (UIButton b : app.state == GameApp.STATE_RESULT ? new UIButton[] { app.okButton } : app.buttons) {
			if (b.strTitle.equals(title)) {
				touch(MotionEvent.ACTION_DOWN, b.x + b.w / 2, b.y + b.h / 2);
				touch(MotionEvent.ACTION_UP, b.x + b.w / 2, b.y + b.h / 2);
			}
		}
		frames(1);
	}

	void swap(int r, int c, int r2, int c2) {
		float cell = GameApp.CELL * GameApp.SCALE_UI;
		// The press lands at the centre of the cell: for column 2 that is 2.5 cells right of the
		// scaled board edge, and likewise down from BOARD_Y for the row.
		touch(MotionEvent.ACTION_DOWN, GameApp.ui(GameApp.BOARD_X) + (c + 0.5f) * cell, GameApp.ui(GameApp.BOARD_Y) + (r + 0.5f) * cell);
		touch(MotionEvent.ACTION_UP, GameApp.ui(GameApp.BOARD_X) + (c2 + 0.5f) * cell, GameApp.ui(GameApp.BOARD_Y) + (r2 + 0.5f) * cell);
		frames(1);
	}

	/** Lays out a board with no line: kinds 0 to 3 alternate; '4' and '5' in rows replace them. */
	void board(String... rows) {
		for (int r = 0; r < GameApp.ROWS; r++) {
			for (int c = 0; c < GameApp.COLS; c++) {
				char k = r < rows.length ? rows[r].charAt(c) : '.';
				// A '.' gives r % 2 * 2 + c % 2, so row 0 reads 0 1 0 1 and row 1 reads 2 3 2 3,
				// and neighbours in a row or column never share a kind. Rows past rows.length are
				// all '.', and a digit gives its own kind, e.g. '4' gives 4.
				app.cells[r][c].candy.subType = k == '.' ? r % 2 * 2 + c % 2 : k - '0';
			}
		}
	}

	int coins() {
		return GameApp.getValue(app.iCoin);
	}

	AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
