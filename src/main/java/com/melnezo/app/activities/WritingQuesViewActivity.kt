/*
 * Loads one writing question from the Firebase Realtime Database, under "QuestionData_Future" and
 * the id passed in the launch intent, and first shows it in an intro fragment. When the intro
 * reports a move to the read fragment, the fragment container is swapped for a tab pager and a
 * countdown starts in a toolbar menu item. Fragments report back through onResponse, onSubmit,
 * onTimeUp and onComplete. On submit or time-up, a tick is saved and then either an interstitial
 * ad is shown, whose close callback carries on using the shared responseId and finishPending
 * fields, or ResponseContainerActivity opens at once. onCreateOptionsMenu must have set
 * counterItem before the timer starts.
 */
package com.melnezo.app.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.android.gms.ads.AdListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.melnezo.app.R
import com.melnezo.app.adapters.WritingTabsAdapter
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.IFragmentController
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.data.models.WritingIndQuestionSet
import com.melnezo.app.data.preferences.SharedPref
import com.melnezo.app.fragments.speakingFragments.AudioResponseListFragment
import com.melnezo.app.fragments.speakingFragments.SpeakingQuesBaseFragment
import com.melnezo.app.fragments.writingFragments.WritingIntroFragment
import com.melnezo.app.fragments.writingFragments.WritingQuesReadFragment
import com.melnezo.app.fragments.writingFragments.WritingQuesWriteFragment
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.interfaces.QuesViewActListener
import com.melnezo.app.interfaces.WritingViewActListener
import com.melnezo.app.util.GlobalData
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.AdConstants
import com.melnezo.app.util.formatDuration

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode.NONE

import org.json.JSONObject

import timber.log.Timber

/**
 * Implements the fragment and ad callback interfaces, so the hosted fragments drive the screen's
 * progress by calling back into it.
 */
class WritingQuesViewActivity : BaseActivity(), View.OnClickListener, IFragmentController, AdInterface, QuesViewActListener, WritingViewActListener {

    override val layoutResId: Int
        get() = R.layout.activity_question_view_pager

    override fun getAdId(): String
        = AdConstants.getWritingBannerAdId()

    fun changeFragment(type: Int) {}

    /**
     * Stays null until the single database read succeeds; onResume checks it to decide whether to
     * fetch again, and goToResponse sends it on as JSON.
     */
    private var questionPackage: QuestionPackage<WritingIndQuestionSet>? = null

    /**
     * Created only after the intro hands over to the read fragment; cancelled when the user
     * confirms leaving and in goToResponse.
     */
    private var timer: CountDownTimer? = null
    private lateinit var counterItem: MenuItem

    /**
     * Kept so the ad's onAdClosed callback can pass the same id on after the ad is dismissed.
     */
    private var responseId: Long? = null

    override fun getFragmentContainerId() = R.id.fragmentContainerFL

    override fun isAdReady(): Boolean = true

    /**
     * The tick is saved before anything else. If showInterstitialAd returns false, the response
     * screen opens now; otherwise onAdClosed opens it later using the stored responseId.
     */
    override fun onSubmit(responseId: Long?) {
        saveResponseTick()
        this.responseId = responseId
        if(!showInterstitialAd()){
            goToResponse(responseId)
        }
    }

    /**
     * Unlike onSubmit, nothing happens until the user confirms the time-up dialog.
     */
    override fun onTimeUp(responseId: Long?) {
        saveResponseTick()
        showTimeUpDialog(responseId)
    }

    override fun onComplete() {
        showWritingTab()
    }

