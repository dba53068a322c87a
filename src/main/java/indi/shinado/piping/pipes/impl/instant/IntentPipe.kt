/*
 * Builds an Android Intent from the PRI parameters action, category, data and pkg, then starts it
 * from the pipe's context. Each literal $s in data is replaced with the user's input. If launching
 * throws, the exception message is written to the console input. The icon comes from the app named
 * by pkg, falling back to the superclass icon when that package is not installed.
 */
package indi.shinado.piping.pipes.impl.instant

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.common.Logger

class IntentPipe : AbsInstantRunPipe(86) {

    override fun handleInstantRun(result: Pipe, input: String) {
        Logger.d("IntentPipe", "result -> ${result.executable}\ninput -> $input : $input")
        val pri = PRI.parse(result.executable)
        val action = pri.getParameter("action")
        val category = pri.getParameter("category")
        val data = pri.getParameter("data")?.replace("\$s", input)
        Logger.d("IntentPipe", "data -> $data")
        val pkg = pri.getParameter("pkg")
        Logger.d("IntentPipe", "pkg -> $pkg")
        val i = Intent(action)
        // Category, data and package are applied only when their parameters are present.
        category?.let {
            i.addCategory(it)
        }
        data?.let {
            i.data = Uri.parse(it)
        }
        pkg?.let {
            i.setPackage(it)
        }
        try {
            context.startActivity(i)
        }
        catch (e: Exception){
            console.input(e.message)
        }
    }

    override fun shouldApplyColor(pipe: Pipe): Boolean {
        return false
    }

    override fun getIconDrawable(pipe: Pipe): Drawable {
        val json = pipe.executable
        val parameter = PRI.parse(json).getParameter("pkg")
        Logger.d("instantrun", "pkg -> ${pipe.getDisplayName()} -> $parameter")
        try {
            return context.packageManager.getApplicationIcon(parameter)
        }
        catch (e:PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        // Reached only when the package lookup throws NameNotFoundException.
        return super.getIconDrawable(pipe)
    }
}
