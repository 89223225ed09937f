/*
 * Wraps either a header string or a model as one list entry, tagged by ItemType.
 */
package com.melnezo.app.data.models

class TypedItem<M>(
    val itemType: ItemType,
    val model: M? = null,
    val header: String? = null
) {
    enum class ItemType {
        HEADER,
        ITEM
    }
}
