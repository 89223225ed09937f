/** Stand-in for Play services' WebImage (Cast stand-in: no device ever receives it). */
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {

    public WebImage(Uri url) {
    }
}
