/*
 * Ghost action pipe that asks the host to show a rate-us prompt unless a per-country remote flag
 * disables it, and that is found by search only for the exact input "rateus".
 */
package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.GhostActionPipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import indi.shinado.piping.bridge.IConfigBridge
import app.analytics.RemoteConfigManager

class RateUsPipe(pipeId: Int) : GhostActionPipe(pipeId) {
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // The prompt is skipped only when the remote flag reads true for the current country.
        if (!RemoteConfigManager().getBooleanByCountry(context, "rate_us_disabled", false)) {
            // The prompt only appears when the context implements IConfigBridge; the Boolean
            // passed back to the callback is ignored.
            if (context is IConfigBridge) (context as IConfigBridge).rateUs(true, object : Function1<Boolean, kotlin.Unit> {
                override fun invoke(limited: Boolean) {
                    //do nothing
                }
            })
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return DrawableResources.ic_p_rate_us
    }

    override fun search(instruction: Instruction?): Pipe? {
        // The match is exact and case-sensitive; a null instruction or any other input yields
        // null.
        if ("rateus" == instruction?.input) {
            return Pipe(result);
        }

        return null;
    }

    fun shouldApplyColor() = false;

    override fun getDisplayName(): String = "rateus"
}
