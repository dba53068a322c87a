// Stand-in for Spotlight's SimpleTarget (takusemba spotlight 1.x, not served), obfuscated as g.l.a.k.b.a: a point,
// a shape, a title and a description, built by g.l.a.k.b.b_2.
package g.l.a.k.b;

import android.graphics.PointF;

public class a implements g.l.a.k.a {

    private final PointF point;
    private final g.l.a.j.a shape;
    private final CharSequence title, description;

    a(PointF point, g.l.a.j.a shape, CharSequence title, CharSequence description) {
        this.point = point;
        this.shape = shape;
        this.title = title;
        this.description = description;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public g.l.a.j.a getShape() {
        return shape;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getDescription() {
        return description;
    }
}
