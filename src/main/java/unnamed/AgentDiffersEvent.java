/*
 * The head unit has an agent other than the one the app brings: the installed version (null when
 * it can't be read), the download's, and the login that found it, for installing anyway.
 */
package unnamed;

import uk.veltalix.pretzel.Login;

public final class AgentDiffersEvent {
    public final String installedVersion;
    public final String downloadVersion;
    public final Login login;

    public AgentDiffersEvent(String installedVersion, String downloadVersion, Login login) {
        this.installedVersion = installedVersion;
        this.downloadVersion = downloadVersion;
        this.login = login;
    }
}
