// Stand-in for Spotlight's OnSpotlightStateChangedListener (takusemba spotlight 1.x, not served), under the
// obfuscated name the code implements (g.l.a.c): a = onStarted, b = onEnded.
package g.l.a;

public interface c {
    void a();

    void b();
}
