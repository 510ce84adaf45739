// Stand-in for the Google Play services Tasks API: only what this game calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
