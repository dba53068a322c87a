package indi.shinado.piping.pipes.impl.action

import android.content.Intent
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import com.ss.berris.ThemeBundleFactory

/**
 * "config" opens the launcher's settings (ConfigActivity) with the launcher's theme bundle, as the drawer's settings
 * button does.
 */
class ConfigPipe(id: Int) : SimpleActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        context.startActivity(Intent().setClassName(context, "com.ss.berris.configs.ConfigActivity")
            .putExtras(ThemeBundleFactory().createBundle(context, console, context.packageName)))
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_config
}
