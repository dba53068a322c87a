// Stand-in for the download task of the downloader behind the obfuscated g.f.a.* imports (FileDownloader's
// BaseDownloadTask shape, not served), under the name the code uses (g.f.a.a): start() fetches the url over
// HttpURLConnection on a background thread into path (through path + ".tmp", renamed when complete), reporting to
// the listener on the main thread.
package g.f.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each task on a shared pool of three threads and hands every report to the main thread. A
 * second start for a path that is already downloading only makes the listener hear k. Unlike
 * FileDownloader, which can resume from a partial file, this stub always fetches from byte zero
 * and reports connected with resuming false.
 */
public class a {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Set<String> RUNNING = new HashSet<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String path;
    private i_2 listener;

    public a(String url) {
        this.url = url;
    }

    public a setPath(String path) {
        this.path = path;
        return this;
    }

    public a setListener(i_2 listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        synchronized (RUNNING) {
            if (!RUNNING.add(path)) {
                if (listener != null) listener.k(this);
                return;
            }
        }
        if (listener != null) listener.g(this, 0, 0);
        POOL.execute(this::run);
    }

    private void run() {
        post(() -> listener.a(this));
        File target = new File(path), tmp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            int total = connection.getContentLength();
            String etag = connection.getHeaderField("ETag");
            post(() -> listener.c(this, etag, false, 0, total));
            File dir = target.getParentFile();
            if (dir != null) dir.mkdirs();
            int soFar = 0;
            long reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (now - reported > 300) {
                        reported = now;
                        int done = soFar;
                        post(() -> listener.h(this, done, total));
                    }
                }
            }
            int done = soFar;
            post(() -> listener.h(this, done, total < 0 ? done : total));
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                throw new IOException("cannot move the download to " + path);
            }
            finish(() -> listener.b(this));
        } catch (Exception e) {
            tmp.delete();
            finish(() -> listener.d(this, e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void finish(Runnable report) {
        synchronized (RUNNING) {
            RUNNING.remove(path);
        }
        post(report);
    }

    private void post(Runnable report) {
        if (listener != null) MAIN.post(report);
    }
}
