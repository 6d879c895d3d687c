// Stand-in for the billing SDK's callback: told the index of an item once it is paid for.
package com.platform.pay.mm.listener;

public interface BillingListener {
    void onBillingSuccess(int index);
}
