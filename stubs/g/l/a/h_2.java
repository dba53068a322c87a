// Stand-in for Spotlight (takusemba spotlight 1.x, not served), under the obfuscated name the code calls
// (g.l.a.h_2): w = with, q = setOverlayColor, o = setDuration, m = setAnimation, r = setTargets,
// n = setClosedOnTouchedOutside, p = setOnSpotlightStateListener, t = start. Start lays a dimmed overlay over the
// activity's window with a hole over the first target and its title and description beside it; a touch (anywhere
// when closed on touched outside, else inside the hole) moves to the next target; after the last the overlay
// fades out and the listener hears b().
package g.l.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gathers the spotlight settings fluently, and t adds one full-window Overlay to the decor view.
 * The overlay's index and progress follow the current target, and each show reruns the reveal that
 * grows the cleared hole from nothing. Touches count only on an up event and are ignored once
 * finishing starts. After the last target, the fade-out removes the overlay before the listener
 * hears b. With no targets, t does nothing and the listener hears neither a nor b.
 */
public class h_2 {

    private final Activity activity;
    private int overlayColor = 0x99000000;
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private final List<g.l.a.k.a> targets = new ArrayList<>();
    private boolean closedOnTouchedOutside;
    private c listener;

    private h_2(Activity activity) {
        this.activity = activity;
    }

    public static h_2 w(Activity activity) {
        return new h_2(activity);
    }

    public h_2 q(int colorRes) {
        overlayColor = activity.getResources().getColor(colorRes, activity.getTheme());
        return this;
    }

    public h_2 o(long duration) {
        this.duration = duration;
        return this;
    }

    public h_2 m(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public h_2 r(g.l.a.k.a... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    /** The same, for callers that hand over an array of built targets. */
    public h_2 r(g.l.a.k.b.a[] targets) {
        return r((g.l.a.k.a[]) targets);
    }

    public h_2 n(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public h_2 p(c listener) {
        this.listener = listener;
        return this;
    }

    public void t() {
        if (targets.isEmpty()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Overlay overlay = new Overlay(activity);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation).setListener(null).start();
        if (listener != null) listener.a();
        overlay.show(0);
    }

    @SuppressLint("ViewConstructor")
    private class Overlay extends FrameLayout {

        private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextView text;
        private int index;
        private float progress;
        private boolean finishing;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(int index) {
            this.index = index;
            g.l.a.k.a target = targets.get(index);
            CharSequence title = target.getTitle(), description = target.getDescription();
            text.setText(title.length() == 0 ? description : description.length() == 0 ? title
                    : new StringBuilder(title).append("\n\n").append(description));
            PointF point = target.getPoint();
            float radius = target.getShape().getRadius();
            boolean below = point.y < activity.getWindow().getDecorView().getHeight() / 2f;
            LayoutParams lp = (LayoutParams) text.getLayoutParams();
            lp.gravity = below ? Gravity.TOP : Gravity.BOTTOM;
            lp.topMargin = below ? (int) (point.y + radius) : 0;
            lp.bottomMargin = below ? 0 : Math.max(0, (int) (activity.getWindow().getDecorView().getHeight() - point.y + radius));
            text.setLayoutParams(lp);
            ValueAnimator reveal = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            reveal.setInterpolator(animation);
            reveal.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            reveal.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(overlayColor);
            g.l.a.k.a target = targets.get(index);
            target.getShape().draw(canvas, target.getPoint(), progress, hole);
            canvas.restoreToCount(layer);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && !finishing) {
                g.l.a.k.a target = targets.get(index);
                if (closedOnTouchedOutside || target.getShape().contains(target.getPoint(), event.getX(), event.getY())) {
                    if (index + 1 < targets.size()) show(index + 1);
                    else finish();
                }
            }
            return true;
        }

        private void finish() {
            finishing = true;
            animate().alpha(0f).setDuration(duration).setInterpolator(animation).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    ((ViewGroup) getParent()).removeView(Overlay.this);
                    if (listener != null) listener.b();
                }
            }).start();
        }
    }
}
