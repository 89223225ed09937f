/*
 * Holds the app's single BoxStore. initialize must run before getBox, which every box helper uses
 * to open its box.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.InfiniteApp
import com.melnezo.app.data.database.MyObjectBox
import io.objectbox.BoxStore

object ObjectBox {

    private lateinit var mBoxObject: BoxStore

    fun initialize(app: InfiniteApp) {
        mBoxObject = MyObjectBox.builder()
            .androidContext(app)
            .build()
    }

    fun getBox(): BoxStore {
        return mBoxObject
    }
}
