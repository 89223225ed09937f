/*
 * Lets BoxHelper read an entity's database key and unique id.
 */
package com.melnezo.app.data.database.objectBox

interface BaseEntityInterface {
    var objectBoxId: Long
    val uniqueId: String
}