    /**
     * Any status other than "success" closes the screen. JSONObject.getString throws if "result",
     * "action" or "extra" is missing, so fragments must always send these keys for the transitions
     * they report.
     */
    override fun onResponse(fragmentName: String, result: JSONObject) {
        val status = result.getString("result")
        Timber.d(" fragmentName $fragmentName")
        if(status != "success") {
            finish()
            return
        }

        if (fragmentName == WritingQuesWriteFragment::class.java.simpleName){
            val action = result.getString("action")
            if(action == "fragmentTransition"){
                if(result.getString("extra") == AudioResponseListFragment::class.java.simpleName){
                    if(!showInterstitialAd()) {
                        goToResponse(null)
                    }
                }
            }
        }

        // intro done: show the question tabs and start the countdown
        if (fragmentName == WritingIntroFragment::class.java.simpleName){
            val action = result.getString("action")
            if(action == "fragmentTransition"){
                if(result.getString("extra") == WritingQuesReadFragment::class.java.simpleName){
                    // The timer length depends on the type: thirtyMinutesMillis for independent
                    // questions, thirtyMinutesCopyMillis for integrated ones.
                    questionPackage?.question?.let { question ->
                        setupTabs(questionIdValue, question, questionType)
                        if(questionType == QuestionType.WRITING_INDEPENDENT)
                            startTimer(GlobalData.thirtyMinutesMillis)
                        else if(questionType == QuestionType.WRITING_INTEGRATED)
                            startTimer(GlobalData.thirtyMinutesCopyMillis)
                        // This return skips the finish below, which runs only when the package or
                        // its question is still null.
                        return
                    }

                    Timber.e("Error: Writing Ques view activity finished")
                    finish()
                }
            }
        }
    }

    /**
     * Set to true only through the back-press confirmation, so that closing an ad then finishes
     * instead of opening the response screen.
     */
    private var finishPending: Boolean = false
    /**
     * Throws if the intent has no "questionID" extra. NONE mode skips locking, so this must be
     * read from one thread only.
     */
    private val questionIdValue: String by lazy(NONE) { intent.getStringExtra("questionID")!! }
    /**
     * Falls back to the value 1 when the intent has no "questionType" extra.
     */
    private val questionType: QuestionType by lazy(NONE) { QuestionType.fromValue(intent.getIntExtra("questionType", 1)) }
    private val databaseRef: DatabaseReference by lazy(NONE) { FirebaseDatabase.getInstance()
                                                                .getReference("QuestionData_Future")
                                                                .child(questionIdValue)
                                                            }
    private var valueListener: ValueEventListener? = null
    /**
     * Records that onPause detached the listener, so onResume knows whether to reattach it.
     */
    private var listenerPaused = false
    /**
     * The ad is loaded and its listener set before the fetch. The keep-screen-on flag stops the
     * display from sleeping while the user writes.
     */
    override fun setupViews(bundle: Bundle?) {
        loadInterstitialAd()
        setupAdListener()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar(getQuestionTitle(questionType), null)

        fetchQuestionAndUpdate()
    }

