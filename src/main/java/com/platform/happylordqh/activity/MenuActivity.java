/*
 * Level-selection activity opened by MainActivity. setupViews shows MenuView, layers a
 * LockableGallery level list and a random scrolling banner over it, and builds the rule and
 * competition views. Choosing a level in room 0 checks its lock and gold fee, then starts
 * GameStartThread; in room 1 it opens competitionView, whose entry goes through enterCompetition
 * and GameEnterThread, which charges the fees. The input locks set before each thread starts are
 * cleared by resetInputLock, and closing returns RESULT_OK to MainActivity.
 */
package com.platform.happylordqh.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.platform.happylordqh.R;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.MusicServiceClient;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.ScrollTextView;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;
import com.platform.happylordqh.ui.CompetitionView2;
import com.platform.happylordqh.ui.LockableGallery;
import com.platform.happylordqh.ui.MenuAdapter;
import com.platform.happylordqh.ui.MenuView;
import com.platform.happylordqh.ui.RuleView;
import com.platform.happylordqh.ui.TopBarView;
import com.platform.pay.mm.PayHelper;

/**
 * Menu screens: screenState 2 is the level list, 4 shows competitionView and 5 shows ruleView. The
 * back key and goBack step 5 to 4 to 2, and from 2 the activity closes with RESULT_OK.
 */
public class MenuActivity extends BaseActivity {
	/**
	 * Created once in setupLevelList, then reused and added again each time the level list is
	 * rebuilt.
	 */
	LockableGallery levelList = null;
	public MenuView mainView = null;
	MenuView placeholderView = null;
	MusicServiceClient musicController = new MusicServiceClient();
	private ScrollTextView bannerView = null;
	private RuleView ruleView = null;
	/**
	 * Set by selectLevel and read by GameEnterThread after its pause to choose the fees and mode,
	 * and by the shortage dialogs for their amounts.
	 */
	public int selectedLevel = 0;
	private CompetitionView2 competitionView = null;
	
	/** Starts at 2, as each instance begins on the level list. */
	private int screenState = 2;
	
