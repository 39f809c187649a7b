// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData (Firebase isn't served
// here): the deep link found in the dynamic link that opened the app.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
