// Stand-in for the Google Play services Tasks API: a task that has already succeeded.
package com.google.android.gms.tasks;

public class Task<T> {
    final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * The task is complete, so the listener runs at once.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
