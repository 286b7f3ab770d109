/*
 * What the client reports while a step runs; done ends the step.
 */
package uk.veltalix.pretzel;

public interface Listener {
    void line(LineKind kind, String text);

    void pairingCode(String code);

    void headUnitReported(String summary);

    void headUnit(String headUnit);

    void agentInstalled(String versionName);

    void agentDiffers(String installed, String bundled);

    void done(boolean success);
}
