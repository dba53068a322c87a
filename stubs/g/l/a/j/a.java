// Stand-in for Spotlight's Circle shape (takusemba spotlight 1.x, not served), under the obfuscated name the code
// constructs (g.l.a.j.a): the round hole of the given radius that a target cuts into the overlay.
package g.l.a.j;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class a {

    private final float radius;

    public a(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    /** Draws the hole around point, grown to `progress` (0..1) of its size. */
    public void draw(Canvas canvas, PointF point, float progress, Paint paint) {
        canvas.drawCircle(point.x, point.y, radius * progress, paint);
    }

    public boolean contains(PointF point, float x, float y) {
        return Math.hypot(x - point.x, y - point.y) <= radius;
    }
}
