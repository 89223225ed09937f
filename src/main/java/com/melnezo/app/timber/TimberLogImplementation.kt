/*
 * Installs ReleaseTree as Timber's tree, callable statically from Java.
 */
package com.melnezo.app.timber

import timber.log.Timber

class TimberLogImplementation {

    companion object {

        @JvmStatic
        fun plant() {
            Timber.plant(ReleaseTree())
        }
    }
}
