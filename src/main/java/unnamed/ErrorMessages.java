/*
 * Says in a sentence why the client refused, naming the step when one is given.
 */
package unnamed;

import uk.veltalix.pretzel.ClientException;

public final class ErrorMessages {
    private ErrorMessages() {}

    /**
     * Chooses the sentence by the exception's subclass; a null step makes the subject "It". For
     * example, Busy with INSTALL gives "Installing the agent can't start while another step is
     * running."
     */
    public static String describe(ClientException e, Step step) {
        String what = step == null ? "It" : stepName(step);
        if (e instanceof ClientException.Busy) {
            return what + " can't start while another step is running.";
        } else if (e instanceof ClientException.InvalidAddress) {
            return what + " can't use \"" + ((ClientException.InvalidAddress) e).getText() + "\": that isn't an IP address.";
        } else if (e instanceof ClientException.MissingUser) {
            return what + " needs the SSH user's name.";
        } else if (e instanceof ClientException.InvalidNetwork) {
            // This case leaves the step out of its sentence and names the car network instead.
            return "The car network can't be used: " + ((ClientException.InvalidNetwork) e).getReason() + ".";
        } else if (e instanceof ClientException.CantStart) {
            return what + " can't start: " + ((ClientException.CantStart) e).getReason() + ".";
        }
        // Any other subclass lands here; unreachable throws NoWhenBranchMatchedException, so the
        // null return is never reached.
        Errors.unreachable();
        return null;
    }

    private static String stepName(Step step) {
        switch (step) {
            case ENABLE_SSH:
                return "Enabling SSH";
            case INSTALL:
                return "Installing the agent";
            case PAIR:
                return "Pairing the phone";
            // FIND_HEAD_UNIT, the one step not named above, falls to this default.
            default:
                return "Finding the head unit";
        }
    }
}
