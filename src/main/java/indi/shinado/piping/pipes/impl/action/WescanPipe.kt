/*
 * Starts WeChat's main activity with an extra asking for its scanner, as a new task that clears
 * activities above it. If no such activity exists, it reports that instead.
 */
package indi.shinado.piping.pipes.impl.action

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/** "wescan" opens WeChat's QR-code scanner. */
class WescanPipe(id: Int) : SimpleActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // The component is named directly, so only that app can receive the intent.
        val intent = Intent().setComponent(ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"))
            .putExtra("LauncherUI.From.Scaner.Shortcut", true)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            callback?.onOutput("wescan: WeChat is not installed")
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_qr_code
}
