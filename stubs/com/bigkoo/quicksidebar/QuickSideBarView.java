// Stand-in for quicksidebar's QuickSideBarView (com.bigkoo.quicksidebar, not served): a vertical bar drawing its
// letters top to bottom; touching it reports the letter under the finger to the listener.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.d.a;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar starts with no letters, so it draws nothing and ignores touches until setLetters is
     * called. The library starts with its default letter array from its resources and reads text
     * colours and sizes from XML attributes, which this stub never reads.
     */
    private final List<String> letters = new ArrayList<>();
    private a listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        choose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(a listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.WHITE : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(letters.get(i), getWidth() / 2f, getPaddingTop() + h * i + h / 2 - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (listener != null) listener.a(false);
            invalidate();
            return true;
        }
        float h = itemHeight();
        int index = Math.max(0, Math.min(letters.size() - 1, (int) ((event.getY() - getPaddingTop()) / h)));
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.a(true);
        if (index != choose) {
            choose = index;
            if (listener != null) listener.b(letters.get(index), index, getPaddingTop() + h * index + h / 2);
            invalidate();
        }
        return true;
    }
}
