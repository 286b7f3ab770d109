/*
 * Tests that a helper classifies a text range through the system's text classifier and publishes
 * the result as its state. A recording classifier is installed first, and each call waits for the
 * background work to finish. Empty or collapsed ranges leave the state null. A repeated range does
 * not call the classifier again, and a new range does.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.LocaleList;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

@RunWith(RobolectricTestRunner.class)
public class TextClassificationHelperTest {
    /** The requests the system's classifier got. */
    private final List<TextClassification.Request> requests = new ArrayList<>();

    private void classify(TextClassificationHelper helper, CharSequence text, TextRange range) throws InterruptedException {
        // runBlocking lets Java call the suspend function and return only after classification
        // ends, so the state checks that follow see the finished result.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> helper.classifyInBackground(text, range, continuation));
    }

    @Test
    public void aRangeIsClassifiedOnceThroughTheSystemClassifier() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Replacing the manager's classifier records every request and echoes the requested slice
        // as the classification's text.
        context.getSystemService(TextClassificationManager.class).setTextClassifier(new TextClassifier() {
            @Override
            public TextClassification classifyText(TextClassification.Request request) {
                requests.add(request);
                return new TextClassification.Builder().setText(request.getText().subSequence(request.getStartIndex(), request.getEndIndex()).toString()).build();
            }
        });
        TextClassificationHelper helper = new TextClassificationHelper(EmptyCoroutineContext.INSTANCE, context, Dispatchers.getDefault(), null);

        classify(helper, "", new TextRange(0, 0));
        classify(helper, "call 555 0100", new TextRange(3, 3));
        assertNull(helper.getState().getValue());

        classify(helper, "call 555 0100", new TextRange(5, 13));
        classify(helper, "call 555 0100", new TextRange(5, 13));
        SuggestionResult result = helper.getState().getValue();
        assertEquals(new TextRange(5, 13), result.getRange());
        // The echoed text "555 0100" is characters 5..13 of the input, which confirms the request
        // carried the full text with the range's indices.
        assertEquals("555 0100", result.getClassification().getText());
        assertEquals(1, requests.size());
        // The request's locale list holds only the first default locale.
        assertEquals(new LocaleList(LocaleList.getDefault().get(0)), requests.get(0).getDefaultLocales());

        classify(helper, "call 555 0100", new TextRange(0, 4));
        assertEquals(new TextRange(0, 4), helper.getState().getValue().getRange());
        assertEquals(2, requests.size());
    }
}
