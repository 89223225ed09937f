// Stand-in for Firebase Dynamic Links' DynamicLink: links are built locally in the long-link form
// https://<domain>/?link=<deep link>&<parameters>; nothing is registered with a server.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The builder merges each parameters object's ordered key-value pairs into one map and appends
 * them as query parameters, so a later setter for the same key overwrites the earlier value in
 * place.
 */
public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Query parameters that a parameters object adds to the long link. */
    static class Params {
        final Map<String, String> values = new LinkedHashMap<>();

        Params put(String key, Object value) {
            values.put(key, String.valueOf(value));
            return this;
        }
    }

    public static final class Builder {
        private final Params params = new Params();
        private String domain;
        private Uri longLink;

        Builder() {
        }

        public Builder setLink(Uri link) {
            params.put("link", link);
            return this;
        }

        public Builder setDynamicLinkDomain(String dynamicLinkDomain) {
            domain = dynamicLinkDomain;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters p) {
            params.values.putAll(p.params.values);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters p) {
            params.values.putAll(p.params.values);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters p) {
            params.values.putAll(p.params.values);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (longLink != null) return new DynamicLink(longLink);
            if (domain == null || !params.values.containsKey("link")) throw new IllegalArgumentException("Link and domain are required");
            Uri.Builder b = new Uri.Builder().scheme("https").authority(domain).path("/");
            for (Map.Entry<String, String> e : params.values.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
            return new DynamicLink(b.build());
        }

        /** Completes with the long link itself as the short link (no link-shortening server here). */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            try {
                return Tasks.forResult(new ShortDynamicLink(buildDynamicLink().getUri()));
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
        }
    }

    public static final class AndroidParameters {
        final Params params;

        AndroidParameters(Params params) {
            this.params = params;
        }

        public static final class Builder {
            private final Params params = new Params();

            public Builder(String packageName) {
                params.put("apn", packageName);
            }

            public Builder setMinimumVersion(int minimumVersion) {
                params.put("amv", minimumVersion);
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(params);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        final Params params;

        GoogleAnalyticsParameters(Params params) {
            this.params = params;
        }

        public static final class Builder {
            private final Params params = new Params();

            public Builder setSource(String source) {
                params.put("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                params.put("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                params.put("utm_campaign", campaign);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(params);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final Params params;

        SocialMetaTagParameters(Params params) {
            this.params = params;
        }

        public static final class Builder {
            private final Params params = new Params();

            public Builder setTitle(String title) {
                params.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                params.put("sd", description);
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(params);
            }
        }
    }
}
