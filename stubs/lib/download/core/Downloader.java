// Stand-in for the file downloader lib.download.core.Downloader (a wrapper over the downloader behind g.f.a.*,
// not served): create(url) makes the task (g.f.a.a) the caller gives a path and a listener and starts.
package lib.download.core;

public class Downloader {

    private static final Downloader INSTANCE = new Downloader();

    public static Downloader instance() {
        return INSTANCE;
    }

    public g.f.a.a create(String url) {
        return new g.f.a.a(url);
    }
}
