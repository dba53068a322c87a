// Stand-in for kbeanie multipicker's ImagePickerImpl (not served), under the obfuscated name the code uses
// (g.e.a.b.a): builds the system's image-picking intent (j), starts it for request 3111 (n), and on submit (t)
// copies each chosen image to a file in the app's cache and hands the files' paths to the callback (q) on the
// main thread. r / s switch metadata / thumbnail generation, which this stand-in does not do (callers pass false).
package g.e.a.b;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class a {

    public static final int PICK_IMAGE = 3111;

    protected final Activity activity;
    private g.e.a.a.b.b callback;
    private boolean generateMetadata = true, generateThumbnails = true;
    private final Handler main = new Handler(Looper.getMainLooper());

    protected a(Activity activity) {
        this.activity = activity;
    }

    /** setImagePickerCallback */
    public void q(g.e.a.a.b.b callback) {
        this.callback = callback;
    }

    /** shouldGenerateMetadata */
    public void r(boolean generate) {
        generateMetadata = generate;
    }

    /** shouldGenerateThumbnails */
    public void s(boolean generate) {
        generateThumbnails = generate;
    }

    /** The intent that lets the user choose images. */
    public Intent j() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** pickImage: starts the chooser; its result comes back to the activity as request 3111. */
    public void n() {
        try {
            activity.startActivityForResult(j(), PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError("No app to pick images with");
        }
    }

    /** submit: the picker's result data. */
    public void t(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            if (callback != null) callback.onError("No image was chosen");
            return;
        }
        new Thread(() -> {
            List<ChosenImage> images = new ArrayList<>();
            try {
                for (Uri uri : uris) images.add(new ChosenImage(toFile(uri)));
            } catch (Exception e) {
                main.post(() -> {
                    if (callback != null) callback.onError(String.valueOf(e.getMessage()));
                });
                return;
            }
            main.post(() -> {
                if (callback != null) callback.a(images);
            });
        }).start();
    }

    private String toFile(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File dir = new File(activity.getCacheDir(), "picked_images");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "image" : new File(uri.getLastPathSegment()).getName();
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new java.io.FileNotFoundException(uri.toString());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }
}
