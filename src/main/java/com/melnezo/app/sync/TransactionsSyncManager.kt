/*
 * For a logged-in user, reads courses/course_transactions/transactions/<userId> once and mirrors
 * each payment status into local CourseProgress records. FAILED or TIMEOUT clears isPurchased on
 * an existing record. SUCCESS sets it, creating a record if none exists. Other statuses and
 * children that deserialize to null are skipped.
 */
package com.melnezo.app.sync

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.data.database.courses.progress.CourseProgress
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper
import com.melnezo.app.data.remote.response.CoursePayStatus
import com.melnezo.app.data.remote.response.CoursePaymentStatus
import timber.log.Timber

object TransactionsSyncManager {

    fun syncTransactions() {
        val user = InfiniteApp.getCurrentUser()
        // When the user is logged out, no listener is attached and local purchase flags stay as
        // they are.
        if (user.isLoggedIn) {
            Timber.i("User is logged in so doing TransactionsSyncManager")
            pullTransactions()
        } else {
            Timber.i("User is not logged in so skipping TransactionsSyncManager")
        }
    }


    private fun pullTransactions() {
        // The user is read again here, and a null userId means no query is made.
        val user = InfiniteApp.getCurrentUser()
        val userId = user.userId
        if (userId != null) {
            val ref = FirebaseDatabase.getInstance().getReference("courses").child("course_transactions").child("transactions").child(userId)
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Children are applied in snapshot order, so for repeated entries of one
                    // course the last one wins. For example, FAILED followed by SUCCESS leaves
                    // isPurchased true.
                    for (checkoutSnapshot in dataSnapshot.children) {
                        val coursePaymentStatus = checkoutSnapshot.getValue<CoursePaymentStatus>(CoursePaymentStatus::class.java)
                        if (coursePaymentStatus != null) {
                            if (CoursePayStatus.FAILED.status == coursePaymentStatus.paymentStatus || CoursePayStatus.TIMEOUT.status == coursePaymentStatus.paymentStatus) {
                                // A failed or timed-out payment never creates a record; it only
                                // clears an existing one.
                                val byCourseId = CourseProgressBoxHelper.findCourseProgress(coursePaymentStatus.courseId)
                                if (byCourseId != null) {
                                    byCourseId.isPurchased = false
                                    CourseProgressBoxHelper.put(byCourseId)
                                }
                            } else if (CoursePayStatus.SUCCESS.status == coursePaymentStatus.paymentStatus) {
                                val courseProgress = CourseProgressBoxHelper.findCourseProgress(coursePaymentStatus.courseId)
                                if (courseProgress != null) {
                                    courseProgress.isPurchased = true
                                    CourseProgressBoxHelper.put(courseProgress)
                                } else {
                                    // New record for a paid course with no local progress: zero
                                    // progress, the current time as last visit, and the paid
                                    // amount as purchasePrice.
                                    val courseProgress1 = CourseProgress().apply {
                                        courseId = coursePaymentStatus.courseId
                                        isPurchased = true
                                        lastVisitedTime = System.currentTimeMillis()
                                        progressPercentage = 0.0f
                                        // With ObjectBox, an id of 0 makes put insert a new object
                                        // and assign its id.
                                        id = 0L
                                        purchasePrice = coursePaymentStatus.amount
                                    }
                                    CourseProgressBoxHelper.put(courseProgress1)

                                }
                            }
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    error.toException().printStackTrace()
                    // Permission-denied errors still print a stack trace but are not sent to
                    // Timber.
                    if (error.code != DatabaseError.PERMISSION_DENIED) {
                        Timber.e(error.toException())
                    }
                }

            })
        }
    }
}
