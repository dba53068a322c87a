// Stand-in for kbeanie multipicker's ImagePicker (not served), under the obfuscated name the code constructs
// (g.e.a.a.a): the image picker for an activity; the work is in g.e.a.b.a.
package g.e.a.a;

import android.app.Activity;

public class a extends g.e.a.b.a {

    public a(Activity activity) {
        super(activity);
    }
}
