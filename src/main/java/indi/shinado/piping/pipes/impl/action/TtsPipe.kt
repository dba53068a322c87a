/*
 * Each speak call shuts down the previous engine and makes a new one, which speaks once its setup
 * reports success; onDestroy shuts down the last one made.
 */
package indi.shinado.piping.pipes.impl.action

import android.speech.tts.TextToSpeech
import com.ss.aris.open.console.SingleLineInputCallback
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe

/** "tts" reads out the text handed in; on its own it asks for a line to read. */
class TtsPipe(id: Int) : BasePipe(id) {

    private var tts: TextToSpeech? = null

    private fun speak(text: String) {
        tts?.shutdown()
        var engine: TextToSpeech? = null
        // QUEUE_FLUSH drops anything still queued on this engine before speaking.
        engine = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) engine?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts")
        }
        tts = engine
    }

    override fun execute(pipe: Pipe) {
        console?.waitForSingleLineInput(SingleLineInputCallback { speak(it) }, false)
    }

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) {
        speak(input ?: "")
        // The text is also handed on unchanged, so the pipe can sit in the middle of a chain.
        callback?.onOutput(input ?: "")
    }

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) = execute(pipe)

    override fun onDestroy() {
        tts?.shutdown()
        tts = null
    }
}
