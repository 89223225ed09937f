/*
 * Shows the result of one evaluation, read live from the Firebase Realtime Database. The
 * evaluation id comes from the bundle built by createArguments and is read in onCreate, so those
 * arguments must be set before the fragment is added. onViewCreated starts a value listener on
 * Evaluations/<id>. Each snapshot is mapped to Evaluation, and bindEvaluation writes its feedback
 * and scores into the views and animates the score circle. onDestroyView removes the listener from
 * the same reference.
 */
package com.melnezo.app.fragments.evalFragments

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.PropertyName
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.R
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.views.progressCircle.ProgressCircleLayout
import timber.log.Timber

class EvaluationResultFragment : BaseLayoutFragment() {

    companion object {
        fun create() = EvaluationResultFragment()

        @JvmStatic
        fun createArguments(evaluationId: String): Bundle {
            return Bundle().apply {
                putString("bundle_evaluation_id", evaluationId)
            }
        }
    }

    private lateinit var evaluationId: String

    /**
     * Assigned in fetchEvaluationResult just before resultListener, so a non-null listener in
     * onDestroyView means mRef is already initialized.
     */
    private lateinit var mRef: DatabaseReference
    private var resultListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        evaluationId = arguments!!.getString("bundle_evaluation_id")!!
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        v.findViewById<ProgressCircleLayout>(R.id.score_view).apply {
            this.setInterpolator(LinearInterpolator())
        }

        fetchEvaluationResult()
    }

    private fun fetchEvaluationResult() {
        // keepSynced(true) makes the client keep its local copy of this path up to date.
        mRef = FirebaseDatabase.getInstance().getReference("Evaluations/$evaluationId").apply {
            this.keepSynced(true)
        }

        showProgress()

        // The listener is called with the current value and again on every change. The returned
        // instance is kept so onDestroyView can remove it.
        resultListener = mRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Skips callbacks that arrive while the fragment is not attached.
                if (!isAdded) return

                showContent()

                Timber.d(dataSnapshot.toString())

                // An empty path gives a null Evaluation, which is logged as an error instead of
                // being bound, so the views stay unbound while content is shown.
                dataSnapshot.getValue(Evaluation::class.java)?.let(::bindEvaluation)
                        ?: Timber.e(RuntimeException("Evaluation is null"))
            }

            // Only logs, so after a cancel the progress state set above stays on screen.
            override fun onCancelled(databaseError: DatabaseError) {
                Timber.d("Error in fetchEvaluateResult with error  = ${databaseError.message}")
            }
        })
    }

    private fun bindEvaluation(evaluation: Evaluation) {

        requireView().findViewById<TextView>(R.id.feedback).apply {
            this.text = evaluation.Feedback
        }

        requireView().findViewById<ProgressCircleLayout>(R.id.score_view).apply {
            // A null Score is shown as 0.
            if (evaluation.Score != null) {
                this.setCurrentValue(evaluation.Score)
            } else {
                this.setCurrentValue(0)
            }

        }

        requireView().findViewById<ProgressBar>(R.id.contentQualityScore).apply {
            this.progress = evaluation.contentQualityScore
        }

        requireView().findViewById<TextView>(R.id.contentQualityScoreLabel).apply {
            this.text = getString(R.string.contentQualityScore, evaluation.contentQualityScore)
        }

        requireView().findViewById<ProgressBar>(R.id.languageUseScore).apply {
            this.progress = evaluation.languageUseScore
        }

        requireView().findViewById<TextView>(R.id.langUseScoreLabel).apply {
            this.text = getString(R.string.languageUseScore, evaluation.languageUseScore)
        }

        requireView().findViewById<ProgressCircleLayout>(R.id.score_view)
            .animateProgress()

        // Type 1, which is also the default when the key is missing, hides the feedback text and
        // textView3.
        if (evaluation.evaluationType == 1) {
            requireView().findViewById<TextView>(R.id.feedback).apply {
                this.visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.textView3).apply {
                this.visibility = View.GONE
            }
        }

    }

    override fun onDestroyView() {
        resultListener?.let { mRef.removeEventListener(it) }
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_result

    override fun loadData() {
    }

    @Keep
    data class Evaluation(
            @PropertyName("Feedback")
            val Feedback: String? = null,
            @PropertyName("Score")
            val Score: Int? = 0,
            @PropertyName("ContentQualityScore")
            val contentQualityScore: Int = 0,
            @PropertyName("LanguageUseScore")
            val languageUseScore: Int = 0,
            @PropertyName("ResponseId")
            val responseId: String = "",
            @PropertyName("EvaluationType")
            val evaluationType: Int = 1
    )

}
