/*
 * Shows a list of question packages as expandable detail rows that can start and stop question,
 * response or conversation audio. getItemViewType maps each item's question class to a
 * QuestionType value, createItemViewHolder inflates the matching layout, and onBindItem sets the
 * row number, expansion state and icons before the type-specific and common binders run. Three
 * fields shared by all rows record the single expanded row and the single playing audio source.
 * Each click updates them, tells the listener, and redraws the whole list so every row's icons and
 * visibility follow the new state. resetPlayback clears the playback state from outside.
 */
package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseRecyclerAdapter
import com.melnezo.app.data.models.BaseQuestion
import com.melnezo.app.data.models.IndependentQuestion
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.IntegratedBQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.interfaces.ViewHolderInterface
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.util.QuestionType
import timber.log.Timber

class ResponseDetailedAdapter(private val listener: ResponseDetailedAdaptListener) : BaseRecyclerAdapter<ResponseDetailedAdapter.ViewHolder, Any>() {

    /**
     * Which audio source of the playing row is active; NONE means nothing is playing.
     */
    enum class AudioType{
        RESPONSE_AUDIO,
        CONVERSATION_AUDIO,
        QUESTION_AUDIO,
        NONE
    }

    /**
     * Adapter position of the one expanded row, or -1 when all rows are collapsed.
     */
    private var expandedPosition: Int = -1
    /**
     * Adapter position of the row whose audio is playing, or -1; it is read together with
     * playingAudioType.
     */
    private var playingPosition: Int = -1
    private var playingAudioType: AudioType = AudioType.NONE

    /**
     * Set in onAttachedToRecyclerView and used as the transition root, so the adapter must be
     * attached before a details click is handled.
     */
    private lateinit var mRecyclerView:RecyclerView


    /**
     * Receives play and stop requests; the adapter only tracks which icon shows pause and leaves
     * the playback itself to the listener.
     */
    interface ResponseDetailedAdaptListener {
        fun onPlayConversation(type: QuestionType, question: BaseQuestion)
        fun onPlayAudio(type: QuestionType, question: BaseQuestion)
        fun onStopAudio()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * The view type is a QuestionType value produced by getItemViewType, and only the three
     * speaking types get a layout here.
     */
    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        // A view type that QuestionType cannot map throws at once instead of inflating a wrong
        // layout.
        val type = QuestionType.fromValue(i) ?: throw RuntimeException("Null value passed")
        val layoutId: Int
        when (type) {
            QuestionType.INTEGRATED_A -> layoutId = R.layout.integrated_a_speaking_details_item
            QuestionType.INTEGRATED_B -> layoutId = R.layout.integrated_b_speaking_details_item
            QuestionType.INDEPENDENT -> layoutId = R.layout.independent_speaking_details_item
            QuestionType.WRITING_INDEPENDENT -> TODO()
            QuestionType.WRITING_INTEGRATED -> TODO()
            QuestionType.READING -> TODO()
            QuestionType.LISTENING -> TODO()
            else -> throw RuntimeException("Null value passed")
        }
        val inflater = LayoutInflater.from(parent.context)
        // Passing false inflates with the parent's layout params but leaves attaching to the
        // RecyclerView.
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }

    /**
     * Clears the playing row and source and redraws, so every pause icon goes back to play, for
     * example after playback ends outside the adapter.
     */
    fun resetPlayback(){
        playingPosition = -1
        playingAudioType = AudioType.NONE
        notifyDataSetChanged()
    }

