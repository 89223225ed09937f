/*
 * Runs one speaking question. It loads the question package, then moves through a series of
 * fragments until it reaches a response screen. In test mode the package is decoded from a JSON
 * intent extra; otherwise it comes from a single Firebase read at QuestionData/<questionId>.
 * Either way the intro fragment is shown first, and after that onResponse picks the next fragment
 * from each fragment's reported result. The flow ends in one of two ways: the responseId and the
 * package are handed to ResponseContainerActivity, or in test mode the responseId is returned as
 * the activity result. The fields questionPackage, responseId and finishOnAd are shared with the
 * ad-close listener, which decides where the user goes once an interstitial closes.
 */
package com.melnezo.app.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.gms.ads.AdListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.base.IFragmentController
import com.melnezo.app.data.models.IndependentQuestion
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.IntegratedBQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.fragments.speakingFragments.AudioDialogQuesFragment
import com.melnezo.app.fragments.speakingFragments.AudioResponseListFragment
import com.melnezo.app.fragments.speakingFragments.IndependentQuesFragment
import com.melnezo.app.fragments.speakingFragments.IntroAudioImgFragment
import com.melnezo.app.fragments.speakingFragments.IntroQuesFragment
import com.melnezo.app.fragments.speakingFragments.PassageQuesFragment
import com.melnezo.app.fragments.speakingFragments.SpeakingQuesBaseFragment
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.interfaces.QuesViewActListener
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.AdConstants
import kotlinx.android.synthetic.main.activity_speaking_ques_view.*
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class SpeakingQuesViewActivity : BaseActivity(), View.OnClickListener,
    IFragmentController, AdInterface, QuesViewActListener {

    /**
     * Built on first use from questionId. The non-test path reads it in fetchQuestionAndUpdate,
     * and the pause/resume hooks use it again to detach or re-attach the same listener.
     */
    private val databaseRef: DatabaseReference by lazy(LazyThreadSafetyMode.NONE) {
        FirebaseDatabase.getInstance()
            .getReference("QuestionData")
            .child(questionId)
    }
    private var valueListener: ValueEventListener? = null
    /**
     * Set only when onPause actually detached a listener. onResume uses it to re-issue the read at
     * most once per pause.
     */
    private var listenerPaused = false
    /**
     * Stored with its element type erased to Any. The real element type (IndependentQuestion,
     * IntegratedAQuestion or IntegratedBQuestion) follows questionType.
     */
    private var questionPackage: QuestionPackage<Any>? = null
    /**
     * Read by onAdClosed. It is true when the ad follows a confirmed back-press, so the screen
     * simply closes. It is false when the ad follows a finished answer, so the response screen
     * opens instead.
     */
    private var finishOnAd = false
    /**
     * The !! makes a missing "questionID" extra throw on first access, not at launch.
     */
    private val questionId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("questionID")!!
    }
    /**
     * Falls back to value 1 when the extra is absent, which is then passed to
     * QuestionType.fromValue.
     */
    private val questionType: QuestionType by lazy(LazyThreadSafetyMode.NONE) {
        QuestionType.fromValue(intent.getIntExtra("questionType", 1))
    }

    override val layoutResId: Int
        get() = R.layout.activity_speaking_ques_view

    /**
     * Stays -1 until IndependentQuesFragment reports one. optLong also yields -1 when the key is
     * missing.
     */
    private var responseId: Long = -1

    override fun getAdId(): String = AdConstants.speakingAdUnitId

    override fun loadInterstitialAd() {
        super.loadInterstitialAd()
        // The base call is expected to create the ad. The listener is attached only when
        // interstitialAd is non-null.
        interstitialAd?.apply {
            adListener = object : AdListener() {
                // Either leaves the screen or moves on to the response screen after the ad
                override fun onAdClosed() {
                    super.onAdClosed()
                    when {
                        finishOnAd -> finish()
                        else -> launchResponseActivity(responseId)
                    }
                }
            }
        }
    }

    private fun launchResponseActivity(id: Long) {
        val intent = Intent(this, ResponseContainerActivity::class.java).apply {
            putExtra("questionID", questionId)
            // The package is re-serialized with Gson, so the next screen receives the same JSON
            // shape that test mode decodes in setupViews.
            putExtra("questionPackageObject", Gson().toJson(questionPackage))
            putExtra("questionType", QuestionType.toValue(questionType))
            putExtra("responseId", id)
        }
        startActivity(intent)
        // Finishing removes this screen, so going back from the response screen does not return to
        // the question.
        finish()
    }

    /**
     * Calls loadInterstitialAd before any fragment can call setFinishOnAd, so the close listener
     * is already in place when an ad is shown.
     */
    override fun setupViews(bundle: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar()
        loadInterstitialAd()
        val type: String = getQuestionTitle(questionType)
        setupToolbar(type, null)
        if (testEnabled) {
            questionPackage = when (questionType) {
                QuestionType.INDEPENDENT -> {
                    val responseString = intent.getStringExtra("questionPackageObject")
                    try {
                        // The anonymous TypeToken subclass keeps the generic argument at runtime
                        // so Gson builds the right element type. The cast to QuestionPackage<Any>
                        // only relabels the same object, since generics are erased.
                        Gson().fromJson<QuestionPackage<IndependentQuestion>>(
                            responseString,
                            object : TypeToken<QuestionPackage<IndependentQuestion>>() {
                            }.type
                        ) as QuestionPackage<Any>?
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        null
                    }
                }
                QuestionType.INTEGRATED_A -> {
                    val responseString = intent.getStringExtra("questionPackageObject")
                    try {
                        Gson().fromJson<QuestionPackage<IntegratedAQuestion>>(
                            responseString,
                            object : TypeToken<QuestionPackage<IntegratedAQuestion>>() {
                            }.type
                        ) as QuestionPackage<Any>?
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        null
                    }
                }
                QuestionType.INTEGRATED_B -> {
                    val responseString = intent.getStringExtra("questionPackageObject")
                    try {
                        Gson().fromJson<QuestionPackage<IntegratedBQuestion>>(
                            responseString,
                            object : TypeToken<QuestionPackage<IntegratedBQuestion>>() {
                            }.type
                        ) as QuestionPackage<Any>?
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        null
                    }
                }
                else -> {
                    // Only the three supported question types can reach a fragment. Any other
                    // value stops setup here.
                    throw UnsupportedOperationException("wrong value")
                }
            }
            showIntroFragment(questionId, questionPackage!!)
        } else {
            fetchQuestionAndUpdate()
        }
    }

    private fun fetchQuestionAndUpdate() {
        speak_quest_view_progress_bar.visibility = View.VISIBLE
        // Kept in a field so that onPause and onResume can detach and re-add this same listener
        // object.
        valueListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // GenericTypeIndicator plays the same role as the TypeToken in setupViews: it
                // tells Firebase which QuestionPackage element type to build from the snapshot.
                val questionPack = when (questionType) {
                    QuestionType.INDEPENDENT -> snapshot.getValue(object :
                        GenericTypeIndicator<QuestionPackage<IndependentQuestion>>() {})
                    QuestionType.INTEGRATED_A -> snapshot.getValue(object :
                        GenericTypeIndicator<QuestionPackage<IntegratedAQuestion>>() {})
                    QuestionType.INTEGRATED_B -> snapshot.getValue(object :
                        GenericTypeIndicator<QuestionPackage<IntegratedBQuestion>>() {})
                    else -> {
                        throw RuntimeException("Wrong question type")
                    }
                }
                questionPackage = questionPack as QuestionPackage<Any>?
                Timber.d(
                    "onDataChange: Question data = ${Gson().toJson(questionPackage)}"
                )
                // A null value means nothing was stored at QuestionData/<questionId> or it could
                // not be mapped. In that case the user gets a toast and the screen closes.
                questionPackage?.apply {
                    showIntroFragment(questionId, this)
                    speak_quest_view_progress_bar.visibility = View.GONE
                } ?: run {
                    speak_quest_view_progress_bar.visibility = View.GONE
                    Toast.makeText(
                        this@SpeakingQuesViewActivity,
                        getString(R.string.question_not_found_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }

            // The error is shown and the screen closes, as when the question is not found.
            override fun onCancelled(error: DatabaseError) {
                Timber.d("onCancelled: Error = ${error.message}")
                speak_quest_view_progress_bar.visibility = View.GONE
                Toast.makeText(this@SpeakingQuesViewActivity, error.message, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        valueListener?.also {
            // A single-value listener fires once and then detaches itself, so this is a one-shot
            // read rather than a live subscription.
            databaseRef.addListenerForSingleValueEvent(it)
        } ?: run {
            Timber.e("Null mValueEventListener in SpeakingQuesViewAct")
        }
    }

    /**
     * The first argument is the question id, not question text. The tag is the class simple name,
     * the same naming scheme setFragment uses.
     */
    private fun showIntroFragment(
        questionString: String,
        qiestionPackageObj: QuestionPackage<Any>?
    ) {
        val introQuestionFragment = IntroQuesFragment.newInstance(
            QuestionType.toValue(questionType),
            questionString,
            qiestionPackageObj!!
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            containerId,
            introQuestionFragment,
            IntroQuesFragment::class.java.simpleName
        )
        transaction.commit()
    }

    override val containerId: Int
        get() = R.id.container

    override fun onClick(v: View) {}


    override fun onPause() {
        super.onPause()
        valueListener?.also {
            // Detaching while paused stops a pending read from delivering. onResume re-adds it
            // only if questionPackage is still null, so a package that already arrived is not read
            // again.
            databaseRef.removeEventListener(it)
            listenerPaused = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (listenerPaused) {
            listenerPaused = false
            if (questionPackage == null) {
                valueListener?.also { databaseRef.addListenerForSingleValueEvent(it) }
            }
        }
    }

    override fun isAdReady(): Boolean {
        // In test mode no interstitial is offered.
        return !testEnabled
    }

    /**
     * Routes by sender. Intro leads to the type-specific first fragment, PassageQues and
     * IntroAudioImg lead to AudioDialog, AudioDialog leads to Independent, and Independent leads
     * to the end. For example, an INTEGRATED_A question goes Intro → Passage (1) → AudioDialog (3)
     * → Independent (0) → response screen. Any result other than "success" closes the screen.
     */
    override fun onResponse(fragmentName: String, result: JSONObject) {
        try {
            val status = result.getString("result")
            if (status != "success") {
                finish()
                return
            }
            if (fragmentName == IntroAudioImgFragment::class.java.simpleName) {
                if (result.getString("action") == "fragmentTransition" &&
                    result.getString("extra") == AudioDialogQuesFragment::class.java.simpleName
                ) {
                    setFragment(3, questionPackage)
                }
            }
            if (fragmentName == AudioDialogQuesFragment::class.java.simpleName) {
                if (result.getString("action") == "fragmentTransition" &&
                    result.getString("extra") == IndependentQuesFragment::class.java.simpleName
                ) {
                    setFragment(0, questionPackage)
                }
            }
            if (fragmentName == PassageQuesFragment::class.java.simpleName) {
                if (result.getString("action") == "fragmentTransition" &&
                    result.getString("extra") == AudioDialogQuesFragment::class.java.simpleName
                ) {
                    setFragment(3, questionPackage)
                }
            }
            // The intro result's action and extra are not checked. Any successful intro result
            // advances.
            if (fragmentName == IntroQuesFragment::class.java.simpleName) {
                setFragmentForType(questionPackage)
            }
            if (fragmentName == IndependentQuesFragment::class.java.simpleName) {
                if (result.getString("action") == "fragmentTransition" &&
                    result.getString("extra") == AudioResponseListFragment::class.java.simpleName
                ) {
                    responseId = result.optLong("responseId", -1)
                    when {
                        // In test mode the responseId goes back to the caller as RESULT_OK instead
                        // of opening the response screen.
                        testEnabled -> {
                            Intent().also { intent ->
                                intent.putExtra("responseId", responseId)
                                setResult(Activity.RESULT_OK, intent)
                            }
                            finish()
                        }
                        // The false flag makes onAdClosed open the response screen. If
                        // showInterstitialAd returns false, no ad was shown, so the screen is
                        // opened here directly.
                        !setFinishOnAd(false) -> {
                            launchResponseActivity(responseId)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // A missing "result", "action" or "extra" key lands here. The error is logged and no
            // transition happens.
            Timber.e("onFragmentInteraction: JSONObject error = ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Maps an index to a fragment: 0 is Independent, 1 is Passage, 2 is IntroAudioImg and 3 is
     * AudioDialog. Each fragment is built from the questionPackage field. The parameter is only
     * logged. Any other index throws.
     */
    private fun setFragment(i: Int, questionPackObj: QuestionPackage<Any>?) {
        val fragment: BaseFragment = when (i) {
            0 -> IndependentQuesFragment.newInstance(
                QuestionType.toValue(questionType),
                questionId,
                questionPackage
            )
            1 -> PassageQuesFragment.newInstance(
                QuestionType.toValue(questionType),
                questionId,
                questionPackage!!
            )
            2 -> IntroAudioImgFragment.newInstance(
                QuestionType.toValue(questionType),
                questionId,
                questionPackage!!
            )
            3 -> AudioDialogQuesFragment.newInstance(
                QuestionType.toValue(questionType),
                questionId,
                questionPackage!!
            )
            else -> {
                throw RuntimeException("Wrong question number in SpeakingQuesViewActivity")
            }
        }
        Timber.d("setFragment: questionString = ${Gson().toJson(questionPackObj)}")
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            containerId,
            fragment,
            fragment.javaClass.simpleName
        )
        transaction.commit()
    }

    /**
     * INDEPENDENT starts at index 0, INTEGRATED_A at 1 and INTEGRATED_B at 3. For example,
     * INTEGRATED_B skips the passage and opens AudioDialog directly.
     */
    private fun setFragmentForType(questionPackObj: QuestionPackage<Any>?) {
        when (questionType) {
            QuestionType.INDEPENDENT -> setFragment(0, questionPackObj)
            QuestionType.INTEGRATED_A -> setFragment(1, questionPackObj)
            QuestionType.INTEGRATED_B -> setFragment(3, questionPackObj)
            else -> {
                throw RuntimeException("Wrong question number in SpeakingQuesViewActivity")
            }
        }
    }

    private fun setFinishOnAd(t: Boolean): Boolean {
        // The flag has to be set before the ad is shown, because onAdClosed reads it when the ad
        // closes.
        this.finishOnAd = t
        return showInterstitialAd()
    }

    /**
     * Instead of going back at once, a warning dialog is shown. Touching outside the dialog
     * dismisses it like the cancel button.
     */
    override fun onBackPressed() {
        val sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).apply {
            setTitleText(getString(R.string.are_you_sure_pause))
            setContentText(getString(R.string.unsaved_dialog_msg))
            setConfirmText(getString(R.string.cancel))
            setCancelText(getString(R.string.pause_exit_btn_text))
            // Notifies each SpeakingQuesBaseFragment currently in the fragment manager before
            // leaving. Test mode then returns RESULT_CANCELED. Otherwise finishOnAd is set to
            // true, so closing an ad also finishes, and the screen finishes directly when no ad is
            // shown.
            setConfirmClickListener {
                it.dismissWithAnimation()
                supportFragmentManager.fragments.forEach { fragment ->
                    when (fragment) {
                        is SpeakingQuesBaseFragment -> {
                            fragment.onQuestionReady()
                        }
                    }
                }
                when {
                    testEnabled -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    !setFinishOnAd(true) -> finish()
                }
            }
            setCancelClickListener {
                it.dismissWithAnimation()
            }
        }
        sweetAlertDialog.setCanceledOnTouchOutside(true)
        sweetAlertDialog.show()
    }
}
