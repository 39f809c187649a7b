// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Play services and Google's
// sign-in servers can't be had here). getSignInIntent gives an Intent with action ACTION_SIGN_IN
// that no activity here answers; whoever plays the sign-in screen (a test) returns a result intent
// whose EXTRA_* strings describe the account. getSignInResultFromIntent reads them back: success
// when at least one of them is present, otherwise failure with no account; no result (null) when
// there is no result intent at all, as when the user backs out. Nobody is signed in by the
// stand-in itself.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public static final String EXTRA_ID = "com.google.android.gms.auth.extra.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.extra.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.extra.DISPLAY_NAME";
    public static final String EXTRA_GIVEN_NAME = "com.google.android.gms.auth.extra.GIVEN_NAME";
    public static final String EXTRA_FAMILY_NAME = "com.google.android.gms.auth.extra.FAMILY_NAME";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra(EXTRA_ID);
        String email = data.getStringExtra(EXTRA_EMAIL);
        String displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        String givenName = data.getStringExtra(EXTRA_GIVEN_NAME);
        String familyName = data.getStringExtra(EXTRA_FAMILY_NAME);
        if (id == null && email == null && displayName == null && givenName == null && familyName == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(id, email, displayName, givenName, familyName));
    }
}