	private void addRandomBanner() {
	    // Math.random() is below 1, so floor(random * length) lies between 0 and length - 1; with
	    // 5 messages, 0.99 gives floor(4.95) = 4.
	    bannerView = new ScrollTextView(this, GameConfig.messages[(int)(Math.floor(Math.random() * GameConfig.messages.length))]);
	    bannerView.start();
	    // Sizes and margins are design coordinates scaled by GameConfig.scaleX and scaleY; with
	    // scaleX 1.5 the width 411 becomes 616 after the int cast.
	    FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
	            (int)(GameConfig.scaleX * 411),
	            (int)(GameConfig.scaleY * 35)
	    );
	    bannerParams.topMargin = (int)(GameConfig.scaleY * 442);
	    bannerParams.leftMargin = (int)(GameConfig.scaleX * 171);
	    bannerParams.gravity = Gravity.LEFT|Gravity.TOP;
	    // addContentView layers the banner over whatever setContentView last installed, so it must
	    // come after the main view is set.
	    addContentView(bannerView, bannerParams);
	}
	
    private void setupLevelList() {
        FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, 
            (int)(GameConfig.scaleY * 400)
        );
        tableParams.topMargin = (int)(GameConfig.scaleY * 67);
        tableParams.gravity = Gravity.LEFT;
        
        // The gallery, its adapter and its listener are built only on the first call; later calls
        // only reselect it and add it again.
        if(levelList == null) {
            levelList = new LockableGallery(this);
            levelList.setSpacing(0);
            MenuAdapter adapter = new MenuAdapter(this);
            levelList.setAdapter(adapter);
            levelList.setOnItemSelectedListener(new LevelSelectedListener(this));
        }
        // The selection follows GameConfig.currentRoom, not selectedLevel.
        levelList.setSelection(GameConfig.currentRoom, true);
        // Added again after every setContentView because that call replaces the whole content,
        // gallery and banner included.
        addContentView(levelList, tableParams);
    }
	
	@Override
	public final void loadData() {
	    GameHelper.initScreenMetrics(this);
		ImageLoader.getInstance().init(getApplicationContext());
        
        Settings.getInstance().init(getApplicationContext());
        LordDatabase.getInstance().init(getApplicationContext());
        TopBarView.getInstance().init(this);
	}

	@Override
	public final void setupViews() {	    
        mainView = new MenuView(this);
        setContentView(mainView);
        setupLevelList();
        
        // Built here but shown only when showRules or a room-1 selection switches the content to
        // them.
        ruleView = new RuleView(this);
        competitionView = new CompetitionView2(this);
        
        addRandomBanner();
	}

	@Override
	public final void startMusic() {
		//音乐播放
		GameConfig.startTrack = "begin music";
		musicController.bind(this);
	}

	@Override
	public final void releaseViews() {
		mainView.recycle();
		ruleView.resetButton();
		competitionView.resetButtons();
		if(bannerView != null) {
		    bannerView.stop();
		}
		Sprite.releaseAll();
		
	}

	@Override
	public final void stopMusic() {
		musicController.unbind();
	}

	@Override
	public final void pauseGame() {
		if(musicController != null && musicController.service != null) {
			musicController.service.pauseTrack("begin music", true);
		}
	}

	@Override
	public final void resumeGame() {
		if(musicController != null && musicController.service != null) {
			musicController.service.playTrack("begin music");
		}
		
		//refresh the rolling banner
		if (bannerView != null && bannerView.scrollText != null) {
		    // Only the text of the existing banner changes, using the same index formula as
		    // addRandomBanner.
		    bannerView.scrollText.setText(GameConfig.messages[(int)(Math.floor(Math.random() * GameConfig.messages.length))]);
		}
	}
	
    public final void selectLevel(int position) {
        // Room 0 enters a level directly; room 1 opens competitionView. Both do nothing unless
        // autoStart is set.
        if(GameConfig.currentRoom == 0) {
        	if(!GameConfig.autoStart) {
        		return;
        	}
        	selectedLevel = position;
        	
        	//检查锁状态
        	boolean isUnlocked = true;
        	// Level 0 is always open; higher levels check the lock under selectedLevel + 1, so
        	// level 1 checks lock id 2.
        	if(selectedLevel > 0) {
            	isUnlocked = !Settings.getInstance().isLocked(selectedLevel + 1);
            }
        	
        	if(isUnlocked) {
        		// While inputLocked is set from an earlier start, further selections are ignored.
        		if(!mainView.inputLocked) {
	                // Gold is only compared here, not deducted; with 800 gold and a fee of 1000
	                // the dialog offers the shop instead of starting.
	                if(LordDatabase.getInstance().getGold(0) < GameConfig.roomFees[position]) {
	                    new AlertDialog.Builder(MenuActivity.this) .setTitle(R.string.exit_title)
	                    .setCancelable(true)
	                    .setMessage("尊敬的玩家，您的游戏币不足进入该倍场，您当前的游戏币为["+(LordDatabase.getInstance().getGold(0))+"],进入需要["+GameConfig.roomFees[position]+"]游戏币,游戏币可在低倍场获得或通过话费购买，点击确定进入商店购买。")
	                    .setPositiveButton("确定",new MenuPayLevelListener(this)).show();       
	                } else {
	                    // Locks the menu and stops gallery scrolling before the thread starts, so
	                    // a second tap cannot start another game; resetInputLock undoes both.
	                    mainView.inputLocked = true;
	                    mainView.postInvalidate();
                        if(levelList != null) {
                            levelList.scrollEnabled = false;
                        }
                        ActivityTracker.getInstance().register(this, "MenuActivity");
	                    new GameStartThread(this, position).start();
	                }
        		}
        	} else {
        	    // In PayBillingCallback, item 12 unlocks id 2, the id checked for level 1.
        	    PayHelper.getInstance().buyItem(this, 12);
        	}
        } else if(GameConfig.currentRoom == 1) {
        	if(!GameConfig.autoStart) {
        		return;
        	}
        	
        	// Positions at or beyond roomCount leave selectedLevel and the screen unchanged.
        	if (position <= (GameConfig.roomCount - 1)) {                        
                selectedLevel = position;
                screenState = 4;
                setContentView(competitionView);
            }
        }
    }
    
    public final void closeMenu() {
        // Same result as back from state 2.
        setResult(MainActivity.RESULT_OK);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
       // Back is consumed in every state, including ones no branch lists.
       if (keyCode == KeyEvent.KEYCODE_BACK){
          if(screenState == 5) {
              screenState = 4;
              setContentView(competitionView);
          } else if (screenState == 4) {
              screenState = 2;
              setContentView(mainView);
              // As in goBack, the gallery and a freshly chosen banner are added back after
              // setContentView.
              setupLevelList();
              addRandomBanner();
          } else if (screenState == 2) {
              // RESULT_OK makes MainActivity show its title view again.
              setResult(MainActivity.RESULT_OK);
              MenuActivity.this.finish();                     
          }
          return true;
       }
       return super.onKeyDown(keyCode,event);
    }
    
    public final void enterCompetition() {
        // loading works as a guard: while it is true further calls do nothing, so one
        // GameEnterThread runs per entry until resetInputLock clears it.
        if(!competitionView.loading) {
            competitionView.loading = true;
            competitionView.postInvalidate();
            ActivityTracker.getInstance().register(this,"MenuActivity");
            new GameEnterThread(this).start();
        }
    }
    
    public final void resetInputLock() {
        // Clears the lock that matches the current room: room 0 the menu input lock and gallery
        // scrolling, room 1 the competition loading flag; other rooms are left alone.
        if(GameConfig.currentRoom == 0) {
            mainView.inputLocked = false;
            if(levelList != null) {
                levelList.scrollEnabled = true;
            }
        } else if(GameConfig.currentRoom == 1) {
            competitionView.loading = false;
        }
    }
	
	public final void refreshMainView() {
	    mainView.postInvalidate();
	}
	
	public final void showRules() {
	    screenState = 5;
	    setContentView(ruleView);
	}
	
	public final void goBack() {
	    if (screenState == 5) {
	        screenState = 4;
            setContentView(competitionView);
        } else if (screenState ==4){
            screenState = 2;
            setContentView(mainView);
            setupLevelList();
            addRandomBanner();
        }
	}
	
    /**
     * Shows the requiredGold entry for selectedLevel; confirming requests item 2.
     */
    public final void showCoinShortageDialog() {
        // setCancelable(false) stops back from closing it, and with a single button the only way
        // out is the purchase request.
        new AlertDialog.Builder(MenuActivity.this)
        .setTitle(R.string.exit_title)
        .setCancelable(false)
        .setMessage("尊敬的玩家，您的游戏币不足进入该赛区，您当前的游戏币为["+(LordDatabase.getInstance().getGold(0))+"],进入需要["+GameConfig.requiredGold[selectedLevel]+"]游戏币,游戏币可通过比赛赢取或话费购买，点击确定立刻去商店查看。")
        .setPositiveButton("确定",new MenuBuyItemTwoListener(this))
        .show();
    }
    
    /**
     * Shows the requiredChampionScore entry for selectedLevel; confirming requests item 8.
     */
    public final void showChampionShortageDialog() {
        // Same non-cancelable form as the coin dialog, reading the champion score instead of gold.
        new AlertDialog.Builder(MenuActivity.this)
        .setTitle(R.string.exit_title)
        .setCancelable(false)
        .setMessage("尊敬的玩家，您的冠军分不足进入该赛区，您当前的冠军分为["+(LordDatabase.getInstance().getGuanjunfen())+"],进入需要["+GameConfig.requiredChampionScore[selectedLevel]+"]冠军分,冠军分可通过比赛赢取或话费购买，点击确定立刻去商店查看。")
        .setPositiveButton("确定",new MenuBuyItemEightListener(this))
        .show();
    }
    
    /**
     * Uses levelList, which exists only after setupLevelList has run; getSelectedLevelPosition
     * below needs it too.
     */
    public final void syncLevelSelection() {
        levelList.setSelection(GameConfig.currentRoom, true);
    }
    
    public final int getSelectedLevelPosition() {
        return levelList.getSelectedItemPosition();
    }
}
