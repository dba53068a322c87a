package indi.shinado.piping.pipes.search.translator

import android.content.Context
import com.ss.aris.open.pipes.search.translator.AbsTranslator
import java.text.Normalizer

object TranslatorFactory {

    /** matches names without case or accents: "Café" is found by "cafe" */
    @JvmStatic
    fun getTranslator(context: Context): AbsTranslator = object : AbsTranslator() {
        override fun getName(displayName: String): String =
            Normalizer.normalize(displayName, Normalizer.Form.NFD)
                .replace(Regex("\\p{Mn}+"), "")
                .lowercase()
    }
}
