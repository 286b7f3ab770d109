/*
 * The steps of TextClassificationHelper.classifyInBackground: ClassifyFlow runs in the helper's
 * context, takes the system's TextClassifier (once, under the helper's lock) and hands it to
 * ClassifyBlock, which classifies the text range with it.
 */
package unnamed

import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ClassifyFlow(
    val helper: TextClassificationHelper,
    val block: suspend (TextClassifier) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Byte
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val classifier = synchronized(helper.lock) {
            helper.classifier ?: helper.context.getSystemService(TextClassificationManager::class.java)!!.textClassifier
                .also { helper.classifier = it }
        }
        block(classifier)
        return Unit
    }
}

internal class ClassifyBlock(
    val range: TextRange,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val helper: TextClassificationHelper,
    val text: CharSequence
) : suspend (TextClassifier) -> Unit {
    override suspend fun invoke(classifier: TextClassifier) {
        helper.classify(text, range, classifier)
    }
}
