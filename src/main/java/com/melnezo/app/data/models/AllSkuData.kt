/*
 * Pairs active SkuData by integer key with string lists per key.
 */
package com.melnezo.app.data.models

data class AllSkuData(val active: Map<Int, SkuData>, val mapping: HashMap<Int, List<String>>)
