package com.shinado.piping.keyboard

/** a look of the built-in keyboard: its style number and the picture that previews it */
class KeyboardStyle(val style: Int, val previewResource: Int)
