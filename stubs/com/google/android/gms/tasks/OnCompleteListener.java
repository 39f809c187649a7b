// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services aren't served here):
// told when a stand-in Task has finished, successfully or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
