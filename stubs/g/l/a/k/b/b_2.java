// Stand-in for Spotlight's SimpleTarget.Builder (takusemba spotlight 1.x, not served), under the obfuscated name
// the code constructs (g.l.a.k.b.b_2): e(view) / c(x, y) = setPoint, f = setShape, k = setTitle,
// j = setDescription, g = build.
package g.l.a.k.b;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

public class b_2 {

    private final PointF point = new PointF();
    private g.l.a.j.a shape = new g.l.a.j.a(100f);
    private CharSequence title = "", description = "";

    public b_2(Activity activity) {
        View content = activity.getWindow().getDecorView();
        point.set(content.getWidth() / 2f, content.getHeight() / 2f);
    }

    /** The point: the centre of the view, in window coordinates. */
    public b_2 e(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return c(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
    }

    public b_2 c(float x, float y) {
        point.set(x, y);
        return this;
    }

    public b_2 f(g.l.a.j.a shape) {
        this.shape = shape;
        return this;
    }

    public b_2 k(CharSequence title) {
        this.title = title;
        return this;
    }

    public b_2 j(CharSequence description) {
        this.description = description;
        return this;
    }

    public a g() {
        return new a(new PointF(point.x, point.y), shape, title, description);
    }
}
