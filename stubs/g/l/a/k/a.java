// Stand-in for Spotlight's Target (takusemba spotlight 1.x, not served), obfuscated as g.l.a.k.a: what the
// spotlight lights up, with the text it shows beside it.
package g.l.a.k;

import android.graphics.PointF;

public interface a {
    PointF getPoint();

    g.l.a.j.a getShape();

    CharSequence getTitle();

    CharSequence getDescription();
}
