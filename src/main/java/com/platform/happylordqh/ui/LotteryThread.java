/*
 * Animates a LotteryView: every 200 ms it moves the highlight one slot around the ten-slot ring,
 * counts a lap on each wrap to 0, and stops on winIndex during lap rollRounds.
 */
package com.platform.happylordqh.ui;

final class LotteryThread extends Thread
{
	final LotteryView owner;

	LotteryThread(final LotteryView o)
	{
		super();
		this.owner = o;
	}

	@Override
	public final void run()
	{
		while (owner.laps <= LotteryView.rollRounds)
		{
			owner.highlightIndex++;
			if (owner.highlightIndex > 9)
			{
				owner.highlightIndex = 0;
				owner.laps++;
			}
			if (owner.laps == LotteryView.rollRounds && owner.highlightIndex == owner.winIndex)
			{
				owner.finished = true;
				// Pushing laps past rollRounds ends the loop after this step's redraw.
				owner.laps = 100;
			}
			owner.postInvalidate();
			try
			{
				sleep(200);
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		super.run();
	}
}
