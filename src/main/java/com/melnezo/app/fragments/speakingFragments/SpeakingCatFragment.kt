/*
 * Builds the speaking category screen: three cards, one per speaking question type, each showing a
 * title and a timing summary and opening QuestionContainerActivity for that type when tapped. A
 * fourth info card opens a page whose address comes from RemoteConfig. The ViewHolder objects are
 * created in onViewCreated and not kept; they do their work in init and live on only through the
 * click listeners they attach. The fragment itself is registered only on the info card, which is
 * why onClick checks that id alone.
 */
package com.melnezo.app.fragments.speakingFragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.melnezo.app.R
import com.melnezo.app.activities.QuestionContainerActivity
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.QuestionType

class SpeakingCatFragment : BaseFragment(), View.OnClickListener {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHolder(view.findViewById(R.id.independent), QuestionType.INDEPENDENT)
        ViewHolder(view.findViewById(R.id.integrated_a), QuestionType.INTEGRATED_A)
        ViewHolder(view.findViewById(R.id.integrated_b), QuestionType.INTEGRATED_B)
        view.findViewById<CardView>(R.id.infoCard).setOnClickListener(this)
    }

    /**
     * Only when the fragment becomes visible and a controller is attached does it highlight the
     * speaking section and set the toolbar title, so hiding the fragment leaves the controller
     * untouched.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        val controller = controller
        if (controller != null && isVisible) {
            controller.selectSection(R.id.speaking_section)
            controller.setToolbarTitleRes(R.string.speaking)
        }
    }


    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.infoCard) {
            Analytics.logEvent("Home_Info_Click")
            CommonUtils.openCustomTab(context, RemoteConfig.getSpeakingDetailUrl())
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_speaking_cat

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binding runs from init, so constructing a holder is enough; container must hold views with
     * the ids title and subtitle.
     */
    inner class ViewHolder internal constructor(private val container: ViewGroup, private val questionType: QuestionType) {

        init {
            bindView()
        }


        private fun bindView() {

            val title: String
            val subtitle: String


            // Subtitles are plain concatenations of string resources, with spaces added only after
            // the commas. For INDEPENDENT the text is prepTime, then speakTimeIndependent, then
            // seconds. Any type other than the three handled here throws.
            when (questionType) {
                QuestionType.INDEPENDENT -> {
                    title = getString(R.string.independent)
                    subtitle = getString(R.string.prepTime) + getString(R.string.speakTimeIndependent) + getString(R.string.seconds)
                }

                QuestionType.INTEGRATED_A -> {
                    title = getString(R.string.integrated_a)
                    subtitle = getString(R.string.prepTime) + getString(R.string.prepTimeValueIntegratedA) + ", " +
                            getString(R.string.speakTimeIntegrated) + ", " + getString(R.string.speakTimeIndependent) + getString(R.string.seconds)
                }

                QuestionType.INTEGRATED_B -> {
                    title = getString(R.string.integrated_b)
                    subtitle = getString(R.string.prepTime) + getString(R.string.speakTimeIntegrated) + ", " + getString(R.string.speakTimeIndependent) + getString(R.string.seconds)
                }

                else -> throw RuntimeException("Wrong question type")
            }

            container.findViewById<TextView>(R.id.title).text = title
            container.findViewById<TextView>(R.id.subtitle).text = subtitle

            // The type is passed to the activity as its integer from QuestionType.toValue under
            // the key Bundle_container_type; the same integer ends the analytics event name.
            container.setOnClickListener {
                Analytics.logEvent("Clicked_Question_Type_" + QuestionType.toValue(questionType))
                val intent = Intent(activity, QuestionContainerActivity::class.java)
                intent.putExtra("Bundle_container_type", QuestionType.toValue(questionType))
                startActivity(intent)
            }
        }
    }
}
