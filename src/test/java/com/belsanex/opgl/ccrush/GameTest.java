/*
 * Plays the board end to end through GameHarness: swaps that clear lines and cascade, swaps that
 * fail or are ignored, the last move ending a level with a win or a loss, and the back key's exit
 * dialog. CASCADE and LINE are board layouts for GameHarness.board, and assertSettledFullBoard
 * checks that a board has come to rest with no line left.
 */
package com.belsanex.opgl.ccrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

public class GameTest extends GameHarness {
	/**
	 * Swapping (7,2) and (7,3) makes row 7 read 4 4 4 5; those three clear, the 5s from row 6 fall
	 * into columns 1 and 2, and row 7 then reads 5 5 5 from column 1 to 3. That is two lines and
	 * six candies, hence a score of at least 60.
	 */
	static final String[] CASCADE = { "........", "........", "........", "........", "........", "........", ".55.....", "4454...." };
	/**
	 * Row 7 column 2 is filled as 2; swapping it with the 4 above makes row 7 read 4 4 4 4, one
	 * line of four.
	 */
	static final String[] LINE = { "........", "........", "........", "........", "........", "........", "..4.....", "44.4...." };

	void assertSettledFullBoard() {
		for (Cell[] row : app.cells) {
			for (Cell cell : row) {
				assertNotNull(cell.candy);
				// A candy still falling has a y short of its row, so this only passes after the
				// board has settled.
				assertEquals(cell.row, cell.candy.y, 0);
			}
		}
		// A fresh mark array and a result of 0 mean no line of three is left anywhere.
		assertEquals(0, app.findLines(new boolean[GameApp.ROWS][GameApp.COLS]));
	}

	@Test
	public void startShowsAFullBoardWithNoLine() {
		assertEquals(GameApp.STATE_IDLE, app.state);
		assertEquals(5, app.iLife);
		assertEquals(100, coins());
		assertEquals(1, app.pve.iLv);
		assertSettledFullBoard();
	}

	@Test
	public void aSwapClearsItsLineAndTheLinesThatFallingMakes() {
		button("开始");
		assertEquals(GameApp.STATE_PLAY, app.state);
		assertEquals(20, app.iMoves);
		assertEquals(4, app.iLife);
		board(CASCADE);
		swap(7, 2, 7, 3);
		swap(0, 0, 1, 0); // while candies fall the board takes no input
		frames(120);
		assertEquals(19, app.iMoves);
		assertTrue(app.iScore >= 60);
		assertEquals(0, app.iScore % 10);
		assertSettledFullBoard();
	}

	@Test
	public void aSwapThatLinesUpNothingGoesBackAndCostsNoMove() {
		button("开始");
		board();
		swap(0, 0, 0, 1);
		swap(0, 2, 2, 2); // not neighbours
		frames(30);
		// After the swap row 0 would read 1 0 0 1 and no column would line up, so both candies
		// return and no move or score is counted.
		assertEquals(0, app.cells[0][0].candy.subType);
		assertEquals(1, app.cells[0][1].candy.subType);
		assertEquals(20, app.iMoves);
		assertEquals(0, app.iScore);
	}

	void playLastMove(int score) {
		button("开始");
		app.iMoves = 1;
		app.iScore = score;
		board(LINE);
		swap(6, 2, 7, 2);
		frames(120);
		assertEquals(GameApp.STATE_RESULT, app.state);
	}

	@Test
	public void theLastMoveEndsTheLevelWonOrLost() {
		// A start score of 290 plus the four-candy line wins the level, while 0 does not; the
		// second run shows that a loss keeps the level and the coins where the win left them.
		playLastMove(290);
		assertTrue(app.bWin);
		assertEquals(2, app.pve.iLv);
		assertEquals(400, app.pve.iPassScore);
		assertEquals(130, coins());
		assertEquals(30, app.iPrizeCoin);
		assertEquals(app.iScore, app.pve.iHighP);
		button("开始"); // the result panel takes only its own button
		assertEquals(GameApp.STATE_RESULT, app.state);
		button("确定");
		frames(60);
		assertEquals(GameApp.STATE_IDLE, app.state);

		playLastMove(0);
		assertFalse(app.bWin);
		assertEquals(2, app.pve.iLv);
		assertEquals(130, coins());
	}

	@Test
	public void backShowsTheExitDialogAndCancelGoesOn() {
		button("开始");
		View decor = controller.get().getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
		AlertDialog exit = dialog();
		assertTrue(exit.isShowing());
		assertEquals("游戏退出", shadowOf(exit).getTitle());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(1);
		assertFalse(exit.isShowing());
		assertFalse(controller.get().isFinishing());
		assertEquals(GameApp.STATE_PLAY, app.state);
	}
}
