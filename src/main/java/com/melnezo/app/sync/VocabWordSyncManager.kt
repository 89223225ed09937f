/*
 * Downloads the vocabulary list once from Firebase Realtime Database and saves it through
 * VocabWordBoxHelper. pullVocabIfNeeded starts a pull only while the "vocabDownloaded" preference
 * is false. The pull turns each level node into VocabWord objects, fills their flat fields and
 * writes them on an io thread. The flag is set only when the stream completes, so a failed pull is
 * retried on the next call.
 */
package com.melnezo.app.sync

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.data.database.objectBox.VocabWordBoxHelper
import com.melnezo.app.data.models.VocabWord
import com.melnezo.app.remote.configs.RemoteConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object VocabWordSyncManager {

    private var pullDisposable: Disposable? = null

    fun pullVocabIfNeeded() {
        if (!InfiniteApp.getPref().getBoolean("vocabDownloaded", false)) {
            pullVocabWords()
        }
    }

    // Reads every level node, tags its words with the level key and stores them in the local box.
    private fun pullVocabWords() {
        val reference = FirebaseDatabase.getInstance().getReference("QuestionData_Vocabulary")
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var pull: Disposable? = null
                // A child keyed "level_1" that holds {"words": [a, b]} yields a and b, each with
                // levelId "level_1". A child with no "words" list yields nothing. A node with no
                // children completes at once and still sets the flag.
                pull = Observable
                    .fromIterable(dataSnapshot.children)
                    .subscribeOn(Schedulers.io())
                    .map { dataSnapshot ->
                        dataSnapshot.getValue(object : GenericTypeIndicator<HashMap<String, ArrayList<VocabWord>>>() {})?.get("words")?.map { vocabWord ->
                            vocabWord.levelId = dataSnapshot.key ?: "not_found"
                            vocabWord
                        } ?: emptyList()
                    }
                    .flatMap { questionObjects ->
                        Observable.fromIterable(questionObjects)
                    }
                    .map { vocabWord ->
                        vocabWord.definitions.firstOrNull()?.let { definition ->
                            vocabWord.wordMeaning = definition.meaning
                            // Only the first definition fills the meaning, example and
                            // part-of-speech fields; a word with no definitions keeps its parsed
                            // values.
                            vocabWord.wordInSentence = definition.example
                            vocabWord.partOfSpeech = definition.pos
                        }
                        // The stored pronunciation value is appended to RemoteConfig's base URL.
                        vocabWord.wordPronunciationUrl = RemoteConfig.getBaseUrl() + vocabWord.wordPronunciationUrl
                        return@map vocabWord
                    }
                    .map { VocabWordBoxHelper.putContentToDb(it, false) }
                    .doOnTerminate { VocabWordBoxHelper.closeThreadResourced() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ },
                        { throwable ->
                            Timber.e(RuntimeException("VocabWord pull error"))
                            // Under ReleaseTree each of these two calls becomes its own
                            // Crashlytics non-fatal report.
                            Timber.e(throwable)
                            pull?.dispose()
                        },
                        {
                            // Reached only after every word has been written; this flag is what
                            // stops pullVocabIfNeeded from fetching again.
                            InfiniteApp.getPref().setBoolean("vocabDownloaded", true)
                            Timber.i("VocabWord pull success")
                            pull?.dispose()
                        })
                pullDisposable = pull
            }

            // Cancellation only logs, so the flag stays unset and a later pullVocabIfNeeded call
            // tries again.
            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
                Timber.e(error.toException())
            }
        })
    }

}
