/*
 * Gallery whose dragging and flinging can be switched off through scrollEnabled. On a lift that
 * did not move far from the press, it passes the lift to the selected MenuPageView's handleTouch.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class LockableGallery extends Gallery
{
	public boolean scrollEnabled = true;
	
	private MotionEvent downEvent;
	private int moveState;
	
	public LockableGallery(Context context)
	{
		super(context);
	}
	
	public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY)
	{
		return scrollEnabled && super.onFling(me1, me2, velocityX, velocityY);
	}
	
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (!scrollEnabled) 
		{
			// Returning false drops the whole gesture, so pages get no taps while scrolling is
			// disabled.
			return false;
		}
		else 
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Kept as a copy because the framework reuses the event object after dispatch.
				downEvent = MotionEvent.obtain(event);
			}
			else
			{ 
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// moveState is still the value set by the previous event here, because the
					// update below runs after this check.
					if (moveState < 2)
					{
						((MenuPageView) getSelectedView()).handleTouch(event);
					}
				}
			}
			
			// Moving more than 20 pixels on either axis from the press point marks the gesture as
			// a drag (2). Anything nearer marks it as a tap (-1).
			if ((Math.abs(event.getX() - downEvent.getX()) > 20.0F) || 
					(Math.abs(event.getY() - downEvent.getY()) > 20.0F)) 
			{
				moveState = 2;
			} 
			else 
			{
				moveState = -1;
			}
			  
			return super.onTouchEvent(event);
		}
	}
}
