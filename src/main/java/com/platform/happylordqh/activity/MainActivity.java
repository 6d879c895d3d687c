/*
 * Entry screen of the game. loadData sets up screen metrics, the image loader, settings and the
 * database; setupViews shows MainView; startMusic binds the music service; startGame loads the
 * shop artwork and hands pay codes, images and a billing callback to the PayHelper singleton.
 * openMenu starts MenuActivity for a result, and onActivityResult restores the title view on
 * RESULT_OK. showPayView opens the shop, and PayBillingCallback credits what is bought there.
 */
package com.platform.happylordqh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.platform.happylordqh.R;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.MusicServiceClient;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;
import com.platform.happylordqh.ui.MainView;
import com.platform.pay.mm.PayHelper;
import com.umeng.a.a_2;

/**
 * Hosts the title view. screenState is 0 while the title view shows and 1 while the shop is open,
 * and the back key reads it to choose between returning to the title and asking to quit.
 */
public class MainActivity extends BaseActivity {
    /**
     * Bound in startMusic and unbound in stopMusic; pauseGame and resumeGame check its service for
     * null before using it.
     */
    public MusicServiceClient musicController = new MusicServiceClient();
    private MainView mainView = null;
    /**
     * Static, so the value is shared by every MainActivity instance in the process rather than
     * reset with each new one.
     */
    private static int screenState = 0;
    /**
     * Public static flag that releaseViews sets back to true.
     */
    public static boolean resumed = true;
    
    private Bitmap shopBackground = null;
    private Bitmap shopTitle = null;
    private Bitmap shopBackgroundUp = null;
    private Bitmap[] backButtonImages = new Bitmap[2];
    private Bitmap[] buyButtonImages = new Bitmap[2];
    private Bitmap[] coinImages = new Bitmap[15];
    
    @Override
    public final void loadData() {
        GameHelper.initScreenMetrics(this);        
        GameConfig.initPlaylist(false, 1);
        
        ImageLoader.getInstance().init(getApplicationContext());
        Settings.getInstance().init(getApplicationContext());
        LordDatabase.getInstance().init(getApplicationContext());
        ActivityTracker.getInstance().register(this,"MainActivity");
    }

    @Override
    public final void setupViews() {
        // The view is kept in mainView so later calls return to this same instance through
        // setContentView instead of building a new one.
        mainView = new MainView(this);
        setContentView(mainView);
    }

    @Override
    public final void startMusic() {
        //音乐播放
        GameConfig.startTrack = "begin music";
        // The track name is stored in GameConfig before bind is called; pauseGame and resumeGame
        // refer to the same name.
        musicController.bind(this);
    }

    @Override
    public final void releaseViews() {
        mainView.resetButtons();
        resumed = true;
        
        PayHelper.getInstance().release();
        
        // Sprites are also released before the menu opens and by both start threads, so each
        // screen frees them before the next loads its own.
        Sprite.releaseAll();
        
    }

    @Override
    public final void stopMusic() {
        musicController.unbind();
    }

