/*
 * Callback contract that receives the whole Task rather than only its result.
 */
package app.task;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
