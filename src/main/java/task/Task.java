/*
 * Named unit of work with a Runnable callback field that starts as null.
 */
package task;

public abstract class Task {
    public final String name;
    public Runnable callback = null;

    public Task(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
