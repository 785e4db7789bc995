/*
 * Draws a pie-shaped progress indicator on a button. A ProgressThread grows sweepAngle in steps
 * and posts redraws, and onDraw paints a grey circle with a darker wedge of that angle starting at
 * the top. Progress updates never set the angle directly; they only change the thread's per-step
 * delay. The thread holds at step 90 until finish() releases it.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.Button;

public final class CircularProgressButton extends Button{
	
	
	private boolean started = false;
	private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	CircularProgressButton self = this;
	private float progressValue;
	float sweepAngle = 0;
	private int centerX = 0;
	private RectF arcBounds = new RectF();
	private ProgressThread thread;
	ActionCallback listener;
	
	public CircularProgressButton(Context context){
		super(context);

		arcPaint.setStyle( Paint.Style.FILL_AND_STROKE );
		arcPaint.setStrokeWidth( 1 );
		arcPaint.setTextSize(20f);
		arcPaint.setTextAlign(Paint.Align.LEFT);
		arcPaint.setColor(Color.DKGRAY);
		
		circlePaint.setStyle( Paint.Style.FILL_AND_STROKE );
		circlePaint.setStrokeWidth( 1 );
		circlePaint.setTextSize(20f);
		circlePaint.setTextAlign(Paint.Align.LEFT);
		circlePaint.setColor(Color.GRAY);
		
		// Handler() binds to the constructing thread's looper, so the posted redraws and the
		// completion callback run there.
		thread = new ProgressThread(this, new Handler());
		// The thread will wait at step 90, which is 324 degrees at 3.6 degrees per step, until
		// finish() is called.
		thread.markPause();
		
		final float scale = context.getResources().getDisplayMetrics().density;
		// The circle centre sits 30 dp from the left edge.
		centerX = (int)(30 * scale);
	}
	
	public final void start(){
		started = true;
		// Drawing starts at once; the thread is started only if its run() has not yet begun.
		if (!thread.isRunning())
			thread.start();
	}
	
	public final void setProgress(float percentage){
		if (progressValue != percentage){
			
			// A percentage from 0 to 100 maps to 0 to 360 degrees; for example, 50 gives 180. A
			// target ahead of the drawn arc adds 0.1 to the thread's delay factor, and one at or
			// behind it subtracts 0.1.
			int newAngle = (int)(percentage * 3.6);
			if (newAngle > sweepAngle)
				thread.accelerate(10);
			else
				thread.accelerate(-10);
			progressValue = percentage;
		}
	}
	
	public final void setListener(ActionCallback listener){
		this.listener = listener;
	}
	
	public final void finish(){
		// Adds 0.5 to the delay factor and releases the hold at step 90, so the remaining steps
		// run.
		thread.accelerate(50);
		thread.resumeProgress();
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (started){
			// The radius is a quarter of the view height, and the circle is centred vertically at
			// centerX.
			final float radius = (float)(getHeight() * 0.25);
			arcBounds.set( centerX - radius, (float)(getHeight() * 0.5) - radius, centerX + radius, (float)(getHeight() * 0.5) + radius );
			canvas.drawCircle(centerX, (float)(getHeight() * 0.5), radius, circlePaint);
			// A start angle of -90 begins the sweep at twelve o'clock; useCenter true fills a
			// wedge instead of drawing an outline.
			canvas.drawArc( arcBounds, -90, sweepAngle, true, arcPaint );
		}
	}
}
