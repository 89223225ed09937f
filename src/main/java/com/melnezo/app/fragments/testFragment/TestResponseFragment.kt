package com.melnezo.app.fragments.testFragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.DetailResponseContainerActivity
import com.melnezo.app.adapters.RecyclerTestResponseAdapter
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.data.database.TestResponse
import com.melnezo.app.data.database.TestResponse_
import com.melnezo.app.data.models.BaseQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.data.models.TestQuestionsData

import timber.log.Timber

/**
 * The stored attempts of one test (arguments "testQuestionSetId" and "testQuesData", from
 * TestDirectionFragment), newest first. A tap opens the attempt's recordings beside its questions.
 */
class TestResponseFragment : BaseFragment(), RecyclerTestResponseAdapter.TestResponseAdapterListener {
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { RecyclerTestResponseAdapter(this) }

    private val testQuesData: TestQuestionsData? by lazy(LazyThreadSafetyMode.NONE) {
        try {
            Gson().fromJson(arguments?.getString("testQuesData"), TestQuestionsData::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            null
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_show_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        val responses = InfiniteApp.getBoxStore().boxFor(TestResponse::class.java).query()
            .equal(TestResponse_.testId, arguments?.getString("testQuestionSetId") ?: "")
            .orderDesc(TestResponse_.timeStamp)
            .build().find()
        adapter.updateItems(ArrayList(responses))
    }

    override fun onItemClicked(position: Int, response: TestResponse) {
        val data = testQuesData ?: return
        val box = InfiniteApp.getBoxStore().boxFor(SpeakingResponse::class.java)
        val recordings = HashMap<String, String>()
        fun add(responseId: Long, pkg: QuestionPackage<out BaseQuestion>) {
            if (responseId <= 0) return
            val id = pkg.question?.id ?: return
            box.get(responseId)?.fileLocation?.let { recordings[id] = it }
        }
        add(response.speaking1RespId, data.speaking1)
        add(response.speaking2RespId, data.speaking2)
        add(response.speakingIntA1RespId, data.speakingIntA1)
        add(response.speakingIntA2RespId, data.speakingIntA2)
        add(response.speakingIntB1RespId, data.speakingIntB1)
        add(response.speakingIntB2RespId, data.speakingIntB2)
        startActivity(Intent(activity, DetailResponseContainerActivity::class.java).apply {
            putExtra("speaking_ind_array_obj", Gson().toJson(arrayListOf(data.speaking1, data.speaking2)))
            putExtra("speaking_int_a_array_obj", Gson().toJson(arrayListOf(data.speakingIntA1, data.speakingIntA2)))
            putExtra("speaking_int_b_array_obj", Gson().toJson(arrayListOf(data.speakingIntB1, data.speakingIntB2)))
            putExtra("speaking_resp_list", Gson().toJson(recordings))
        })
    }
}
