/*
 * What a job runs when it fails (kotlinx.coroutines' JobNode): the job it is installed on, and the
 * call with the failure.
 */
package unnamed;

import kotlinx.coroutines.Job;

public abstract class CompletionNode {
    public Job job;

    public final Job getJob() {
        return job;
    }

    public abstract void resumeWithException(Throwable exception);
}
