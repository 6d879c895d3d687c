package com.platform.happylordqh.ui;

final class AnimationThread extends Thread {
  final CompetitionView2 owner;

  AnimationThread(CompetitionView2 view) {
    this.owner = view;
  }

  // Advances the loading bar one step every 20 ms until it is full
  @Override
  public final void run() {
    // Stops at 159, the last loadingFrames index. From 0 that is 159 steps of 20 ms, about 3.2 s.
    while (this.owner.loadProgress <= 158) {
      this.owner.loadProgress++;
      this.owner.postInvalidate();
      try {
        sleep(20);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    super.run();
  }
}
