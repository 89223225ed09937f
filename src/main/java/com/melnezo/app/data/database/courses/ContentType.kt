/*
 * Kinds of course content, with integer codes used for storage and remote data, plus flags that
 * group them into lectures, articles or other.
 */
package com.melnezo.app.data.database.courses

enum class ContentType(val value: Int) {
    OTHER(0),
    VIDEO(1),
    PDF(2),
    AUDIO(3);

    val isLecture: Boolean
        get() = this == VIDEO || this == AUDIO

    val isArticle: Boolean
        get() = this == PDF

    val isOtherRecourse: Boolean
        get() = this == OTHER

    companion object{
        /**
         * Returns the first constant with a matching code, and OTHER if none matches.
         */
        fun getContentType(contentType: Int): ContentType {
            values().forEach {
                if(it.value == contentType) return it
            }
            return OTHER
        }
    }
}
