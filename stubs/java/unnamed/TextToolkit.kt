/*
 * Stands in for the UI toolkit's text pieces that TextClassificationHelper uses: a text range,
 * locale lists, an observable state, and the result a classification yields. Plain working
 * values, nothing more.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.textclassifier.TextClassification
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

data class TextRange(val start: Int, val end: Int) {
    val collapsed: Boolean
        get() = start == end
}

class AppLocale(val locale: Locale)

class LocaleConfig(val locales: List<AppLocale>) : Collection<AppLocale> by locales

/** The device's current locales, first the preferred one. */
class LocaleProvider {
    fun current(): LocaleConfig {
        val list = android.os.LocaleList.getDefault()
        return LocaleConfig((0 until list.size()).map { AppLocale(list[it]) })
    }

    companion object {
        val instance = LocaleProvider()
    }
}

object StateFactory {
    fun <T> mutableStateOf(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}

interface SuggestionProvider

data class SuggestionResult(
    val text: CharSequence,
    val range: TextRange,
    val classification: TextClassification,
    val icons: List<Drawable?>
)