    /**
     * Inner so its click handlers can change the adapter's shared playback and expansion fields
     * and call notifyDataSetChanged.
     */
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), ViewHolderInterface<Any>{
        override fun onBindItem(position: Int, item: Any) {

            // Numbers are 1-based: position 0 shows "1".
            itemView.findViewById<View>(R.id.quesInfoLayout).findViewById<TextView>(R.id.quesNumTextView).text = "${position + 1}"

            // Check for an expanded view, collapse if you find one
            val isExpanded = position == expandedPosition
            // The activated state and the collapsible section both follow expandedPosition, so a
            // recycled view never keeps another row's expansion.
            itemView.isActivated = isExpanded
            if (isExpanded) {
                itemView.findViewById<RelativeLayout>(R.id.collapsibleRL).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.collapsibleRL).visibility = View.GONE
            }

            itemView.findViewById<View>(R.id.responseLayout).findViewById<TextView>(R.id.showDetailTextView).setOnClickListener {
                // Tapping the expanded row sets -1 and collapses it; tapping row 2 while row 5 is
                // expanded sets 2, and the redraw collapses row 5.
                expandedPosition = if (isExpanded) -1 else adapterPosition
                // Must run before notifyDataSetChanged so the visibility changes made by the
                // redraw are animated.
                TransitionManager.beginDelayedTransition(mRecyclerView)
                notifyDataSetChanged()
            }

            // Only the playing row gets a pause icon here; the binders below set play on every
            // other source, so recycled views lose stale pause icons.
            if(position == playingPosition){
                when(playingAudioType){
                    // A row marked as playing without a source is cleared rather than left half
                    // set.
                    AudioType.NONE -> playingPosition = -1
                    AudioType.RESPONSE_AUDIO -> itemView.findViewById<View>(R.id.responseLayout).findViewById<ImageView>(R.id.responseImgView).setImageResource(R.drawable.ic_pause_btn_24dp)
                    AudioType.CONVERSATION_AUDIO -> itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<RelativeLayout>(R.id.placeHolderLL3).findViewById<ImageView>(R.id.dialogPlayBtn).setImageResource(R.drawable.ic_pause_btn_24dp)
                    AudioType.QUESTION_AUDIO -> itemView.findViewById<View>(R.id.speakingAudioLayout).findViewById<ImageView>(R.id.quesAudioImgView).setImageResource(R.drawable.ic_pause_btn_24dp)
                }
            }

            // Any item that is not a QuestionPackage is left unbound.
            if (item is QuestionPackage<*>) {
                val question = item.question
                val type: QuestionType
                if (question is IndependentQuestion) {
                    type = QuestionType.INDEPENDENT
                    bindIndependent(position, question)
                }else if (question is IntegratedAQuestion) {
                    type = QuestionType.INTEGRATED_A
                    bindIntegratedA(position, question)
                }
                else if (question is IntegratedBQuestion) {
                    type = QuestionType.INTEGRATED_B
                    bindIntegratedB(position, question)
                } else
                    throw RuntimeException("Wrong question type")

                // type is always assigned at this point, because any other question class threw
                // above.
                if(question is BaseQuestion){
                    bindCommon(position, type, question)
                }
            }
        }

        /**
         * Binds the title, question text and the question and response audio buttons that all
         * three speaking types share.
         */
        private fun bindCommon(position: Int, type: QuestionType, question: BaseQuestion){

            // questionType title
            itemView.findViewById<TextView>(R.id.quesTypeTextView).findViewById<TextView>(R.id.quesTypeTextView).text = itemView.context.getString(QuestionType.getTitleResId(type))

            // question text
            itemView.findViewById<View>(R.id.speakingAudioLayout).findViewById<TextView>(R.id.question1TextView).text = question.quesText

            // question audio button
            itemView.findViewById<View>(R.id.speakingAudioLayout).findViewById<RelativeLayout>(R.id.placeHolderRL1).setOnClickListener {
                // A second tap on the same row's question button stops it; a tap anywhere else
                // starts this source.
                if(playingAudioType == AudioType.QUESTION_AUDIO && playingPosition == position){
                    listener.onStopAudio()
                    playingPosition = -1
                    playingAudioType = AudioType.NONE
                }else{
                    // Starting a source overwrites playingPosition and playingAudioType, so the
                    // previously playing row shows play again after the redraw.
                    listener.onPlayAudio(type, question)
                    playingAudioType = AudioType.QUESTION_AUDIO
                    playingPosition = position
                }
                // A full redraw is needed because the old playing row's icon also has to change.
                notifyDataSetChanged()
            }

            // set play btn to quesAudioImgView unless its audio is playing
            if(playingPosition != position || playingAudioType != AudioType.QUESTION_AUDIO){
                // Skipped only when this exact row and source are playing, so the pause icon set
                // in onBindItem survives.
                itemView.findViewById<View>(R.id.speakingAudioLayout).findViewById<ImageView>(R.id.quesAudioImgView).setImageResource(R.drawable.ic_play_btn_24dp)
            }

            // response audio button
            itemView.findViewById<View>(R.id.responseLayout).findViewById<RelativeLayout>(R.id.placeHolderLL2).setOnClickListener {
                // Same toggle as the question button, keyed on RESPONSE_AUDIO.
                if(playingAudioType == AudioType.RESPONSE_AUDIO && playingPosition == position){
                    listener.onStopAudio()
                    playingPosition = -1
                    playingAudioType = AudioType.NONE
                }else{
                    listener.onPlayAudio(type, question)
                    playingAudioType = AudioType.RESPONSE_AUDIO
                    playingPosition = position
                }
                notifyDataSetChanged()
            }
            // set play btn to responseImgView unless its audio is playing
            if(playingPosition != position || playingAudioType != AudioType.RESPONSE_AUDIO){
                // Resets the response icon to play for every row and source except the playing
                // response.
                itemView.findViewById<View>(R.id.responseLayout).findViewById<ImageView>(R.id.responseImgView).setImageResource(R.drawable.ic_play_btn_24dp)
            }
        }

        /**
         * Loads the conversation image from the current API base URL plus the relative path, with
         * a placeholder drawable as fallback.
         */
        private fun bindIntegratedB(position: Int, question: IntegratedBQuestion){

            // question image
            setImageUrlWithFallback(itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<ImageView>(R.id.questionImageView),
                    ApiClient.getCurrentUrl() + question.convImgUrl, ContextCompat.getDrawable(itemView.context, R.drawable.default_placeholder))

            // question play button
            itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<RelativeLayout>(R.id.placeHolderLL3).setOnClickListener {
                // Conversation toggle; the handler captures the bind-time position, so it compares
                // against that value.
                if(playingAudioType == AudioType.CONVERSATION_AUDIO && playingPosition == position){
                    listener.onStopAudio()
                    playingPosition = -1
                    playingAudioType = AudioType.NONE
                }else{
                    // Conversation playback goes through onPlayConversation, not onPlayAudio, and
                    // passes the fixed INTEGRATED_B type.
                    listener.onPlayConversation(QuestionType.INTEGRATED_B, question)
                    playingAudioType = AudioType.CONVERSATION_AUDIO
                    playingPosition = position
                }
                notifyDataSetChanged()
            }
            // set play btn to dialogPlayBtn unless the conversation is playing
            if(playingPosition != position || playingAudioType != AudioType.CONVERSATION_AUDIO){
                // Resets the dialog button to play unless this row's conversation is the playing
                // source.
                itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<RelativeLayout>(R.id.placeHolderLL3).findViewById<ImageView>(R.id.dialogPlayBtn).setImageResource(R.drawable.ic_play_btn_24dp)
            }
        }

        /**
         * Fills in the passage title, the passage body, the question text, the image and the
         * conversation button for INTEGRATED_A rows.
         */
        private fun bindIntegratedA(position: Int, question: IntegratedAQuestion){
            // question title
            itemView.findViewById<TextView>(R.id.question1TitleTextView).text = question.passHeadText

            // question body
            itemView.findViewById<TextView>(R.id.question1PassageTextView).text = question.passBodyText

            // question text
            itemView.findViewById<View>(R.id.speakingAudioLayout).findViewById<TextView>(R.id.question1TextView).text = question.quesText

            // question image
            setImageUrlWithFallback(itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<ImageView>(R.id.questionImageView),
                    ApiClient.getCurrentUrl() + question.convImgUrl, ContextCompat.getDrawable(itemView.context, R.drawable.default_placeholder))

            // question play button
            itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<RelativeLayout>(R.id.placeHolderLL3).setOnClickListener {
                // Same conversation toggle as bindIntegratedB, keyed on CONVERSATION_AUDIO and
                // this row's position.
                if(playingAudioType == AudioType.CONVERSATION_AUDIO && playingPosition == position){
                    listener.onStopAudio()
                    playingPosition = -1
                    playingAudioType = AudioType.NONE
                }else{
                    // Passes INTEGRATED_A so the listener knows the kind of question.
                    listener.onPlayConversation(QuestionType.INTEGRATED_A, question)
                    playingAudioType = AudioType.CONVERSATION_AUDIO
                    playingPosition = position
                }
                notifyDataSetChanged()
            }
            // set play btn to dialogPlayBtn unless the conversation is playing
            if(playingPosition != position || playingAudioType != AudioType.CONVERSATION_AUDIO){
                // Resets the dialog button to play unless this row's conversation is the playing
                // source.
                itemView.findViewById<View>(R.id.speakingDialogBasicLayout).findViewById<RelativeLayout>(R.id.placeHolderLL3).findViewById<ImageView>(R.id.dialogPlayBtn).setImageResource(R.drawable.ic_play_btn_24dp)
            }
        }

        /**
         * Independent rows bind nothing of their own; bindCommon fills in their fields.
         */
        private fun bindIndependent(position: Int, question: IndependentQuestion) {
            // Logs the first character of the question text with the row position.
            Timber.d(question.quesText.substring(0, 1) + " " + position)
        }
    }


    /**
     * The value returned here reaches onCreateViewHolder as viewType, so this mapping and
     * createItemViewHolder must cover the same types.
     */
    override fun getItemViewType(position: Int): Int {

        val questionPackage = items[position]

        // Items that are not QuestionPackage, or hold another question class, throw instead of
        // getting a view type.
        return if(questionPackage is QuestionPackage<*>){
            when (questionPackage.question) {
                is IndependentQuestion -> QuestionType.toValue(QuestionType.INDEPENDENT)
                is IntegratedAQuestion -> QuestionType.toValue(QuestionType.INTEGRATED_A)
                is IntegratedBQuestion -> QuestionType.toValue(QuestionType.INTEGRATED_B)
                else -> throw RuntimeException("Wrong question type")
            }
        }else
            throw RuntimeException("Not yet supported")
    }
}
