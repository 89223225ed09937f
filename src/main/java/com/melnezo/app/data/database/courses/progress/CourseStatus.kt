/*
 * Overall course states, each paired with a fixed integer code.
 */
package com.melnezo.app.data.database.courses.progress

enum class CourseStatus(val value: Int) {
    NONE(0),
    COMPLETED(1),
    IN_PROGRESS(2),
}
