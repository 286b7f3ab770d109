/*
 * Serializes ClientException variants as a 4-byte tag from 1 to 5, followed by a string for the
 * variants that carry one: InvalidAddress, InvalidNetwork and CantStart. read maps the tag back to
 * a variant and reads its string. write emits the tag and then the string in the same order.
 * allocationSize adds the tag to the string's reserved size, and the tag numbers in all
 * three methods must stay in step.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

import unnamed.Errors;
import unnamed.Failures;

public final class FfiConverterTypeClientError implements FfiConverterRustBuffer<ClientException> {
    public static final FfiConverterTypeClientError INSTANCE = new FfiConverterTypeClientError();

    private FfiConverterTypeClientError() {}

    @Override
    public ClientException read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // The tags are 1 Busy, 2 InvalidAddress, 3 MissingUser, 4 InvalidNetwork and 5 CantStart;
        // only 2, 4 and 5 read a following string.
        switch (buf.getInt()) {
            case 1:
                return new ClientException.Busy();
            case 2:
                return new ClientException.InvalidAddress(FfiConverterString.INSTANCE.read(buf));
            case 3:
                return new ClientException.MissingUser();
            case 4:
                return new ClientException.InvalidNetwork(FfiConverterString.INSTANCE.read(buf));
            case 5:
                return new ClientException.CantStart(FfiConverterString.INSTANCE.read(buf));
            default:
                // Any other tag, including 0, lands here.
                Failures.fail("invalid error enum value, something is very wrong!!");
                return null;
        }
    }

    @Override
    public long allocationSize(ClientException value) {
        Objects.requireNonNull(value);
        if (value instanceof ClientException.Busy) {
            // Busy carries no payload, so only the tag counts; MissingUser below works the same
            // way.
            return 4L;
        } else if (value instanceof ClientException.InvalidAddress) {
            // For InvalidAddress with text "ab", the size is 4 for the tag plus 4 + 2 × 3 from
            // FfiConverterString, giving 14.
            return 4L + FfiConverterString.INSTANCE.allocationSize(((ClientException.InvalidAddress) value).getText());
        } else if (value instanceof ClientException.MissingUser) {
            return 4L;
        } else if (value instanceof ClientException.InvalidNetwork) {
            return 4L + FfiConverterString.INSTANCE.allocationSize(((ClientException.InvalidNetwork) value).getReason());
        } else if (value instanceof ClientException.CantStart) {
            return 4L + FfiConverterString.INSTANCE.allocationSize(((ClientException.CantStart) value).getReason());
        } else {
            Errors.unreachable();
            return 0L;
        }
    }

    @Override
    public void write(ClientException value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        if (value instanceof ClientException.Busy) {
            buf.putInt(1);
        } else if (value instanceof ClientException.InvalidAddress) {
            buf.putInt(2);
            ClientException.InvalidAddress inst = (ClientException.InvalidAddress) value;
            // InvalidAddress writes its text, while InvalidNetwork and CantStart below write their
            // reason; read passes each string back into the matching variant's constructor.
            FfiConverterString.INSTANCE.write(inst.getText(), buf);
        } else if (value instanceof ClientException.MissingUser) {
            buf.putInt(3);
        } else if (value instanceof ClientException.InvalidNetwork) {
            buf.putInt(4);
            ClientException.InvalidNetwork inst = (ClientException.InvalidNetwork) value;
            FfiConverterString.INSTANCE.write(inst.getReason(), buf);
        } else if (value instanceof ClientException.CantStart) {
            buf.putInt(5);
            ClientException.CantStart inst = (ClientException.CantStart) value;
            FfiConverterString.INSTANCE.write(inst.getReason(), buf);
        } else {
            Errors.unreachable();
        }
    }
}
