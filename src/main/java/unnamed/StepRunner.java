/*
 * What startTask hands its caller: run starts the step on the session's client, reporting to a
 * new SetupListener for that step and login. force installs over an agent of another version.
 */
package unnamed;

import uk.veltalix.pretzel.Login;

public final class StepRunner {
    public final ClientHolder holder;
    public final Step step;
    public final Login login;
    public final boolean dequeue;

    public StepRunner(ClientHolder holder, Step step, Login login, boolean dequeue) {
        this.holder = holder;
        this.step = step;
        this.login = login;
        this.dequeue = dequeue;
    }

    public void run(boolean force) {
        SetupListener listener = new SetupListener(holder, step, login, false);
        switch (step) {
            case ENABLE_SSH:
                holder.client.enableSsh(login, listener);
                break;
            case INSTALL:
                holder.client.install(login, force, listener);
                break;
            case PAIR:
                holder.client.pair(login, listener);
                break;
            default:
                holder.client.findHeadUnit(listener);
                break;
        }
    }
}
