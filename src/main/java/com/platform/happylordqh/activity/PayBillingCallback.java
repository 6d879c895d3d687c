package com.platform.happylordqh.activity;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.pay.mm.listener.BillingListener;
import com.umeng.a.a_2;

/**
 * Turns a purchased item index into its reward.
 */
final class PayBillingCallback implements BillingListener {
    final MainActivity activity;

    PayBillingCallback(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onBillingSuccess(final int i) {
        // If the shopItems lookup fails, eventName stays empty and reporting still runs.
        String eventName = "";
        try {
            eventName = eventName+"BillingSuccess_" + GameConfig.shopItems[i].name;
        } catch (Exception e){}
        
        int j = 0;
        int k = 0;
        // Index 12 unlocks 2, 13 unlocks 3, 14 unlocks 4, and any index above 14 also unlocks
        // i-10.
        if(i >= 12) {
            Settings.getInstance().unlock(i - 10);
        } else {
            // Indexes 0–5 add gold (j) and 9–11 add guanjunfen (k). Indexes 6–8 add 10 points to
            // slots 2, 3 and 5. A negative index grants nothing.
            if(i == 0) {
                j = 2000;
            } else if(i == 1) {
                j = 5000;
            } else if(i == 2) {
                j = 14000;
            } else if(i == 3) {
                j = 40000;
            } else if(i == 4) {
                j = 100000;
            } else if(i == 5) {
                j = 200000;
            } else if(i == 6) {
                Settings.getInstance().savePoints(2, Settings.getInstance().getPoints(2) + 10);
            } else if(i == 7) {
                Settings.getInstance().savePoints(3, Settings.getInstance().getPoints(3) + 10);
            } else if(i == 8) {
                Settings.getInstance().savePoints(5, Settings.getInstance().getPoints(5) + 10);
            } else if(i == 9) {
                k = 500;
            } else if(i == 10) {
                k = 1500;
            } else if(i == 11) {
                k = 3000;
            }
        }

        // Only one of j and k can be nonzero for a given index.
        if(j > 0) {
            LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0) + j, 0, 2);
        }

        if(k > 0) {
            LordDatabase.getInstance().setGuanjunfen(LordDatabase.getInstance().getGuanjunfen() + k);
        }
        
        // Any failure while reporting is dropped after the reward is already saved.
        try {
            a_2.a(activity, "100032", eventName);
        } catch (Exception e){}
    }
}
