/*
 * Runs one independent speaking question as a chain of steps. The question, prepare and begin
 * audio files are either found on disk or downloaded, and each arrival is marked through save in a
 * map shared by every instance. Once all three are present, the question audio plays, then the
 * prepare audio, then a preparation countdown, then the begin audio, then a recording under its
 * own countdown. Each step starts from the completion listener of the previous MediaUtil playback
 * or countdown, so cancelAllWork breaks the chain by clearing those listeners and cancelling
 * downloads and the disk writer. When recording ends, the file is uploaded, stored as a
 * SpeakingResponse, and the listener is asked to switch to the response list. A response file
 * already on disk skips the download and enables replay, seeking and redo, and redo deletes that
 * file and restarts the chain.
 */
package com.melnezo.app.fragments.speakingFragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import cn.iwgang.countdownview.CountdownView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.data.database.EvaluationStatus;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.models.BaseQuestion;
import com.melnezo.app.data.models.QuestionPackage;
import com.melnezo.app.interfaces.CallbackFragment;
import com.melnezo.app.interfaces.DiskIO;
import com.melnezo.app.remote.fileOperations.FirebaseStorageHelperKt;
import com.melnezo.app.remote.rest.ApiClient;
import com.melnezo.app.remote.rest.ApiInterface;
import com.melnezo.app.util.CommonUtils;
import com.melnezo.app.util.ConfigTimer;
import com.melnezo.app.util.MediaUtil;
import com.melnezo.app.util.QuestionType;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class IndependentQuesFragment extends SpeakingQuesBaseFragment implements DiskIO {

  /**
   * Static, so every instance of this fragment reads and writes the same three flags, keyed by
   * file name; loadQuestion resets them to false on each load.
   */
  private static final HashMap<String, Boolean> downloadedFiles = new HashMap<>();
  /**
   * Drives the seek bar polling loop; resetProgress nulls it to end the loop, and
   * startProgressTracking creates a new one when it is null.
   */
  private Handler seekHandler = new Handler();
  @BindView(R.id.buttonPlayLastRecordAudio)
  Button buttonPlayLastRecordAudio;
    @BindView(R.id.btnNext)
    Button mSkipButton;
    @BindView(R.id.redoButton)
    Button redoButton;
    @BindView(R.id.textViewQuestion1)
    TextView question1TextView;
    @BindView(R.id.questionCard)
    CardView questionCard;
    @BindView(R.id.waitCard)
    CardView waitCard;
    @BindView(R.id.audioResponseCard)
    CardView audioResponseCard;
    @BindView(R.id.countdownViewLabel)
    TextView mCountDownTimerLabel;
    @BindView(R.id.countdownViewPrep)
    CountdownView mCountdownViewPrep;
    @BindView(R.id.countdownView2)
    CountdownView mCountdownViewRecord;
    @BindView(R.id.playback_seek_bar)
    SeekBar mSeekBar;
    /**
     * Replaced by a fresh instance whenever starting or stopping playback or recording fails, so
     * listeners must be attached after the retry to land on the instance in use.
     */
    private MediaUtil mediaUtil = new MediaUtil();
    /**
     * Set by startRecording to a new path for each attempt, and read by onRecordCountdownEnd for
     * the upload and the stored response.
     */
    private String recordingFileName;
    /**
     * Holds only the most recently started writer, since each of the three downloads overwrites
     * it; cancelAllWork can cancel just that one.
     */
    private CommonUtils.AsyncWriteToDisk asyncWriter;
    private Call<ResponseBody> beginCall;
    private Call<ResponseBody> prepareCall;
    private Call<ResponseBody> questionCall;



    public static IndependentQuesFragment newInstance(int questionType, String questionId, QuestionPackage questionPackage) {

        IndependentQuesFragment fragment = new IndependentQuesFragment();
        return (IndependentQuesFragment) SpeakingQuesBaseFragment.newInstance(questionType, questionId, questionPackage, fragment);
    }
  @Override
  public void onClick(View view) {
    // Replay always uses the fixed name ind_ques_response.3gp in the question folder, the same
    // file that loadQuestion checks for and redo deletes.
    String filePath = getQuestionFileLocation() + "ind_ques_response.3gp";
    switch (view.getId()) {
      case R.id.btnNext:
        sendFragmentTransition(0);
        break;
      case R.id.redoButton:
        showWarningDialog();
        break;
      case R.id.buttonPlayLastRecordAudio:
        Timber.d("onClick: mMediaUtil.isPlaying() = %s", mediaUtil.isPlaying());
        if (mediaUtil.isPlaying()) {
          if (!mediaUtil.pausePlaying()) {
            Timber.e("onClick: Failed to pause");
            Toast.makeText(getActivity(), "Couldn't pause the audio", Toast.LENGTH_SHORT).show();
          } else {
            Timber.d("onClick: Successfully paused");
          }
          buttonPlayLastRecordAudio.setText(getString(R.string.replay_recording));
          enableRedoButton();
        } else {
          // A paused player is resumed where it stopped, and a failed resume is only logged before
          // tracking restarts.
          if (mediaUtil.isPaused()) {
            Timber.d("onClick: mediaPlayer is paused");
            if (!mediaUtil.resumePlaying()) {
              Timber.e("onClick: Failed to resume");
            }
          } else if (!mediaUtil.startPlayingFrom(filePath, mSeekBar.getProgress())) {
            Timber.e("onClick: Failed to start playing");
            Toast.makeText(getActivity(), "Couldn't play media", Toast.LENGTH_SHORT).show();

            return;
          }
          startProgressTracking();
          buttonPlayLastRecordAudio.setText(getString(R.string.stop_playback));
          disableRedoButton();
          // Attached after playback starts, so the end of this playback resets the bar and buttons
          // through onPlayStopped.
          mediaUtil.setMediaUtilListener(() -> onPlayStopped());
        }
        break;
    }
  }

  /**
   * Method to end the process of progress tracking on playback
   */
  private void onPlayStopped() {
    Timber.d("onPlayStop: mediaUtilListener called");
    enablePlaybackControls();
    enableRedoButton();
    // we are done tracking the seek bar now
    resetProgress();
    buttonPlayLastRecordAudio.setText(getString(R.string.replay_recording));
  }

  /**
   * Method to enable redo button
   */
  private void enableRedoButton() {
    if (!redoButton.isEnabled()) {
      redoButton.setEnabled(true);
    }
  }

  /**
   * Starts to track the playback progression so that the UI can update the
   * SeekBar.
   */
  private void startProgressTracking() {
    // The bar's max is the media duration, so values from getCurrentPosition map straight onto the
    // bar in the same units.
    mSeekBar.setMax(mediaUtil.getDuration());
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Timber.d("onProgressChanged: progress = %s", progress);
        // Only user drags seek; without the fromUser check, the polling loop's own setProgress
        // calls would seek the player to where it already is.
        if (mediaUtil != null && fromUser) {
          if (!mediaUtil.seekTo(progress)) {
            Timber.e("onProgressChanged: unable to seek");
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    if (seekHandler == null) {
      seekHandler = new Handler();
    }
    // The runnable reposts itself every 500 ms (5 * 100) while seekHandler is non-null, so nulling
    // the field in resetProgress ends the loop at its next run.
    Runnable update = new Runnable() {
      @Override
      public void run() {
        // While the fragment is not visible, the bar update is skipped but the loop keeps
        // rescheduling.
        if (mediaUtil != null && isVisible()) {
          int currentPos = mediaUtil.getCurrentPosition();
          Timber.d("run: currentPos = " + mediaUtil.getCurrentPosition() + " fileSize = " + mediaUtil.getDuration());
          // A position of -1 is skipped, leaving the bar where it was.
          if (currentPos != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              mSeekBar.setProgress(currentPos, true);
            } else {
              mSeekBar.setProgress(currentPos);
            }
          }
        }
        if (seekHandler != null)
        seekHandler.postDelayed(this, 5 * 100);
      }
    };
     // The first run happens on the UI thread; with no activity attached, no tracking starts at
     // all.
     if (getActivity() != null)
    getActivity().runOnUiThread(update);

  }

  /**
   * Method to disable the redo button
   */
  private void disableRedoButton() {
    if (redoButton.isEnabled()) {
      redoButton.setEnabled(false);
    }
  }

  /**
   * This method enables the playback controls for the user
   */
  private void enablePlaybackControls() {
    if (!buttonPlayLastRecordAudio.isEnabled()) {
      buttonPlayLastRecordAudio.setEnabled(true);
    }
    mSeekBar.setClickable(true);
    mSeekBar.setFocusable(true);
    mSeekBar.setEnabled(true);
  }

  /**
   * This method resets the seek bar UI and the runnable so that it doesn't get updated when there
   * is no recording currently playing
   */
  private void resetProgress() {
    // Ends the polling loop started in startProgressTracking, and the bar then returns to 0.
    seekHandler = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      mSeekBar.setProgress(0, true);
    } else {
      mSeekBar.setProgress(0);
    }
  }

  /**
   * Asks the user to confirm deleting the recorded response. Without an activity the file is
   * deleted right away.
   */
  private void showWarningDialog() {

    // With no activity a dialog cannot be built, so the file is deleted directly and the buttons
    // and countdowns are left as they are.
    if (getActivity() == null) {
      File file = new File(getQuestionFileLocation(), "ind_ques_response.3gp");
      if (file.delete()) {
        Timber.d("showWarningDialog: File deleted");
      } else Timber.e("showWarningDialog: File deletion failed");

      return;
    }
    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.are_you_sure))
            .setContentText(getString(R.string.redo_independent_message))
            .setConfirmText(getString(R.string.delete));

    dialog.setCanceledOnTouchOutside(true);
    // Only confirming deletes; dismissing by touching outside leaves the recorded response in
    // place.
    dialog.setConfirmClickListener(dialog1 -> showDeleteResultDialog(dialog1));
    dialog.show();
  }

  /**
   * Deletes the recorded response and shows the result in the given dialog.
   */
  private void showDeleteResultDialog(SweetAlertDialog dialog) {
    File file = new File(getQuestionFileLocation(), "ind_ques_response.3gp");
    // Only a successful delete stops playback and arms the restart; on failure the same dialog
    // turns into an error and the question state stays unchanged.
    if (file.delete()) {
      mediaUtil.stopPlaying();
      dialog.setTitleText(getString(R.string.deleted))
              .setContentText(getString(R.string.independent_file_del_message))
              .setConfirmText(getString(R.string.ok))
              .setConfirmClickListener(null)
              .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
      // The question restarts only after the user closes the success dialog, not when the file is
      // deleted.
      dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialog, dialogInterface));
    } else {
      dialog.setTitleText(getString(R.string.oops))
              .setContentText(getString(R.string.independent_file_del_fail_message))
              .setConfirmText(getString(R.string.ok))
              .setConfirmClickListener(null)
              .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }
  }

  /**
   * Starts the question over once the deleted response dialog is dismissed.
   */
  private void onDialogDismissed(SweetAlertDialog dialog, DialogInterface dialogInterface) {
    dialog.dismissWithAnimation();
    // The listener is cleared right away so the restart below runs once for this dialog.
    dialog.setOnDismissListener(null);
    // Countdown listeners are wired again before playQuestionAudio starts the chain, because the
    // chain's last steps depend on them; playback controls go off since the response file is gone.
    startCountdowns();
    disablePlaybackControls();
    resetProgress();
    disableRedoButton();
    playQuestionAudio();
  }

  /**
   * This method disables the playback controls so that the user isn't able to interact with them
   */
  private void disablePlaybackControls() {
    if (buttonPlayLastRecordAudio.isEnabled()) {
      buttonPlayLastRecordAudio.setEnabled(false);
    }
    mSeekBar.setClickable(false);
    mSeekBar.setFocusable(false);
    mSeekBar.setEnabled(false);
  }

  /***
   * Asks the listener to move on to the AudioResponseListFragment with the given response id.
   */
  private void sendFragmentTransition(long responseId) {
    // The listener receives this fragment's simple name plus result, action, the target fragment
    // name and responseId; btnNext sends 0 because no response was stored.
    JSONObject params = new JSONObject();
    try {
      params.put("result", "success");
      params.put("action", "fragmentTransition");
      params.put("extra", AudioResponseListFragment.class.getSimpleName());
      params.put("responseId", responseId);
      // Without a listener the transition is silently dropped; JSON errors are only printed.
      if (getListener() != null) {
        getListener().onResponse(IndependentQuesFragment.class.getSimpleName(), params);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets up the preparation and recording countdowns and their end listeners.
   */
  private void startCountdowns() {

    // Each view shows the same value it is later started with: the prep view uses
    // getQuestionTimeLimit (see onPrepareAudioFinished), and the record view uses
    // getQuestionPrepTime (see startRecording).
    mCountdownViewPrep.updateShow(CommonUtils.getQuestionTimeLimit(getQuestionType()));
    mCountdownViewRecord.updateShow(CommonUtils.getQuestionPrepTime(getQuestionType()));
    ConfigTimer.configureTimer(mCountdownViewPrep);
    // These end listeners carry the chain forward, and releaseCountdowns removes them, so this
    // method must run again before another attempt, as loadQuestion and onDialogDismissed do.
    mCountdownViewPrep.setOnCountdownEndListener(view -> onPrepCountdownEnd(view));
    ConfigTimer.configureTimer(mCountdownViewRecord);
    mCountdownViewRecord.setOnCountdownEndListener(view -> onRecordCountdownEnd(view));
  }

  /**
   * Plays the begin audio once the preparation time is over and records afterwards.
   */

  private void onPrepCountdownEnd(CountdownView view) {
    waitCard.setBackgroundColor(Color.WHITE);
    // Any replay still playing or paused is stopped so it does not overlap the begin audio.
    if (mediaUtil.isPaused() || mediaUtil.isPlaying()) {
      mediaUtil.stopPlaying();
    }
    // On failure a fresh MediaUtil gets one more try, and the listener is attached afterwards so
    // it sits on the current instance.
    if (!mediaUtil.startPlaying(getTypeFileLocation() + "begin_ind.3gp")) {
      mediaUtil = new MediaUtil();
      mediaUtil.startPlaying(getTypeFileLocation() + "begin_ind.3gp");
    }
    mediaUtil.setMediaUtilListener(() -> startRecording());
  }

  /**
   * Starts recording the response, retrying once with a new MediaUtil, and starts the recording countdown.
   */
  private void startRecording() {
    // Skipped while already recording, so a repeated call does not open a second file; the
    // recording countdown starts in every case, even if both attempts fail.
    if (!mediaUtil.isRecording()) {
      recordingFileName = CommonUtils.getNewResponseFileLoc(getQuestionId(), getQuestionFileLocation());
      if (!mediaUtil.startRecording(recordingFileName)) {
        Timber.e("onEnd: Failed to start recording");
        mediaUtil = null;
        mediaUtil = new MediaUtil();
        if (!mediaUtil.startRecording(recordingFileName)) {
          Timber.e("onEnd: Failed to start recording again");
          if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.failed_to_start_recording, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    mCountdownViewRecord.start(CommonUtils.getQuestionPrepTime(getQuestionType()));
    audioResponseCard.setBackgroundResource(R.drawable.gradient_background);
  }

  /**
   * Stops the recording, uploads and stores the response and moves on to the response list.
   */
  private void onRecordCountdownEnd(CountdownView view) {
    // The completion event is logged every time this countdown ends, whether or not anything was
    // recording.
    Bundle bundle = new Bundle();
    bundle.putString("Question_Type", QuestionType.getTypeKey(getQuestionType()));
    Analytics.Companion.logEventWith("Independent_Question_Completed", bundle);
    audioResponseCard.setBackgroundColor(Color.WHITE);
    // Upload, storage and transition happen only if a recording was running; if stopping fails,
    // MediaUtil is replaced but the file at recordingFileName is still uploaded and stored.
    if (mediaUtil.isRecording()) {
      if (!mediaUtil.stopRecording()) {
        Timber.e("onEnd: Failed to stop recording");
        mediaUtil = null;
        mediaUtil = new MediaUtil();
      }
      FirebaseStorageHelperKt.uploadFile(recordingFileName, QuestionType.getFolderName(getQuestionType()), getQuestionId(), InfiniteApp.getCurrentUser().getUserId());
      // The new SpeakingResponse has id 0, evaluation status NONE and both timestamps set to now;
      // the id returned by put is what the response list receives.
      long responseId = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put((new SpeakingResponse(0, getQuestionId(), recordingFileName, null, EvaluationStatus.NONE.getValue(), System.currentTimeMillis(), null, System.currentTimeMillis(), null)));
      sendFragmentTransition(responseId);
    }
    // Replay and redo are enabled after the countdown whether or not a recording was saved.
    enablePlaybackControls();
    enableRedoButton();
  }

  /**
   * Starts to play the audio of the question
   */
  private void playQuestionAudio() {
    // The question audio comes from the question folder, while prepare and begin audio come from
    // the type folder shared by questions of this type.
    if (!mediaUtil.startPlaying(getQuestionFileLocation() + "ind_ques.3gp")) {
      mediaUtil = new MediaUtil();
      mediaUtil.startPlaying(getQuestionFileLocation() + "ind_ques.3gp");
    }
    mediaUtil.setMediaUtilListener(() -> playPrepareAudio());
  }

  /**
   * Starts to play the prepare audio for the user
   */
  private void playPrepareAudio() {
    if (!mediaUtil.startPlaying(getTypeFileLocation() + "prepare_ind.3gp")) {
      mediaUtil = new MediaUtil();
      mediaUtil.startPlaying(getTypeFileLocation() + "prepare_ind.3gp");
    }
    mediaUtil.setMediaUtilListener(() -> onPrepareAudioFinished());
  }

  /**
   * Starts the countdown view and converts all UI components to the starting stage of the Independent question
   */
  private void onPrepareAudioFinished() {
    // The highlight moves from the question card to the wait card while the preparation countdown
    // runs; its end leads to onPrepCountdownEnd.
    mCountdownViewPrep.start(CommonUtils.getQuestionTimeLimit(getQuestionType()));
    questionCard.setBackgroundColor(Color.WHITE);
    waitCard.setBackgroundResource(R.drawable.gradient_background);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_speaking_ques_independent;
  }

  @Override
  protected void loadData() {
    Timber.d("reloadView: Trying to reload");
    // Pending work is cancelled first so stale playback listeners or downloads from the previous
    // load cannot fire during the reload.
    cancelAllWork();
    loadQuestion(getQuestionPackage());
  }

  /**
   * Shows the question and downloads its audio unless a response has already been recorded.
   */
  private void loadQuestion(QuestionPackage questionPackage) {
    if (questionPackage == null) {
      showNetworkError();
      return;
    }
    // All three flags are reset on every load, so save must see each file again before the chain
    // starts.
    downloadedFiles.put("ind_ques.3gp", false);
    downloadedFiles.put("prepare_ind.3gp", false);
    downloadedFiles.put("begin_ind.3gp", false);
    startCountdowns();
    boolean loadedByFile = false;
    // An existing response puts the screen in replay mode: nothing is downloaded, so save never
    // runs and the question does not play by itself.
    File file = new File(getQuestionFileLocation(), "ind_ques_response.3gp");
    if (file.exists()) {
      enableRedoButton();
      enablePlaybackControls();
      loadedByFile = true;
    } else {
      disablePlaybackControls();
      disableRedoButton();
    }
    question1TextView.setText(((BaseQuestion) questionPackage.getQuestion()).getQuesText());

    if (!loadedByFile) {
      downloadQuestionAudio((BaseQuestion) questionPackage.getQuestion());
    }
  }

  /**
   * Detaching the end listeners stops the countdowns from advancing the chain; the interval
   * listeners are cleared as well, and the views stay bound.
   */
  private void releaseCountdowns() {
    if (mCountdownViewPrep != null) {
      mCountdownViewPrep.setOnCountdownEndListener(null);
      mCountdownViewPrep.setOnCountdownIntervalListener(-1, null);
    }
    if (mCountdownViewRecord != null) {
      mCountdownViewRecord.setOnCountdownEndListener(null);
      mCountdownViewRecord.setOnCountdownIntervalListener(-1, null);
    }
  }

  /**
   * Downloads the question, prepare and begin audio files that are not on disk yet.
   */

  private void downloadQuestionAudio(BaseQuestion question) {
    if (question == null) {
      showNetworkError();
      return;
    }
    // In-flight calls from an earlier load are cancelled so their responses cannot write files for
    // this one.
    clearPendingDownloads();
    // Each file is handled on its own: fetched if missing, otherwise marked at once through save;
    // if all three are cached, the third save starts playQuestionAudio before this method returns.
    if (!CommonUtils.fileExists(getQuestionFileLocation() + "ind_ques.3gp")) {
      CallbackFragment<ResponseBody> callbackFragment = new CallbackFragment<>(this, new CallbackFragment.CallbackFragmentListener<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          if (response.isSuccessful()) {
            // This fragment is passed as the DiskIO target together with the same key used in
            // downloadedFiles.
            asyncWriter = new CommonUtils.AsyncWriteToDisk("ind_ques.3gp", IndependentQuesFragment.this, response, getQuestionFileLocation() + "ind_ques.3gp");
            asyncWriter.execute();
          } else {
            // An HTTP error always aborts all work and shows the error, while a transport failure
            // in onFailure does so only when the fragment is visible.
            cancelAllWork();
            showNetworkError();
            Timber.e("Code: " + response.code() + " Message: " + response.message());
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          t.printStackTrace();
          Timber.e(t, "onFailure: error = %s", t.getMessage());
          if (isVisible()) {
            cancelAllWork();
            showNetworkError();
          }
        }
      });
      questionCall = ApiClient.getRemoteRetrofit().create(ApiInterface.class).getAudio(question.getQuesVoiceUrl());
      questionCall.enqueue(callbackFragment);
    } else {
      save("ind_ques.3gp");
    }
    // Prepare and begin audio are stored in the type folder, so once fetched they are found by
    // fileExists for later questions of the same type.
    if (!CommonUtils.fileExists(getTypeFileLocation() + "prepare_ind.3gp")) {
      CallbackFragment<ResponseBody> callbackFragment = new CallbackFragment<>(this, new CallbackFragment.CallbackFragmentListener<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          if (response.isSuccessful()) {
            asyncWriter = new CommonUtils.AsyncWriteToDisk("prepare_ind.3gp", IndependentQuesFragment.this, response, getTypeFileLocation() + "prepare_ind.3gp");
            asyncWriter.execute();
          } else {
            cancelAllWork();
            showNetworkError();
            Timber.e("Code: " + response.code() + " Message: " + response.message());
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          t.printStackTrace();
          Timber.e(t, "onFailure: error = %s", t.getMessage());
          if (isVisible()) {
            cancelAllWork();
            showNetworkError();
          }
        }
      });
      prepareCall = ApiClient.getRemoteRetrofit().create(ApiInterface.class).getAudio(question.getPrepVoiceUrl());
      prepareCall.enqueue(callbackFragment);
    } else {
      save("prepare_ind.3gp");
    }
    if (!CommonUtils.fileExists(getTypeFileLocation() + "begin_ind.3gp")) {
      CallbackFragment<ResponseBody> callbackFragment = new CallbackFragment<>(this, new CallbackFragment.CallbackFragmentListener<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          if (response.isSuccessful()) {
            asyncWriter = new CommonUtils.AsyncWriteToDisk("begin_ind.3gp", IndependentQuesFragment.this, response, getTypeFileLocation() + "begin_ind.3gp");
            asyncWriter.execute();
          } else {
            cancelAllWork();
            showNetworkError();
            Timber.e("Code: " + response.code() + " Message: " + response.message());
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          t.printStackTrace();
          Timber.e(t, "onFailure: error = %s", t.getMessage());
          if (isVisible()) {
            cancelAllWork();
            showNetworkError();
          }
        }
      });
      beginCall = ApiClient.getRemoteRetrofit().create(ApiInterface.class).getAudio(question.getBeginVoiceUrl());
      beginCall.enqueue(callbackFragment);
    } else {
      save("begin_ind.3gp");
    }
  }

  /**
   * Marks a file as on disk and starts the question once all files are there.
   */
  @Override
  public void save(String fileName) {
    // A repeated save for a name already true changes nothing in the map. However, once all three
    // are true, each further save calls showContent and playQuestionAudio again.
    downloadedFiles.put(fileName, true);
    // A false value means some file is still missing. For example, after ind_ques.3gp and
    // prepare_ind.3gp are saved, begin_ind.3gp is still false, so the method returns without
    // playing.
    if (!downloadedFiles.values().contains(false)) {
      showContent();
    } else {
      return;
    }
    playQuestionAudio();
  }

  @Override
  public void saveFailed(String fileName) {
    // The file is marked missing and all work is cancelled. The failure is shown only when
    // isViewShown() is true.
    downloadedFiles.put(fileName, false);
    cancelAllWork();
    if (isViewShown()) {
      showNetworkError();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The skip button is hidden, and only the replay and redo buttons get this fragment as their
    // click listener here.
    mSkipButton.setVisibility(View.GONE);
    buttonPlayLastRecordAudio.setOnClickListener(this);
    redoButton.setOnClickListener(this);
    // The question loads after the views are bound, and the question card is highlighted as the
    // first stage.
    loadQuestion(getQuestionPackage());
    questionCard.setBackgroundResource(R.drawable.gradient_background);
  }

  @Override
  public void onStop() {
    // Leaving the screen stops playback, recording, downloads and the writer, and unhooks the
    // countdowns; loadData rebuilds them through loadQuestion.
    cancelAllWork();
    super.onStop();
  }

  @Override
  public void onQuestionReady() {
    // Only cancels work here and starts nothing new.
    cancelAllWork();
  }

  /**
   * Cancels the audio downloads still in flight, so the files are requested afresh.
   */
  private void clearPendingDownloads() {
    // Cancels without nulling the fields, so cancelAllWork can still see these calls later.
    if (questionCall != null) questionCall.cancel();
    if (prepareCall != null) prepareCall.cancel();
    if (beginCall != null) beginCall.cancel();
  }

  public void cancelAllWork() {
    if (mediaUtil != null && mediaUtil.isPlaying()) {
      mediaUtil.stopPlaying();
    }
    if (mediaUtil != null && mediaUtil.isRecording()) {
      mediaUtil.stopRecording();
    }
    if (mediaUtil != null) {
      // Clearing the listener keeps any later completion callback from starting the next step of
      // the chain.
      mediaUtil.setMediaUtilListener(null);
    }
    if (questionCall != null && !questionCall.isCanceled()) {
      questionCall.cancel();
    }
    if (beginCall != null && !beginCall.isCanceled()) {
      beginCall.cancel();
    }
    if (prepareCall != null && !prepareCall.isCanceled()) {
      prepareCall.cancel();
    }
    if (asyncWriter != null && !asyncWriter.isCancelled()) {
      asyncWriter.cancel(true);
    }
    releaseCountdowns();
  }

}
