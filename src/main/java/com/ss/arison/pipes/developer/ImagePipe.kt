package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import android.content.Intent
import android.net.Uri

/** "image" opens the image at the url handed in (or typed) in the viewer the user picks, and hands the url on. */
class ImagePipe(id: Int) : TextPipe(id, "image") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        val url = input.trim().ifEmpty { arg }
        if (url.isEmpty()) return callback.onOutput("image: no url")
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        callback.onOutput(url)
    }
}
