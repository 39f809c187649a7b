// Stand-in for com.google.android.gms.tasks.OnFailureListener (Play services aren't served here):
// told the exception of a stand-in Task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
