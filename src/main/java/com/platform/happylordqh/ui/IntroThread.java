/*
 * Background timer for the intro logo. Starting from tick 0, it raises the view's tick, requests a
 * redraw and sleeps one second, six times in all. It stops once tick reaches 6, and MainView
 * treats any value above 5 as the end of the intro.
 */
package com.platform.happylordqh.ui;

final class IntroThread extends Thread {

    final MainView view;

    IntroThread(MainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (view.tick <= 5) {
            view.tick++;

            view.postInvalidate();

            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        super.run();
    }
}
