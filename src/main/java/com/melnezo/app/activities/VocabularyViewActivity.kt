/*
 * Runs a flashcard session for one vocabulary category, keeping progress in an ObjectBox store and
 * taking word data from Firebase. Setup reads the category from the intent, shows the stored
 * counts and subscribes to the "QuestionData_Vocabulary" node. The listener copies new words for
 * the category into the box, fills wordQueue with up to ten words whose correctCount is below 2,
 * and shows the first card. Each answer comes back through onWordAnswered, which updates that
 * word's counters in the box, reorders or refills the queue, refreshes the counters and shows the
 * card at the queue's front. Resetting zeroes the category's counters and subscribes again.
 */
package com.melnezo.app.activities

import android.os.Bundle
import android.transition.Slide
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.models.VocabWord
import com.melnezo.app.data.models.VocabWord_
import com.melnezo.app.fragments.vocabFragments.VocabWordFragment
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.advert.AdConstants
import com.melnezo.app.util.createLazy
import io.objectbox.Box
import java.util.Random

/**
 * Acts as its own click listener for the reset controls and as the ChangeWordInterface that
 * VocabWordFragment calls with each answer.
 */
class VocabularyViewActivity : BaseActivity(), View.OnClickListener, VocabWordFragment.ChangeWordInterface, AdInterface {

    override val layoutResId = R.layout.vocabulary_view_layout
    override fun getAdId(): String = AdConstants.vocabularyAdId

    // Current word card
    private var fragment: VocabWordFragment? = null

    // Progress counts
    private var masteredCount = 0
    private var learningCount = 0
    private var reviewingCount = 0
    /**
     * Set from the Firebase child count of the category's words, so it stays 0 until the first
     * onDataChange runs.
     */
    private var totalWords = 0

    // Flow control
    private var currentIndex = 0
    /**
     * Gates the first showWordFragment in onDataChange: 0 allows it, the listener sets it to 1,
     * and only resetProgress sets it back to 0.
     */
    private var retryCount = 0
    /**
     * Index 0 is the card on screen; buildWordArguments reads it and both answer branches remove
     * it.
     */
    private var wordQueue: MutableList<VocabWord> = mutableListOf()

    // Level/category info
    private var levelName = ""
    /**
     * Used both as the Firebase child key to match and as the levelId stored on and queried from
     * the box.
     */
    private var categoryId = ""

