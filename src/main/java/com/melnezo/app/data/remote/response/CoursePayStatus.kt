/*
 * Lists the payment outcomes, each carrying its lowercase string form.
 */
package com.melnezo.app.data.remote.response

enum class CoursePayStatus(val status: String) {

    SUCCESS("success"),
    FAILED("failed"),
    TIMEOUT("timeout"),
    PENDING("pending"),
    INVALID("invalid")

}
