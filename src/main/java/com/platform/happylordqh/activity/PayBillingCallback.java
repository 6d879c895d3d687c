/*
 * Billing listener that credits a completed purchase by item index. Indexes from 12 up unlock
 * through Settings, and lower ones add gold, champion score or points. Last, an event string built
 * from the item's shop name is passed to a_2.a with the held activity.
 */
package com.platform.happylordqh.activity;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.pay.mm.listener.BillingListener;
import com.umeng.a.a_2;

final class PayBillingCallback implements BillingListener {
    final MainActivity activity;

    PayBillingCallback(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onBillingSuccess(final int itemIndex) {
        // eventName stays empty if the index falls outside GameConfig.shopItems, because the
        // lookup's exception is caught; the reward is still applied.
        String eventName = "";
        try {
            eventName = eventName+"BillingSuccess_" + GameConfig.shopItems[itemIndex].name;
        } catch (Exception e){}
        
        int gold = 0;
        int championScore = 0;
        // Index 12 unlocks 2, 13 unlocks 3, 14 unlocks 4, and any index above 14 also unlocks
        // itemIndex - 10.
        if(itemIndex >= 12) {
            Settings.getInstance().unlock(itemIndex - 10);
        } else {
            // Indexes 0–5 add gold and 9–11 add guanjunfen. Indexes 6–8 add 10 points to slots 2,
            // 3 and 5. A negative index grants nothing.
            if(itemIndex == 0) {
                gold = 2000;
            } else if(itemIndex == 1) {
                gold = 5000;
            } else if(itemIndex == 2) {
                gold = 14000;
            } else if(itemIndex == 3) {
                gold = 40000;
            } else if(itemIndex == 4) {
                gold = 100000;
            } else if(itemIndex == 5) {
                gold = 200000;
            } else if(itemIndex == 6) {
                Settings.getInstance().savePoints(2, Settings.getInstance().getPoints(2) + 10);
            } else if(itemIndex == 7) {
                Settings.getInstance().savePoints(3, Settings.getInstance().getPoints(3) + 10);
            } else if(itemIndex == 8) {
                Settings.getInstance().savePoints(5, Settings.getInstance().getPoints(5) + 10);
            } else if(itemIndex == 9) {
                championScore = 500;
            } else if(itemIndex == 10) {
                championScore = 1500;
            } else if(itemIndex == 11) {
                championScore = 3000;
            }
        }

        // Only one of gold and championScore can be nonzero for a given index.
        if(gold > 0) {
            // Adds to the stored total with the same saveGold(..., 0, 2) form GameEnterThread uses
            // to deduct; item 2 stores getGold(0) + 14000.
            LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0) + gold, 0, 2);
        }

        if(championScore > 0) {
            LordDatabase.getInstance().setGuanjunfen(LordDatabase.getInstance().getGuanjunfen() + championScore);
        }
        
        try {
            // Runs after the reward is stored; any exception from it is caught and ignored, so the
            // credit stays in place.
            a_2.a(activity, "100032", eventName);
        } catch (Exception e){}
    }
}
