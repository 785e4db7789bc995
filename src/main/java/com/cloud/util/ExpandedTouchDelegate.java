/*
 * Forwards touches that fall inside a rectangle scaled from the target view's size to a delegate
 * view, moving each accepted event to the delegate's centre. install attaches it to the target,
 * and the rectangle is recomputed only when the target's hit rect changes between events. A press
 * must begin inside the rectangle before later move, up and cancel events are forwarded.
 */
package com.cloud.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 在指定方向扩展触摸范围的委托。
 */
public final class ExpandedTouchDelegate extends TouchDelegate {
	
	/** 扩展矩形比例因子 */
	private RectF expansion;
	
	/** 安装委托的view */
	private View target;
	
	/** 接收转发事件的view */
	private View delegateView;
	
	/** 当前的捕获状态 */
	private boolean pressed;

	/** 安装委托的view的矩形范围 */
	private Rect hitRect = new Rect();
	
	/** 最后更新的view的矩形范围 */
	private Rect lastHitRect = new Rect();

	/** 扩展矩形范围 */
	private Rect expandedRect = new Rect();
	
	private ExpandedTouchDelegate(View target, View delegate, RectF expansion) {
		// The parent gets an empty bounds rect because onTouchEvent is fully overridden and never
		// calls into the parent.
		super(new Rect(0, 0, 0, 0), delegate);
		this.target = target;
		this.delegateView = delegate;
		this.expansion = expansion;
	}

	/**
	 * 将当前的delegate安装在<code>target</code>上，并将其事件委托给<code>delegate</code>。
	 * @param target 安装委托的view
	 * @param delegate 接收事件的view
	 */
	public static void install(View target, View delegate, RectF expansion) {
		target.setTouchDelegate(new ExpandedTouchDelegate(target, delegate, expansion));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		target.getHitRect(hitRect);
		if (!hitRect.equals(lastHitRect)) {
			lastHitRect.set(hitRect);
			final int w = lastHitRect.width();
			final int h = lastHitRect.height();

			// Each side is a fraction of the target's width or height with no offset, compared
			// against the event's own x and y. For example, a 200x100 hit rect with expansion
			// (0,0,1,1) gives (0,0,200,100).
			expandedRect.left = (int) (expansion.left * w);
			expandedRect.top = (int) (expansion.top * h);
			expandedRect.right = (int) (expansion.right * w);
			expandedRect.bottom = (int) (expansion.bottom * h);
		}
		
		// 如果事件发生在扩展范围内，将其设置为接近于button（保证事件处理代码工作正常）
		
		// 调用dispatch的代码与{@link TouchDelegate}的代码类似
		final Rect hitRect = this.expandedRect;
		final boolean hit = hitRect.contains((int) event.getX(), (int) event.getY());
		boolean handle = false;
		View delegate = this.delegateView;
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		boolean sendToDelegate = false;
		boolean hitExpanded = true;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN decides capture: only a press inside the rectangle is forwarded and
			// remembered in pressed.
			sendToDelegate = hit;
			pressed = hit;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel is forwarded only for a captured press, and it ends the capture.
			sendToDelegate = pressed;
			pressed = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			sendToDelegate = pressed;
			// Moves and ups of a captured press are always forwarded. Outside the rectangle they
			// are relocated to (-1,-1), which lies outside the delegate's bounds.
			hitExpanded = pressed && hitRect.contains(x, y);
			break;
		}

		if (sendToDelegate) {
			if (hitExpanded) {
				// Moving the event to the delegate's centre makes the delegate's own bounds check
				// accept it.
				event.setLocation(delegate.getWidth() / 2, delegate.getHeight() / 2);
			} else {
				event.setLocation(-1, -1);
			}
			handle = delegate.dispatchTouchEvent(event);
		}
		return handle;
	}
}
