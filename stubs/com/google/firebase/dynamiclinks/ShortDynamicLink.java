// Stand-in for Firebase Dynamic Links' ShortDynamicLink (see DynamicLink.Builder.buildShortDynamicLink).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class ShortDynamicLink {

    private final Uri link;

    ShortDynamicLink(Uri link) {
        this.link = link;
    }

    public Uri getShortLink() {
        return link;
    }

    /** The link with d=1, which shows the link's preview page instead of following it. */
    public Uri getPreviewLink() {
        return link.buildUpon().appendQueryParameter("d", "1").build();
    }
}
