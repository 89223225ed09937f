/*
 * Generic ObjectBox access for entities that carry a unique id in a property named at
 * construction. Lookups and duplicate cleanup share one lazily resolved property. Saving goes
 * through putContentToDb, which on a unique-id clash removes extra copies, takes over the stored
 * key and saves again.
 */
package com.melnezo.app.data.database.objectBox

import io.objectbox.Box
import io.objectbox.Property
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.query

open class BoxHelper<M : BaseEntityInterface>(
    private val clazz: Class<M>,
    private val uniqueIdName: String = "uId"
) {

    /**
     * Found by name among the box's properties on first use, so the box must already be open; the
     * default name is uId.
     */
    private val uidProperty: Property<M> by lazy {
        getBox().entityInfo.allProperties.find { it.name == uniqueIdName } as Property<M>
    }

    protected fun getBox(): Box<M> {
        return ObjectBox.getBox().boxFor(clazz)
    }

    fun closeThreadResourced() {
        getBox().closeThreadResources()
    }

    fun findContentFromUid(uId: String): M? = getBox().query {
        equal(uidProperty, uId)
    }.find().firstOrNull()

    /**
     * Returns the key that put assigns. With resolveDb true, the incoming data keeps its values
     * but takes the stored row's key, so the retry overwrites that row.
     */
    fun putContentToDb(content: M, resolveDb: Boolean = true): Long {
        return try {
            getBox().put(content)
        } catch (e: UniqueViolationException) {
            // An entry with this unique id already exists: drop duplicates and save again over the stored one
            val dbContent = findContentFromUid(content.uniqueId)
            resolveMultipleElementBaseOnUid(content.uniqueId)
            val contentToSave = if (resolveDb) {
                content.apply {
                    content.objectBoxId = dbContent!!.objectBoxId
                }
            } else {
                dbContent?.apply {
                    objectBoxId = objectBoxId
                }!!
            }
            return putContentToDb(contentToSave)
        }
    }

    /**
     * Keeps the first match and removes every later match with the same unique id; fewer than two
     * matches leaves the box untouched.
     */
    private fun resolveMultipleElementBaseOnUid(uId: String) {
        val results = getBox().query {
            equal(uidProperty, uId)
        }.find()
        if (results.size < 2) {
            return
        }
        results.forEachIndexed { i, content ->
            if (i != 0) {
                getBox().remove(content.objectBoxId)
            }
        }
    }
}
