/*
 * Keeps a local store of course promotions in step with the Firebase Realtime Database node
 * courses/course_promo. A value listener delivers the whole node on registration and again on
 * every change. Each snapshot is handed to an RxJava chain that reads its children on an io
 * thread, saves each decoded CourseTextPromo through CoursePromoBoxHelper, and reports success or
 * failure on the main thread. Each call to pullPromo registers another listener, so repeated calls
 * repeat the same writes.
 */
package com.melnezo.app.sync

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.data.database.objectBox.CoursePromoBoxHelper
import com.melnezo.app.data.models.promotions.CourseTextPromo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object CoursePromoManger {
    /**
     * Holds the disposable of the most recent snapshot pull, and each data change overwrites it.
     */
    private var subscription: Disposable? = null


    fun pullPromo() {
        pullPromoDetails()
    }


    private fun pullPromoDetails() {
        val myRef = FirebaseDatabase.getInstance().getReference("courses").child("course_promo")

        myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each update replaces subscription; each pull disposes only its own disposable
                // from here.
                var pull: Disposable? = null
                // pull is assigned only after subscribe returns, so the null-safe dispose calls
                // below skip disposal if a terminal event arrives first.
                pull = Observable.just(dataSnapshot)
                        .subscribeOn(Schedulers.io())
                        .map { snapshot -> snapshot.children }
                        .flatMapIterable { t -> t }
                        .map { childSnapshot ->
                            val td = childSnapshot.getValue(CourseTextPromo::class.java)
                            if (td != null) CoursePromoBoxHelper.putContentToDb(td)
                            else with(RuntimeException("Something wrong in course promo from fireBase value = $childSnapshot")){ Timber.e(this)}
                        }
                        .doOnTerminate {
                            // This runs on the io worker before the result crosses to the main
                            // thread, on both completion and error.
                            CoursePromoBoxHelper.closeThreadResourced()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ t -> }, { throwable ->
                            with(RuntimeException("CoursePromo pull error")) { Timber.e(this) }
                            Timber.e(throwable)
                            pull?.dispose()
                        }, {
                            Timber.d("CoursePromo pull success")
                            pull?.dispose()
                        })
                subscription = pull
            }

            // Runs when Firebase refuses or cancels the listener, for example on a permissions
            // error, and after that no further updates arrive.
            override fun onCancelled(databaseError: DatabaseError) {
                databaseError.toException().printStackTrace()
                Timber.e(databaseError.toException())
            }
        })
    }
}
