// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase's servers can't be
// had here): createDynamicLink() builds long links locally (see DynamicLink.Builder);
// getDynamicLink(intent) reads the deep link from the `link` query parameter of the link that
// opened the app, succeeding with null when the intent carries no such link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public final class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri opened = intent == null ? null : intent.getData();
        if (opened == null || !opened.isHierarchical()) {
            return Task.forResult(null);
        }
        String deepLink = opened.getQueryParameter(DynamicLink.PARAM_LINK);
        if (deepLink == null || deepLink.isEmpty()) {
            return Task.forResult(null);
        }
        return Task.forResult(new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