    // Firebase reference and ObjectBox box
    private val wordsReference by createLazy { FirebaseDatabase.getInstance().getReference("QuestionData_Vocabulary") }
    /**
     * Kept so the previous subscription can be removed before subscribing again and in onDestroy,
     * instead of piling up one listener per reset.
     */
    private var wordsListener: ValueEventListener? = null
    private val vocabWordBox: Box<VocabWord> by createLazy {
        InfiniteApp.getBoxStore().boxFor(VocabWord::class.java)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Initialize listeners and data
        findViewById<LinearLayout>(R.id.reset_progress_view).setOnClickListener(this)

        // Both extras are read with !!, so starting the screen without them throws; the word count
        // below defaults to 0.
        levelName = intent.getStringExtra("extra_lvl")!!
        categoryId = intent.getStringExtra("extra_cat_id")!!
        val totalWordsCount = intent.getLongExtra("extra_word_count", 0).toInt()

        // These counts come only from the local box, before any Firebase data has arrived.
        val masteredWords = CommonUtils.getCorrectWordsInLevel(categoryId, vocabWordBox).size
        val incorrectWords = CommonUtils.getIncorrectWordsInLevel(categoryId, vocabWordBox).size
        val reviewingWords = CommonUtils.getCorrectWordsOfLevel(categoryId, vocabWordBox).size

        updateWordCounts(
                masteredWords = masteredWords,
                learningWords = incorrectWords,
                reviewingWords = reviewingWords,
                total = totalWords
        )

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setTitle(levelName)
            }
        }

        // Load words from Firebase
        loadWordsFromFirebase()

        // Check if level is already mastered
        if (masteredWords == totalWordsCount) {
            // Reached when the stored mastered count equals the intent's word count, e.g. 30 of
            // 30. The Firebase load above still runs, but any card it shows goes into the
            // container hidden here.
            findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE
            findViewById<FrameLayout>(R.id.vocab_container).visibility = View.GONE
            findViewById<ImageView>(R.id.level_mastered_img).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.reset_progress_view).visibility = View.VISIBLE
        }

    }

    /**
     * Builds a fresh fragment each time, sliding in from the end edge and out toward the start
     * edge; resolving the gravity with the layout direction mirrors this for right-to-left
     * layouts. Needs a non-empty wordQueue because the arguments come from its front.
     */
    private fun showWordFragment() {
        fragment = VocabWordFragment().apply {
            setEnterTransition(Slide(GravityCompat.getAbsoluteGravity(GravityCompat.END, this@VocabularyViewActivity.resources.configuration.layoutDirection)))
            setExitTransition(Slide(GravityCompat.getAbsoluteGravity(GravityCompat.START, this@VocabularyViewActivity.resources.configuration.layoutDirection)))
        }
        navigator.replaceFragment(containerId, fragment!!, buildWordArguments())
    }

    // Word answered def
    override fun onWordAnswered(wordState: Int, wordId: Int) {
        // The stored entity is edited and put back, so the box, not the queue, holds the progress.
        val word = vocabWordBox.get(wordId.toLong())

        when (wordState) {
            // A word counts as mastered at correctCount 2, since every query here selects words
            // with correctCount below 2.
            CORRECT_PRESSED -> {
                word.correctCount += 1
                word.inCorrectCount = 0
                vocabWordBox.put(word)

                // Replace word in queue
                val nextWord = pickNextWord(categoryId)
                if(nextWord!=null){
                    // The replacement is appended before the front is removed, so the length holds
                    // when a candidate exists: 10 words, add gives 11, removing the front gives
                    // 10.
                    wordQueue.add(nextWord)
                }
                wordQueue.removeAt(0)

                // A mastered word that is still queued is capped at the mastery count of 2
                if (vocabWordBox.get(wordId.toLong()).correctCount >= 2) {
                    if (wordQueue.contains(word)) {
                        word.correctCount = 2
                        word.inCorrectCount=0
                        vocabWordBox.put(word)
                    }
                }
            }

            // Setting correctCount to 0 means mastery takes two correct answers in a row.
            INCORRECT_PRESSED -> {
                word.inCorrectCount += 1
                word.correctCount = 0
                vocabWordBox.put(word)

                val failed = wordQueue.removeAt(0) // always front
                // Inserts the failed word at a random index from 3 to size-1 of the shortened
                // queue, so at least three other cards come first. With 9 left the index is 3 to
                // 8; with 3 or fewer left it goes to the end.
                if (wordQueue.size-1 >= 3) {
                    val index = randomInRange(3, wordQueue.size - 1)
                    wordQueue.add(index, failed)
                } else {
                    wordQueue.add(failed)
                }


            }
        }

        // Recounted after the put above so the bars include this answer.
        val correctWords= CommonUtils.getCorrectWordsInLevel(categoryId, vocabWordBox).size
        val incorrectWords = CommonUtils.getIncorrectWordsInLevel(categoryId, vocabWordBox).size
        val reviewingWords = CommonUtils.getCorrectWordsOfLevel(categoryId, vocabWordBox).size
        // After updating queue and state, refresh the counters
        updateWordCounts(correctWords, incorrectWords, reviewingWords, totalWords)
        fragment = VocabWordFragment()

        // End condition: all words mastered and queue depleted
        if (wordQueue.size == 0) {
            // Double-check against DB: if all are mastered, list should be empty
            wordQueue = loadUnmasteredWords(categoryId)
            // The queue was just reloaded from the box with up to ten unmastered words; only when
            // none remain is the level treated as complete.
            if (wordQueue.size == 0) {
                val bundle= Bundle()
                bundle.putString("CAT_ID",categoryId)
                // Logs the completion with the category id under the CAT_ID key.
                Analytics.logEventWith("Vocab_Card_Completed", bundle)
                findViewById<FrameLayout>(R.id.vocab_container).visibility = View.GONE
                findViewById<ImageView>(R.id.level_mastered_img).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.reset_progress_view).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE
                return
            }
        }

        // If the current word is mastered and still queued, drop the front of the queue before continuing
        if (vocabWordBox.get(wordId.toLong()).correctCount >= 2 && wordQueue.contains(word)) {
                // Reached only after a correct answer, because the incorrect branch leaves
                // correctCount at 0.
                wordQueue.removeAt(0)

        }

        // Show the next card
        showWordFragment()
    }

    /**
     * Reads wordQueue[0], so it throws on an empty queue; the keys are the extras
     * VocabWordFragment receives.
     */
    private fun buildWordArguments(): Bundle {
        val word = wordQueue[0]
        return Bundle().apply {
            putString("extra_level_name", levelName)
            putLong("extra_word_id", word.wordId)
            putString("extra_word_name", word.word)
            putString("extra_word_pos", word.partOfSpeech)
            putString("extra_word_pro_url", word.wordPronunciationUrl)
            putString("extra_word_meaning", word.wordMeaning)
            putString("extra_level_name", word.wordInSentence)
        }
    }

    // Load from Firebase and store into ObjectBox
    private fun loadWordsFromFirebase() {
        // The spinner stays visible until the data arrives or the read is cancelled.
        findViewById<ProgressBar>(R.id.vocabWord_loading_progress).visibility = View.VISIBLE
        // Drops any earlier subscription so a reload does not run two listeners.
        wordsListener?.let { wordsReference.removeEventListener(it) }
        // addValueEventListener fires once with the current data and again on every later change
        // to the node.
        wordsListener = wordsReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Walks every category under the node and processes only the one whose key matches
                // categoryId.
                dataSnapshot.children.forEach { categorySnap ->
                    if (categorySnap.key == categoryId) {
                        totalWords = categorySnap.child("words").childrenCount.toInt()

                        // Each bar's max is the category size, so progress values from
                        // updateWordCounts are read against it.
                        findViewById<ProgressBar>(R.id.mastered_word_progress).max = totalWords
                        findViewById<ProgressBar>(R.id.learning_words_progress).max = totalWords
                        findViewById<ProgressBar>(R.id.reviewing_words_progress).max = totalWords

                        val wordsSnapshot = categorySnap.child("words")
                        wordsSnapshot.children.forEach { wordSnap ->
                            if (wordSnap.hasChild("id") && wordSnap.hasChild("word") && wordSnap.hasChild("pronunciation")) {
                                val fbWordId = wordSnap.child("id").getValue()!!.toString()
                                val wordName = wordSnap.child("word").getValue()!!.toString()
                                val meanings = arrayOfNulls<String>(2)
                                val parsOfSpeechs = arrayOfNulls<String>(2)
                                // The stored value is a path joined onto the base URL from
                                // RemoteConfig.
                                val proUrl = RemoteConfig.getBaseUrl() + wordSnap.child("pronunciation").getValue()!!.toString()
                                val examples = arrayOfNulls<String>(2)

                                // Only the first definition is read
                                wordSnap.child("definitions").children.forEachIndexed { index, defSnap ->
                                    if (index >= 1) return@forEachIndexed
                                    meanings[index] = defSnap.child("meaning").getValue()!!.toString()
                                    parsOfSpeechs[index] = defSnap.child("pos").getValue()!!.toString()
                                    // Defaults to an empty string so a definition without an
                                    // example still stores a non-null sentence.
                                    examples[index] = ""
                                    if (defSnap.hasChild("example")) {
                                        examples[index] = defSnap.child("example").getValue()!!.toString()
                                    }
                                }

                                // An id of 0 makes ObjectBox assign a new id on put; the counters
                                // start at zero.
                                val wordVocab = VocabWord(
                                        wordId = 0L,
                                        fbWordId = fbWordId,
                                        levelId = categoryId,
                                        word = wordName,
                                        wordMeaning = meanings[0] ?: "",
                                        partOfSpeech = parsOfSpeechs[0] ?: "",
                                        wordPronunciationUrl = proUrl,
                                        wordInSentence = examples[0],

                                        correctCount = 0,
                                        inCorrectCount = 0

                                )

                                // Saves only words whose Firebase id is not stored yet, so
                                // existing words keep their counters.
                                if (isFbWordMissing(fbWordId)) {
                                    CommonUtils.saveVocabWord(vocabWordBox, wordVocab)
                                }
                            }
                        }

                        // Update UI counts
                        masteredCount = CommonUtils.getCorrectWordsInLevel(categoryId, vocabWordBox).size
                        // Recomputed after the inserts so new words count toward learning and
                        // reviewing.
                        learningCount = CommonUtils.getIncorrectWordsInLevel(categoryId, vocabWordBox).size
                        reviewingCount = CommonUtils.getCorrectWordsOfLevel(categoryId, vocabWordBox).size
                        updateWordCounts(masteredCount, learningCount, reviewingCount, totalWords)

                        // Rebuilt from the box on every data change, replacing whatever order
                        // answers had produced.
                        wordQueue = loadUnmasteredWords(categoryId)

                        findViewById<ProgressBar>(R.id.vocabWord_loading_progress).visibility = View.GONE
                        // currentIndex is 0 unless changed elsewhere, so in practice this checks
                        // that the queue is non-empty.
                        if (currentIndex < wordQueue.size) {
                            // retryCount is reset only by resetProgress, so this listener shows
                            // the first card once per load; later onDataChange calls only
                            // refresh the counts and the queue.
                            if(retryCount<1){
                                currentIndex = 0
                                retryCount++
                                 findViewById<ProgressBar>(R.id.vocabWord_loading_progress).visibility = View.GONE
                                showWordFragment()
                            }
                    } else {
                            findViewById<ProgressBar>(R.id.vocabWord_loading_progress).visibility = View.GONE
                        }
                    }
                }
            }

            // The spinner is hidden and nothing is retried, so no card is shown if the first read
            // fails.
            override fun onCancelled(databaseError: DatabaseError) {
                findViewById<ProgressBar>(R.id.vocabWord_loading_progress).visibility = View.GONE
            }
        })
    }

    /**
     * Collects the queued ids, including the word just answered since it is removed only after
     * this call, and asks the box for this category's words below 2 correct that are not among
     * them. A word is returned only when at least two candidates match; with 0 or 1 it returns
     * null and the queue shrinks by one.
     */
    private fun pickNextWord(categoryId: String): VocabWord? {
        // IDs currently in queue
        val excluded = LongArray(wordQueue.size).apply {
            for (i in wordQueue.indices) {
                this[i] = wordQueue[i].wordId
            }
        }

        // Query
        val unmasteredWords = vocabWordBox.query()
                .equal(VocabWord_.levelId, categoryId)
                .and()
                .less(VocabWord_.correctCount, 2)
                .and()
                .notIn(VocabWord_.wordId, excluded)
                .build()
                .find()

        return if (unmasteredWords.size-1 > 0) {
            unmasteredWords[randomInRange(0, unmasteredWords.size-1)]
        } else {
            null
        }
    }

    /**
     * find(0, 10) means offset 0 and at most 10 results; the query sets no ordering.
     */
    private fun loadUnmasteredWords(categoryId: String): MutableList<VocabWord> {
        val unmasteredWords = vocabWordBox.query()
                .equal(VocabWord_.levelId, categoryId)
                .and()
                .less(VocabWord_.correctCount, 2)
                .build()
                .find(0, 10) // <-- get up to 10 words

        return unmasteredWords
    }

    /**
     * True when no stored word has this Firebase id; the query checks all categories, not only
     * this levelId.
     */
    private fun isFbWordMissing(fbWordId: String): Boolean {
        val items = vocabWordBox.query()
                .equal(VocabWord_.fbWordId, fbWordId)
                .build()
                .find()
        return items.size <= 0
    }

    /**
     * Zeroes both counters for every word in the category and sets retryCount to 0 so the next
     * data event shows a card. The views are restored before subscribing again.
     */
    private fun resetProgress(categoryId: String) {
        val query = vocabWordBox.query()
                .equal(VocabWord_.levelId, categoryId)
                .build()
                .find()

        query.forEach { word ->
            word.correctCount = 0
            word.inCorrectCount = 0
            vocabWordBox.put(word)
        }
        currentIndex = 0
        retryCount = 0
        findViewById<FrameLayout>(R.id.vocab_container).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.level_mastered_img).visibility = View.GONE
        findViewById<LinearLayout>(R.id.progress_container).visibility = View.VISIBLE
        loadWordsFromFirebase()
        findViewById<LinearLayout>(R.id.reset_progress_view).visibility = View.GONE
        // totalWords still holds the value from the last load, since the new one has not arrived
        // yet.
        findViewById<TextView>(R.id.mastered_words).text = getString(R.string.placeholder_word_small, 0, totalWords)
        findViewById<TextView>(R.id.learning_words).text = getString(R.string.placeholder_xx_words, 0)
        // Hides the spinner right after loadWordsFromFirebase showed it, while the new data is
        // still pending.
        findViewById<ProgressBar>(R.id.vocabWord_loading_progress).visibility = View.GONE
        findViewById<ProgressBar>(R.id.mastered_word_progress).progress = 0
        findViewById<ProgressBar>(R.id.learning_words_progress).progress = 0
    }

    /**
     * Sets the three labels and bars together; the bars' max is set in onDataChange, so these are
     * absolute counts, not percentages.
     */
    private fun updateWordCounts(masteredWords: Int, learningWords: Int, reviewingWords: Int, total: Int) {
        findViewById<TextView>(R.id.mastered_words).text = getString(R.string.placeholder_word_small, masteredWords, total)
        findViewById<TextView>(R.id.reviewing_words).text = getString(R.string.placeholder_xx_words_count, reviewingWords)
        findViewById<TextView>(R.id.learning_words).text = getString(R.string.placeholder_xx_words, learningWords)
        findViewById<ProgressBar>(R.id.mastered_word_progress).progress = masteredWords
        findViewById<ProgressBar>(R.id.reviewing_words_progress).progress = reviewingWords
        findViewById<ProgressBar>(R.id.learning_words_progress).progress = learningWords
    }

    /**
     * Both ends are inclusive: min 3 and max 8 gives nextInt(6) + 3, a value from 3 to 8. max must
     * be at least min, or nextInt gets a bound below 1 and throws.
     */
    private fun randomInRange(min: Int, max: Int): Int {
        return Random().nextInt(max - min + 1) + min
    }

    // UI Actions
    override fun onClick(view: View) {
        when (view.id) {
            // Both the reset button and its surrounding view start the same reset.
            R.id.reset_progress_btn, R.id.reset_progress_view -> resetProgress(categoryId)
        }
    }

    override fun onDestroy() {
        // Removing the listener first stops Firebase from calling back into a destroyed activity.
        wordsListener?.let { wordsReference.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Always reports ready.
     */
    override fun isAdReady(): Boolean = true

    override val containerId: Int
        get() = R.id.vocab_container

    companion object {
        /**
         * Values VocabWordFragment passes as wordState; any other value changes no counters but
         * still refreshes the counts and the queue.
         */
        private const val CORRECT_PRESSED = 1
        private const val INCORRECT_PRESSED = 0
    }
}
