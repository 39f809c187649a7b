// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Play services aren't
// served here): the account fields read from a sign-in result intent (any of them may be null).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String id, String email, String displayName, String givenName, String familyName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
