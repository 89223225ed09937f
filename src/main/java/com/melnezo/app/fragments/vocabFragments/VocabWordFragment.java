/*
 * Shows one vocabulary word on a card, lets the user reveal its details, record whether they knew
 * it, and hear its pronunciation. onCreateView reads the word from the fragment arguments, fills
 * the text views, and registers this fragment as click listener for the card, the sentence, both
 * answer buttons and the speak button. onClick handles all of them: a card tap runs a fade
 * animation and then shows the details, the answer buttons report to the host activity through
 * ChangeWordInterface, and the speak button loads the pronunciation URL into a MediaPlayer. The
 * player callbacks restore the speak button and start playback, and onDestroy releases the player.
 */
package com.melnezo.app.fragments.vocabFragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melnezo.app.R;
import com.melnezo.app.base.BaseFragment;

import java.io.IOException;

import timber.log.Timber;

/**
 * Acts as click listener for its own views and as the player's prepared, completion and error
 * listener, so all UI and playback events come back to this one instance.
 */
public class VocabWordFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * Starts true and is cleared by the first card tap; nothing sets it back, so the card
     * animation runs at most once for this fragment instance.
     */
    private boolean showingFront = true;
    private ChangeWordInterface changeWordListener;
    private CardView wordCard;
    private LinearLayout descLayout;
    private TextView sentenceView, tapHint;
    private Button knewButton, notKnewButton;
    private ImageView speakButton;
    private ProgressBar progressBar;
    /**
     * Sent with every answer; stays 0 when no arguments were given.
     */
    private int wordId = 0;
    /**
     * One player serves every tap on the speak button; it is reset and reloaded on each tap rather
     * than replaced.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Used as the player's data source on each speak tap.
     */
    private String pronunciationUrl="";

    public VocabWordFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(2131558522, container, false);
        // Whatever getActivity() returns must implement ChangeWordInterface, or this cast throws
        // ClassCastException.
        changeWordListener = (ChangeWordInterface) getActivity();
        String wordName = "";
        String wordPartOfSpeech = "";
        String wordSentence = "";
        String wordMeaning = "";
        // Without getArguments(), every field keeps its default: wordId 0, empty texts, empty
        // pronunciationUrl.
        if (getArguments() != null) {
            // The id arrives as a long and is narrowed to int, so a value outside int range wraps:
            // 4294967297 becomes 1.
            wordId = (int) getArguments().getLong("extra_word_id");
            wordName = getArguments().getString("extra_word_name");
            wordPartOfSpeech = getArguments().getString("extra_word_pos");
            wordMeaning = getArguments().getString("extra_word_meaning");
            wordSentence = getArguments().getString("extra_level_name");
            pronunciationUrl=getArguments().getString("extra_word_pro_url");
        }

        tapHint = view.findViewById(R.id.tap_to_see);

        wordCard = view.findViewById(R.id.frag_desc_word_card);
        descLayout = view.findViewById(R.id.frag_desc_word);

        TextView wordNameTxt = view.findViewById(R.id.frag_vocab_word);
        speakButton=view.findViewById(R.id.frag_speak_word_btn);
        TextView wordPartOfSpeechTxt = view.findViewById(R.id.frag_vocab_partOfSpeech);
        TextView wordMeaningTxt = view.findViewById(R.id.frag_vocab_meaning);
        sentenceView = view.findViewById(R.id.frag_vocab_wordInSentence);

        knewButton = view.findViewById(R.id.frag_knew_meaning);
        notKnewButton = view.findViewById(R.id.frag_does_n_t_knew_meaning);
        progressBar = view.findViewById(R.id.progressbar);

        wordNameTxt.setText(wordName);
        // Passes the part of speech as a format argument to a string resource instead of showing
        // it raw.
        wordPartOfSpeechTxt.setText(getString(2131820852, wordPartOfSpeech));
        wordMeaningTxt.setText(wordMeaning);
        // Bundle.getString returns null for a missing key, so the sentence view keeps its layout
        // text when the sentence is null or empty.
        if (wordSentence != null && !wordSentence.equals("")) {
            // Html.fromHtml parses markup in the sentence, and the result is passed as a format
            // argument.
            sentenceView.setText(getString(2131821123, Html.fromHtml(wordSentence)));
        }

        // All five listeners point at this fragment; onClick tells the views apart by their id.
        wordCard.setOnClickListener(this);
        sentenceView.setOnClickListener(this);
        knewButton.setOnClickListener(this);
        notKnewButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.frag_desc_word_card:
                // Only the first tap animates; later taps reach break because showingFront is
                // already false.
                if (showingFront){
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.card_fade);
                    // Replaces whatever duration the loaded animation declares with 200 ms.
                    anim.setDuration(200);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation anim) {
                            descLayout.animate().alpha(0);
                            sentenceView.animate().alpha(0);
                            knewButton.animate().alpha(0);
                            notKnewButton.animate().alpha(0);
                            tapHint.animate().alpha(1);
                            tapHint.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation anim) {
                            descLayout.animate().alpha(1);
                            sentenceView.animate().alpha(1);
                            knewButton.animate().alpha(1);
                            notKnewButton.animate().alpha(1);
                            tapHint.animate().alpha(0);
                            showFrontSide();
                        }

                        @Override
                        public void onAnimationRepeat(Animation anim) {
                        }
                    });
                    wordCard.startAnimation(anim);
                    // Cleared right after the animation starts, not when it ends, so a second tap
                    // during the animation does not start it again.
                    showingFront=!showingFront;

                }
                break;
            case R.id.frag_knew_meaning:
                changeWordListener.onWordAnswered(1, wordId);
                break;
            case R.id.frag_does_n_t_knew_meaning:
                changeWordListener.onWordAnswered(0, wordId);
                break;
            case R.id.frag_speak_word_btn:
                // Rebuilds the player if onDestroy has already set the field to null.
                if(mediaPlayer==null)mediaPlayer=new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // A tap while audio is playing is ignored; otherwise the player is stopped and
                // reset to idle so a new data source can be set.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    try {
                        // If setDataSource throws IOException, the rest of the try block is
                        // skipped, so the progress bar never appears and the speak button stays
                        // visible.
                        mediaPlayer.setDataSource(pronunciationUrl);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.setOnCompletionListener(this);
                        mediaPlayer.setOnErrorListener(this);
                        // The speak button stays hidden while loading and comes back only through
                        // onPrepared or onError.
                        progressBar.setVisibility(View.VISIBLE);
                        speakButton.setVisibility(View.GONE);
                    } catch (IOException e) {
                        Timber.e(e,"Error playing vocab media");
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    protected int getLayoutId(){
        // Returns the same id that onCreateView inflates, so the two must be changed together.
        return 2131558522;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
        speakButton.setVisibility(View.VISIBLE);
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Timber.e(new RuntimeException("Media vocab onError "+ what+" " + extra));
        progressBar.setVisibility(View.GONE);
        speakButton.setVisibility(View.VISIBLE);
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion, and that method does nothing here.
        return false;
    }

    @Override
    public void onDestroy() {
        // The player is released here; the speak handler rebuilds it if the field is null.
        if(mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void showFrontSide(){
        tapHint.setVisibility(View.GONE);
        descLayout.setVisibility(View.VISIBLE);
        sentenceView.setVisibility(View.VISIBLE);
        knewButton.setVisibility(View.VISIBLE);
        notKnewButton.setVisibility(View.VISIBLE);
    }

    public interface ChangeWordInterface {

        /**
         * answerType is 1 when the user knew the meaning and 0 when they did not, as sent by
         * onClick.
         */
        void onWordAnswered(int answerType, int wordId);
    }
}
