// Stand-in for quicksidebar's OnQuickSideBarTouchListener (com.bigkoo.quicksidebar, not served), under the obfuscated
// name the code implements (com.bigkoo.quicksidebar.d.a).
package com.bigkoo.quicksidebar.d;

public interface a {
    /** The finger went down on the side bar (true) or left it (false). */
    void a(boolean touching);

    /** The finger moved onto another letter: the letter, its index in the bar, and its centre y in the bar. */
    void b(String letter, int position, float y);
}
