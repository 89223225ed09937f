/*
 * Picks a random element, or null instead of throwing when empty.
 */
package com.melnezo.app.data.database.objectBox

import kotlin.random.Random

fun <E> List<E>.randomOrNull(): E? =
    try {
        this.random(Random.Default)
    } catch (e: Exception) {
        null
    }
