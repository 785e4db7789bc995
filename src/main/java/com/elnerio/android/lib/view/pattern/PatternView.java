/*
 * Touch events fill the list of joined cells, and onDraw paints lines and dots from that list in
 * the colour of the display mode. On lift the listener gets a copy of the list; the screen can
 * then set the mode to Wrong or Correct, call prepareClear and later clearPattern. The
 * clear-pending flag is static, so prepareClear blocks touches on every PatternView of the process
 * until clearPattern runs or a new view is constructed.
 */
package com.elnerio.android.lib.view.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots that the user joins with a finger. The cells are numbered 0 to 8, row by
 * row; a cell joins the pattern once, when the finger comes within reach of its dot. Lifting the
 * finger hands the pattern to the listener.
 */
public final class PatternView extends View {
    /**
     * Nothing here checks a pattern's length; getMinLength only reports this value.
     */
    private static final int MIN_LENGTH = 4;
    /** Set while a shown pattern waits to be cleared: no new one starts until then. */
    private static boolean clearPending;

    private final List<Integer> cells = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternStatus displayMode = PatternStatus.Correct;
    private boolean inputEnabled = true;
    private PatternLifecycleListener listener;

    public PatternView(Context context) {
        super(context);
        // Constructing any view resets the shared flag, so a fresh view takes touches even if an
        // older one was still waiting to be cleared.
        clearPending = false;
        paint.setStrokeWidth(6);
    }

    public static void prepareClear() {
        clearPending = true;
    }

    public static int getMinLength() {
        return MIN_LENGTH;
    }

    /**
     * The cells' numbers as one string, e.g. "0125" for the top row and then down the right.
     */
    public static String patternToString(List list) {
        StringBuilder pattern = new StringBuilder();
        for (Object cell : list) {
            pattern.append(cell);
        }
        return pattern.toString();
    }

    public void clearPattern() {
        clearPending = false;
        cells.clear();
        displayMode = PatternStatus.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(PatternStatus displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setOnPatternListener(PatternLifecycleListener listener) {
        this.listener = listener;
    }

    private float centerX(int cell) {
        // The column is cell % 3, and centres fall at 1/6, 3/6 and 5/6 of the width: cell 5 is in
        // column 2, so 2 * 2 + 1 = 5 gives 5/6 of the width.
        return getWidth() * (cell % 3 * 2 + 1) / 6f;
    }

    private float centerY(int cell) {
        return getHeight() * (cell / 3 * 2 + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing the down event means the rest of that gesture does not reach this view.
        if (!inputEnabled || clearPending) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cells.clear();
            displayMode = PatternStatus.Correct;
        }
        // On a square view this is half the distance between two centres, so the cells' reach
        // boxes do not overlap. Only the event's current position is tested, so a cell the finger
        // crosses between two events does not join.
        float reach = Math.min(getWidth(), getHeight()) / 6f;
        for (int cell = 0; cell < 9; cell++) {
            if (!cells.contains(cell) && Math.abs(event.getX() - centerX(cell)) < reach
                    && Math.abs(event.getY() - centerY(cell)) < reach) {
                cells.add(cell);
            }
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && !cells.isEmpty() && listener != null) {
            // A copy is handed over, so the listener's list stays the same when the next touch
            // clears the cells.
            listener.onPatternComplete(new ArrayList<Integer>(cells));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawn = displayMode == PatternStatus.Wrong ? 0xFFFF2C00 : 0xFF4C9A01;
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        paint.setColor(drawn);
        // Lines are drawn before the dots, so each dot covers the ends of its lines.
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)), centerX(cells.get(i)),
                    centerY(cells.get(i)), paint);
        }
        for (int cell = 0; cell < 9; cell++) {
            paint.setColor(cells.contains(cell) ? drawn : 0xFF656565);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than visible, hidden or gone, is reported as a pause.
        if (visibility != VISIBLE && listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onStop();
        }
    }
}
