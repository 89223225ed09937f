package com.melnezo.app.fragments.testFragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.melnezo.app.R
import com.melnezo.app.activities.TestContainerActivity
import com.melnezo.app.adapters.QuestionListAdaptor
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.TestIdsInfoModel
import com.melnezo.app.interfaces.OnItemClickListeners
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.PaymentUtil
import com.melnezo.app.util.TestType

import timber.log.Timber

/**
 * The speaking mini tests, read from Test_Question_Sets (one TestIdsInfoModel a key). A test opens
 * in TestContainerActivity once the mini-test item is owned; otherwise its purchase starts.
 */
class TestListFragment : BaseLayoutFragment(), OnItemClickListeners {
    private val testsRef: DatabaseReference by lazy(LazyThreadSafetyMode.NONE) {
        FirebaseDatabase.getInstance().getReference("Test_Question_Sets")
    }
    private val tests = LinkedHashMap<String, TestIdsInfoModel>()
    private lateinit var adaptor: QuestionListAdaptor

    private val testsListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (!isViewShown) return
            tests.clear()
            for (snapshot in dataSnapshot.children) {
                val key = snapshot.key ?: continue
                snapshot.getValue(TestIdsInfoModel::class.java)?.let { tests[key] = it }
            }
            adaptor.setQuestions(ArrayList(tests.keys))
            if (tests.isEmpty()) showServerError() else showContent()
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Timber.e(databaseError.toException(), "Tests not loaded")
            if (isViewShown) showNetworkError()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_show_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adaptor = QuestionListAdaptor(this, null, R.string.test_number_format)
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = adaptor
        }
        loadData()
    }

    override fun loadData() {
        showProgress()
        testsRef.addListenerForSingleValueEvent(testsListener)
    }

    override fun onItemClick(position: Int, modelId: String) {
        val test = tests[modelId] ?: return
        val skuId = RemoteConfig.getSpeakingMiniTestSkuId()
        if (!PaymentUtil.isSkuPurchased(skuId)) {
            PaymentUtil.startPurchaseFromFragment(this, skuId)
            return
        }
        startActivity(Intent(activity, TestContainerActivity::class.java).apply {
            putExtra("testPkgObject", Gson().toJson(test))
            putExtra("testQuestionSetId", modelId)
            putExtra("testType", TestType.SpeakingMiniTest.typeId)
        })
    }

    override fun onDestroyView() {
        testsRef.removeEventListener(testsListener)
        super.onDestroyView()
    }
}
