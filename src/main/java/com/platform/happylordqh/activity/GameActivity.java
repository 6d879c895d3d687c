/*
 * Runs the card-table screen and, in competition rooms, switches among the board, a mode list, a
 * lottery view and a result view. BaseActivity builds it in order: loadData reads the mode from
 * the intent and initialises shared singletons. setupViews installs the GameView and, only when
 * GameConfig.currentRoom is 1, also the tip ticker and the three extra views; startGame then draws
 * the first frame and registers with ActivityTracker. The static sState records which screen is
 * showing, and onKeyDown reads it to decide what Back does. Music is played and paused under the
 * track name "game music".
 */
package com.platform.happylordqh.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.platform.happylordqh.R;
import com.platform.happylordqh.ai.GameView;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.MusicServiceClient;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.ScrollTextView;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;
import com.platform.happylordqh.ui.CompetitionView;
import com.platform.happylordqh.ui.LevelListAdapter;
import com.platform.happylordqh.ui.LotteryView;
import com.platform.happylordqh.ui.ResultView;
import com.platform.happylordqh.ui.TopBarView;

public class GameActivity extends BaseActivity {
    // Screen shown: 0 board, 1 mode list, 2 lottery view, 3 result view.
    private static int sState = 0;
    public GameView gameView;
    public int level;
    public MusicServiceClient music;
    private LevelListAdapter gridAdapter;
    private GridView gridView;
    private ResultView resultView;
    private CompetitionView competitionView;
    private LotteryView lotteryView;
    private ScrollTextView tipView;

    /**
     * Only the music client is created here; every view field waits for setupViews or one of the
     * show methods.
     */
    public GameActivity() {
        this.music = new MusicServiceClient();
        this.competitionView = null;
        this.gridView = null;
        this.gridAdapter = null;
        this.resultView = null;
        this.lotteryView = null;
        this.tipView = null;
    }

    /**
     * Builds a random announcement. The room index floor(random*roomCount) lies in 0..roomCount-1,
     * and the bomb count floor(random*5)+4 lies in 4..8, so a random value of 0.99 gives 8. The
     * ticker is laid over whatever content is current, so it must come after setContentView.
     */
    private void showTip() {
        String tip = "玩家" + GameHelper.randomMaskedPhone() + "在[" + GameConfig.roomNames[(int) Math.floor(Math.random() * GameConfig.roomCount)] + "]打出" + (((int) Math.floor(Math.random() * 5.0d)) + 4) + "个炸弹的超高分。";
        this.tipView = new ScrollTextView(this, tip, (byte) 0);
        this.tipView.start();
        // Layout is in base units scaled per axis; at scaleX 1.5 the width 411 becomes 616.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (411.0f * GameConfig.scaleX), (int) (35.0f * GameConfig.scaleY));
        layoutParams.topMargin = (int) (70.0f * GameConfig.scaleY);
        layoutParams.leftMargin = (int) (191.0f * GameConfig.scaleX);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        addContentView(this.tipView, layoutParams);
    }

    @Override
    public final void loadData() {
        // The mode defaults to 0 when the intent has no extra. It is later used as an index into
        // roomFees in showEnterDialog and passed to loadPrizes.
        this.level = getIntent().getIntExtra(GameConfig.intentModeKey, 0);
        GameHelper.initScreenMetrics(this);
        GameHelper.shuffledNames = null;
        GameConfig.initPlaylist(true, this.level);
        ImageLoader.getInstance().init(getApplicationContext());
        Settings.getInstance().init(getApplicationContext());
        LordDatabase.getInstance().init(getApplicationContext());
        TopBarView.getInstance().init(this);
    }

