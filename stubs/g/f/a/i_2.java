// Stand-in for the download listener of the downloader behind the obfuscated g.f.a.* imports (FileDownloader's
// FileDownloadListener shape, not served), under the name the code extends (g.f.a.i_2). Called on the main thread:
// g = pending, a = started, c = connected (etag, resuming, so far, total), h = progress (so far, total),
// b = completed, d = error, k = warn (the same file is being downloaded already); f = paused and i = retry are
// never called by this stand-in (it has no pause and does not retry).
package g.f.a;

public abstract class i_2 {

    protected void a(a task) {
    }

    protected abstract void b(a task);

    protected void c(a task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    protected abstract void d(a task, Throwable e);

    protected abstract void f(a task, int soFarBytes, int totalBytes);

    protected abstract void g(a task, int soFarBytes, int totalBytes);

    protected abstract void h(a task, int soFarBytes, int totalBytes);

    protected void i(a task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    protected abstract void k(a task);
}
