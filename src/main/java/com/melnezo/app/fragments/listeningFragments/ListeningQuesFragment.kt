/*
 * Shows one listening-comprehension question with its audio and answer options, in either practice
 * or scoreboard mode. In practice mode, resetAndReload reads the question once from the Firebase
 * Realtime Database. downloadAudioFiles then fetches the full and cut audio with Retrofit, unless
 * each file is already on disk. Each finished tag reaches save, and the question is populated and
 * shown only when both audio tags are true. In scoreboard mode the question and the user's earlier
 * picks come as JSON arguments, so no network or download runs. Option clicks toggle
 * selectedOptions, which submitSelectedAnswers hands to the hosting activity.
 */
package com.melnezo.app.fragments.listeningFragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.adapters.OptionsAdapter
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.ListeningQuestion
import com.melnezo.app.interfaces.CallbackFragment
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.interfaces.ListeningViewActInterface
import com.melnezo.app.interfaces.OnSingleClick
import com.melnezo.app.interfaces.Translatable
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.appendTranslation
import com.melnezo.app.util.fileExists
import com.melnezo.app.util.getJsonValue
import com.melnezo.app.util.getKeysForValue
import com.melnezo.app.util.makeDirectories
import kotlinx.android.synthetic.main.fragment_listening_ques.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import java.io.File

class ListeningQuesFragment : BaseLayoutFragment(), OptionsAdapter.OnRecyclerInteraction, DiskIO, OnSingleClick.OnSingleClickListener, Translatable {


