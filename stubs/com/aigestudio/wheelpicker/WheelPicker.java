// Stand-in for AigeStudio's WheelPicker (com.aigestudio.wheelpicker, not served): a vertical wheel that draws the
// items of its data, the one in the middle being the current item; dragged or flung it turns, settles on an item
// and reports it as selected.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.Collections;
import java.util.List;

public class WheelPicker extends View {

    /** a = scrolled (offset in px), b = scroll state changed, c = item selected. */
    public interface OnWheelChangeListener {
        void a(int offset);

        void b(int state);

        void c(int position);
    }

    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SCROLLING = 2;
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int itemHeight;
    private List<?> data = Collections.emptyList();
    private int selected, current, offset, state;
    private float lastY;
    private VelocityTracker tracker;
    private OnWheelChangeListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * Only View's own attributes, such as padding, are read from attrs. This stub always shows
     * five items in 18sp white and gray text, where the library takes item count, text size,
     * colours, curving and cycling from its wheel attributes.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        // Null data gives an empty wheel here, whereas the library's setData throws a
        // NullPointerException.
        this.data = data == null ? Collections.emptyList() : data;
        setSelectedItemPosition(Math.min(selected, Math.max(0, this.data.size() - 1)));
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    /** Turns the wheel to the item at once, without reporting it. */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selected = current = Math.max(0, Math.min(position, data.size() - 1));
        offset = current * itemHeight;
        invalidate();
    }

    /** The item in the middle of the wheel now (while turning, too). */
    public int getCurrentItemPosition() {
        return current;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        int w = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = Math.max(1f, centerY);
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int first = Math.max(0, offset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, offset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offset;
            float fade = Math.max(0f, 1f - Math.abs(y - centerY) / half);
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            paint.setAlpha((int) (255 * fade));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y - textOffset, paint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setState(SCROLL_STATE_DRAGGING);
                turnTo(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                scroller.fling(0, offset, 0, -velocity, 0, 0, 0, (data.size() - 1) * itemHeight);
                int target = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, offset, 0, target - offset, Math.max(200, Math.abs(target - offset)));
                setState(SCROLL_STATE_SCROLLING);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            turnTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (state == SCROLL_STATE_SCROLLING) {
            selected = current;
            setState(SCROLL_STATE_IDLE);
            if (listener != null) listener.c(selected);
        }
    }

    private void turnTo(int y) {
        offset = Math.max(0, Math.min(y, (data.size() - 1) * itemHeight));
        current = Math.round(offset / (float) itemHeight);
        if (listener != null) listener.a(offset);
        invalidate();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.b(newState);
    }
}
