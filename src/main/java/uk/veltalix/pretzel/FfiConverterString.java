/*
 * Converts Java strings to and from bytes in two forms: a whole RustBuffer (lift and lower) or a
 * length-prefixed field inside a larger buffer (read and write). Encoding always goes through
 * toUtf8, which rejects malformed input, and decoding uses UTF-8.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Objects;

import kotlin.text.Charsets;

public final class FfiConverterString implements FfiConverter<String, RustBuffer.ByValue> {
    public static final FfiConverterString INSTANCE = new FfiConverterString();

    private FfiConverterString() {}

    @Override
    public String lift(RustBuffer.ByValue value) {
        Objects.requireNonNull(value);
        // The finally block frees the incoming RustBuffer even if copying or decoding throws, so
        // lift takes ownership of value.
        try {
            byte[] byteArr = new byte[(int) value.len];
            Objects.requireNonNull(value.asByteBuffer()).get(byteArr);
            return new String(byteArr, Charsets.UTF_8);
        } finally {
            RustBuffer.Companion.free$bavarian_client(value);
        }
    }

    @Override
    public String read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // The 4-byte prefix is the count of encoded bytes, matching what write stores from the
        // encoder's limit.
        int len = buf.getInt();
        int byteLength = len;
        byte[] byteArr = new byte[byteLength];
        buf.get(byteArr);
        return new String(byteArr, Charsets.UTF_8);
    }

    @Override
    public RustBuffer.ByValue lower(String value) {
        Objects.requireNonNull(value);
        ByteBuffer byteBuf = toUtf8(value);
        // The new buffer is sized to the exact encoded length, not to the estimate from
        // allocationSize.
        RustBuffer.ByValue buf = RustBuffer.Companion.alloc$bavarian_client(byteBuf.limit());
        Objects.requireNonNull(buf.asByteBuffer()).put(byteBuf);
        return buf;
    }

    public final ByteBuffer toUtf8(String value) {
        Objects.requireNonNull(value);
        // Make sure we don't have invalid UTF-16, check for lone surrogates.
        CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        try {
            return encoder.encode(CharBuffer.wrap(value));
        } catch (CharacterCodingException e) {
            // The CharacterCodingException reaches callers unchanged, even though neither toUtf8
            // nor the converter methods declare it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(String value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        ByteBuffer byteBuf = toUtf8(value);
        buf.putInt(byteBuf.limit());
        buf.put(byteBuf);
    }

    @Override
    public long allocationSize(String value) {
        Objects.requireNonNull(value);
        // The result is a reservation, not the exact byte count: 4 bytes for the prefix plus 3 per
        // UTF-16 char, so "abc" reserves 4 + 9 = 13 bytes.
        long sizeForLength = 4L;
        long sizeForString = value.length() * (long) 3L;
        return sizeForLength + sizeForString;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
