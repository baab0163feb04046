/*
 * Stand-in for the Play Core library (com.google.android.play:core): told when a task is complete.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