    @Override
    public final void startGame() {
        a_2.c(this);
        com.umeng.b.a.a(this);
        com.umeng.b.a.a();
        
        // Relies on the ImageLoader that loadData initialises, so loadData has to have run before
        // startGame.
        shopBackground = ImageLoader.getInstance().loadBitmap("mmpay_out_shopbg.jpg");
        shopTitle = ImageLoader.getInstance().loadBitmap("mmpay_out_shop_txt.png");
        shopBackgroundUp = ImageLoader.getInstance().loadBitmap("mmpay_out_shop_bg_up.png");
        
        backButtonImages[0] = ImageLoader.getInstance().loadBitmap("mmpay_out_back_up.png");
        backButtonImages[1] = ImageLoader.getInstance().loadBitmap("mmpay_out_back_down.png");
        
        buyButtonImages[0] = ImageLoader.getInstance().loadBitmap("mmpay_out_buy_normal.png");
        buyButtonImages[1] = ImageLoader.getInstance().loadBitmap("mmpay_out_buy_down.png");
        
        coinImages[0] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin1.png");
        coinImages[1] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin2.png");
        coinImages[2] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin3.png");
        coinImages[3] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin4.png");
        // Slots 4 and 5 reuse slot 3's bitmap instead of loading their own, so the three entries
        // are the same object.
        coinImages[4] = coinImages[3];
        coinImages[5] = coinImages[3];
        coinImages[6] = ImageLoader.getInstance().loadBitmap("mmpay_out_jifen1.png");
        coinImages[7] = ImageLoader.getInstance().loadBitmap("mmpay_out_jifen2.png");
        coinImages[8] = ImageLoader.getInstance().loadBitmap("mmpay_out_jifen3.png");
        coinImages[9] = ImageLoader.getInstance().loadBitmap("mmpay_out_gunjun1.png");
        coinImages[10] = ImageLoader.getInstance().loadBitmap("mmpay_out_gunjun2.png");
        coinImages[11] = ImageLoader.getInstance().loadBitmap("mmpay_out_gunjun3.png");
        coinImages[12] = ImageLoader.getInstance().loadBitmap("mmpay_out_mode1.png");
        coinImages[13] = ImageLoader.getInstance().loadBitmap("mmpay_out_mode2.png");
        coinImages[14] = ImageLoader.getInstance().loadBitmap("mmpay_out_mode3.png");
        
        
        //paycodes in shop item order
        PayHelper.getInstance().init(this, 
                "YOUR_MM_APP_ID", 
                "YOUR_MM_APP_KEY", 
                new String[] {
                    "YOUR_PAYCODE_04", 
                    "YOUR_PAYCODE_05", 
                    "YOUR_PAYCODE_06", 
                    "YOUR_PAYCODE_07", 
                    "YOUR_PAYCODE_14", 
                    "YOUR_PAYCODE_15", 
                    "YOUR_PAYCODE_08", 
                    "YOUR_PAYCODE_09", 
                    "YOUR_PAYCODE_10", 
                    "YOUR_PAYCODE_11", 
                    "YOUR_PAYCODE_12", 
                    "YOUR_PAYCODE_13", 
                    "YOUR_PAYCODE_01", 
                    "YOUR_PAYCODE_02", 
                    "YOUR_PAYCODE_03"
                },
                GameConfig.shopItems);
        
        
        // The fifteen pay codes and GameConfig.shopItems passed to init above share one index
        // order, the same index PayBillingCallback receives and looks up in shopItems.
        PayHelper.getInstance().setChannel("YOUR_CHANNEL_KEY", "mm");
        // coinImages holds one bitmap per shop item, fifteen, lining up with the fifteen pay
        // codes.
        PayHelper.getInstance().setShopImages(
                shopBackground, 
                shopTitle, 
                shopBackgroundUp, 
                backButtonImages, 
                buyButtonImages, 
                coinImages);
        
        // Color.rgb yields a packed, fully opaque ARGB int.
        PayHelper.getInstance().setThemeColor(Color.rgb(60, 120, 48));
        // Purchases are credited through PayBillingCallback, which keeps this activity for its
        // event report.
        PayHelper.getInstance().setBillingListener(new PayBillingCallback(this));
    }

    @Override
    public final void pauseGame() {
        // If the music service is not available yet, the pause is skipped and the track is left as
        // it is.
        if(musicController != null && musicController.service != null) {
            musicController.service.pauseTrack("begin music", true);
        }
    }

    @Override
    public final void resumeGame() {
        if(musicController != null && musicController.service != null) {
            musicController.service.playTrack("begin music");
        }
        // Both settings are read again on every resume before applyPrizeSettings applies them.
        GameConfig.creditPrizeSetting = a_2.a(MainActivity.this, "open_huafei");
        GameConfig.phonePrizeSetting = a_2.a(MainActivity.this, "open_phone"); 
        GameHelper.applyPrizeSettings();
    }

    /**
     * Sprites are released before the menu loads its own. Request code 0; onActivityResult
     * restores the title view.
     */
    public final void openMenu() {
        Sprite.releaseAll();
        startActivityForResult(new Intent(MainActivity.this, MenuActivity.class), 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK, which MenuActivity sets on close and on back from its level list, brings
        // back the title view; any other result leaves the content unchanged.
        if(resultCode == Activity.RESULT_OK) {
            screenState = 0;
            setContentView(mainView);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
       // Back is always consumed here: the method returns true even when screenState matches
       // neither branch, so the system never handles back for this activity.
       if (keyCode == KeyEvent.KEYCODE_BACK){
          if(screenState == 1){
             screenState = 0;
              setContentView(mainView);
          } else if (screenState == 0) {
              // Any exception from building or showing the dialog is caught, leaving the screen as
              // it was.
              try{
                  // The negative button's listener runs no code, so choosing it only closes the
                  // dialog; the positive one finishes this activity.
                  new AlertDialog.Builder(MainActivity.this)
                  .setTitle(R.string.exit_title)
                  .setMessage("是否退出游戏?")
                  .setNegativeButton("否", new MainDialogCancelListener(this))
                  .setPositiveButton("是", new MainExitListener(this)).show();
            } catch (Exception e) {  
            }
          }
          return true;
       }
       return super.onKeyDown(keyCode,event);
    }
    
    /**
     * Set before the shop opens so a back press returns to the title view.
     */
    public final void showPayView() {
        screenState = 1;
        PayHelper.getInstance().showShop(this);
    }
    
    /**
     * Same effect as pressing back from the shop: state 0 and the kept mainView.
     */
    public final void showMainView() {
        screenState = 0;
        setContentView(mainView);
    }
}