    /**
     * Chooses the layout branch in onViewCreated and onActivityCreated; only
     * "fragmentTypeScoreboard" and "fragmentTypePractice" change anything.
     */
    private val fragmentType by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("fragmentType") }
    private var questionId: String? = null
    private lateinit var listeningQuesSetId: String
    private lateinit var questionType: QuestionType
    /**
     * One-based position of this question; every call to the activity passes questionNum - 1 as
     * the index.
     */
    private var questionNum: Int = 1
    /**
     * Collects every enqueued download so cancelRequests can cancel them all.
     */
    private val callList by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Call<ResponseBody>?>() }
    // Download state per audio tag; the question is shown once every tag is true
    private val audioTags by lazy(LazyThreadSafetyMode.NONE) { HashMap<String, Boolean>() }
    private lateinit var listeningQuestion: ListeningQuestion
    /**
     * Scoreboard-only list of the option texts the user picked, parsed from the "selectedOptions"
     * argument. The !! throws if that argument is absent, and malformed JSON yields null.
     */
    private val selectedOptionsScoreboard by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        val selectedJson = arguments?.getString("selectedOptions")!!
        try {
            gson.fromJson<ArrayList<String>>(selectedJson, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            null
        }
    }
    /**
     * The texts of the options whose keys appear in correctAnswers; populateQuestion sets it.
     */
    private lateinit var correctOptions: ArrayList<String>
    private lateinit var optionAdapter: OptionsAdapter
    private val selectedOptions = ArrayList<String>()
    /**
     * Local path for the full audio, <question set folder>listening_ques_folder/<questionId>.3gp.
     * The first access creates the folder, and lazy caches the result, so a null from having no
     * activity on that access is kept.
     */
    private val quesAudioPath by lazy(LazyThreadSafetyMode.NONE) {
        activity?.let {
            val dirPath = CommonUtils.getQuestionFileLocation(it, listeningQuesSetId, QuestionType.LISTENING) + "listening_ques_folder" + File.separator
            if (!dirPath.fileExists()) dirPath.makeDirectories()
            dirPath + questionId + ".3gp"
        }
    }
    /**
     * Same folder as quesAudioPath, but the file is named <questionId>_cut_audio.3gp and holds the
     * cut audio clip.
     */
    private val quesCutAudioPath by lazy(LazyThreadSafetyMode.NONE) {
        activity?.let {
            val dirPath = CommonUtils.getQuestionFileLocation(it, listeningQuesSetId, QuestionType.LISTENING) + "listening_ques_folder" + File.separator
            if (!dirPath.fileExists()) dirPath.makeDirectories()
            dirPath + questionId + "_cut_audio.3gp"
        }
    }
    private val mediaUtil by lazy(LazyThreadSafetyMode.NONE) { MediaUtil() }
    private var currentCall: Call<ResponseBody>? = null
    private lateinit var asyncWriteToDisk: CommonUtils.AsyncWriteToDisk
    /**
     * Points at Listening_Question_Data/<questionId>/QData, or is null when no questionId argument
     * was given.
     */
    private val reference by lazy(LazyThreadSafetyMode.NONE) {
        questionId?.let {
            FirebaseDatabase.getInstance().getReference("Listening_Question_Data").child(it).child("QData")
        }
    }
    /**
     * A single listener instance is kept so that cancelRequests can detach the same object that
     * resetAndReload attached.
     */
    private val valueListener by lazy(LazyThreadSafetyMode.NONE) {
        object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Snapshots that arrive after the view is gone are ignored. A null question
                // shows the server error (retry) instead of leaving lateinit listeningQuestion unset.
                if (isViewShown) {
                    dataSnapshot.getValue(ListeningQuestion::class.java)?.let {
                        listeningQuestion = it
                        downloadAudioFiles()
                    } ?: run {
                        showServerError()
                        Timber.e(RuntimeException("DataSnapshot found null in ListeningQuesFrag, mQuesAudioPath = $quesAudioPath, mQuesId = $questionId"))
                    }
                }
            }
            /**
             * A cancelled read is logged, and the error view appears only while the view is still
             * shown.
             */
            override fun onCancelled(error: DatabaseError) {
                Timber.e(error.toException().message)
                if (isViewShown) showNetworkError()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_listening_ques

    /**
     * Marks one audio tag done and shows the question once no tag is false. For example, after a
     * reset both tags are false, so finishing the set-id tag does nothing until "cut_audio.3gp"
     * also finishes.
     */
    override fun save(tag: String) {
        audioTags[tag] = true
        if (!audioTags.values.contains(false)) {
            listeningQuestion.let {
                Timber.i("Adding mListeningQues = ${it.quesTitle} and quesId = $questionId")
                (activity as? ListeningViewActInterface)?.showQuestion(questionNum - 1, it)
            }
            populateQuestion(listeningQuestion)
            showContent()
        }
    }

    /**
     * Any failed disk write, for either tag, switches the whole screen to the network error.
     */
    override fun saveFailed(tag: String?) {
        showNetworkError()
    }


    /**
     * The question id is what gets sent for translation, and originalText supplies the question
     * type key alongside it.
     */
    override fun getTranslatedText(): String? = questionId

    override val originalText: String get() = QuestionType.getTypeKey(questionType)

    /**
     * The text "default" restores the plain title. Any other text is read as JSON, and its
     * "translation" value is appended to the title. Before the question loads there is no title,
     * so the method returns early.
     */
    override fun setTranslatedText(translation: String) {
        translation?.let { text ->
            if (!::listeningQuestion.isInitialized) return
            when (text) {
                "default" -> {
                    questionTextView.text = listeningQuestion.quesTitle
                }
                else -> {
                    questionTextView.text = listeningQuestion.quesTitle
                    questionTextView.text = appendTranslation(questionTextView.text.toString(), getJsonValue(text, "translation"))
                }
            }
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // Submits the current picks first, then tells the activity the time is up, so the
            // answers reach the activity before it moves on.
            R.id.nextBtn -> {
                submitSelectedAnswers()
                (activity as? ListeningViewActInterface)?.onTimeUp()
            }
            // Submitting turns the submit button into an enabled next button, then hands the
            // answers to the activity.
            R.id.submitBtn -> {
                setNextButtonEnabled(true)
                submitBtn.visibility = View.GONE
                nextBtn.visibility = View.VISIBLE
                submitSelectedAnswers()
            }
            R.id.playPartialAudioButton -> playCutAudio()
            R.id.audioCardView, R.id.playButton -> playFullAudio()
        }
    }

    /**
     * Stops any playing or paused audio before starting the cut clip, so only one stream plays.
     * The activity is notified after playback starts.
     */
    private fun playCutAudio() {
        if (mediaUtil.isPaused() || mediaUtil.isPlaying()) {
            mediaUtil.stopPlaying()
        }
        quesCutAudioPath?.let { mediaUtil.startPlaying(it) }
        (activity as? ListeningViewActInterface)?.onComplete()
    }

    private fun playFullAudio() {
        if (mediaUtil.isPaused() || mediaUtil.isPlaying()) {
            mediaUtil.stopPlaying()
        }
        quesAudioPath?.let { mediaUtil.startPlaying(it) }
        (activity as? ListeningViewActInterface)?.onComplete()
    }

    /**
     * The cast has no safe fallback, so the host activity must implement
     * ListeningViewActInterface.
     */
    private fun submitSelectedAnswers() {
        Timber.d("$correctOptions")
        Timber.d("$selectedOptions")
        (activity as ListeningViewActInterface).showAnswerList(questionNum - 1, selectedOptions)
    }

    /**
     * The full audio uses listeningQuesSetId as its tag and the cut audio uses "cut_audio.3gp";
     * these are the two keys that resetAndReload sets to false.
     */
    private fun downloadAudioFiles() {
        listeningQuestion.quesAudio.let {
            downloadAudioFile(it, quesAudioPath, listeningQuesSetId)
        }
        listeningQuestion.quesSpecificAudio.let {
            downloadAudioFile(it, quesCutAudioPath, "cut_audio.3gp")
        }
    }

    /**
     * A file already on disk, or a null remote URL, counts as done at once through save(tag).
     * Otherwise the audio is fetched and the response is handed to AsyncWriteToDisk, with this
     * fragment as its DiskIO and the same tag.
     */
    private fun downloadAudioFile(audioRemoteUrl: String?, localAudioUrl: String?, tag: String) {
        if (!localAudioUrl.fileExists()) {
            val cb = CallbackFragment<ResponseBody>(this, object : CallbackFragment.CallbackFragmentListener<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    when {
                        response.isSuccessful() -> {
                            asyncWriteToDisk = CommonUtils.AsyncWriteToDisk(tag, this@ListeningQuesFragment, response, localAudioUrl)
                            asyncWriteToDisk.execute()
                        }
                        else -> {
                            cancelRequests()
                            showNetworkError()
                            Log.d("QuestionsCallback", "Code: ${response.code()} Message: ${response.message()}")
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    Log.d(ListeningQuesFragment.tag, "onFailure: error = ${t.message}")
                    // cancelRequests also cancels calls, so this guard keeps a detached fragment
                    // from touching its views.
                    if (this@ListeningQuesFragment.isAdded) {
                        cancelRequests()
                        showNetworkError()
                    }
                }

            })
            // The call is recorded in callList right after enqueueing, and currentCall holds only
            // the latest one.
            audioRemoteUrl?.let { remoteUrl ->
                currentCall = ApiClient.getRemoteRetrofit().create(ApiInterface::class.java).getAudio(remoteUrl)
                currentCall?.enqueue(cb)
                callList.add(currentCall)
            } ?: save(tag)
        } else save(tag)
    }

    /**
     * Keeps the option values whose keys are in correctAnswers; for example, options {A=x, B=y}
     * with correctAnswers [B] give ["y"]. The label string depends on whether exactly one option
     * is correct. The adapter receives the values in key order.
     */
    private fun populateQuestion(listeningQuestion: ListeningQuestion) {
        correctOptions = listeningQuestion.options
                .filterKeys(listeningQuestion.correctAnswers::contains)
                .values
                .toMutableList() as ArrayList<String>
        placeHolder2LL.findViewById<TextView>(R.id.optionTagEditText).text =
                if (correctOptions.size == 1)
                    "${getString(2131820991)}(${getString(2131821047)})"
                else "${getString(2131820991)}(${getString(2131820983)})"
        questionTextView.text = listeningQuestion.quesTitle
        optionAdapter.setItems(ArrayList(listeningQuestion.options.toSortedMap().values))
        // A missing audio URL hides the matching player control instead of offering audio that
        // cannot play.
        listeningQuestion.quesAudio ?: run {
            audioCardView.visibility = View.GONE
        }

        listeningQuestion.quesSpecificAudio ?: run {
            playPartialAudioButton.visibility = View.GONE
        }
    }


    /**
     * Detaches the database listener, cancels unfinished calls and marks both tags false, so a
     * later save cannot show a half-loaded question.
     */
    private fun cancelRequests() {
        reference?.removeEventListener(valueListener)
        for (call in callList) {
            if (call != null) {
                if (!call.isCanceled()) call.cancel()
            }
        }
        audioTags[listeningQuesSetId] = false
        audioTags["cut_audio.3gp"] = false
    }

    /**
     * Used as the retry path: everything in flight is dropped before the question is reloaded from
     * scratch.
     */
    override fun loadData() {
        cancelRequests()
        resetAndReload()
    }

    /**
     * listeningQuesSetId is required: the !! throws if "listening_question_set_id" is missing, and
     * the audio paths and tags depend on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            questionId = it.getString("questionID")
            questionType = QuestionType.fromValue(it.getInt("questionType"))
            questionNum = it.getInt("listening_question_num")
            listeningQuesSetId = it.getString("listening_question_set_id")!!
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        answerOptionsRecycler.layoutManager = LinearLayoutManager(activity)
        optionAdapter = OptionsAdapter(this, fragmentType)
        answerOptionsRecycler.adapter = optionAdapter
        placeHolderLL.findViewById<TextView>(R.id.questionTagEditText).text = getString(2131821009)
        audioCardView.setOnClickListener(OnSingleClick(this))
        playPartialAudioButton.setOnClickListener(OnSingleClick(this))
        playButton.setOnClickListener(OnSingleClick(this))
        // Scoreboard mode hides both buttons and fills the question at once from arguments, while
        // practice mode waits for onActivityCreated to load it.
        when (fragmentType) {
            "fragmentTypeScoreboard" -> {
                analysisLL.visibility = View.VISIBLE
                nextBtn.visibility = View.GONE
                submitBtn.visibility = View.GONE
                val qObj = arguments?.let {
                    val gson = Gson()
                    val questionJson = it.getString("questionObject")!!
                    try {
                        gson.fromJson<ListeningQuestion>(questionJson, object : TypeToken<ListeningQuestion>() {}.type)
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        null
                    }
                }
                // Bad question JSON leaves the question blank, with no error view. Otherwise each
                // stored pick is mapped back through getKeysForValue on the options map for the
                // "you selected" line.
                qObj?.let { q ->
                    listeningQuestion = q
                    populateQuestion(listeningQuestion)
                    correctOptions = q.options
                            .filterKeys(q.correctAnswers::contains)
                            .values
                            .toMutableList() as ArrayList<String>
                    optionAdapter.setResults(correctOptions)
                    correctAnswerTagEditText.text = "${correctAnswerTagEditText.text}: ${q.correctAnswers.joinToString(",")}"
                    youSelectedTagEditText.text = "${youSelectedTagEditText.text}: ${selectedOptionsScoreboard!!.joinToString { value -> q.options.getKeysForValue(value).joinToString(",") }}"
                }
            }
            "fragmentTypePractice" -> {
                analysisLL.visibility = View.GONE
                nextBtn.setOnClickListener(OnSingleClick(this))
                submitBtn.visibility = View.GONE
                submitBtn.setOnClickListener(OnSingleClick(this))
                setNextButtonEnabled(true)
            }
        }
    }

    /**
     * Only practice mode loads remotely; it starts here after onViewCreated has set up the adapter
     * that populateQuestion fills.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        when (fragmentType) {
            "fragmentTypePractice" -> {
                resetAndReload()
            }
        }
    }

    /**
     * Playback is stopped when the fragment pauses, so audio does not keep running in the
     * background.
     */
    override fun onPause() {
        if (mediaUtil.isPlaying() || mediaUtil.isPaused()) {
            mediaUtil.stopPlaying()
        }
        super.onPause()
    }

    /**
     * Clicking an option toggles it by its text: clicking "x" twice leaves it unselected. Options
     * with identical text therefore share one entry.
     */
    override fun onOptionClick(optionNum: Int, optionText: String) {
        super.onOptionClick(optionNum, optionText)
        if (selectedOptions.contains(optionText)) {
            selectedOptions.remove(optionText)
        } else {
            selectedOptions.add(optionText)
        }
    }

    /**
     * With no questionId there is no reference, so this falls back to showNetworkError rather than
     * waiting forever.
     */
    private fun resetAndReload() {
        audioTags[listeningQuesSetId] = false
        audioTags["cut_audio.3gp"] = false
        showProgress()
        reference?.addListenerForSingleValueEvent(valueListener)
                ?: showNetworkError()
    }

    private fun setNextButtonEnabled(buttonEnabled: Boolean) {
        nextBtn.isEnabled = buttonEnabled
    }


    companion object {
        private val tag = ListeningQuesFragment::class.java.simpleName
    }


}
