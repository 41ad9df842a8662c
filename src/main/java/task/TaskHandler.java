/*
 * Contract for processing a Task and returning a boolean from handle.
 */
package task;

public abstract class TaskHandler {
    public abstract boolean handle(Task task);
}
