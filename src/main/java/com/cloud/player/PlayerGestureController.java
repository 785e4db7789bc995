/*
 * Turns an activity's raw touch events into player gestures for a GestureCallback: single taps,
 * long presses, double taps, pinch scaling and vertical swipes along the left or right screen
 * edge. handleTouchEvent offers each event to a tap detector first. Multi-finger events then go to
 * a scale detector, and the rest go to a swipe detector. A finger lift that none of them consumed
 * is reported as onTouchUp. Nothing reaches the callback until setCallback supplies one, and its
 * gesturesEnabled flag gates every gesture except single taps.
 */
package com.cloud.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dorrarix.sdk.utils.DeviceUtils;

public final class PlayerGestureController
{

	// General purpose fields
	private Activity activity;
	
	private GestureDetectorCompat gestureDetector;
	private GestureDetectorCompat tapDetector;
	@SuppressLint("NewApi")
	private ScaleGestureDetector scaleDetector;
	private GestureCallback callback;
	private boolean gesturesEnabled;

	// Public methods
	public PlayerGestureController(Activity activity)
	{
		this.activity    = activity;
		gestureDetector  = new GestureDetectorCompat(this.activity, new SwipeGestureListener());
		tapDetector 	= new GestureDetectorCompat(this.activity, new TapGestureListener());
		scaleDetector 	= new ScaleGestureDetector(this.activity, new ScaleGestureListener());
	}
	
	/**
	 * Returns true when a detector consumed the event. A consumed multi-finger scale event returns
	 * at once, so the swipe detector never sees it. Scale detector exceptions are only logged, and
	 * the event then falls through to swipe handling.
	 */
	public final boolean handleTouchEvent(MotionEvent event)
	{
		boolean result = false;
		if (callback != null)
		{
			if (tapDetector.onTouchEvent(event))
			{
				result = true;
			}
			else
			{
				if (event.getPointerCount() > 1)
				{
					try
					{
						if (scaleDetector != null && scaleDetector.onTouchEvent(event))
						{
							return true;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if (gestureDetector.onTouchEvent(event))
				{
					result = true;
				}
				else
				{
					switch (event.getAction() & MotionEvent.ACTION_MASK)
					{
					// A lift that no detector claimed, such as the end of a drag, is passed on as
					// onTouchUp.
					case MotionEvent.ACTION_UP:
						callback.onTouchUp();
						break;
					default:
						break;
					}
				}
			}
		}
		return result;
	}

	// Getters and setters
	public final void setCallback(GestureCallback callback, boolean gesturesEnabled)
	{
		this.callback = callback;
		this.gesturesEnabled = gesturesEnabled;
	}

	// Callback interface and listeners
	public interface GestureCallback
	{
		public abstract void onLeftEdgeSwipe(float verticalSwipeAmount);

		public abstract void onRightEdgeSwipe(float verticalSwipeAmount);

		public abstract void onLongPress2();
		
		public abstract void onTouchUp();

		public abstract void onScrollStart();
		
		public abstract void onDoubleTap2();

		public abstract void onSingleTap();
		
		public abstract void onScaleState(float factor,int state);
		
	}
	
	private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public final boolean onSingleTapConfirmed(MotionEvent event)
		{
			if (callback != null)
			{
				callback.onSingleTap();
			}
			return true;
		}
		
		@Override
		public final void onLongPress(MotionEvent event)
		{
			if (callback != null && gesturesEnabled)
			{
				callback.onLongPress2();
			}
		}
	}
	
	private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Set on every down so that onScrollStart fires once, on the first scroll of each gesture.
		 */
		private boolean scrollStarted = false;
		
		@Override
		public final boolean onDown(MotionEvent event)
		{
			scrollStarted  = true;
			return super.onDown(event);
		}
		
		@Override
		public final boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY)
		{
			/* Only handle gestures while they are enabled */
			if (callback != null && gesturesEnabled)
			{
				/* Scrolling */
				if (event != null && event2 != null)
				{
					if (scrollStarted)
					{
						callback.onScrollStart();
						scrollStarted = false;
					}
						
					float eventStartX = event.getX();
					float eventStartY = event.getY();
					
					/* Determine bounds of the screen */
					int width  = DeviceUtils.getScreenWidth(activity);
					int height = DeviceUtils.getScreenHeight(activity);
					// The edge bands are the outer fifths of the width. For a 1920-pixel width,
					// leftEdge is 384 and rightEdge is 1536, so a touch starting at x 1600 counts
					// as a right-edge swipe.
					double rightEdge = (double)(width) * 4 / 5;
					double leftEdge  = (double)(width) / 5;
					
					/* Left and right bounds */
					float verticalDeviation = event2.getY(0) - eventStartY;
					float horizontalDeviation = event2.getX(0) - eventStartX;
					// Counts as vertical when vertical travel exceeds half the horizontal travel;
					// 60 down and 100 across passes, since 120 > 100.
					if (2 * Math.abs(verticalDeviation) > Math.abs(horizontalDeviation))
					{
						if (eventStartX > rightEdge)
						{
							// Measured from the gesture's start rather than per step, as a
							// fraction of screen height. Starting at y 800 and now at 530 on a
							// 1080-high screen gives 0.25; upward moves are positive.
							float verticalSwipeAmount  = (eventStartY - event2.getY(0)) / height;
							callback.onRightEdgeSwipe(verticalSwipeAmount);
						}
						else if (eventStartX < leftEdge)
						{
							float verticalSwipeAmount  = (eventStartY - event2.getY(0)) / height;
							callback.onLeftEdgeSwipe(verticalSwipeAmount);
						}
					}
				}
			}
			return super.onScroll(event, event2, distanceX, distanceY);
		}
		
		/**
		 * Reached because GestureDetector also registers a SimpleOnGestureListener as its
		 * double-tap listener.
		 */
		@Override
		public final boolean onDoubleTap(MotionEvent event)
		{
			if (callback != null && gesturesEnabled)
			{
				callback.onDoubleTap2();
			}
			return super.onDoubleTap(event);
		}
	}
	
	/**
	 * Reports state 0 with factor 0 at begin, state 1 with the detector's current factor while
	 * scaling, and state 2 with factor 0 at end.
	 */
	@SuppressLint("NewApi")
	private final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
	{
		@Override
		public final boolean onScale(ScaleGestureDetector detector)
		{
			if (callback != null && gesturesEnabled)
			{
				callback.onScaleState(detector.getScaleFactor(), 1);
			}
			return true;
		}

		@Override
		public final void onScaleEnd(ScaleGestureDetector detector)
		{
			if (callback != null && gesturesEnabled)
			{
				callback.onScaleState(0,2);
			}
		}

		@Override
		public final boolean onScaleBegin(ScaleGestureDetector detector)
		{
			if (callback != null && gesturesEnabled)
			{
				callback.onScaleState(0,0);
			}
			return true;
		}
	}
}
