package app.startup;

/**
 * A callback to submit next {@link StartupTask} objects.
 */
public interface TaskSubmitter {
    /**
     * Submit the given tasks to the {@link StartupCoordinator} for
     * running them. You can submit 0 to n tasks per call.
     *
     * @param tasks tasks to run
     */
    void submit(StartupTask... tasks);
}
