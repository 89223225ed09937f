/*
 * Shared base for speaking question fragments: it carries the question's identity and parsed
 * package through fragment arguments, takes the host activity as a QuesViewActListener, and builds
 * per-type and per-question storage directories under the app's files dir. A subclass is created
 * through newInstance, which serializes the package with Gson. onCreate later reads the same
 * argument keys back and deserializes the package with the model type for the question type.
 * Subclasses then read questionPackage, questionId and questionType, and report results through
 * listener between onAttach and onDetach.
 */
package com.melnezo.app.fragments.speakingFragments

import android.content.Context
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.interfaces.QuesViewActListener
import com.melnezo.app.util.QuestionType

import java.io.File

import timber.log.Timber

abstract class SpeakingQuesBaseFragment : BaseLayoutFragment(), View.OnClickListener {


    protected var questionIndex: Int = 0
    protected lateinit var questionId: String
    protected lateinit var questionPackageString: String
    /**
     * These lateinit fields are set only in onCreate and only when arguments exist; reading one
     * before that, or on a fragment created without arguments, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var questionPackage: QuestionPackage<*>

    protected var listener: QuesViewActListener? = null
    protected lateinit var questionType: QuestionType

    /**
     * Returns filesDir/<grouped location>/<questionId>/ with a trailing separator and creates any
     * missing directories. The path is returned even when mkdirs fails, and null is returned when
     * the fragment has no activity.
     */
    protected val questionFileLocation: String?
        get() {
            val activity = activity ?: return null
            val location = activity.filesDir.absolutePath + File.separator + QuestionType.getGroupedFirebaseLocation(questionType) + File.separator + questionId + File.separator
            var file = File(location)
            if (!file.exists()) {
                val wasSuccessful = file.mkdirs()
                if (!wasSuccessful)
                    Timber.e(RuntimeException("getFileLocation: Failed to create directories"))
                else
                    Timber.d(RuntimeException("getFileLocation: Success created directories"))
            } else {
                Timber.d("getFileLocation: File exist")
            }
            return location
        }

    /**
     * Works like questionFileLocation but stops one level up, at the directory shared by all
     * questions of the type.
     */
    protected val typeFileLocation: String?
        get() {
            val activity = activity ?: return null
            val location = activity.filesDir.absolutePath + File.separator + QuestionType.getGroupedFirebaseLocation(questionType) + File.separator
            var file = File(location)
            if (!file.exists()) {
                val wasSuccessful = file.mkdirs()
                if (!wasSuccessful)
                    Timber.e(RuntimeException("getFileLocation: Failed to create directories"))
                else
                    Timber.d(RuntimeException("getFileLocation: Success created directories"))
            } else {
                Timber.d("getFileLocation: File exist")
            }
            return location
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement QuesViewActListener. Attaching to any other context fails at
        // once, rather than later when a result is sent.
        if (context is QuesViewActListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement QuesViewActListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            questionIndex = arguments!!.getInt("param1")
            questionId = arguments!!.getString("questionID")!!
            // The int stored by the factory is mapped back to a QuestionType, which also picks the
            // concrete model type Gson decodes the package into.
            questionType = QuestionType.fromValue(arguments!!.getInt("questionType"))
            questionPackageString = arguments!!.getString("questionPackageString")!!
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            questionPackage = gson.fromJson(questionPackageString, QuestionType.getModelType(questionType)) as QuestionPackage<*>
        }
    }

    abstract fun onQuestionReady()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {



        /**
         * The argument keys written here must match those read in onCreate; if one is renamed on
         * only one side, the !! reads there fail.
         */
        @JvmStatic
        protected fun newInstanceFromStrings(questionIndex: Int, questionType: Int, questionID: String, questionPackageString: String, fragment: SpeakingQuesBaseFragment): SpeakingQuesBaseFragment {
            val args = Bundle()
            args.putInt("param1", questionIndex)
            args.putString("questionPackageString", questionPackageString)
            args.putString("questionID", questionID)
            args.putInt("questionType", questionType)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        protected fun newInstance(questionType: Int, questionID: String, questionPackage: QuestionPackage<*>, fragment: SpeakingQuesBaseFragment): SpeakingQuesBaseFragment {
            val gson = Gson()
            val questionPackageString = gson.toJson(questionPackage)
            // Packages created this way get the question index -1.
            return newInstanceFromStrings(-1, questionType, questionID, questionPackageString, fragment)
        }
    }

}