    /**
     * competitionView exists only if setupViews ran with currentRoom 1. Modes 0 and 1 pick a fixed
     * state; 2 and 3 choose by whether findUnitIndex(0) is 0. Any other value sets no state but
     * still shows the list.
     */
    public final void showMode(int mode) {
        sState = 1;
        if (mode == 0) {
            this.competitionView.enterBenlunState();
        } else if (mode == 1) {
            this.competitionView.enterContinueState();
        } else if (mode == 2 || mode == 3) {
            if (GameHelper.findUnitIndex(0) == 0) {
                this.competitionView.enterLotteryState();
            } else {
                this.competitionView.enterResultState();
            }
        }
        // setContentView replaces the board, so the grid below is layered on top of the
        // competition view rather than replacing it.
        setContentView(this.competitionView);
        this.gridAdapter = new LevelListAdapter(this, mode);
        this.gridView = new GridView(this);
        this.gridView.setNumColumns(1);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setSelection(GameHelper.findUnitIndex(0));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (677.0f * GameConfig.scaleX), (int) (310.0f * GameConfig.scaleY));
        layoutParams.leftMargin = (int) (63.0f * GameConfig.scaleX);
        layoutParams.topMargin = (int) (85.0f * GameConfig.scaleY);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        addContentView(this.gridView, layoutParams);
    }

    /**
     * The fields are set before setContentView so the result view has them when shown. resultView
     * exists only in room 1, so this needs setupViews to have run with currentRoom 1.
     */
    public final void showResult(int rank, int rewardType, int rewardAmount) {
        sState = 3;
        this.resultView.rank = rank;
        this.resultView.rewardType = rewardType;
        this.resultView.rewardAmount = rewardAmount;
        setContentView(this.resultView);
    }

    @Override
    public final void setupViews() {
        // The GameView is created in every room. startGame, onKeyDown and onTouchEvent all reach
        // its table, so it must exist before startGame runs.
        this.gameView = new GameView(this);
        setContentView(this.gameView);
        // The ticker and competition views are built only for room 1. In other rooms they stay
        // null, so the show methods that use them must not be called there.
        if (GameConfig.currentRoom == 1) {
            showTip();
            this.competitionView = new CompetitionView(this);
            this.resultView = new ResultView(this);
            this.lotteryView = new LotteryView(this);
        }
    }

    public final void showDoubleCardDialog(int multiple) {
        new AlertDialog.Builder(this).setTitle(R.string.exit_title).setMessage("尊敬的玩家，您目前拥有[" + multiple + "倍积分卡]0张，积分卡在比赛得分为正时能让积分翻倍哦，点击确定马上到商店查看。").setPositiveButton("确定", new GamePayItemSixListener(this)).show();
    }

    @Override
    public final void startMusic() {
        // pauseGame and resumeGame use this same track name to pause and replay the track.
        GameConfig.startTrack = "game music";
        this.music.bind(this);
    }

    @Override
    public final void releaseViews() {
        // The guards let release run when a view was never made; tipView, for example, is null
        // outside room 1.
        if (this.gameView != null) {
            this.gameView.release();
        }
        if (this.tipView != null) {
            this.tipView.stop();
        }
        Sprite.releaseAll();
    }

    @Override
    public final void stopMusic() {
        this.music.unbind();
    }

    @Override
    public final void startGame() {
        // Relies on setupViews having created gameView, which BaseActivity.onCreate ensures by
        // calling the hooks in that order. Message 1001 is sent before the activity registers
        // under the name GameActivity.
        this.gameView.table.updateFrame();
        ActivityTracker.getInstance().sendEmptyMessage(1001);
        ActivityTracker.getInstance().register(this, "GameActivity");
    }

    @Override
    public final void pauseGame() {
        // Only an unpaused table in phase 1 or 2 gets pauseTable, so a table that is already
        // paused is not paused a second time.
        if (!(this.music == null || this.music.service == null)) {
            this.music.service.pauseTrack("game music", true);
        }
        if (this.gameView != null && !this.gameView.table.paused && (this.gameView.table.phase == 1 || this.gameView.table.phase == 2)) {
            this.gameView.table.pauseTable();
        }
    }

    @Override
    public final void resumeGame() {
        // Only the music resumes here; a table paused by pauseGame stays paused.
        if (!(this.music == null || this.music.service == null)) {
            this.music.service.playTrack("game music");
        }
        // In room 1 the ticker gets new text. A coin flip picks either a card-use line, with card
        // index floor(random*3) in 0..2, or a bomb line with 4..8 bombs, as in showTip.
        if (GameConfig.currentRoom == 1 && this.tipView != null && this.tipView.scrollText != null) {
            String[] cardNames = new String[]{"2倍积分卡", "3倍积分卡", "5倍积分卡"};
            this.tipView.scrollText.setText(Math.random() < 0.5d ? "玩家" + GameHelper.randomMaskedPhone() + "在[" + GameConfig.roomNames[(int) Math.floor(GameConfig.roomCount * Math.random())] + "]使用了[" + cardNames[(int) Math.floor(Math.random() * 3.0d)] + "]。" : "玩家" + GameHelper.randomMaskedPhone() + "在[" + GameConfig.roomNames[(int) Math.floor(GameConfig.roomCount * Math.random())] + "]打出" + (((int) Math.floor(Math.random() * 5.0d)) + 4) + "个炸弹的超高分。");
        }
    }

    /**
     * Returns to the board and adds a ticker again, in any room; sState 0 marks the board for
     * onKeyDown. Any exception is swallowed.
     */
    public final void restoreBoard() {
        try {
            sState = 0;
            setContentView(this.gameView);
            showTip();
        } catch (Exception exception) {
        }
    }

    public final void showLotteryView() {
        // Prizes are loaded for the current mode before the view becomes the content; lotteryView
        // exists only in room 1.
        sState = 2;
        this.lotteryView.loadPrizes(this.level);
        setContentView(this.lotteryView);
    }

    public final void showExitDialog() {
        // Rooms 0 and 1 get different warnings and listeners; any other room value shows no
        // dialog.
        if (GameConfig.currentRoom == 0) {
            new AlertDialog.Builder(this).setTitle(R.string.exit_title).setMessage("您当前正在游戏中，逃跑要扣双倍游戏币哦，确定逃跑吗？").setNegativeButton("否", new GameDialogDismissListener(this)).setPositiveButton("是", new GameQuitConfirmListener(this)).show();
        } else if (GameConfig.currentRoom == 1) {
            new AlertDialog.Builder(this).setTitle(R.string.exit_title).setMessage("您当前正在比赛中，现在退出报名费就打水漂了哦，亲，确定退出吗？").setNegativeButton("否", new GameDialogCancelListener(this)).setPositiveButton("是", new GameExitListener(this)).show();
        }
    }

    public final void showEnterDialog() {
        // Shows the gold in slot 0 against roomFees[level], so level must be a valid index into
        // roomFees.
        new AlertDialog.Builder(this).setTitle(R.string.exit_title).setCancelable(true).setMessage("尊敬的玩家，您的游戏币不足进入该倍场，您当前的游戏币为[" + LordDatabase.getInstance().getGold(0) + "]," + "进入需要[" + GameConfig.roomFees[this.level] + "]游戏币,游戏币可在低倍场获得或通过话费购买，点击确定进入商店购买。").setPositiveButton("确定", new GamePayListener(this)).show();
    }

    public final void showShareDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.exit_title).setMessage("尊敬的玩家，分享功能将于近期开放，敬请期待，感谢您一直以来对星辰科技的支持。").setPositiveButton("确定", new GameDialogCloseListener(this)).show();
    }

    public final void showPrizeDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.exit_title).setMessage("尊敬的玩家，您已抽中大奖，请确保截图后联系星辰客服QQ：123456789，我们会第一时间发送奖励给您。").setPositiveButton("确定", new GameDialogIgnoreListener(this)).show();
    }

    /**
     * For Back, an unpaused table in phase 1 or 2 is paused and the key consumed, and a paused
     * table swallows the key. In room 1, roundState 1 swallows it and roundState 0 sends 1002. On
     * the result screen, a first-place finish with rewardType 2 or more and no saved screenshot
     * shows the prize dialog. For example, room 1, phase 3, roundState 2, sState 3, rank 1,
     * rewardType 2 and no screenshot gives the prize dialog. Every other case, and every other
     * key, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (GameConfig.currentRoom == 0) {
            if (!(this.gameView.table.paused || this.gameView.table.phase != 1 && this.gameView.table.phase != 2)) {
                this.gameView.table.pauseTable();
                return true;
            } else if (this.gameView.table.paused) {
                return true;
            }
        } else if (GameConfig.currentRoom == 1) {
            if (!(this.gameView.table.paused || this.gameView.table.phase != 1 && this.gameView.table.phase != 2)) {
                this.gameView.table.pauseTable();
                return true;
            } else if (this.gameView.table.paused) {
                return true;
            } else {
                if (this.gameView.table.roundState == 1) {
                    return true;
                }
                if (this.gameView.table.roundState == 0) {
                    ActivityTracker.getInstance().sendEmptyMessage(1002);
                    return true;
                } else if (!(sState != 3 || this.resultView == null || this.resultView.rank != 1 || this.resultView.rewardType < 2 || this.resultView.screenshotSaved)) {
                    showPrizeDialog();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Touches that no view consumed are passed to the table, and the event is always reported as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.gameView.table.handleTouch(motionEvent);
        return true;
    }
}
