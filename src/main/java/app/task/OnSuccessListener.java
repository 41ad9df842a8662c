/*
 * Callback contract that receives only a task's result value.
 */
package app.task;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
