// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase's servers can't be had here).
// Builder.buildDynamicLink() makes the long link locally from its inputs:
//   <domain prefix>/?link=<url-encoded deep link>&apn=<android package>&ibi=<ios bundle id>
// where the prefix is setDomainUriPrefix(..) or "https://" + setDynamicLinkDomain(..).
// Builder.buildShortDynamicLink() returns a task that has failed: there is no shortening service.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public final class DynamicLink {

    /** Query parameter of a long link that carries the deep link. */
    public static final String PARAM_LINK = "link";
    static final String PARAM_ANDROID_PACKAGE = "apn";
    static final String PARAM_IOS_BUNDLE = "ibi";

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private Uri longLink;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setDynamicLinkDomain(String dynamicLinkDomain) {
            this.domainUriPrefix = "https://" + dynamicLinkDomain;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                throw new IllegalStateException("A dynamic link needs setLink and a domain");
            }
            String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/";
            Uri.Builder uri = Uri.parse(prefix).buildUpon()
                    .appendQueryParameter(PARAM_LINK, link.toString());
            if (androidParameters != null) {
                uri.appendQueryParameter(PARAM_ANDROID_PACKAGE, androidParameters.packageName);
            }
            if (iosParameters != null) {
                uri.appendQueryParameter(PARAM_IOS_BUNDLE, iosParameters.bundleId);
            }
            return new DynamicLink(uri.build());
        }

        /**
         * Firebase sends the link to its shortening service and finishes later with a
         * ShortDynamicLink, while this stub contacts nothing: its task has already failed when
         * returned, so failure listeners run at once as they are added and success listeners never
         * run.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String what = longLink != null ? longLink.toString() : String.valueOf(link);
            return Task.forException(new UnsupportedOperationException(
                    "No link-shortening service is available; cannot shorten " + what));
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;

        private IosParameters(String bundleId) {
            this.bundleId = bundleId;
        }

        public static final class Builder {
            private final String bundleId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(bundleId);
            }
        }
    }
}
