/*
 * Declares a mutable string key that implementing models must expose.
 */
package com.melnezo.app.data.models

interface ModelId {
    var key: String
}
