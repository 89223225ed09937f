/*
 * Pulls instructor records and then course records once each from the realtime database, and
 * writes every child node into the local ObjectBox store on an IO thread. startInstructorSync
 * reads courses/instructor, and pullCoursesDetails is chained from that stream's completion, so
 * courses are fetched only after every instructor was stored without error. Each listener turns
 * its snapshot into one emission per child, maps it to a local entity and saves it. A successful
 * course pull records the sync time. The two Disposable fields keep the most recent subscriptions.
 */
package com.melnezo.app.sync

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.data.database.converters.toLocal
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.data.database.objectBox.InstructorBoxHelper
import com.melnezo.app.data.remote.CoursesRemote
import com.melnezo.app.data.remote.InstructorRemote
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object CoursesSyncManager {

    /**
     * Reassigned on every instructor pull without disposing the earlier value; the stream disposes
     * itself when it terminates.
     */
    private var instructorDisposable: Disposable? = null
    private var coursesDisposable: Disposable? = null

    fun startInstructorSync() {
        pullInstructorDetails()
    }

    private fun pullInstructorDetails() {
        val ref = FirebaseDatabase.getInstance().getReference("courses").child("instructor")
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Declared before the chain so the terminal callbacks can dispose the subscription
                // they belong to; the safe call covers the case where it is still null.
                var pull: Disposable? = null
                pull = Observable.just(dataSnapshot).subscribeOn(Schedulers.io())
                    .map { it.children }
                    // one emission per child node
                    .flatMapIterable { it }
                    .map {
                        // A child whose value comes back null throws here, which routes to the
                        // error callback and ends the whole pull, so the course pull is not
                        // started.
                        var instructorRemote: InstructorRemote = it.getValue(InstructorRemote::class.java)!!
                        val instructor = instructorRemote.toLocal()
                        // The child's node key is copied into instructorId separately from the
                        // deserialized value.
                        instructor.instructorId = it.key!!
                        // The id returned by putInstructorToDb is written back onto the entity.
                        instructor.id = InstructorBoxHelper.putInstructorToDb(instructor)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }, {
                        Timber.e("InstructorDetails pull error")
                        Timber.e(it)
                        pull?.dispose()
                    }, {
                        Timber.i("InstructorDetails pull success")
                        // Runs only on completion, so an instructor failure also skips the course
                        // sync.
                        pullCoursesDetails()
                        pull?.dispose()
                    })
                instructorDisposable = pull


            }

            // Cancellation only logs; no course pull follows.
            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
                Timber.e(error.toException())
            }
        })
    }

    fun pullCoursesDetails() {
        Timber.i("Course pull started")
        val ref = FirebaseDatabase.getInstance().getReference("courses").child("course_list")
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var pull: Disposable? = null
                pull = Observable.just(dataSnapshot).subscribeOn(Schedulers.io())
                    .map { it.children }
                    // one emission per child node
                    .flatMapIterable { it }
                    .map {
                        var coursesRemote: CoursesRemote = it.getValue(CoursesRemote::class.java)!!
                        CoursesBoxHelper.putCoursesToDb(coursesRemote)
                        Timber.d("Thread name = ${Thread.currentThread().name}")
                    }.doOnTerminate {
                        // Runs before observeOn, so it executes on the IO thread that did the
                        // writes and releases that thread's ObjectBox resources on both success
                        // and error.
                        CoursesBoxHelper.getCoursesBox().closeThreadResources()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, {
                        Timber.i("Course pull error")
                        Timber.e(it)
                        pull?.dispose()
                    }, {
                        Timber.i("Course pull succeeded")
                        // Reached only after every course child was stored without an error.
                        InfiniteApp.getPref().updateCourseSyncTime()
                        pull?.dispose()
                    })
                coursesDisposable = pull
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Timber.i("Course pull error database")
                Timber.e(databaseError.toException())

            }
        })
    }

}
