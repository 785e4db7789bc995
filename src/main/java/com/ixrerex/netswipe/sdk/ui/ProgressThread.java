/*
 * Animates CircularProgressButton by adding stepAngle to its sweepAngle on each of 100 steps.
 * Before each increment it posts a redraw, and between steps it sleeps stepDelay times delayScale.
 * A pause step set by markPause makes the loop wait at the base delay until resumeProgress is
 * called. After the loop, the button's listener, if set, is posted.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.os.Handler;

public final class ProgressThread extends Thread {
		boolean finished, running, resumed;
	    Handler handler;
	    final CircularProgressButton owner;
		float startAngle = 0;
		float totalSweep = 360;
		int steps = 100;
		/**
		 * 360 / 100 gives 3.6 degrees per step.
		 */
		float stepAngle = totalSweep / steps;
		long stepDelay = 100;
		double delayScale = 1;
		int pauseAt = -1;
	     
	    public ProgressThread(CircularProgressButton owner, Handler handler) {
	        this.owner = owner;
	        this.handler = handler;
	        finished = false;
	        running = false;
	        resumed = false;
	    }
	 
	    public final void markPause(){
	    	pauseAt = 90;
	    }
	    
	    public final void accelerate(int deltaPercent){
	    	float percentage = deltaPercent / 100.0f;
	    	// For example, accelerate(10) adds 0.1, so each step sleeps 110 ms instead of 100.
	    	delayScale += percentage;
	    }
	    
	    public final boolean isRunning(){
	    	return running;
	    }
	    
	    public final void resumeProgress(){
	    	resumed = true;
	    }
	    
		@Override
	    public final void run() {
			running = true;
			try {
				owner.sweepAngle = startAngle;
				
				for (int i = 0; i < steps; i++) {
					// hold at the pause step until resumed
					if (i == pauseAt && !resumed){
						sleep(stepDelay);
						// Decrementing i before continue keeps the loop on the same step until
						// resumed.
						i--;
						continue;
					}
					handler.post(new ProgressInvalidateTask(this));
					owner.sweepAngle += stepAngle;
					sleep((long)(stepDelay * delayScale));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after the loop ends or after an exception such as an interrupt, so the
			// callback is posted in both cases.
			finished = true;
			if (owner.listener != null){
				handler.post(new ProgressCompleteTask(this));
			}
		}
	}
