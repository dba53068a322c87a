/*
 * Builds the set of pipes available to the launcher by taking the collection the parent loader
 * produces locally and appending more to it. Most pipes are added unconditionally; a contact pipe
 * depends on granted permissions and a stored config flag, two pipes depend on sign-in state, and
 * two lock pipes depend on the console implementing ILock. The same collection object is mutated
 * and returned, so anything the parent already put in it stays.
 */
package com.ss.arison;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.arison.folder.FolderPipe;
import com.ss.arison.globe.GlobePipe;
import com.ss.arison.multiple.AppDrawerPipe;
import com.ss.arison.multiple.DropdownNotificationBarPipe;
import com.ss.arison.multiple.WallpaperPipe;
import com.ss.arison.note.NotePipe;
import com.ss.arison.pipes.encrypt.EncryptPipe;
import com.ss.arison.pipes.developer.DeveloperPipe;
import com.ss.arison.pipes.developer.EndWithPipe;
import com.ss.arison.pipes.developer.HttpPipe;
import com.ss.arison.pipes.developer.ImagePipe;
import com.ss.arison.pipes.developer.JArrayPipe;
import com.ss.arison.pipes.developer.JGetPipe;
import com.ss.arison.pipes.developer.JParentPipe;
import com.ss.arison.pipes.developer.ReplacePipe;
import com.ss.arison.pipes.developer.SplitPipe;
import com.ss.arison.pipes.developer.StartWithPipe;
import com.ss.arison.pipes.developer.SubStringPipe;
import com.ss.arison.pipes.developer.SubmitPipe;
import com.ss.arison.pipes.developer.system.PhoneNumberPipe;
import com.ss.arison.plugins.PluginsPipe;
import com.ss.berris.impl.AppConfig;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.impl.action.AliCodePipe;
import indi.shinado.piping.pipes.impl.action.BluetoothPipe;
import indi.shinado.piping.pipes.impl.action.CarModePipe;
import indi.shinado.piping.pipes.impl.action.ColorTemplatePipe;
import indi.shinado.piping.pipes.impl.action.ConfigPipe;
import indi.shinado.piping.pipes.impl.action.CopyPipe;
import indi.shinado.piping.pipes.impl.action.FlashPipe;
import indi.shinado.piping.pipes.impl.action.LockPipe;
import indi.shinado.piping.pipes.impl.action.LsPipe;
import indi.shinado.piping.pipes.impl.action.PPPipe;
import indi.shinado.piping.pipes.impl.action.RateUsPipe;
import indi.shinado.piping.pipes.impl.action.SLockPipe;
import indi.shinado.piping.pipes.impl.action.SignInPipe;
import indi.shinado.piping.pipes.impl.action.SignOutPipe;
import indi.shinado.piping.pipes.impl.action.TtsPipe;
import indi.shinado.piping.pipes.impl.action.WescanPipe;
import indi.shinado.piping.pipes.impl.action.coding.CodingPipe;
import indi.shinado.piping.pipes.impl.action.memory.MemoryPipe;
import indi.shinado.piping.pipes.impl.action.system.CameraPipe;
import indi.shinado.piping.pipes.impl.action.system.PhonePipe;
import indi.shinado.piping.pipes.impl.instant.GPTPipe;
import indi.shinado.piping.pipes.impl.instant.HttpRequestPipe;
import indi.shinado.piping.pipes.impl.instant.IntentPipe;
import indi.shinado.piping.pipes.impl.instant.WebSearchPipe;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.RemovePipe;
import indi.shinado.piping.pipes.impl.recording.RecordingPipe;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import indi.shinado.piping.pipes.impl.shell.ShellPipe;

import java.util.Collection;

public class ArisonPipesLoader extends DefaultPipesLoader {

