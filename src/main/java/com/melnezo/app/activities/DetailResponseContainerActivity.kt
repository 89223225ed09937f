/*
 * Lists a user's recorded speaking responses and plays them back. Three lists of question packages
 * and a map from question id to response file path arrive as JSON strings in Intent extras and are
 * parsed lazily with Gson. buildItems joins the lists into the adapter's items, and the adapter
 * calls back into this activity to play or stop audio. A single MediaUtil does all playback: each
 * play request first stops anything playing, and when playback ends MediaUtil tells the adapter to
 * reset its playback state.
 */
package com.melnezo.app.activities

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.adapters.ResponseDetailedAdapter
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.models.BaseQuestion
import com.melnezo.app.data.models.IndependentQuestion
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.IntegratedBQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.fileExists
import timber.log.Timber

class DetailResponseContainerActivity : BaseActivity(), ResponseDetailedAdapter.ResponseDetailedAdaptListener {

    @get:LayoutRes
    override val layoutResId: Int = R.layout.activity_detail_response_container
    override val containerId: Int
        get() = 0
    private lateinit var mAdaptor: ResponseDetailedAdapter

    /*
        Getting the Lists from previous activity
         */
    private val speakingIndList: ArrayList<QuestionPackage<IndependentQuestion>>? by lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode skips locking; the list is parsed on first read, and malformed JSON is logged
        // and yields null instead of crashing.
        val gson = Gson()
        val json = intent.getStringExtra("speaking_ind_array_obj")
        try {
            return@lazy gson.fromJson<ArrayList<QuestionPackage<IndependentQuestion>>>(
                json,
                object : TypeToken<ArrayList<QuestionPackage<IndependentQuestion>>>() {

                }.type
            )
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            return@lazy null
        }
    }

    /**
     * Same parsing as the independent list, for integrated A questions; a parse error gives null.
     */
    private val speakingIntAList: ArrayList<QuestionPackage<IntegratedAQuestion>>? by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        val json = intent.getStringExtra("speaking_int_a_array_obj")
        try {
            return@lazy gson.fromJson<ArrayList<QuestionPackage<IntegratedAQuestion>>>(
                json,
                object : TypeToken<ArrayList<QuestionPackage<IntegratedAQuestion>>>() {

                }.type
            )
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            return@lazy null
        }
    }

    /**
     * Same parsing again, for integrated B questions; a parse error gives null.
     */
    private val speakingIntBList: ArrayList<QuestionPackage<IntegratedBQuestion>>? by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        val json = intent.getStringExtra("speaking_int_b_array_obj")
        try {
            return@lazy gson.fromJson<ArrayList<QuestionPackage<IntegratedBQuestion>>>(
                json,
                object : TypeToken<ArrayList<QuestionPackage<IntegratedBQuestion>>>() {

                }.type
            )
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            return@lazy null
        }
    }

    /**
     * Maps a question id to the path of the recorded response file; onPlayAudio looks up each clip
     * here.
     */
    private val speakingRespIdMap: HashMap<String, String>? by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        val json = intent.getStringExtra("speaking_resp_list")
        try {
            return@lazy gson.fromJson<HashMap<String, String>>(json, object : TypeToken<HashMap<String, String>>() {

            }.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            return@lazy null
        }
    }



    /**
     * Built on first use, whether a play, a stop or onDestroy. Its onPlayStop callback uses
     * mAdaptor, which setupViews assigns.
     */
    private val mMediaUtil by lazy(LazyThreadSafetyMode.NONE) {
        MediaUtil()
            .apply {
                setMediaUtilListener(object : MediaUtil.MediaUtilListener {
                    override fun onPlayStop() {
                        mAdaptor.resetPlayback()
                    }
                })
            }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val activityTitle = getString(R.string.str_your_response)
        setupToolbar(activityTitle)

        // The adapter takes this activity as its listener, so play and stop taps arrive in
        // onPlayAudio, onPlayConversation and onStopAudio.
        mAdaptor = ResponseDetailedAdapter(this)
        with(findViewById<RecyclerView>(R.id.detailedRecyclerView)) {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdaptor

            addItemDecoration(DividerItemDecoration(this@DetailResponseContainerActivity, (layoutManager as LinearLayoutManager).orientation))
        }

        mAdaptor.setItems(buildItems())

    }

    /**
     * Keeps the order independent, integrated A, integrated B and skips any list that is null; for
     * example 2 independent, 1 A and a null B list give 3 items.
     */
    private fun buildItems(): ArrayList<Any> {
        val list = arrayListOf<Any>()
        speakingIndList?.forEach { list.add(it) }
        speakingIntAList?.forEach { list.add(it) }
        speakingIntBList?.forEach { list.add(it) }
        return list
    }

    /**
     * Stops audio before the activity is torn down so playback does not outlive the screen.
     */
    override fun onDestroy() {
        stopPlayback()
        super.onDestroy()
    }

    private fun stopPlayback() {

        if (mMediaUtil.isPlaying()) {
            mMediaUtil.stopPlaying()
        }
    }

    override fun onStopAudio() {
        if (mMediaUtil.isPlaying()) {
            mMediaUtil.stopPlaying()
        }
    }

    /**
     * Stops any current clip first so only one plays at a time. The response path comes from
     * speakingRespIdMap by question id; an unmapped id or a path with no file on disk logs an
     * error and shows a generic toast.
     */
    override fun onPlayAudio(type: QuestionType, question: BaseQuestion) {
        if (mMediaUtil.isPlaying()) {
            mMediaUtil.stopPlaying()
        }
        val fileUrl = this!!.speakingRespIdMap!![question.id]
        if (fileUrl != null) {
            if (fileUrl.fileExists()) {
                mMediaUtil.startPlaying(fileUrl)
            } else {
                Timber.e(
                    RuntimeException(
                        "$fileUrl file doesn't exist for test response"
                    )
                )
                Toast.makeText(this, getString(R.string.common_error_generic), Toast.LENGTH_LONG).show()
            }
        } else {
            Timber.e(RuntimeException("file is null for test response"))
            Toast.makeText(this, getString(R.string.common_error_generic), Toast.LENGTH_LONG).show()
        }
    }



    /**
     * Plays the conversation audio stored with the question rather than the user's response. The
     * fixed file name is appended straight onto the folder string from CommonUtils, with no
     * separator added. A missing file shows the generic error toast without logging.
     */
    override fun onPlayConversation(type: QuestionType, question: BaseQuestion) {
        if (mMediaUtil.isPlaying()) {
            mMediaUtil.stopPlaying()
        }
        val folderUrl =
            CommonUtils.getQuestionFileLocation(this, question.id, type)
        val fileUrl = "$folderUrl" + "aud_dia.3gp"

        if (fileUrl.fileExists()) {
            mMediaUtil.startPlaying(fileUrl)
        } else {
            Toast.makeText(this, getString(R.string.common_error_generic), Toast.LENGTH_LONG).show()
        }
    }
}
