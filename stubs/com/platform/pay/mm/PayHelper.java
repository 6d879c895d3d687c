// Stand-in for the billing SDK: it shows the shop that the game hands it over the screen (its back
// button or the game's own back handling closes it), but there is no carrier
// billing here, so every purchase ends unpaid and grants nothing. Only a test's own call to
// setPaid(true) lets a purchase succeed and reach the game's BillingListener.
package com.platform.pay.mm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.platform.pay.mm.listener.BillingListener;
import com.platform.pay.mm.product.PayProduct;

public final class PayHelper {
    private static final PayHelper instance = new PayHelper();
    private PayProduct[] products = new PayProduct[0];
    private Bitmap background, title, backgroundUp;
    private Bitmap[] backImages, buyImages, itemImages;
    private int themeColor = Color.DKGRAY;
    private BillingListener listener;
    private boolean paid = false;

    public static PayHelper getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String appKey, String[] payCodes, PayProduct[] products) {
        this.products = products;
    }

    public void setChannel(String channelKey, String channel) {
    }

    public void setShopImages(Bitmap background, Bitmap title, Bitmap backgroundUp, Bitmap[] backImages, Bitmap[] buyImages, Bitmap[] itemImages) {
        this.background = background;
        this.title = title;
        this.backgroundUp = backgroundUp;
        this.backImages = backImages;
        this.buyImages = buyImages;
        this.itemImages = itemImages;
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

    public void setBillingListener(BillingListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether the next purchases are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void release() {
    }

    /** Shows the shop over the activity's content. */
    public void showShop(Context context) {
        ((Activity) context).addContentView(new ShopView((Activity) context), new ViewGroup.LayoutParams(-1, -1));
    }

    public void showPay(Context context) {
        showShop(context);
    }

    public void showPayment(Context context) {
        showShop(context);
    }

    public void showPaymentItem(Context context, int index) {
        showShop(context);
    }

    public void buyItem(Activity activity, int index) {
        if (paid && listener != null) {
            listener.onBillingSuccess(index);
            Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }

    /** Five items a row under the title, each with its image, name, price and buy button. */
    private final class ShopView extends View {
        private final Activity activity;

        ShopView(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        private int cellWidth() {
            return getWidth() / 5;
        }

        private int cellHeight() {
            return (getHeight() - top()) / 3;
        }

        private int top() {
            return backImages[0].getHeight() + 10;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawColor(themeColor);
            canvas.drawBitmap(background, 0, 0, paint);
            canvas.drawBitmap(backgroundUp, 0, 0, paint);
            canvas.drawBitmap(title, (getWidth() - title.getWidth()) / 2f, 0, paint);
            canvas.drawBitmap(backImages[0], 0, 0, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(cellHeight() / 8f);
            for (int i = 0; i < products.length; i++) {
                int x = i % 5 * cellWidth();
                int y = top() + i / 5 * cellHeight();
                canvas.drawBitmap(itemImages[i], x + 10, y, paint);
                canvas.drawText(products[i].name, x + 10, y + cellHeight() * 0.55f, paint);
                canvas.drawText("¥" + products[i].price, x + 10, y + cellHeight() * 0.7f, paint);
                canvas.drawBitmap(buyImages[0], x + 10, y + cellHeight() * 0.75f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x < backImages[0].getWidth() && y < backImages[0].getHeight()) {
                ((ViewGroup) getParent()).removeView(this);
                return true;
            }
            int row = (y - top()) / cellHeight();
            int index = row * 5 + x / cellWidth();
            int buyY = y - top() - row * cellHeight() - (int) (cellHeight() * 0.75f);
            if (y >= top() && index < products.length && buyY >= 0 && buyY < buyImages[0].getHeight()) {
                buyItem(activity, index);
            }
            return true;
        }
    }
}