    /**
     * Checks one runtime permission through ContextCompat by comparing its result with
     * PERMISSION_GRANTED; a denied permission yields false.
     */
    private boolean hasPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected Collection<BasePipe> loadFromLocal(Context context, Console console) {
        // The parent's collection must accept add calls, since every pipe below is appended to it
        // rather than to a new collection.
        final Collection<BasePipe> pipes = super.loadFromLocal(context, console);

        // All three contact and call permissions must be granted and the contacts flag enabled;
        // because && short-circuits, the InternalConfigs object is only built once every
        // permission check has passed, so a single missing permission skips the contact pipe.
        if (hasPermission(context, Manifest.permission.READ_CONTACTS)
                && hasPermission(context, Manifest.permission.WRITE_CONTACTS)
                && hasPermission(context, Manifest.permission.CALL_PHONE)
                && new InternalConfigs(context, context.getPackageName()).isContactsEnabled()
        ) {
            pipes.add(new ContactPipe(1));
        }

        // Sign-in state is read here and again before SignOutPipe, each time from AppConfig; a
        // signed-in user gets both PPPipe and SignOutPipe, while SignInPipe is added in either
        // case.
        if (AppConfig.isSignedIn()) {
            pipes.add(new PPPipe());
        }

        // Every integer passed to a pipe constructor in this method is distinct, ranging from 1 up
        // to 106; keep a new pipe's value clear of these when adding one.
        pipes.add(new LsPipe(30));
        pipes.add(new CopyPipe(11));
        pipes.add(new FlashPipe(32));
        pipes.add(new BluetoothPipe(33));
        pipes.add(new RateUsPipe(83));
        pipes.add(new TtsPipe(35));
        pipes.add(new AppDrawerPipe(103));
        pipes.add(new WallpaperPipe(102));
        pipes.add(new ConfigPipe(10));
        pipes.add(new ColorTemplatePipe(106));
        pipes.add(new AddPipe(27));
        pipes.add(new RemovePipe(28));
        if (AppConfig.isSignedIn()) {
            pipes.add(new SignOutPipe(48));
        }
        pipes.add(new SignInPipe(51));
        // Lock pipes need a console implementing ILock, so other console types get neither
        // LockPipe nor SLockPipe.
        if (console instanceof ILock) {
            pipes.add(new LockPipe(36));
            pipes.add(new SLockPipe(37));
        }
        pipes.add(new MemoryPipe(54));
        pipes.add(new GlobePipe(55));
        pipes.add(new CodingPipe(40));
        pipes.add(new NotePipe(50));
        pipes.add(new EncryptPipe(34));
        pipes.add(new FolderPipe(101));
        pipes.add(new PluginsPipe(58));
        pipes.add(new DropdownNotificationBarPipe(59));
        pipes.add(new CameraPipe(76));
        pipes.add(new PhonePipe(75));
        pipes.add(new CarModePipe(77));
        // A few pipes, such as this one, are built with the no-argument constructor and take no
        // integer.
        pipes.add(new HttpRequestPipe());
        pipes.add(new GPTPipe());
        pipes.add(new WescanPipe(53));
        pipes.add(new IntentPipe());
        pipes.add(new WebSearchPipe());
        pipes.add(new AliCodePipe());
        pipes.add(new ShellPipe(52));
        pipes.add(new RecordingPipe());
        pipes.add(new HttpPipe(60));
        pipes.add(new SplitPipe(61));
        pipes.add(new JArrayPipe(62));
        pipes.add(new JGetPipe(68));
        pipes.add(new ReplacePipe(63));
        pipes.add(new StartWithPipe(64));
        pipes.add(new EndWithPipe(65));
        pipes.add(new JParentPipe(66));
        pipes.add(new SubStringPipe(67));
        pipes.add(new PhoneNumberPipe(69));
        pipes.add(new ImagePipe(70));
        pipes.add(new SubmitPipe(71));
        pipes.add(new DeveloperPipe(72));

        // Returns the parent's collection, now holding these pipes after whatever the parent
        // loaded; the order of add calls here is the insertion order, if the collection keeps one.
        return pipes;
    }
}
