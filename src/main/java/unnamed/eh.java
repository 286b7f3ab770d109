/*
 * The UTF-8 charset, as kotlin.text.Charsets holds it.
 */
package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class eh {
    public static final Charset a = Charsets.UTF_8;

    private eh() {}
}
