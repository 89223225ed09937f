/*
 * Runs a six-question speaking test. It reads the test's question ids from the launching intent
 * and fetches each question once from the QuestionData_Future node of Firebase Realtime Database.
 * When every id is marked downloaded, it merges them into one TestQuestionsData and shows the
 * directions fragment. Each onComplete or successful result starts SpeakingQuesViewActivity for
 * the position held in questionType and questionIndex, whose returned response id is recorded in
 * TestResponse. After the sixth answer the response is saved in the box store and the results
 * screen opens. Pending reads are detached on pause and restarted on resume, and the downloaded
 * data, responses and position are kept across recreation in the saved instance state.
 */
package com.melnezo.app.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.data.database.TestResponse
import com.melnezo.app.data.models.IndependentQuestion
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.IntegratedBQuestion
import com.melnezo.app.data.models.TestIdsInfoModel
import com.melnezo.app.data.models.TestQuestionsData
import com.melnezo.app.fragments.testFragment.TestDirectionFragment
import com.melnezo.app.interfaces.TestViewActInterface
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.TestType
import kotlinx.android.synthetic.main.activity_test_container.*
import org.json.JSONObject
import timber.log.Timber

/**
 * Implements TestViewActInterface so that onComplete can start the question at the current
 * position.
 */
class TestContainerActivity : BaseActivity(), TestViewActInterface {

    /**
     * Parsed on first use from the JSON string in the testPkgObject extra. Its questions list is
     * read by position: 0–1 are the independent questions, 2–3 integrated A and 4–5 integrated B.
     */
    private val mTestIdAndInfo: TestIdsInfoModel by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        var retIdInfo: TestIdsInfoModel? = null

