/*
 * Lists the five test kinds as singleton objects, each with a numeric id and a string name. fromId
 * turns a stored id back into its object and rejects any id outside 0 to 4 with
 * IllegalArgumentException.
 */
package com.melnezo.app.util

sealed class TestType {
    abstract val typeId: Int
    abstract val name: String

    object SpeakingMiniTest : TestType() {
        override val typeId = 0
        override val name = "speaking"
    }

    object ListeningMiniTest : TestType() {
        override val typeId = 1
        override val name = "listening"
    }

    object ReadingMiniTest : TestType() {
        override val typeId = 2
        override val name = "reading"
    }

    object WritingMiniTest : TestType() {
        override val typeId = 3
        override val name = "writing"
    }

    object FullTest : TestType() {
        override val typeId = 4
        override val name = "full_test"
    }

    companion object {
        /**
         * Each branch matches on an object's own typeId, so the mapping follows any change to an
         * id. An unknown id throws rather than returning a default.
         */
        fun fromId(id: Int): TestType {
            return when (id) {
                SpeakingMiniTest.typeId -> SpeakingMiniTest
                ListeningMiniTest.typeId -> ListeningMiniTest
                ReadingMiniTest.typeId -> ReadingMiniTest
                WritingMiniTest.typeId -> WritingMiniTest
                FullTest.typeId -> FullTest
                else -> throw IllegalArgumentException("Wrong test type provide")
            }
        }
    }
}
