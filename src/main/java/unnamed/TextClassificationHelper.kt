/*
 * Runs Android text classification for a range of text and publishes the result through an
 * observable state, with each result carrying per-action icons. classify checks under a mutex
 * whether the state already holds the same text and range. It then calls the classifier outside
 * the lock and writes the new result under the mutex again, unless a later call has begun since.
 * Request locales come from the configured locale list when one is given, otherwise from the
 * first current locale.
 */
package unnamed

import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier

import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class TextClassificationHelper(
    val coroutineContext: CoroutineContext,
    val context: Context,
    val dispatcher: Dispatcher,
    val localeConfig: LocaleConfig?
) : SuggestionProvider {
    val mutex = Mutex()
    val state = StateFactory.mutableStateOf<SuggestionResult?>(null)
    val lock = Any()

    var classifier: TextClassifier? = null
    var classifyCalls = 0

    suspend fun classify(text: CharSequence, range: TextRange, classifier: TextClassifier) {
        mutex.lock()
        // Each call takes the next number; only the latest call's result is written.
        val call = ++classifyCalls
        try {
            val current = state.value
            // The same text and range are already classified, so the classifier call is skipped.
            if (current != null && range == current.range && text == current.text) {
                return
            }
        } finally {
            mutex.unlock(null)
        }
        val request = TextClassification.Request.Builder(text, range.start, range.end)
            .setDefaultLocales(localeList())
            .build()
        // The classifier runs without the mutex held, so calls can overlap; an older call that
        // finishes last leaves the state to the newer one.
        val done = toSuggestionResult(text, range, classifier.classifyText(request))
        mutex.lock()
        try {
            if (call == classifyCalls) state.value = done
        } finally {
            mutex.unlock(null)
        }
    }

    fun toSuggestionResult(
        text: CharSequence,
        range: TextRange,
        classification: TextClassification
    ): SuggestionResult {
        val size = classification.actions.size
        val icons = ArrayList<Drawable?>(size)
        // icons keeps one entry per action at the same index, with null where the icon is hidden
        // or has none.
        for (index in 0 until size) {
            // Only the first action always shows its icon
            val action: RemoteAction? =
                classification.actions[index].takeIf { index == 0 || it.shouldShowIcon() }
            icons.add(action?.icon?.loadDrawable(context))
        }
        return SuggestionResult(text, range, classification, icons)
    }

    fun localeList(): LocaleList {
        val localeConfig = localeConfig
        if (localeConfig != null) {
            val locales = ArrayList<Locale>(Sentinels.collectionSizeOrDefault(localeConfig))
            for (appLocale in localeConfig.locales) {
                locales.add(appLocale.locale)
            }
            return LocaleList(*locales.toTypedArray())
        }
        // Without a configuration, only one locale is passed: the first of the current list.
        return LocaleList(LocaleProvider.instance.current().locales[0].locale)
    }

    suspend fun classifyInBackground(text: CharSequence, range: TextRange): Any? {
        // Empty text or a collapsed range returns Unit without classifying.
        if (text.length == 0 || range.collapsed) {
            return Unit
        }
        return withContext(
            coroutineContext,
            ClassifyFlow(
                this,
                ClassifyBlock(range, null, this, text),
                null,
                3.toByte()
            )
        )
    }
}
