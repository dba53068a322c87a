package com.ss.arison.views

import android.text.Html

object HtmlText {

    /** Styled text from html markup (entities decoded); the plain line breaks of the text are kept. */
    fun fromHtml(html: String): CharSequence {
        return Html.fromHtml(html.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)
    }
}
