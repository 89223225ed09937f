/*
 * Pairs a SKU identifier string with its payload string.
 */
package com.melnezo.app.data.models

data class SkuData(val id: String, val payload: String)