        val stringPkg = intent.getStringExtra("testPkgObject")
        try {
            val typeIdInfo = object : TypeToken<TestIdsInfoModel>() {}.type
            retIdInfo = gson.fromJson<TestIdsInfoModel>(stringPkg, typeIdInfo)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
        }
        retIdInfo!!
    }

    private val mTestType: TestType by lazy(LazyThreadSafetyMode.NONE) {
        TestType.fromId(intent.getIntExtra("testType", 0))
    }

    /**
     * May be null when the extra is absent; it is only passed on to TestResponse, the directions
     * fragment and the analytics event.
     */
    private val mTestId: String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("testQuestionSetId")
    }

    /**
     * Parent node of all question data; each question is read from the child named by its id.
     */
    private val databaseReferenceQData: DatabaseReference by lazy(LazyThreadSafetyMode.NONE) {
        val database = FirebaseDatabase.getInstance()
        database.getReference("QuestionData_Future")
    }

    /**
     * Holds every listener handed to a question reference so removeListeners can reach all of
     * them. removeListeners empties this list.
     */
    private val refListenerArrayList: ArrayList<ValueEventListener> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<ValueEventListener>()
    }

    // The reference each listener in refListenerArrayList was added to, at the same position.
    private val refQueryArrayList: ArrayList<DatabaseReference> = ArrayList()

    /**
     * Set only in onPause, so onResume restarts downloads after a real pause but not on the first
     * resume, when setupViews has already started them.
     */
    private var listenersRemoved = false

    /**
     * Collects each downloaded question under its section key, for example speakingIntegratedA1.
     * When all are present, the whole object is given to Gson as one TestQuestionsData, so each
     * key decides which property receives that question.
     */
    private val jsonTestObject : JSONObject by lazy(LazyThreadSafetyMode.NONE) { JSONObject() }

    /**
     * Set either from the saved state in setupViews or once every question is downloaded;
     * onSaveInstanceState checks isInitialized before reading it.
     */
    private lateinit var testQuestionsData: TestQuestionsData

    override val layoutResId = R.layout.activity_test_container


    override fun setupViews(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.str_speaking_direction))

        testProgressView.visibility = View.VISIBLE

        // Form the hashmap of question and if downloaded or not
        flagQuesHashMap = HashMap()

        // Every question id starts as not downloaded, and the set counts as complete once no false
        // value is left. Duplicate ids share one entry, so a single download marks all of them.
        // A recreated screen that saved the downloaded questions starts with every id downloaded.
        val savedQuesData = savedInstanceState?.getString("testQuesData")
        mTestIdAndInfo.questions.forEach { question ->
            flagQuesHashMap[question] = savedQuesData != null
        }

        // A new response with id 0 and the current time; a restored screen replaces it just below.
        testResponse = TestResponse(
            0,
            mTestId,
            timeStamp = System.currentTimeMillis()
        )

        // A recreated screen goes on from the question and responses it saved.
        if (savedQuesData != null) {
            testQuestionsData = Gson().fromJson(savedQuesData, TestQuestionsData::class.java)
            testResponse = Gson().fromJson(savedInstanceState.getString("testResponse"), TestResponse::class.java)
            questionType = QuestionType.fromValue(savedInstanceState.getInt("questionType"))
            questionIndex = savedInstanceState.getInt("questionIndex")
            testProgressView.visibility = View.GONE
            // Returning here skips downloadAllQuestions, since the questions came back from the
            // saved state.
            return
        }

        downloadAllQuestions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is saved only once the questions are available, so a screen recreated before then
        // finds no testQuesData and downloads everything again.
        if (this::testQuestionsData.isInitialized) {
            outState.putString("testQuesData", Gson().toJson(testQuestionsData))
            outState.putString("testResponse", Gson().toJson(testResponse))
            outState.putInt("questionType", QuestionType.toValue(questionType))
            outState.putInt("questionIndex", questionIndex)
        }
    }

    /**
     * Question id to downloaded flag, filled in setupViews before any listener is attached; any
     * false value means the set is incomplete.
     */
    private lateinit var flagQuesHashMap: HashMap<String, Boolean>

    /**
     * Starts whatever question questionType and questionIndex point at, which on a fresh test is
     * (INDEPENDENT, 0).
     */
    override fun onComplete() {
        launchQuestion(questionType, questionIndex)
    }

    override fun onPause() {
        // Single-value reads that have not fired yet are detached so they cannot update this
        // screen while it is paused.
        removeListeners()
        listenersRemoved = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (listenersRemoved) {
            listenersRemoved = false
            // Only an incomplete set is fetched again. downloadAllQuestions subscribes every id
            // anew, and questions already stored are simply put again under the same key.
            if (flagQuesHashMap.containsValue(false)) {
                downloadAllQuestions()
            }
        }
    }

    private fun removeListeners() {
        // Listener i was added to reference i in subscribeQuestion, so both lists are walked by
        // the same index. Both are then cleared so a later call finds nothing left to remove.
        refListenerArrayList.forEachIndexed { i, listener ->
            refQueryArrayList[i].removeEventListener(listener)
        }
        refListenerArrayList.clear()
        refQueryArrayList.clear()
    }

    private fun downloadAllQuestions() {
        downloadQuestions(mTestIdAndInfo.questions as ArrayList<String>)
    }

    /**
     * Turns each id's position into the JSON key for its section slot: position 0 gives
     * speakingIndependent0, 3 gives speakingIntegratedA1 (3 − 2) and 5 gives speakingIntegratedB1
     * (5 − 4). A null list is only logged, since showMessage writes to the log and shows nothing
     * on screen.
     */
    private fun downloadQuestions(mReadingQuestionIds: ArrayList<String>?) {
        if (mReadingQuestionIds == null) {
            showMessage(
                "Speaking section couldn't be loaded",
                "Speaking section couldn't be loaded"
            )
            return
        }

        for ((index, item) in mReadingQuestionIds.withIndex()) {
            val child = when (index) {
                0, 1 -> {
                    "speakingIndependent${index}"
                }
                2, 3 -> {
                    val questionIndex = index-2
                    "speakingIntegratedA${questionIndex}"
                }
                4, 5 -> {
                    val questionIndex = index-4
                    "speakingIntegratedB${questionIndex}"
                }
                else -> {
                    // Any position above 5 stops the loop with an exception, after the earlier ids
                    // have already been subscribed.
                    Timber.e("Wrong index passed")
                    throw IllegalArgumentException("Wrong index passed")
                }
            }
            // filterValue is null here, so each question is read directly from
            // QuestionData_Future/<id>.
            subscribeQuestion(child, item, null)
        }
    }

    private fun subscribeQuestion(
        key: String,
        questionId: String,
        filterValue: String?
    ) {
        // Fires at most once per subscription, because it is added with
        // addListenerForSingleValueEvent.
        val vListener: ValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val post = dataSnapshot.getValue()
                // The snapshot value is round-tripped through Gson into an org.json object so it
                // can sit under its key. A null value means nothing is stored at that id; it is
                // logged and the flag stays false, so the set cannot complete.
                if (post != null) {
                    // Logic to parse the JSON object to respective class objects and submit it.
                    jsonTestObject.put(key, JSONObject(Gson().toJson(post)))

                    // The flag is set after the JSON is stored, so when the last flag flips every
                    // key is already present in jsonTestObject.
                    flagQuesHashMap[questionId] = true

                    if (!flagQuesHashMap.containsValue(false)) {
                        // Test data downloaded
                        var typeQObject: TestQuestionsData? = null
                        // Parses the merged object; a JsonSyntaxException leaves typeQObject null,
                        // which leads to the logged error below.
                        try {
                            val typeQData = object : TypeToken<TestQuestionsData>() {}.type
                            typeQObject = Gson().fromJson(
                                jsonTestObject.toString(),
                                typeQData
                            )
                        } catch (e: JsonSyntaxException) {
                            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        }
                        // The question ids are not taken from the downloaded data, so each nested
                        // question gets the id at its list position. The casts expect each slot to
                        // hold the question class of its section.
                        typeQObject?.let {
                            testQuestionsData = it
                            (testQuestionsData.speaking1.question as IndependentQuestion).setId(mTestIdAndInfo.questions[0])
                            (testQuestionsData.speaking2.question as IndependentQuestion).setId(mTestIdAndInfo.questions[1])

                            (testQuestionsData.speakingIntA1.question as IntegratedAQuestion).setId(mTestIdAndInfo.questions[2])
                            (testQuestionsData.speakingIntA2.question as IntegratedAQuestion).setId(mTestIdAndInfo.questions[3])

                            (testQuestionsData.speakingIntB1.question as IntegratedBQuestion).setId( mTestIdAndInfo.questions[4])
                            (testQuestionsData.speakingIntB2.question as IntegratedBQuestion).setId( mTestIdAndInfo.questions[5])

                            // The directions appear only after every question is ready.
                            showDirections(it)

                        } ?: showMessage("Error loading content", "Error in GSON parsing")
                    }
                } else {
                    showMessage("Error while getting value", getString(R.string.str_server_error))
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Getting Post failed, log a message

                showMessage("onCancelled entered", getString(R.string.server_error_msg))
            }
        }
        // The listener is stored before the read starts so removeListeners can detach it even if
        // the data never arrives. Its reference goes into refQueryArrayList at the same index.
        refListenerArrayList.add(vListener)
        val questionRef = if (filterValue != null)
            databaseReferenceQData
                .child(questionId)
                .child(filterValue)
        else
            databaseReferenceQData
                .child(questionId)
        refQueryArrayList.add(questionRef)
        questionRef.addListenerForSingleValueEvent(vListener)
    }

    /**
     * Hides the progress view and replaces the container's contents with TestDirectionFragment,
     * passing the package, the downloaded questions and the set id as arguments.
     */
    private fun showDirections(data: TestQuestionsData) {
        testProgressView.visibility = View.GONE
        navigator.replaceFragment(
            containerId,
            TestDirectionFragment(),
            Bundle().apply {
                putString("testPkgObject", Gson().toJson(mTestIdAndInfo))
                putString("testQuesData", Gson().toJson(data))
                putString("testQuestionSetId", mTestId)
            }
        )
    }

    /**
     * One response id slot per question, filled in onActivityResult and saved when the test ends.
     */
    private lateinit var testResponse: TestResponse

    /**
     * Current position in the test. questionIndex is the position in mTestIdAndInfo.questions
     * (0–5) and questionType is its section: INDEPENDENT goes with 0–1, INTEGRATED_A with 2–3 and
     * INTEGRATED_B with 4–5.
     */
    private var questionType = QuestionType.INDEPENDENT
    private var questionIndex = 0

    /**
     * Sends the question id at index and the matching TestQuestionsData entry, as JSON, to
     * SpeakingQuesViewActivity. Within a section the first position picks the first entry and any
     * other position picks the second, so (INTEGRATED_A, 3) sends speakingIntA2.
     */
    private fun launchQuestion(questionType: QuestionType, index: Int) {
        val intent = Intent(this, SpeakingQuesViewActivity::class.java)

        intent.putExtra(
            "questionID",
            mTestIdAndInfo.questions!![index]
        )
        intent.putExtra("isTestEnabled", true)

        var pkgObject: String = when (questionType) {
            QuestionType.INDEPENDENT -> {
                if (index == 0) {
                    Gson().toJson(testQuestionsData.speaking1)
                } else {
                    Gson().toJson(testQuestionsData.speaking2)
                }
            }
            QuestionType.INTEGRATED_A -> {
                if (index == 2) {
                    Gson().toJson(testQuestionsData.speakingIntA1)
                } else {
                    Gson().toJson(testQuestionsData.speakingIntA2)
                }
            }
            QuestionType.INTEGRATED_B -> {
                if (index == 4) {
                    Gson().toJson(testQuestionsData.speakingIntB1)
                } else {
                    Gson().toJson(testQuestionsData.speakingIntB2)
                }
            }
            QuestionType.LISTENING -> {
                TODO()
            }
            QuestionType.WRITING_INDEPENDENT -> {
                TODO()
            }
            QuestionType.WRITING_INTEGRATED -> {
                TODO()
            }
            QuestionType.READING -> {
                TODO()
            }
        }

        intent.putExtra("questionType", QuestionType.toValue(questionType))
        intent.putExtra("questionPackageObject", pkgObject)
        // The shown question number is one-based: index 3 is shown as number 4.
        intent.putExtra("testQuesNumber", questionIndex + 1)
        // The request code routes the answer back to onActivityResult.
        startActivityForResult(intent, SPEAKING_QUESTION_ACTIVITY_REQ_CODE)
    }

    private fun showMessage(reason: String, errorMsg: String) {
        Timber.e("%s displayMessage = %s", reason, errorMsg)
    }

    companion object {
        private const val SPEAKING_QUESTION_ACTIVITY_REQ_CODE = 1001
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SPEAKING_QUESTION_ACTIVITY_REQ_CODE -> {
                    data?.let {
                        // A missing extra yields -1, which collectSpeakingResponses skips because
                        // it reads only ids above 0.
                        val resultId = it.getLongExtra("responseId", -1)
                        // The slot is chosen by the same position rule as in launchQuestion, so
                        // the id is stored with the question that was just answered.
                        when (questionType) {
                            QuestionType.INDEPENDENT -> {
                                if (questionIndex == 0)
                                    testResponse.speaking1RespId = resultId
                                else
                                    testResponse.speaking2RespId = resultId
                            }
                            QuestionType.INTEGRATED_A -> {
                                if (questionIndex == 2)
                                    testResponse.speakingIntA1RespId = resultId
                                else
                                    testResponse.speakingIntA2RespId = resultId
                            }
                            QuestionType.INTEGRATED_B -> {
                                if (questionIndex == 4)
                                    testResponse.speakingIntB1RespId = resultId
                                else
                                    testResponse.speakingIntB2RespId = resultId
                            }
                            else -> {
                            }
                        }
                    }
                    // After index 5 the test ends; otherwise the position moves on and the next
                    // question opens at once.
                    if (hasMoreQuestions()) {
                        advanceQuestion()
                        launchQuestion(questionType, questionIndex)
                    } else {
                        // Save Test Response in DB & Show results
                        val box = InfiniteApp.getBoxStore().boxFor(TestResponse::class.java)
                        // The completed TestResponse is written to the app's box store before the
                        // results are built.
                        box.put(testResponse)
                        finishTestAndShowResults()
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                SPEAKING_QUESTION_ACTIVITY_REQ_CODE -> {
                    // Cancelling any question ends the whole test, and the responses gathered so
                    // far are not saved.
                    Toast.makeText(
                        this,
                        getString(R.string.error_msg_test_exited),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            }
        }
    }

    /**
     * Steps to the next position and moves to the next section after its second question:
     * (INDEPENDENT, 1) becomes (INTEGRATED_A, 2), and (INTEGRATED_A, 3) becomes (INTEGRATED_B, 4).
     * onActivityResult calls it only while questionIndex is below 5.
     */
    private fun advanceQuestion() {
        when (questionType) {
            QuestionType.INDEPENDENT -> {
                if (questionIndex == 0) {
                    questionIndex = 1
                } else {
                    questionType = QuestionType.INTEGRATED_A
                    questionIndex = 2
                }
            }
            QuestionType.INTEGRATED_A -> {
                if (questionIndex == 2) {
                    questionIndex = 3
                } else {
                    questionType = QuestionType.INTEGRATED_B
                    questionIndex = 4
                }
            }
            QuestionType.INTEGRATED_B -> {
                if (questionIndex == 4) {
                    questionIndex = 5
                } else {
                    questionType = QuestionType.LISTENING
                    questionIndex = 6
                }
            }
            QuestionType.LISTENING -> {
                TODO()
            }
            QuestionType.WRITING_INDEPENDENT -> {
                TODO()
            }
            QuestionType.WRITING_INTEGRATED -> {
                TODO()
            }
            QuestionType.READING -> {
                TODO()
            }
        }
    }

    /**
     * Index 5, the second integrated B question, is the last one.
     */
    private fun hasMoreQuestions() = questionIndex < 5

    /**
     * Logs the completion event, then passes each section's two questions and the recorded file
     * locations to DetailResponseContainerActivity as JSON and closes this screen.
     */
    private fun finishTestAndShowResults() {
        val params = Bundle().apply { putString("Test_Id", mTestId) }
        Analytics.logEventWith("Speaking_Mini_Completed", params)
        Toast.makeText(this, "Test Ended", Toast.LENGTH_LONG).show()
        val intent = Intent(this, DetailResponseContainerActivity::class.java)
        intent.putExtra(
            "speaking_ind_array_obj",
            Gson().toJson(arrayListOf<Any>(
                testQuestionsData.speaking1,
                testQuestionsData.speaking2
            ))
        )
        intent.putExtra(
            "speaking_int_a_array_obj",
            Gson().toJson(arrayListOf(
                testQuestionsData.speakingIntA1,
                testQuestionsData.speakingIntA2
            ))
        )
        intent.putExtra(
            "speaking_int_b_array_obj",
            Gson().toJson(arrayListOf(
                testQuestionsData.speakingIntB1,
                testQuestionsData.speakingIntB2
            ))
        )
        intent.putExtra("speaking_resp_list", Gson().toJson(collectSpeakingResponses()))
        startActivity(intent)
        finish()
    }

    /**
     * Maps each question id to its stored response's file location. Only ids above 0 are looked
     * up, so unanswered slots (0), missing extras (-1) and responses without a location are
     * skipped. Questions sharing an id end up under one key, with the later one kept.
     */
    private fun collectSpeakingResponses() : HashMap<String, String> {
        val box = InfiniteApp.getBoxStore().boxFor(SpeakingResponse::class.java)
        val hashMap: HashMap<String,String> = HashMap()

        if (testResponse.speaking1RespId > 0) {
            val response = box.get(testResponse.speaking1RespId)
            response.fileLocation?.let {
                hashMap[mTestIdAndInfo.questions[0]] = it
            }
        }

        if (testResponse.speaking2RespId > 0) {
            val response = box.get(testResponse.speaking2RespId)
            response.fileLocation?.let {
                hashMap[mTestIdAndInfo.questions[1]] = it
            }
        }

        if (testResponse.speakingIntA1RespId > 0) {
            val response = box.get(testResponse.speakingIntA1RespId)
            response.fileLocation?.let {
                hashMap[mTestIdAndInfo.questions[2]] = it
            }
        }

        if (testResponse.speakingIntA2RespId > 0) {
            val response = box.get(testResponse.speakingIntA2RespId)
            response.fileLocation?.let {
                hashMap[mTestIdAndInfo.questions[3]] = it
            }
        }

        if (testResponse.speakingIntB1RespId > 0) {
            val response = box.get(testResponse.speakingIntB1RespId)
            response.fileLocation?.let {
                hashMap[mTestIdAndInfo.questions[4]] = it
            }
        }

        if (testResponse.speakingIntB2RespId > 0) {
            val response = box.get(testResponse.speakingIntB2RespId)
            response.fileLocation?.let {
                hashMap[mTestIdAndInfo.questions[5]] = it
            }
        }

        return hashMap
    }

    // View that hosts the test fragments
    override val containerId: Int = 2131362104
}
