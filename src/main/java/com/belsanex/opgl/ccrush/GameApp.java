/*
 * Runs a match-three candy game on an 8×8 board as the GLSurfaceView renderer. onSurfaceCreated
 * builds the CGraphics and the images. Each onDrawFrame runs update, which replays queued touches,
 * advances falling and clearing, the result panel and the counters, then draw, then requests the
 * next frame. Dialogs are posted to the UI thread as small Runnables that call the static
 * GameActivity.instance. Coins and task values are held XOR-masked through setValue/getValue and
 * saved to a private file on pause and exit. Events and redeem codes are posted as JSON by runHttp
 * on background threads.
 */
package com.belsanex.opgl.ccrush;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.belsanex.app.android.glgamedemo.gles20.g2d.G2DBitmap;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.ShareService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.util.MessageUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// 游戏对象：OpenGL 渲染器，每帧 1/60 秒
public class GameApp implements GLSurfaceView.Renderer {
	static final int STATE_IDLE = 0;		// 未开始
	static final int STATE_PLAY = 1;		// 游戏中
	static final int STATE_RESULT = 2;		// 结算面板

	static final int ROWS = 8;
	static final int COLS = 8;
	/**
	 * Cell size and board origin are in 480-wide design pixels; on a 720-pixel-wide screen
	 * SCALE_UI is 1.5, a cell is 84 pixels and the board starts at (24, 300).
	 */
	static final int CELL = 56;
	static final int BOARD_X = 16;
	static final int BOARD_Y = 200;
	static final int KINDS = 6;
	/**
	 * trySwap deducts a move only when the swap forms a line.
	 */
	static final int MOVES = 20;
	static final float FRAME = 1 / 60f;
	static final float FALL_SPEED = 0.25f;
	static final String SAVE_FILE = "ccrush.dat";
	static final String[] TASK_NAMES = { "消除糖果", "过关" };
	static final String[] TITLES = { "开始", "兑换", "兑换码", "分享", "购买", "用户" };
	/**
	 * XOR is its own inverse, so setValue and getValue apply the same operation with this mask.
	 */
	static final int KEY = 0x5A3C96E1;

	/**
	 * Set from the screen width in the constructor; ui(), cellAt and draw all read it, so it must
	 * be set before any layout.
	 */
	static float SCALE_UI = 1.0f;
	static final float TEXT_SIZE_BIG = 28;
	static final float TEXT_SIZE_SMALL = 20;

	/**
	 * runHttp posts its JSON body here through HttpConnection.connect.
	 */
	static String strHttpUrl = "http://127.0.0.1:8080/ccrush";
	static Random random = new Random();
	/**
	 * Created in onSurfaceCreated; the static drawImage and all drawing go through it, so nothing
	 * can draw before the surface exists.
	 */
	static CGraphics g;

	Context context;
	int screenWidth;
	int screenHeight;
	/**
	 * Filled from outside this class and drained by update under a lock on this list; each event
	 * is recycled after replay, so a queued event must not be used again.
	 */
	List<MotionEvent> mPendingMotionEvents = new ArrayList<MotionEvent>();

	/**
	 * Indexed [row][col]; a cell's candy is null only during a clear, until fall fills the gap.
	 */
	Cell[][] cells = new Cell[ROWS][COLS];
	PVEData pve = new PVEData();
	int state = STATE_IDLE;
	int iScore;
	int iMoves;
	int iCoin;
	int iLife;
	boolean bBusy;		// 消除、下落未结束
	boolean bWin;
	/**
	 * The cell under ACTION_DOWN; ACTION_UP tries to swap it with the cell under the finger and
	 * then clears it.
	 */
	Cell touchCell;

	/**
	 * Starts at 1 and drops to 0 on the first rewarded share; it is saved, so the share prize is
	 * paid only once across sessions.
	 */
	int iSharePrizeNum = 1;
	int iSharePrizeCoin = setValue(50);
	/**
	 * A plain running total of coins won from levels and sharing; it is shown in the user-info
	 * dialog.
	 */
	int iPrizeCoin;
	/**
	 * An ordinal into SHARE_MEDIA.values(); it is used by postShare and sent as the share event's
	 * value.
	 */
	int iShareType = SHARE_MEDIA.WEIXIN.ordinal();
	/**
	 * pay stores the index and fee here so the pay listener can report and credit them once the
	 * SDK answers.
	 */
	int iPayIdx;
	int iPayFee;
	/**
	 * A pending redeem code; runHttp takes it and clears it to null.
	 */
	String strCode;

