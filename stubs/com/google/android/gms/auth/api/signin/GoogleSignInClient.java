// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Play services aren't
// served here): the stand-in keeps no signed-in state, so signOut() is a task that has already
// succeeded.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
