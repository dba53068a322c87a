package indi.shinado.piping.addons.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Pipe;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The icon pack the config names: a drawable id of the app (one icon for every app), the package of an
 * installed launcher icon pack (its appfilter maps each app's component to a drawable), or nothing.
 */
public class AndroidIconPackManager extends AbsIconPackManager {

    private final Context context;
    private final String iconPack;
    private final Map<String, String> appFilter = new HashMap<>();
    private Resources packResources;
    private int singleIcon = 0;

    public AndroidIconPackManager(Context context, String iconPack) {
        this.context = context;
        this.iconPack = iconPack == null ? "" : iconPack;
    }

    @Override
    public void load() {
        appFilter.clear();
        packResources = null;
        singleIcon = 0;
        if (iconPack.isEmpty()) return;
        try {
            singleIcon = Integer.parseInt(iconPack);
            return;
        } catch (NumberFormatException notAnId) {
            // a package
        }
        try {
            packResources = context.getPackageManager().getResourcesForApplication(iconPack);
            readAppFilter();
        } catch (PackageManager.NameNotFoundException e) {
            packResources = null;
        }
    }

    private void readAppFilter() {
        try {
            XmlPullParser parser;
            int xml = packResources.getIdentifier("appfilter", "xml", iconPack);
            InputStream in = null;
            if (xml != 0) {
                parser = packResources.getXml(xml);
            } else {
                in = packResources.getAssets().open("appfilter.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
            }
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null) appFilter.put(component, drawable);
                }
            }
            if (in != null) in.close();
        } catch (Exception e) {
            appFilter.clear();
        }
    }

    /** the pack's icon for an app item ("package,activity"), null if the pack has none */
    @Override
    public Drawable getIcon(Pipe pipe) {
        if (singleIcon != 0) return ResourcesCompat.getDrawable(context.getResources(), singleIcon, null);
        if (packResources == null) return null;
        String[] exe = pipe.getExecutable().split(",");
        if (exe.length < 2) return null;
        String name = appFilter.get("ComponentInfo{" + new ComponentName(exe[0], exe[1]).flattenToString() + "}");
        if (name == null) return null;
        int id = packResources.getIdentifier(name, "drawable", iconPack);
        return id == 0 ? null : ResourcesCompat.getDrawable(packResources, id, null);
    }
}