	TaskInfo[] tasks;
	/**
	 * A Vector because pushEvent, runHttp and save touch it from different threads; events stay
	 * here until the server accepts them.
	 */
	Vector<UserEvent> events = new Vector<UserEvent>();
	/**
	 * Each id equals its array index, because exchange(position) indexes by list row; row 1 costs
	 * 100 coins for 4 lives.
	 */
	CoinExchangeItem[] exchangeItems = { exchangeItem(0, 30, 1), exchangeItem(1, 100, 4) };
	/**
	 * The fee is divided by 100 for display, so 200 shows as 2 元; the second argument is the
	 * number of coins credited.
	 */
	FeeInfo[] payItems = { feeInfo(200, 200) };
	PanelNum[] panelNums = new PanelNum[4];	// 关卡、目标、分数、金币

	/**
	 * Each index matches TITLES and the switch in onButton.
	 */
	UIButton[] buttons = new UIButton[TITLES.length];
	UIButton okButton = new UIButton();
	UIAnimation resultAni = new UIAnimation();
	G2DBitmap[] imgCandy = new G2DBitmap[KINDS];
	G2DBitmap imgCell;
	G2DBitmap imgPanel;

	/**
	 * Lays out the buttons, loads the save or writes defaults, derives the pass score for the
	 * level, then deals a fresh board.
	 */
	public GameApp(Context context, int w, int h) {
		this.context = context;
		screenWidth = w;
		screenHeight = h;
		SCALE_UI = w / 480f;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new UIButton();
			buttons[i].setTitle(TITLES[i]);
			buttons[i].setTextColor(0xFFFFFFFF);
			// Three columns 160 apart starting at x 80, rows 64 apart starting at y 690; i = 4
			// lands in column 1, row 1, at (240, 754) design pixels.
			buttons[i].setRect(ui(80 + 160 * (i % 3)), ui(690 + 64 * (i / 3)), ui(96), ui(48), 12);
		}
		okButton.setTitle("确定");
		okButton.setTextColor(0xFFFFFFFF);
		okButton.setRect(ui(240), ui(470), ui(96), ui(48), 12);
		for (int i = 0; i < panelNums.length; i++) {
			panelNums[i] = new PanelNum(this);
			// update moves the shown number by 1/count of the remaining gap per frame, so 8 makes
			// counters settle within a few frames.
			panelNums[i].count = 8;
		}
		// load returns false when the file is missing or unreadable; defaults are then 100 masked
		// coins, 5 lives, level 1 and two fresh tasks.
		if (!load()) {
			iCoin = setValue(100);
			iLife = 5;
			pve.iLv = 1;
			tasks = new TaskInfo[] { new TaskInfo(new int[] { 0, 100, 1, 0, 50 }), new TaskInfo(new int[] { 1, 3, 1, 1, 2 }) };
		}
		// iPassScore is not saved, so it is rebuilt from the loaded level.
		setLevel(pve.iLv);
		// Life cost and level prize are not saved and are set again on every start.
		pve.iLifeCost = 1;
		pve.iPrizeCoin = 30;
		newBoard();
	}

	CoinExchangeItem exchangeItem(int id, int coin, int life) {
		CoinExchangeItem item = new CoinExchangeItem(this);
		item.id = id;
		item.iCoin = coin;
		item.iLife = life;
		return item;
	}

	static FeeInfo feeInfo(int fee, int coin) {
		FeeInfo info = new FeeInfo();
		info.iFee = fee;
		// payOk credits iPrize[0] for the chosen item.
		info.iPrize[0] = coin;
		return info;
	}

	/**
	 * The cast truncates toward zero; ui(56) at scale 1.5 gives 84, and at scale 0.75 it gives 42.
	 */
	static int ui(float v) {
		return (int) (v * SCALE_UI);
	}

	// 数值在内存和存档中以异或保存
	static int setValue(int v) {
		return v ^ KEY;
	}

	static int getValue(int v) {
		return v ^ KEY;
	}

	static float getTime(float ms) {
		return ms / 1000f;
	}

	static boolean isInRect(int px, int py, int x, int y, int w, int h) {
		// Right and bottom edges are excluded; with x 0 and w 10, px 0..9 hit.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	static void drawImage(G2DBitmap img, float x, float y, int anchor, float scale) {
		g.drawImage(img, x, y, anchor, scale);
	}

	void setLevel(int lv) {
		pve.iLv = lv;
		// Level 1 needs 300 points and each later level 100 more, so level 5 needs 700.
		pve.iPassScore = 300 + 100 * (lv - 1);
	}

	void addCoin(int n) {
		// Unmasks, adds and re-masks; a negative n spends coins.
		iCoin = setValue(getValue(iCoin) + n);
	}

	// ---------------- 棋盘 ----------------

	int kind(int r, int c) {
		Candy candy = cells[r][c].candy;
		return candy == null ? -1 : candy.subType;
	}

	// 填满棋盘，不出现三连
	void newBoard() {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				Cell cell = new Cell(r, c);
				cell.type = 1;
				cells[r][c] = cell;
				// x is the column and y the row position used for drawing; a falling candy's y
				// trails its cell's row.
				Candy candy = new Candy(0, c, r);
				candy.setState(1);
				candy.cell = cell;
				cell.candy = candy;
				// Only the two cells to the left and the two above are checked, because cells to
				// the right and below are not filled yet; if both left neighbours are kind 3, a 3
				// is rerolled.
				do {
					candy.subType = random.nextInt(KINDS);
				} while ((c >= 2 && kind(r, c - 1) == candy.subType && kind(r, c - 2) == candy.subType)
						|| (r >= 2 && kind(r - 1, c) == candy.subType && kind(r - 2, c) == candy.subType));
			}
		}
	}

	// 标记三个及以上相连的糖果，返回个数
	int findLines(boolean[][] hit) {
		int count = 0;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				int k = kind(r, c);
				if (k < 0) continue;
				for (int d = 0; d < 2; d++) {
					int dr = d, dc = 1 - d;
					// The bounds test prevents indexing past the last row or column before the
					// kinds are compared.
					if (r + 2 * dr < ROWS && c + 2 * dc < COLS && kind(r + dr, c + dc) == k && kind(r + 2 * dr, c + 2 * dc) == k) {
						for (int i = 0; i < 3; i++) {
							if (!hit[r + i * dr][c + i * dc]) {
								hit[r + i * dr][c + i * dc] = true;
								count++;
							}
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * The candies' positions are reset to their new cells, so a swap jumps with no animation; both
	 * cells must hold a candy.
	 */
	void swapCandies(Cell a, Cell b) {
		Candy t = a.candy;
		a.candy = b.candy;
		b.candy = t;
		for (Cell cell : new Cell[] { a, b }) {
			cell.candy.cell = cell;
			cell.candy.x = cell.col;
			cell.candy.y = cell.row;
		}
	}

	// 互换相邻糖果，不成行则换回且不扣步数
	void trySwap(Cell a, Cell b) {
		// Only orthogonal neighbours pass: the same cell or a diagonal gives a distance other than
		// 1 and returns.
		if (Math.abs(a.row - b.row) + Math.abs(a.col - b.col) != 1) return;
		swapCandies(a, b);
		// The board holds no line before a swap, because newBoard prevents them and updateBoard
		// clears until none remain, so any line found here comes from this swap.
		if (findLines(new boolean[ROWS][COLS]) == 0) {
			swapCandies(a, b);
			return;
		}
		iMoves--;
		// Setting bBusy lets the next updateBoard with nothing falling run clearLines.
		bBusy = true;
	}

	int clearLines() {
		boolean[][] hit = new boolean[ROWS][COLS];
		int count = findLines(hit);
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (hit[r][c]) {
					cells[r][c].candy.setState(0);
					cells[r][c].candy = null;
				}
			}
		}
		// Ten points per removed candy: a plain triple gives 30, and a cross of two triples
		// sharing one cell gives 50.
		iScore += 10 * count;
		addTaskValue(0, count);
		return count;
	}

	// 上方糖果下落，空位从棋盘上方补充
	void fall() {
		// Each column is walked bottom-up, counting gaps, and every candy moves down by the number
		// of gaps below it; only the cell link changes at once, while y keeps the old row and
		// falls with spdy.
		for (int c = 0; c < COLS; c++) {
			int empty = 0;
			for (int r = ROWS - 1; r >= 0; r--) {
				Cell cell = cells[r][c];
				if (cell.candy == null) {
					empty++;
				} else if (empty > 0) {
					// empty counts only gaps below r, so r + empty never passes the bottom row.
					Cell to = cells[r + empty][c];
					to.candy = cell.candy;
					to.candy.cell = to;
					to.candy.spdy = FALL_SPEED;
					cell.candy = null;
				}
			}
			for (int i = 0; i < empty; i++) {
				// New candies start above the board at y = -1, -2, ...; with two gaps, row 1 gets
				// y -1 and row 0 gets y -2, so each falls two rows.
				Cell to = cells[empty - 1 - i][c];
				Candy candy = new Candy(0, c, -1 - i);
				candy.subType = random.nextInt(KINDS);
				candy.setState(1);
				candy.spdy = FALL_SPEED;
				candy.cell = to;
				to.candy = candy;
			}
		}
	}

	void updateBoard() {
		boolean moving = false;
		for (Cell[] row : cells) {
			for (Cell cell : row) {
				Candy candy = cell.candy;
				if (candy != null && candy.spdy != 0) {
					candy.move();
					// A candy stops exactly on its cell's row, so overshooting by a fraction of a
					// step is removed.
					if (candy.y >= cell.row) {
						candy.y = cell.row;
						candy.spdy = 0;
					} else {
						moving = true;
					}
				}
			}
		}
		// Lines are checked only once nothing is falling, so each cascade of clear and fall
		// repeats until no line is left.
		if (bBusy && !moving) {
			if (clearLines() > 0) {
				fall();
			} else {
				bBusy = false;
				// The level ends only after the last cascade settles, so its points count toward
				// the result.
				if (state == STATE_PLAY && iMoves == 0) endLevel();
			}
		}
	}

	// ---------------- 关卡 ----------------

	void startLevel() {
		// Without enough lives, the exchange dialog opens instead and the level does not start.
		if (iLife < pve.iLifeCost) {
			GameActivity.instance.runOnUiThread(new ShowExchange(this));
			return;
		}
		iLife -= pve.iLifeCost;
		iMoves = MOVES;
		iScore = 0;
		newBoard();
		state = STATE_PLAY;
	}

	void endLevel() {
		// A win needs iScore at least the pass score, for example 300 points, or 30 candies, on
		// level 1; coins, the level and the task update only on a win.
		bWin = iScore >= pve.iPassScore;
		pve.iHighP = Math.max(pve.iHighP, iScore);
		if (bWin) {
			addCoin(pve.iPrizeCoin);
			iPrizeCoin += pve.iPrizeCoin;
			setLevel(pve.iLv + 1);
			addTaskValue(1, 1);
		}
		state = STATE_RESULT;
		resultAni.init(ui(320), ui(200), 300);
	}

	// 任务进度，达成后奖励只发一次
	void addTaskValue(int type, int n) {
		for (TaskInfo task : tasks) {
			// A task whose prize was taken gets no more progress.
			if (task.type != type || task.bTake) continue;
			int max = getValue(task.iMaxValue);
			// Progress is capped at max, so a large clear cannot overshoot the goal.
			int value = Math.min(max, getValue(task.iFinishedValue) + n);
			task.iFinishedValue = setValue(value);
			if (value >= max) {
				task.bTake = true;
				String str = "任务完成！";
				for (int i = 0; i < task.iPrizeTypeCount; i++) {
					int num = getValue(task.iPrizeItemNum[i]);
					// Prize type 0 pays coins; any other type pays lives.
					if (task.iPrizeItemTypeId[i] == 0) {
						addCoin(num);
						str += "金币+" + num;
					} else {
						iLife += num;
						str += "生命+" + num;
					}
				}
				MessageUtil.show(GameActivity.instance, str);
			}
		}
	}

	// ---------------- 菜单 ----------------

	void onButton(int idx) {
		// The index follows TITLES. Start works only while idle; the dialogs are posted to the UI
		// thread because views can only be built there.
		switch (idx) {
		case 0:
			if (state == STATE_IDLE) startLevel();
			break;
		case 1:
			GameActivity.instance.runOnUiThread(new ShowExchange(this));
			break;
		case 2:
			GameActivity.instance.runOnUiThread(new ShowExchangeCode(this));
			break;
		case 3:
			ShareService.postShare(GameActivity.instance, SHARE_MEDIA.values()[iShareType], new ShareListener(this));
			break;
		case 4:
			// With fee 200 and prize 200 the prompt reads 花费2元购买200金币?, and agreeing calls pay(0).
			GameActivity.instance.runOnUiThread(new ShowUserAgree(this, "花费" + payItems[0].iFee / 100 + "元购买" + payItems[0].iPrize[0] + "金币?", "购买", 0));
			break;
		default:
			GameActivity.instance.runOnUiThread(new ShowUserInfo(this));
		}
	}

	/**
	 * Called from an exchange-row click with that row's position; when coins fall short the dialog
	 * stays open, and on success it is closed.
	 */
	void exchange(int id) {
		CoinExchangeItem item = exchangeItems[id];
		if (getValue(iCoin) < item.iCoin) {
			MessageUtil.show(GameActivity.instance, "金币不足");
			return;
		}
		addCoin(-item.iCoin);
		iLife += item.iLife;
		GameActivity.instance.runOnUiThread(new HideExchange(this));
	}

	/**
	 * The index and fee are stored before the SDK call so the listener can report and credit them
	 * later; debug builds use the listener that shows messages.
	 */
	void pay(int idx) {
		iPayIdx = idx;
		iPayFee = payItems[idx].iFee;
		SFCommonSDKInterface.pay(GameActivity.instance, String.valueOf(idx),
				BuildConfig.DEBUG ? new DebugPayListener(this) : new SilentPayListener(this));
	}

	void payOk() {
		addCoin(payItems[iPayIdx].iPrize[0]);
	}

	/**
	 * Records lives and unmasked gold at the moment of the event, stores values as floats, then
	 * starts a new thread to send the queue.
	 */
	void pushEvent(int id, int[] values) {
		UserEvent event = new UserEvent();
		event.id = id;
		event.ts = System.currentTimeMillis();
		event.life = iLife;
		event.gold = getValue(iCoin);
		event.ver = 1;
		event.values = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			event.values[i] = values[i];
		}
		events.add(event);
		new Thread(new HttpTask(this)).start();
	}

	/**
	 * Stores the code for the next runHttp, which takes it and clears it.
	 */
	void redeem(String code) {
		strCode = code;
		new Thread(new HttpTask(this)).start();
	}

	// 上传事件和兑换码
	synchronized void runHttp() {
		// Synchronized, so overlapping HttpTask threads send one at a time; the code and a
		// snapshot of the events are taken up front.
		String code = strCode;
		strCode = null;
		List<UserEvent> sent = new ArrayList<UserEvent>(events);
		// Returns without a request when there is neither a code nor a pending event.
		if (code == null && sent.isEmpty()) return;
		try {
			Json body = new Json();
			body.put("code", code);
			JsonArray array = new JsonArray();
			for (UserEvent event : sent) {
				Json item = new Json();
				item.put("id", event.id);
				item.put("ts", event.ts);
				item.put("life", event.life);
				item.put("gold", event.gold);
				item.put("ver", event.ver);
				JsonArray values = new JsonArray();
				for (float v : event.values) {
					values.put(v);
				}
				item.put("values", values);
				array.put(item);
			}
			body.put("events", array);

			HttpURLConnection conn = HttpConnection.connect(strHttpUrl);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reading stops at end of stream, where read returns -1.
			for (int n; (n = is.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			is.close();
			conn.disconnect();

			Json reply = new Json(bos.toString("UTF-8"));
			if (reply.getInt("ret") == 0) {
				// Only the events that were sent are removed, so events queued during the request
				// stay for the next send.
				events.removeAll(sent);
				int coin = reply.getInt("coin");
				if (coin > 0) {
					addCoin(coin);
					MessageUtil.show(GameActivity.instance, "兑换成功 金币+" + coin);
				}
			} else if (code != null) {
				MessageUtil.show(GameActivity.instance, "兑换码无效");
			}
		} catch (Exception e) {
			// On any failure the events stay queued and the code is dropped.
			MessageUtil.show(GameActivity.instance, "网络错误");
		}
	}

	// ---------------- 存档 ----------------

	void save() {
		try {
			DataOutputStream dos = new DataOutputStream(context.openFileOutput(SAVE_FILE, Context.MODE_PRIVATE));
			dos.writeInt(iCoin);
			dos.writeInt(iLife);
			dos.writeInt(pve.iLv);
			dos.writeInt(pve.iHighP);
			dos.writeInt(iSharePrizeNum);
			dos.writeInt(iPrizeCoin);
			dos.writeInt(tasks.length);
			for (TaskInfo task : tasks) {
				task.save(dos);
			}
			// The lock stops other threads from changing the Vector while it is being iterated.
			synchronized (events) {
				dos.writeInt(events.size());
				for (UserEvent event : events) {
					event.save(dos);
				}
			}
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the file is missing or a read fails; after a failure part way through,
	 * the constructor writes its defaults over coins, lives, level and tasks.
	 */
	boolean load() {
		if (!context.getFileStreamPath(SAVE_FILE).exists()) return false;
		try {
			DataInputStream dis = new DataInputStream(context.openFileInput(SAVE_FILE));
			iCoin = dis.readInt();
			iLife = dis.readInt();
			pve.iLv = dis.readInt();
			pve.iHighP = dis.readInt();
			iSharePrizeNum = dis.readInt();
			iPrizeCoin = dis.readInt();
			tasks = new TaskInfo[dis.readInt()];
			for (int i = 0; i < tasks.length; i++) {
				tasks[i] = new TaskInfo();
				tasks[i].load(dis);
			}
			// The loop counts down from the saved event count.
			for (int i = dis.readInt(); i > 0; i--) {
				UserEvent event = new UserEvent();
				event.load(dis);
				events.add(event);
			}
			dis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	void exitGame() {
		save();
		GameActivity.instance.finish();
	}

	void onPause() {
		save();
	}

	void onResume() {
	}

	/**
	 * Back goes through the SDK's exit dialog, and ExitListener calls exitGame only on confirm;
	 * returning true consumes the key.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SFCommonSDKInterface.onExit(GameActivity.instance, new ExitListener(this));
			return true;
		}
		return false;
	}

	// ---------------- 输入 ----------------

	void onTouch(int action, int px, int py) {
		// While the result panel is up, only its OK button reacts.
		UIButton[] active = state == STATE_RESULT ? new UIButton[] { okButton } : buttons;
		if (action == MotionEvent.ACTION_DOWN) {
			for (UIButton b : active) {
				b.bHighLight = b.isPressed(px, py);
			}
			touchCell = cellAt(px, py);
		} else if (action == MotionEvent.ACTION_UP) {
			for (int i = 0; i < active.length; i++) {
				// A button hit on release wins over a board swap and ends handling.
				if (active[i].isClick(px, py)) {
					if (state == STATE_RESULT) {
						// OK starts the closing animation only after the opening one has stopped;
						// update then returns to idle when the panel is out.
						if (resultAni.isStop()) resultAni.goOut();
					} else {
						onButton(i);
					}
					return;
				}
			}
			Cell to = cellAt(px, py);
			// Swaps happen only in play and while no cascade is running.
			if (state == STATE_PLAY && !bBusy && touchCell != null && to != null) {
				trySwap(touchCell, to);
			}
			touchCell = null;
		}
	}

	Cell cellAt(int px, int py) {
		// floor keeps points left of or above the board negative: px 10 with the board at 16 gives
		// -0.107, floor -1 and null, whereas a plain cast would give column 0.
		int c = (int) Math.floor((px - ui(BOARD_X)) / (CELL * SCALE_UI));
		int r = (int) Math.floor((py - ui(BOARD_Y)) / (CELL * SCALE_UI));
		return r >= 0 && r < ROWS && c >= 0 && c < COLS ? cells[r][c] : null;
	}

	// ---------------- 帧 ----------------

	void update() {
		// The lock matches the one the producer uses, so events are not added while the list is
		// replayed and cleared.
		synchronized (mPendingMotionEvents) {
			for (MotionEvent e : mPendingMotionEvents) {
				onTouch(e.getActionMasked(), (int) e.getX(), (int) e.getY());
				e.recycle();
			}
			mPendingMotionEvents.clear();
		}
		updateBoard();
		if (state == STATE_RESULT && resultAni.isOut(FRAME)) {
			state = STATE_IDLE;
		}
		int[] values = { pve.iLv, pve.iPassScore, iScore, getValue(iCoin) };
		for (int i = 0; i < panelNums.length; i++) {
			PanelNum num = panelNums[i];
			num.desNum = values[i];
			// From 0 toward 300 with count 8 the step is 37, then 32 and so on; it is at least 1,
			// and min/max clamp the value so it ends exactly on the target.
			int step = Math.max(1, Math.abs(num.desNum - num.curNum) / num.count);
			num.curNum = num.curNum < num.desNum ? Math.min(num.desNum, num.curNum + step) : Math.max(num.desNum, num.curNum - step);
		}
	}

	/**
	 * Paints back to front: background, header text, cell tiles, clipped candies, buttons, then
	 * the result panel on top.
	 */
	void draw() {
		GLES20.glClearColor(0.35f, 0.2f, 0.45f, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		g.setTextSize(TEXT_SIZE_BIG);
		g.drawString("第" + panelNums[0].curNum + "关   目标 " + panelNums[1].curNum, ui(240), ui(50), 4, 0xFFFFFFFF, 0xFF000000);
		g.setTextSize(TEXT_SIZE_SMALL);
		g.drawString("分数 " + panelNums[2].curNum + "   步数 " + iMoves, ui(240), ui(100), 4, 0xFFFFFF80, 0xFF000000);
		g.drawString("金币 " + panelNums[3].curNum + "   生命 " + iLife, ui(240), ui(140), 4, 0xFFFFFF80, 0xFF000000);

		float cell = CELL * SCALE_UI;
		for (Cell[] row : cells) {
			for (Cell c : row) {
				drawImage(imgCell, ui(BOARD_X) + c.col * cell, ui(BOARD_Y) + c.row * cell, 0, SCALE_UI);
			}
		}
		// 从上方落入的糖果只在棋盘内显示
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		// GL scissor y counts from the bottom: at scale 1 on an 800-pixel-high screen the box is x
		// 16, y 152, 448 × 448.
		GLES20.glScissor(ui(BOARD_X), screenHeight - ui(BOARD_Y) - (int) (ROWS * cell), (int) (COLS * cell), (int) (ROWS * cell));
		for (Cell[] row : cells) {
			for (Cell c : row) {
				Candy candy = c.candy;
				if (candy != null) {
					// Anchor 12 centres each candy on its cell's centre; a fractional y during a
					// fall places it between rows.
					drawImage(imgCandy[candy.subType], ui(BOARD_X) + (candy.x + 0.5f) * cell, ui(BOARD_Y) + (candy.y + 0.5f) * cell, 12, SCALE_UI);
				}
			}
		}
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

		for (UIButton b : buttons) {
			b.draw(g);
		}

		if (state == STATE_RESULT) {
			// The panel is scaled by the animation's animWidth/srcWidth ratio times SCALE_UI and
			// is skipped while that is not positive.
			float scale = resultAni.animWidth / resultAni.srcWidth * SCALE_UI;
			if (scale > 0) {
				drawImage(imgPanel, ui(240), ui(400), 12, scale);
				if (resultAni.isStop()) {
					g.setTextSize(TEXT_SIZE_BIG);
					// A shadow color of 0 has zero alpha, so with premultiplied blending the
					// shadow adds nothing.
					g.drawString(bWin ? "过关" : "失败", ui(240), ui(350), 12, 0xFF402010, 0);
					g.setTextSize(TEXT_SIZE_SMALL);
					g.drawString("分数 " + iScore, ui(240), ui(400), 12, 0xFF402010, 0);
					okButton.draw(g);
				}
			}
		}
	}

	/**
	 * GL objects are created here, on the GL thread, and this runs again whenever the surface is
	 * re-created.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		g = new CGraphics(screenWidth, screenHeight);
		for (int i = 0; i < KINDS; i++) {
			imgCandy[i] = new G2DBitmap("candy" + i + ".png");
		}
		imgCell = new G2DBitmap("cell.png");
		imgPanel = new G2DBitmap("panel.png");
		G2DBitmap imgButton = new G2DBitmap("button.png");
		for (UIButton b : buttons) {
			b.setBackGroundImage(imgButton);
		}
		okButton.setBackGroundImage(imgButton);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		update();
		draw();
		// Requesting a frame at the end of each frame keeps update and draw running continuously.
		GameGLSurfaceView.instance.requestRender();
	}

	// ---------------- 界面与回调 ----------------

	static class CoinExchangeItem {
		int iLife;
		int iCoin;
		int id;

		/**
		 * Plain holder; the constructor ignores the app, so the fields start at 0.
		 */
		public CoinExchangeItem(GameApp app) {
		}
	}

	static class PanelNum {
		int count;			// count倍数
		int curNum;
		int nextNum;
		int desNum;
		int y;
		boolean lock;
		boolean start;

		/**
		 * Plain holder; the constructor ignores the app, and all fields start at 0 or false.
		 */
		public PanelNum(GameApp app) {
		}
	}

	/**
	 * Reads the static GameActivity.instance when run, not when created.
	 */
	static class ShowUserInfo implements Runnable {
		
		ShowUserInfo(GameApp app) {
		}

		public void run() {
			GameActivity.instance.showUserInfo();
		}
	}

	/**
	 * Opens the exchange-code screen through the static activity instance.
	 */
	static class ShowExchangeCode implements Runnable {

		ShowExchangeCode(GameApp app) {
		}

		public void run() {
			GameActivity.instance.showExchangeCode();
		}
	}

	/**
	 * Passed to the SDK's exit dialog by onKeyDown; it saves and finishes through exitGame.
	 */
	static class ExitListener implements SFGameExitListener {
		final GameApp app;

		ExitListener( GameApp app ) {
			this.app = app;
		}

		/**
		 * 游戏退出弹框
		 * 
		 * @param isOK
		 *            true 则退出游戏，否则继续游戏
		 */
		@Override
		public void onGameExit( boolean isOK ) {
			// Only a confirmed exit reaches app.exitGame(); anything else leaves state untouched.
			if ( isOK ) {
				app.exitGame();
			}
		}
	}

	/**
	 * Used when BuildConfig.DEBUG is set, so test payments show their pay index and fee.
	 */
	static class DebugPayListener extends SFIPayResultListener
	{
		final GameApp app;

		DebugPayListener(GameApp app)
		{
			this.app = app;
		}

		/**
		 * 支付成功
		 */
		public void onSuccess(String orderId)
		{
			// Shows the pay index and fee before crediting through payOk().
			MessageUtil.show(GameActivity.instance, "payOK ID="+app.iPayIdx+" Fee="+app.iPayFee );
			app.payOk();
		}

		/**
		 * 支付失败
		 */
		public void onFailed( String orderId )
		{
			// Failure only shows a message; nothing is credited. Cancel does nothing at all.
			MessageUtil.show(GameActivity.instance, "payFailed ID="+app.iPayIdx+" Fee="+app.iPayFee );
		}

		/**
		 * 支付取消
		 */
		public void onCanceled( String orderId )
		{
		}
	}

	/**
	 * Silent pay listener: only success acts, by calling payOk(). Failure and cancel are ignored.
	 */
	static class SilentPayListener extends SFIPayResultListener 
	{
		final GameApp app;

		SilentPayListener(GameApp app)
		{
			this.app = app;
		}

		public void onSuccess(String orderId)
		{
			app.payOk();
		}

		public void onFailed(String orderId)
		{
		}

		public void onCanceled(String orderId)
		{
		}
	}

	/**
	 * Carries the prompt and tag to the UI thread; the tag becomes the payItems index when the
	 * user agrees.
	 */
	static class ShowUserAgree implements Runnable {
		private final String msg;
		private final String title;
		private final int tag;

		/**
		 * The app argument is unused; message, title and tag are captured for the dialog.
		 */
		ShowUserAgree(  GameApp app, String msg, String title, int tag) {
			this.msg = msg;
			this.title = title;
			this.tag = tag;
		}

		public void run() {
			GameActivity.instance.showUserAgreeDialog( this.msg, this.title, this.tag );
		}
	}

	/**
	 * Hides the exchange view through the static activity instance when run.
	 */
	static class HideExchange implements Runnable {

		HideExchange(GameApp app) {
		}

		public void run() {
			GameActivity.instance.hideExchangeView();
		}
	}

	/**
	 * Opens the exchange screen.
	 */
	static class ShowExchange implements Runnable {

		ShowExchange(GameApp app) {
		}

		public void run() {
			GameActivity.instance.showExchange();
		}
	}

	/**
	 * A new thread runs one of these on every pushEvent and redeem; runHttp being synchronized
	 * serialises them.
	 */
	static class HttpTask implements Runnable {
		final GameApp app;

		HttpTask(GameApp app) {
			this.app = app;
		}

		/**
		 * Wraps runHttp() so it can be handed to another thread or handler.
		 */
		public void run() {
			app.runHttp();
		}
	}

	/**
	 * Receives the share result from postShare in onButton; a successful share pays the one-time
	 * prize and queues event 22.
	 */
	static class ShareListener implements SocializeListeners.SnsPostListener {
		final GameApp app;

		ShareListener( GameApp app ) {
			this.app = app;
		}

		public void onComplete( SHARE_MEDIA platform, int stCode, SocializeEntity entity ) {
			// Only status 200 counts; any other code shows no message and fires no event.
			if ( stCode == 200 ) {
				String str = "分享成功！";
				// The share prize pays out once: zeroing iSharePrizeNum stops later shares from paying
				// again.
				if ( app.iSharePrizeNum > 0 ) {
					app.iSharePrizeNum = 0;
					app.iPrizeCoin += GameApp.getValue( app.iSharePrizeCoin );
					app.addCoin( GameApp.getValue( app.iSharePrizeCoin ) );
					str += "金币+" + GameApp.getValue( app.iSharePrizeCoin );
				}
				Toast.makeText( GameActivity.instance, str, Toast.LENGTH_LONG ).show();
				// Sent after every successful share, whether or not a prize was paid.
				app.pushEvent( 22, new int[]{app.iShareType} );
			}
		}

		public void onStart() {
		}
	}
}
