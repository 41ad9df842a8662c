/*
 * A callback run after each step-counter reading is handled. It passes no step value.
 */
package app.step;

public interface StepListener {
    void onStepUpdated();
}
