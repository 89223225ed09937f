/*
 * Shows a writing question as bound text and hands control to the host activity when the user taps
 * the container. createInstance passes the question as a Serializable, onCreate reads it back, and
 * onActivityCreated binds it and sets the tap listener.
 */
package com.melnezo.app.fragments.writingFragments

import android.os.Bundle
import com.melnezo.app.R
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.models.WritingIndQuestionSet
import com.melnezo.app.databinding.FragmentWritingReadQuesBinding
import com.melnezo.app.interfaces.WritingViewActListener

class WritingQuesReadFragment : BaseDataBindingFragment () {

    companion object {
        /**
         * putSerializable stores the model itself in the arguments, and the keys must match those
         * read in onCreate.
         */
        fun createInstance(questionID: String, data: WritingIndQuestionSet): WritingQuesReadFragment {
            val arguments = Bundle()
            arguments.putSerializable("questionObject", data)
            arguments.putString("questionID", questionID)
            val readFragment = WritingQuesReadFragment()
            readFragment.arguments = arguments
            return readFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_writing_read_ques
    }

    override fun getBindingVariableId(): Int {
        return 6
    }

    override fun createModel(): WritingIndQuestionSet? {
        return questionSet
    }

    /**
     * Nothing is loaded from the network here, so a retry has no work to do.
     */
    override fun onRetry() {
    }

    private var questionSet: WritingIndQuestionSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments are missing or do not hold a WritingIndQuestionSet under this
        // key.
        questionSet = arguments!!.getSerializable("questionObject") as WritingIndQuestionSet
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val binding = binding as FragmentWritingReadQuesBinding
        binding.setQuestionSet(questionSet)
        binding.container.setOnClickListener {
            val host = activity
            // An activity that does not implement WritingViewActListener ignores the tap.
            if (host is WritingViewActListener) host.onComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
