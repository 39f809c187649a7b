// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services aren't served here):
// told the result of a stand-in Task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