    private fun setupAdListener(){
        interstitialAd?.let { ad ->
            ad.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    if(finishPending){
                        finish()
                    } else {
                        goToResponse(responseId)
                    }

                }
            })
        }
    }

    /**
     * Reads the node once; later changes in the database are not delivered. If the value is
     * missing, the error is only logged and the screen stays as it is.
     */
    private fun fetchQuestionAndUpdate(){
        valueListener = object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // GenericTypeIndicator is needed because the generic type parameter is erased at
                // runtime and the database mapper could not know it otherwise.
                questionPackage = dataSnapshot.getValue(object : GenericTypeIndicator<QuestionPackage<WritingIndQuestionSet>>(){})

                Timber.d(" data is "+ questionPackage?.question?.quesText)

                Timber.d("onDataChange: Question data = ${Gson().toJson(questionPackage)}")
                questionPackage?.question?.let { question ->
                    startQuestionByType(questionIdValue, question, questionPackage?.verifiedRespId)
                    return
                }

                Timber.e("DB ERROR: Writing question data null with id = $questionIdValue")

            }

            // A failed read shows a dialog that cannot be dismissed by tapping outside; confirming
            // it finishes the activity.
            override fun onCancelled(databaseError: DatabaseError) {
                Timber.e("onCancelled: Error = ${databaseError.message}")
                val errorDialog = SweetAlertDialog(this@WritingQuesViewActivity, SweetAlertDialog.ERROR_TYPE)
                errorDialog.setTitleText(databaseError.message)
                errorDialog.setConfirmText(getString(R.string.msg_okay))
                errorDialog.setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { sDialog ->
                    sDialog.dismissWithAnimation()
                    finish()
                })
                errorDialog.setCanceledOnTouchOutside(false)
                errorDialog.show()
            }
        }

        valueListener?.let {
            databaseRef.addListenerForSingleValueEvent(it)
        } ?: let {
            Timber.e("mValueEventListener is null")
        }
    }

    /**
     * Only the two writing types are accepted; any other type from the intent throws.
     */
    private fun startQuestionByType(questionId: String, question: WritingIndQuestionSet, responseIdList: ArrayList<String>?){
        when(questionType){
            QuestionType.WRITING_INTEGRATED -> {
                showIntroFragment(questionId, question, QuestionType.WRITING_INTEGRATED, responseIdList)
            }
            QuestionType.WRITING_INDEPENDENT -> {
                showIntroFragment(questionId, question, QuestionType.WRITING_INDEPENDENT, responseIdList)
            }
            else -> throw RuntimeException("Wrong question type")
        }
    }

    /**
     * Hides the intro container and shows the pager. setupWithViewPager builds the tabs from the
     * adapter's pages and titles.
     */
    private fun setupTabs(questionId: String, question: WritingIndQuestionSet, questionType: QuestionType){
        // hide fragment stack view
        findViewById<FrameLayout>(R.id.fragmentContainerFL).visibility = View.GONE

        // show tab
        val tablayout = findViewById<TabLayout>(R.id.tabLayout)
        tablayout.visibility = View.VISIBLE

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.visibility = View.VISIBLE
        val adapter = WritingTabsAdapter(this, supportFragmentManager, QuestionType.toValue(questionType), questionId, question)

        viewPager.adapter = adapter
        tablayout.tabGravity = TabLayout.GRAVITY_FILL
        tablayout.setupWithViewPager(viewPager)
    }

    /**
     * The question travels to the fragment as JSON. The tag is the class simple name, the same
     * string the fragment reports back in onResponse. Tabs stay hidden until the intro is done.
     */
    private fun showIntroFragment(questionId: String, question: WritingIndQuestionSet, questionType: QuestionType, responseIdList: ArrayList<String>?){

        val questionData = Gson().toJson(question)
        val introFragment = WritingIntroFragment.newInstance(questionId, questionData, QuestionType.toValue(questionType), responseIdList)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragmentContainerFL, introFragment, WritingIntroFragment::class.java.simpleName)
        fragmentTransaction.commit()

        // hide tabs
        findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
    }

    /**
     * Page index 1 is the adapter's second page; the change is animated.
     */
    private fun showWritingTab(){
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
    }

    /**
     * On confirm, the timer stops and every attached SpeakingQuesBaseFragment is told via
     * onQuestionReady. If no ad is shown, the activity finishes at once; otherwise finishPending
     * makes onAdClosed finish it.
     */
    override fun onBackPressed() {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        pDialog.setTitleText(getString(R.string.msg_finish_question))
        pDialog.setContentText(getString(R.string.msg_data_loss_warning))
        pDialog.setConfirmText(getString(R.string.msg_okay))
        pDialog.setCancelText(getString(R.string.msg_cancel_negative))
        pDialog.setConfirmClickListener(SweetAlertDialog.OnSweetClickListener {

            pDialog.dismissWithAnimation()

            timer?.cancel()

            supportFragmentManager.let {
                it.fragments.forEach { fragment ->
                    (fragment as? SpeakingQuesBaseFragment)?.onQuestionReady()
                }
            }

            if(!(setFinishPending(true))) finish()
        })

        pDialog.setCancelClickListener(SweetAlertDialog.OnSweetClickListener { sDialog -> sDialog.dismissWithAnimation() })
        pDialog.setCanceledOnTouchOutside(true)
        pDialog.show()
    }

    /**
     * Logs the completion event, hands the id, JSON package, type and verified response ids to
     * ResponseContainerActivity, then cancels the timer and finishes, so this screen is not left
     * behind on the back stack.
     */
    private fun goToResponse(responseId: Long?){

        val bundle = Bundle()
        bundle.putString("Question_Type", QuestionType.getFolderName(questionType))
        Analytics.logEventWith("Writing_Question_Completed", bundle)

        val responseIntent = Intent(this, ResponseContainerActivity::class.java)
        responseIntent.putExtra("questionID", questionIdValue)
        responseIntent.putExtra("questionPackageObject", Gson().toJson(questionPackage))
        responseIntent.putExtra("questionType", QuestionType.toValue(questionType))
        responseIntent.putExtra("writing_response_id_list ", questionPackage?.verifiedRespId)
        responseId?.let {
            responseIntent.putExtra("responseId", it)
        }
        startActivity(responseIntent)
        timer?.cancel()
        finish()
    }

    /**
     * If the screen is paused before the read returns, the listener is detached here.
     */
    override fun onPause() {
        // The listener is removed here and attached again in onResume while no question is loaded.
        valueListener?.let {
            databaseRef.removeEventListener(it)
            listenerPaused = true
        }
        super.onPause()
    }

    /**
     * The fetch is repeated only when the listener was detached and no question has arrived yet;
     * once a package is loaded, resuming does nothing.
     */
    override fun onResume() {
        super.onResume()
        if (listenerPaused) {
            listenerPaused = false
            if (questionPackage == null) {
                valueListener?.let { databaseRef.addListenerForSingleValueEvent(it) }
            }
        }
    }

    // timer for all activity
    private fun startTimer(timeInMillis: Long){
        // counterItem is lateinit, so calling this before onCreateOptionsMenu throws
        // UninitializedPropertyAccessException.
        createTimer(timeInMillis, counterItem)
        timer?.start()
    }

    private fun createTimer(timeInMillis: Long, counterItem: MenuItem){
        // Ticks every 1000 ms and writes the remaining time into the menu title. onFinish only
        // sets "00:00"; ending the question is left to the fragments calling onTimeUp.
        timer = object : CountDownTimer(timeInMillis, 1000){
            override fun onTick(millisUntilFinished: Long) {
                counterItem.title = formatDuration(millisUntilFinished)
            }

            override fun onFinish() {
                counterItem.title = "00:00"
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Adds an always-visible item with an empty title and looks it up again by the same id, so
        // the timer has a place to write its text.
        menu.add(0, 98734, 0,"").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        counterItem =  menu.findItem(98734)
        return true
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Confirming stores the id and then takes
     * the same ad-or-navigate path as onSubmit.
     */
    private fun showTimeUpDialog(responseId: Long?){
        val dialog = SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
        dialog.setTitleText(getString(R.string.msg_time_up))
        dialog.setConfirmText(getString(R.string.msg_okay))
        dialog.setContentText(getTimeUpMessage())
        dialog.setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
            sweetAlertDialog.dismissWithAnimation()

            this.responseId = responseId
            if(!showInterstitialAd()){
                goToResponse(responseId)
            }

        })
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
    }

    /**
     * Picks the message by question type; any type other than the two writing ones throws.
     */
    private fun getTimeUpMessage(): String{
        return when(questionType){
            QuestionType.WRITING_INDEPENDENT ->{ getString(R.string.msg_writing_ind_time_up)
                }
            QuestionType.WRITING_INTEGRATED ->{ getString(R.string.msg_writing_int_time_up)
                }
            else ->{ throw RuntimeException("Wrong Fragment type")
                }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Records in shared preferences, keyed by this question id, that a response was made.
     */
    private fun saveResponseTick(){
        SharedPref(this).setWritingResponseTick(questionIdValue)
    }

    /**
     * Sets the flag first so the ad listener sees it, then returns the parent's showInterstitialAd
     * result, which tells onBackPressed whether to finish now.
     */
    private fun setFinishPending(up: Boolean): Boolean{
        finishPending = up
        return super.showInterstitialAd()
    }
}
