// Stand-in for kbeanie multipicker's ImagePickerCallback (not served), under the obfuscated name the code
// implements (g.e.a.a.b.b): a = onImagesChosen, onError.
package g.e.a.a.b;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b {
    void a(List<ChosenImage> images);

    void onError(String message);
}
