// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink (Firebase isn't served here): the
// result type of a shortening task. The stand-in has no shortening service, so no such result is
// ever produced; the type exists for the callers' success branch.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
