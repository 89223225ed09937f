/*
 * Shows one question's speaking responses in a RecyclerView and routes each adapter callback into
 * playback, download, delete or evaluation flows. Tab 0 reads SpeakingResponse rows from
 * ObjectBox, merges the server's copies into them and reloads. Tab 1 shows online response ids
 * whose record is read from the Firebase Realtime Database, downloaded once to a local .3gp file
 * and then played through the shared MediaUtil. Evaluation is bought or redeemed through a chain
 * of dialogs, activity results with request codes 101 to 103, and network calls that end by
 * marking the response pending and reloading the list. stopPlayback is the common reset that ends
 * audio, detaches the database listener and cancels any download or disk write.
 */
package com.melnezo.app.fragments.speakingFragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.ContainerActivity;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.activities.PaymentActivity;
import com.melnezo.app.adapters.RecyclerResponseAdapter;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.base.BaseLayoutFragment;
import com.melnezo.app.data.database.EvaluationStatus;
import com.melnezo.app.data.database.QuestionResponse;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.database.SpeakingResponse_;
import com.melnezo.app.data.models.Response;
import com.melnezo.app.data.preferences.SharedPref;
import com.melnezo.app.data.remote.ReferralStatus;
import com.melnezo.app.data.remote.Status;
import com.melnezo.app.fragments.evalFragments.EvaluationResultFragment;
import com.melnezo.app.interfaces.CallbackFragment;
import com.melnezo.app.interfaces.DiskIO;
import com.melnezo.app.remote.configs.RemoteConfig;
import com.melnezo.app.remote.rest.ApiClient;
import com.melnezo.app.remote.rest.ApiConstants;
import com.melnezo.app.remote.rest.ApiInterface;
import com.melnezo.app.remote.rest.ResponseCodeObserver;
import com.melnezo.app.util.AudioUtil;
import com.melnezo.app.util.CommonUtils;
import com.melnezo.app.util.CommonUtilsKtKt;
import com.melnezo.app.util.MediaUtil;
import com.melnezo.app.util.PaymentUtil;
import com.melnezo.app.util.QuestionType;
import com.melnezo.app.util.advert.AdConstants;
import com.melnezo.app.util.advert.admob.RewardedVideoHelper;
import com.melnezo.app.util.iab.Purchase;

import icepick.State;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import timber.log.Timber;

/*
 * This fragment works in two modes, controlled by mTabNum: 0 for the user's own (local) responses
 * and 1 for online sample responses.
 * For local responses it lists the stored recordings and offers playback, evaluation and delete.
 * For online responses it plays the sample responses, which are unlocked by a rewarded video ad
 * unless the user is premium.
 * Playback is stopped whenever the fragment is hidden or stopped.
 * */

public class AudioResponseListFragment extends BaseLayoutFragment implements RecyclerResponseAdapter.ResponseAdapterListener, DiskIO {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Read back in onAdUnavailable to play the chosen sample. On tab 1 it holds the string the
     * adapter passed to onPlayFile, which fetchSampleResponse later uses as a database key.
     */
    @State
    protected String mSampleResponseFileLocation; //Here to save state before orientation changes
    /**
     * 0 or 1, taken from the arguments; loadResponses and onPlayFile do nothing for any other
     * value.
     */
    private int mTabNum;
    private String questionId;
    /**
     * Only filled by newInstance; it is null when the fragment was built by
     * newInstanceForResponse. buildGlobalResponsePath indexes it with selectedIndex.
     */
    private List<String> onlineResponseIds;
    private MediaUtil mediaUtil;
    private RecyclerResponseAdapter responseAdapter;
    /**
     * Index of the sample whose file was last made ready by save, or -1 after stopPlayback.
     * playSampleResponse compares it with selectedIndex to decide between replaying from disk and
     * fetching again.
     */
    private int sampleIndex = -1;
    private String responseDirectory = null;
    /**
     * Set in onAdUnavailable and never reset in this class, so later samples play without another
     * ad. It is not saved with the instance state, so a recreated fragment starts locked again.
     */
    private boolean sampleUnlocked = false;

    private SweetAlertDialog progressDialog;
    /**
     * The reference and listener of the current sample lookup. fetchSampleResponse and
     * stopPlayback detach the listener so that no earlier lookup keeps firing.
     */
    private DatabaseReference responseReference;
    private ValueEventListener responseListener;
    private Response fetchedResponse;
    private ReferralStatus referralStatus;

    /**
     * The in-flight disk write and download of a sample; stopPlayback cancels both when they are
     * still running.
     */
    private CommonUtils.AsyncWriteToDisk writeTask;
    private Call<ResponseBody> downloadCall;
    private QuestionType questionType;
    /**
     * Adapter position of the last item passed to onPlayFile. save and buildGlobalResponsePath
     * read it after asynchronous steps, so it must be set before a sample download starts.
     */
    private int selectedIndex;
    /**
     * Set by showPaymentDialog and evaluated when the purchase result with code 101 arrives.
     */
    private SpeakingResponse pendingResponse;
    private List<SpeakingResponse> localResponses;
    /**
     * The purchase to consume once the server accepts an evaluation. It comes from
     * PaymentActivity's payload or from PaymentUtil.findPurchase.
     */
    private Purchase purchase;
    /**
     * -1 when no response should be opened on start.
     */
    private long initialResponseId;
    private RewardedVideoHelper rewardedVideoHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_viewpager;
    }

    /**
     * The argument keys here must match those read in onCreate; whichTab selects the mode, and
     * onlineResponsesIDs is the list shown on tab 1.
     */
    public static AudioResponseListFragment newInstance(int questionType, int whichTab, String qID, ArrayList<String> onlineResponsesIDs) {
        Bundle args = new Bundle();
        args.putInt("argTabNum", whichTab);
        args.putString("questionID", qID);
        args.putStringArrayList("argOnlineRespID", onlineResponsesIDs);
        args.putInt("questionType", questionType);

        AudioResponseListFragment audioResponseListFragment = new AudioResponseListFragment();
        audioResponseListFragment.setArguments(args);
        return audioResponseListFragment;
    }

    /**
     * Builds a tab 0 fragment that, once its view is ready, opens the evaluation dialog for
     * responseId through openResponseById. No online id list is stored.
     */
    public static Fragment newInstanceForResponse(int qType, String questionId, Long responseId) {
        Bundle args = new Bundle();
        args.putInt("argTabNum", 0);
        args.putString("questionID", questionId);
        args.putInt("questionType", qType);
        args.putLong("responseId", responseId);

        AudioResponseListFragment audioResponseListFragment = new AudioResponseListFragment();
        audioResponseListFragment.setArguments(args);
        return audioResponseListFragment;
    }

    @Override
    protected void loadData() {
        stopPlayback();
        loadResponses(mTabNum);
    }

    /**
     * Brings playback back to its state after creation. It is called when the page is hidden,
     * paused or stopped and on each loadData, so no audio, lookup or download outlives the visible
     * page.
     */
    private void stopPlayback() {
        if (mediaUtil != null && mediaUtil.isPlaying()) {
            mediaUtil.stopPlaying();
        }
        if (responseReference != null && responseListener != null) {
            responseReference.removeEventListener(responseListener);
        }
        if (downloadCall != null && !downloadCall.isCanceled()) {
            downloadCall.cancel();
        }
        if (writeTask != null && !writeTask.isCancelled()) {
            writeTask.cancel(true);
        }
        if (responseAdapter != null) {
            // Clearing the selection lets the next tap on the same row start playback again
            // instead of being treated as a stop.
            responseAdapter.setSelectedPosition(-1);
        }
        // A sample played after this goes through fetchSampleResponse again, although
        // downloadGlobalResponse skips the download when the file is already on disk.
        sampleIndex = -1;
    }

    /**
     * Both branches use responseAdapter, so this must not run before onActivityCreated has built
     * it.
     */
    private void loadResponses(int whichTab) {
        if (whichTab == 0) { //Local responses come from the database
            // The migration runs before the query so that recordings still listed in preferences
            // appear in this same load.
            migrateLegacyResponses();
            // Only rows for this question, newest timeStamp first. The list is kept in
            // localResponses for the server merge in fetchRemoteResponses.
            localResponses = InfiniteApp.getBoxStore()
                    .boxFor(SpeakingResponse.class)
                    .query()
                    .equal(SpeakingResponse_.questionId, questionId)
                    .orderDesc(SpeakingResponse_.timeStamp)
                    .build()
                    .find();
            responseAdapter.setResponses(localResponses);
        } else if (whichTab == 1) {
            //noinspection ConstantConditions
            responseAdapter.setItems(onlineResponseIds); //List of Strings
        }
        responseAdapter.notifyDataSetChanged(); //Notify Data Changed in adapter
    }

    private void migrateLegacyResponses() {
        // The list stays empty when the fragment is detached, and then nothing is migrated.
        ArrayList<String> tempPrefResponses = new ArrayList<>();
        if (getActivity() != null) { //Fragment attached check
            tempPrefResponses = new SharedPref(getActivity()).getResponseList(questionId);
        }
        if (tempPrefResponses != null && tempPrefResponses.size() > 0) {
            Timber.e("COMPATIBILITY CODE backing up previous speaking data");
            List<SpeakingResponse> tempResponses = new ArrayList<>();
            for (String fileLocation : tempPrefResponses) {
                // An id of 0 lets ObjectBox assign a new id on put. Each old file becomes an
                // unevaluated response stamped with the current time.
                tempResponses.add(new SpeakingResponse(
                        0L,
                        questionId,
                        fileLocation,
                        null,
                        EvaluationStatus.NONE.getValue(),
                        0L,
                        null,
                        System.currentTimeMillis(),
                        null
                ));
            }
            InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(tempResponses);
            // Removing the preference list makes this migration run only once per question.
            InfiniteApp.getPref().removeResponseList(questionId);
        }
    }

    /**
     * Scans localResponses, so a tab 0 load must come first; onActivityCreated loads before
     * calling this.
     */
    private void fetchRemoteResponses() {
        String firebaseId = InfiniteApp.getCurrentUser().getUserId();
        // No request is sent unless the user is logged in or anonymous and also has a user id.
        if (InfiniteApp.getCurrentUser().isLoggedIn() || InfiniteApp.getPref().getAnonymousLogin()) { // Get user id if user is logged in or anonymous login
            if (firebaseId == null) return;
        } else {
            return;
        }
        ApiClient.getRemoteRetrofit().create(ApiInterface.class)
                .getQuestion(ApiConstants.getUserResponsesUrl(), firebaseId, questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCodeObserver<QuestionResponse>(disposables) {
                    @Override
                    public void onSuccess(QuestionResponse response) {
                        if (response == null || response.getResponses() == null)
                            return;
                        SpeakingResponse speakingResponse;
                        Timber.d("onResponse: response = %s", response.getResponses().size());
                        // Each server response is matched to a local one by URL, ignoring case. A
                        // match keeps its local file location and takes the server's evaluation
                        // fields and timestamp; an unmatched one is stored as it came.
                        for (SpeakingResponse remoteResponse : response.getResponses()) {
                            speakingResponse = null;
                            for (SpeakingResponse localResponse : localResponses) {
                                // A server response with an empty URL never matches, so it is
                                // always stored as its own entry.
                                if (!TextUtils.isEmpty(remoteResponse.getUrl()) && remoteResponse.getUrl() != null
                                        && remoteResponse.getUrl().equalsIgnoreCase(localResponse.getUrl())) {
                                    speakingResponse = localResponse;
                                    break;
                                }
                            }
                            if (speakingResponse != null) {
                                speakingResponse.setEvaluation(remoteResponse.getEvaluation());
                                speakingResponse.setEvaluationId(remoteResponse.getEvaluationId());
                                speakingResponse.setServerResponseId(remoteResponse.getServerResponseId());
                                speakingResponse.setEvaluationRequestTime(remoteResponse.getEvaluationRequestTime());
                                speakingResponse.setTimeStamp(remoteResponse.getTimeStamp());
                            } else {
                                speakingResponse = remoteResponse;
                            }
                            // The question id is set to this fragment's so that the row passes the
                            // query in loadResponses.
                            speakingResponse.setQuestionId(questionId);
                            InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(speakingResponse);
                        }
                        // Reloads from the store so the merged evaluation states appear in the
                        // list.
                        loadResponses(0);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(getContext(), "Network error", Toast.LENGTH_SHORT).show();
                        Timber.e(t, "onNetworkError");
                    }

                    @Override
                    public void onHttpError(Throwable t, int code) {
                        Toast.makeText(getContext(), "Server error : " + code, Toast.LENGTH_SHORT).show();
                        Timber.e(t, "onServerError");
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Timber.d("setUserVisibleHint: mTab = " + mTabNum + " visibility = " + isVisibleToUser);
        if (!isVisibleToUser) {
            stopPlayback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Analytics.Companion.logEvent("Evaluation_Purchased_Success");
                    Gson gson = new Gson();
                    // The purchase must be stored before requestEvaluation runs, because
                    // consumePurchaseThenEvaluate consumes it after the server accepts.
                    purchase = gson.fromJson(data.getStringExtra("payload"), Purchase.class);
                    // pendingResponse was set by showPaymentDialog before the payment screen
                    // opened.
                    requestEvaluation(pendingResponse);
                } else {
                    Analytics.Companion.logEvent("Evaluation_Purchased_Failed");
                    Toast.makeText(getActivity(), "Result failed with error = " + (data != null ? data.getStringExtra("error") : null), Toast.LENGTH_SHORT).show();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // The login screen returns the response id that launchLoginFlow put into its
                    // intent; after login the user goes on to pay.
                    showPaymentDialog(InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(data.getLongExtra("responseId", 1)));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_payment), Toast.LENGTH_SHORT).show();
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    // referralStatus must be set before requestReferralEvaluation runs, because
                    // that method reads its key and updates it.
                    referralStatus = CommonUtilsKtKt.getReferralStatus();
                    if (referralStatus != null) {
                        requestReferralEvaluation(InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(data.getLongExtra("responseId", 1)));
                    } else {
                        showReferralDialog();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_payment), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated: mTabNum = %s", mTabNum);
        // Order matters: the player, the directory and the adapter must exist before loadResponses
        // and the play callbacks use them.
        mediaUtil = new MediaUtil();

        if (getActivity() != null) {
            // Stays null when the fragment is detached; buildGlobalResponsePath then returns null
            // and playResponse ignores the sample.
            responseDirectory = CommonUtils.getQuestionFileLocation(getActivity(), questionId, questionType);
        }

        // The adapter is told whether it shows online items, which is the case for any tab other
        // than 0.
        responseAdapter = new RecyclerResponseAdapter(questionId, mTabNum != 0, this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(responseAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        loadResponses(mTabNum);
        // Runs after the first load so that localResponses is filled for the merge.
        fetchRemoteIfSelfTab();
        // Does nothing unless this is tab 0 and a response id came in the arguments.
        openResponseById(initialResponseId);
    }

    @Override
    public void onResume() {
        rewardedVideoHelper.pause();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopPlayback();
        rewardedVideoHelper.resume();
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Timber.i("OnCreate with getArguments != null");
            // Missing keys fall back to Bundle defaults: tab 0, a null question id and a null
            // list; responseId falls back to -1.
            mTabNum = getArguments().getInt("argTabNum");
            questionId = getArguments().getString("questionID");
            onlineResponseIds = getArguments().getStringArrayList("argOnlineRespID");
            questionType = QuestionType.fromValue(getArguments().getInt("questionType"));
            initialResponseId = getArguments().getLong("responseId", -1);
            Timber.i("qId = %s", questionId);
            Timber.i("qType = %s", questionType.toString());
        }
        // Needs an attached activity; without one the helper stays null.
        setupRewardedVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedVideoHelper.destroy();
    }

    @Override
    public void onStop() {
        stopPlayback();
        super.onStop();
    }

    private void setupRewardedVideo() {
        if (getActivity() == null) return;
        // The listener drives the loading dialog. In onAdUnavailable the sample becomes unlocked
        // and the location in mSampleResponseFileLocation, which Icepick may have restored, is
        // played.
        rewardedVideoHelper =
                new RewardedVideoHelper(AdConstants.Companion.getRewardedVideoAdId(), getActivity(), new RewardedVideoHelper.RewardedVideoListener() {
                    @Override
                    public void onAdNotReady() { //On before loading an ad
                        showLoading(true);
                    }

                    @Override
                    public void onAdUnavailable() { //On video completed by user, our main purpose
                        showLoading(false);
                        sampleUnlocked = true;
                        if (mSampleResponseFileLocation == null) {
                            Timber.e(new RuntimeException("Sample Response null."));
                        } else {
                            playSampleResponse(mSampleResponseFileLocation);
                        }
                    }

                    @Override
                    public void onAdShown() { //On finish after loading
                        showLoading(false);
                    }
                });
    }

    private void showLoading(boolean show) {
        if (getActivity() == null) return; //Fragment up check
        if (show) {
            // A new dialog is made on each show, and only the latest one is kept for dismissal.
            progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitle(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismissWithAnimation();
                // Clearing the field makes a second hide do nothing.
                progressDialog = null;
            }
        }
    }

    /**
     * The argument is handed to fetchSampleResponse as a database key. A ready file is replayed
     * from disk only when sampleIndex equals selectedIndex; otherwise the sample is looked up and
     * downloaded first.
     */
    private void playSampleResponse(String responseId) {
        Bundle media = new Bundle();
        media.putString("Question_Type", QuestionType.getFolderName(questionType));
        Analytics.Companion.logEventWith("Play_Sample_Response", media);

        // Example: once sample 2 is ready, sampleIndex is 2. Tapping row 2 again plays the local
        // file at once, while tapping row 3 shows the loader and fetches.
        if (sampleIndex != selectedIndex) {
            showLoading(true);
            fetchSampleResponse(responseId);
        } else {
            if (getActivity() == null) return;
            playResponse(selectedIndex, buildGlobalResponsePath());
        }
    }

    private void fetchSampleResponse(String sampleId) {
        // Only one listener may be attached, or an older lookup could start a second download.
        if (responseListener != null) {
            responseReference.removeEventListener(responseListener);
            responseListener = null;
        }

        // addValueEventListener delivers the current value once and again on each change, and each
        // delivery with data starts downloadGlobalResponse.
        responseListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                fetchedResponse = dataSnapshot.getValue(Response.class);
                if (fetchedResponse != null) {
                    downloadGlobalResponse(fetchedResponse);
                } else {
                    showServerError();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only hides the loader; playback state is left as it was.
                showLoading(false);
            }
        };

        // The sample record is read from the child named by sampleId under Responses.
        responseReference = FirebaseDatabase.getInstance()
                .getReference("Responses")
                .child(sampleId);
        responseReference.addValueEventListener(responseListener);
    }

    /**
     * Works as a toggle. A file that is not on disk is ignored. A new index stops any current
     * audio, starts this file and selects the row. Tapping the selected index while it plays stops
     * it and clears the selection.
     */
    private void playResponse(int index, String fileLocation) {
        if (fileLocation == null) return;
        if (CommonUtilsKtKt.fileExists(fileLocation)) {
            if (index != responseAdapter.getSelectedPosition()) { //A different recording was picked
                // Registered before each start so that the end of this file resets the selection
                // through onPlaybackStopped.
                mediaUtil.setMediaUtilListener(this::onPlaybackStopped);
                if (!mediaUtil.isPlaying()) {
                    mediaUtil.startPlaying(fileLocation);
                } else {
                    mediaUtil.stopPlaying();
                    mediaUtil.startPlaying(fileLocation);
                }
                responseAdapter.setSelectedPosition(index);
            } else if (mediaUtil.isPlaying()) {
                Timber.d("playButtonClicked: if mediaUtilIsPlaying index = " + index + " mPlayingIndex = " + responseAdapter.getSelectedPosition());
                mediaUtil.stopPlaying();
                responseAdapter.setSelectedPosition(-1);
            }
        }
    }

    /**
     * Resetting to -1 is what lets playResponse treat the next tap on that row as a start.
     */
    private void onPlaybackStopped() {
        Timber.d("onPlayStop: stopped for index = mPlayingIndex = %s", responseAdapter.getSelectedPosition());
        responseAdapter.setSelectedPosition(-1);
    }

    /**
     * Path of the local copy of the selected online sample. For example, directory /q/ and id abc
     * give /q/abc_global_response.3gp. It only works on tab 1, since it indexes onlineResponseIds
     * by selectedIndex.
     */
    private String buildGlobalResponsePath() {
        if (responseDirectory == null) return null;
        return responseDirectory + this.onlineResponseIds.get(selectedIndex) + "_global_response" + ".3gp";
    }

    /**
     * Downloads only when the local copy is missing. Either way the flow ends in save or
     * saveFailed, or in the error branches below, and each of these hides the loader.
     */
    private void downloadGlobalResponse(Response response) {
        if (getActivity() == null) return;
        if (!CommonUtilsKtKt.fileExists(buildGlobalResponsePath())) {
            CallbackFragment callbackFragment =
                    new CallbackFragment<>(this, new CallbackFragment.CallbackFragmentListener<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            // The fragment may have been detached while the request was running.
                            if (getActivity() == null) return;
                            if (response.isSuccessful()) {
                                /* when globalResponse has not yet downloaded so we need to start write task*/
                                writeTask = new CommonUtils.AsyncWriteToDisk("global_response.3gp", AudioResponseListFragment.this, response, buildGlobalResponsePath());
                                writeTask.execute();
                            } else {
                                showLoading(false);
                                // Resetting also sets sampleIndex back to -1, so a retry fetches
                                // again.
                                stopPlayback();
                                CommonUtils.showAlertDialog(getActivity(), "Network Error!", "Try Again!");
                                Timber.e("Code: " + response.code() + " Message: " + response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            Timber.e(t, "onFailure: error = %s", t.getMessage());
                            showLoading(false);
                            stopPlayback();
                            CommonUtils.showAlertDialog(getActivity(), "Network Error!", "Try Again!");
                        }
                    });

            // Kept in downloadCall so that stopPlayback can cancel it.
            downloadCall = ApiClient.getRemoteRetrofit().create(ApiInterface.class).getAudio(response.getResponseUrl());
            downloadCall.enqueue(callbackFragment);
        } else {
            // The file is already on disk, so the download is skipped and playback follows
            // straight away.
            save("global_response.3gp");
        }
    }

    @Override
    public void save(String audioName) {
        showLoading(false);
        sampleIndex = selectedIndex;
        if (getActivity() == null) return;
        playResponse(selectedIndex, buildGlobalResponsePath());
    }

    @Override
    public void saveFailed(String audioName) {
        showLoading(false);
        stopPlayback();
        CommonUtils.showAlertDialog(getActivity(), "Network Error!", "Try Again!");
    }

    /**
     * Used on start to jump straight to the evaluation offer for the response named in the
     * arguments.
     */
    private void openResponseById(long responseId) {
        if (mTabNum == 0 && responseId != -1) {
            SpeakingResponse speakingResponse = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(responseId);
            showEvaluationDialog(speakingResponse.getFileLocation(), speakingResponse);
        }
    }

    private void fetchRemoteIfSelfTab() {
        if (mTabNum == 0)
            fetchRemoteResponses();
    }

    @Override
    public void onPlayFile(final String fileLocation, int index) {
        selectedIndex = index;

        Timber.d("playButtonClicked: index = " + index + " mPlayingIndex = " + responseAdapter.getSelectedPosition());

        if (mTabNum == 0) { //We are in first screen that is not from Online Responses
            playResponse(index, fileLocation);
            Analytics.Companion.logEvent("Play_Self_Response");
        } else if (mTabNum == 1) {
            // Rows past the free count need premium; see isWithinFreeLimit.
            if (!isWithinFreeLimit(index)) {
                controller.showAlert(getString(R.string.purchase_sample_title), getString(R.string.purchase_sample_description));
            } else {
                // A tap on the row that is playing stops it and ends here; a tap on another row
                // stops the old audio and goes on.
                if (mediaUtil.isPlaying()) { //Any media already playing?
                    mediaUtil.stopPlaying();
                    int selectedPosition = responseAdapter.getSelectedPosition();
                    responseAdapter.setSelectedPosition(-1);
                    if (selectedPosition == index) { //Our current one is already playing, just stop what we want
                        return;
                    }
                }
                // Stored before any ad so that onAdUnavailable knows which sample to play, even
                // after the fragment is recreated.
                mSampleResponseFileLocation = fileLocation;
                Timber.i("Assigned mSampleResponseFileLocation = %s with fileLocation = %s", mSampleResponseFileLocation, fileLocation);
                if (InfiniteApp.isPremium() || sampleUnlocked) { //Unlock all stuff no video ad, if premium user or sampleUnlocked
                    playSampleResponse(fileLocation);
                } else if (!InfiniteApp.isPremium() && !sampleUnlocked) { //Not premium user and not a valid unlocked sample then confirm video ad
                    confirmPlaySample(mSampleResponseFileLocation); //Fileid for playing sample on yes
                }
            }
        }
    }

    /**
     * The positive button stores the location again and shows the rewarded ad; the negative button
     * leaves the sample locked.
     */
    private void confirmPlaySample(final String fileLocation) {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.watch_ad_confirm))
                .setPositiveButton(getString(R.string.watch_ad_positive), (di, i) -> onPlayConfirmed(fileLocation, di, i))
                .setNegativeButton(getString(R.string.not_now), null)
                .show();
    }

    private void onPlayConfirmed(String fileLocation, DialogInterface di, int i) {
        setSampleFileLocation(fileLocation);
    }

    private void setSampleFileLocation(String sampleFileLocation) {
        Timber.i("Sample response file Location : %s", sampleFileLocation);
        mSampleResponseFileLocation = sampleFileLocation;
        Timber.i("Assigned mSampleResponseFileLocation = %s with fileLocation = %s", mSampleResponseFileLocation, sampleFileLocation);
        // The outcome arrives in the listener built in setupRewardedVideo.
        rewardedVideoHelper.showAd();
    }

    @Override
    public void onPlayResponse(SpeakingResponse response, final int index) {//Plays record from local db
        if (getActivity() == null) return; //Fragment up so proceed
        if (response == null) {
            Timber.e("SpeakingResponse is null");
            Toast.makeText(getActivity(), getString(R.string.error_default), Toast.LENGTH_LONG).show();
            return;
        }
        if (response.getFileLocation() != null && CommonUtilsKtKt.fileExists(response.getFileLocation())) {
            onPlayFile(response.getFileLocation(), index);
        } else {
            if (response.getUrl() == null) {
                Timber.e("Url is null");
                Toast.makeText(getActivity(), R.string.error_audio_link_null, Toast.LENGTH_LONG).show();
                return;
            }
            // A row that came from the server may have no local path. A new one is assigned and
            // stored so the download has a target and later taps find the file.
            if (response.getFileLocation() == null) {
                response.setFileLocation(CommonUtils.getNewResponseFileLoc(response.getQuestionId(), CommonUtils.getQuestionFileLocation(getActivity(), response.getQuestionId(), questionType)));
                InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(response);
            }
            showLoading(true);
            // This path does not change the adapter's selected row; the empty start and stop
            // callbacks leave the list as it is.
            new AudioUtil.Builder()
                    .setUrl(response.getUrl())
                    .setMediaUtil(mediaUtil)
                    .setFilePath(response.getFileLocation())
                    .setDownloadListener(new AudioUtil.DownloadListener() {
                           @Override
                           public void onDownloaded(String msg) {
                               showLoading(false);
                           }

                           @Override
                           public void onError(String error) {
                               showLoading(false);
                               Toast.makeText(getActivity(), R.string.error_downloading_audio_url, Toast.LENGTH_LONG).show();
                               Timber.e(error);
                           }
                       }
                    ).setMediaListener(new AudioUtil.MediaListener() {
                          @Override
                          public void onPlayStart() {

                          }

                          @Override
                          public void onPlayStop() {

                          }

                          @Override
                          public void onPlayError(String error) {
                              Toast.makeText(getActivity(), R.string.error_playing_audio_url, Toast.LENGTH_LONG).show();
                              Timber.e(error);
                          }
                      }
            ).build().play();
        }
    }

    @Override
    public void onDeleteClicked(String fileLocation, int index) {
        Bundle media = new Bundle();
        media.putString("Question_Type", QuestionType.getFolderName(questionType));
        Analytics.Companion.logEventWith("Delete_Response_Clicked", media);

        if (getActivity() == null) return;
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.warning))
                .setContentText(getString(R.string.delete_response_dialog))
                .setConfirmText(getString(R.string.yes_delete));
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setConfirmClickListener(sDialog -> {
            onDeleteConfirmed(fileLocation, index, sDialog);
        });
        sweetAlertDialog.show();
    }

    private void onDeleteConfirmed(String fileLocation, int index, SweetAlertDialog sweetAlertDialog) {
        // The store, preferences and the list change only when the file was actually deleted.
        // Otherwise the dialog reports the error.
        if (CommonUtils.deleteFile(fileLocation)) {
            // Audio is stopped only when the deleted row is the selected one and it is playing.
            if (index == responseAdapter.getSelectedPosition() && mediaUtil.isPlaying())
                mediaUtil.stopPlaying();
            // Both the legacy preference entry and every ObjectBox row with this file location are
            // removed, and then the adapter drops the row.
            new SharedPref(getActivity()).removeResponseFile(questionId, fileLocation);
            InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).query().equal(SpeakingResponse_.fileLocation, fileLocation).build().remove();
            responseAdapter.removeResponse(fileLocation);
            sweetAlertDialog.setTitleText(getString(R.string.deleted))
                    .setContentText(getString(R.string.response_deleted))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            // After success the dialog dismisses itself through dismissDialog, which also detaches
            // this listener.
            sweetAlertDialog.setOnDismissListener(dialogInterface -> dismissDialog(sweetAlertDialog, dialogInterface));
        } else { //Some file error
            sweetAlertDialog.setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.error_file_doesnot_exists))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }

    private static void dismissDialog(SweetAlertDialog sweetAlertDialog, DialogInterface dialogInterface) {
        sweetAlertDialog.dismissWithAnimation();
        //noinspection ConstantConditions
        sweetAlertDialog.setOnDismissListener(null);
    }

    @Override
    public void onEvaluateClicked(String audioName, SpeakingResponse response) {
        if (response == null) {
            Toast.makeText(getActivity(), R.string.error_evaluation_response_id, Toast.LENGTH_SHORT).show();
            return;
        }
        if (response.getEvaluation() == EvaluationStatus.PENDING.getValue()) { //When pending eval time in mins
            showCountDialog(getString(R.string.eval_pending_full), RemoteConfig.INSTANCE.getFullEvalTime());
            Analytics.Companion.logEvent("Evaluation_Clicked_Pending");
        } else if (response.getEvaluation() == EvaluationStatus.COMPLETED.getValue()) { //If one evaluated
            Analytics.Companion.logEvent("Evaluation_Clicked_Completed");
            Bundle args = EvaluationResultFragment.createArguments(response.getEvaluationId());
            ContainerActivity.launch(getContext(), ContainerActivity.FragmentTag.EVALUATION_RESULT_FRAGMENT, args);
        } else { //Plain dialog for key none evaluation status, first time showing the evaluation dialog
            Analytics.Companion.logEvent("Evaluation_Clicked");
            showEvaluationDialog(audioName, response);
        }
    }

    /**
     * Buy leads to payment. The referral button, shown only when a referral status exists, leads
     * to a free evaluation.
     */
    private void showEvaluationDialog(String fileLocation, SpeakingResponse response) {
        final AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.evalute_response_title))
                        .setMessage(getString(R.string.evaluate_response_description))
                        .setPositiveButton(getString(R.string.buy), (dialogInterface, i) -> onEvaluateConfirmed(response, fileLocation, dialogInterface, i));
        if (CommonUtilsKtKt.getReferralStatus() != null) {
            alertDialog.setNegativeButton(getString(R.string.referral_button_text), (dialogInterface, i) -> onReferralConfirmed(response, fileLocation, dialogInterface, i));
        }
        alertDialog.show();
    }

    private void onEvaluateConfirmed(SpeakingResponse response, String fileLocation, DialogInterface dialogInterface, int i) {
        // Only an unevaluated response can be bought. For other states this goes back to
        // onEvaluateClicked, which shows the pending or result view.
        if (response.getEvaluation() == EvaluationStatus.NONE.getValue()) { //Not Evaluated yet
            if (isUserLoggedIn()) {
                showPaymentDialog(response);
            } else {
                // Code 102 brings the user back to showPaymentDialog after login.
                showLoginDialog(getString(R.string.login_eval), 102, fileLocation, response);
            }
        } else { //Already pending or evaluated
            onEvaluateClicked(fileLocation, response);
        }
    }

    private void onReferralConfirmed(SpeakingResponse response, String fileLocation, DialogInterface dialogInterface, int i) {
        // Responses that are already pending or evaluated are ignored on this path.
        if (response.getEvaluation() == EvaluationStatus.NONE.getValue()) { //Not Evaluated yet
            if (isUserLoggedIn()) {
                // Read again here because the status may have changed since the dialog was built.
                referralStatus = CommonUtilsKtKt.getReferralStatus();
                if (referralStatus != null) {
                    requestReferralEvaluation(response);
                } else {
                    showReferralDialog();
                }
            } else {
                // Code 103 leads back to requestReferralEvaluation after login.
                showLoginDialog(getString(R.string.login_referral), 103, fileLocation, response);
            }
        }
    }

    private void showReferralDialog() {
        if (isAdded() && getActivity() != null) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setContentText("You need to Refer a friend to get the free score!")
                    .setConfirmButton(getString(R.string.okay), this::openReferralScreen)
                    .show();
        }
    }

    private void openReferralScreen(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        ContainerActivity.launch(getActivity(), ContainerActivity.FragmentTag.REFERRAL_FRAGMENT);
    }

    /**
     * Precondition: referralStatus is set, and both callers set it just before. It also needs the
     * response's server id and a user id; without either it shows an error and hides the loader.
     */
    private void requestReferralEvaluation(SpeakingResponse speakingResponse) {
        showLoading(true);
        String serverResponseId = speakingResponse.getServerResponseId();
        if (serverResponseId == null) {
            Toast.makeText(getActivity(), R.string.error_evaluation_response_id, Toast.LENGTH_LONG).show();
            showLoading(false);
            return;
        }
        // The callback is built first, but no request is sent unless a user id exists.
        CallbackFragment callbackFragment =
                new CallbackFragment<>(this, new CallbackFragment.CallbackFragmentListener<Status<String>>() {
                    @Override
                    public void onResponse(Call<Status<String>> call, retrofit2.Response<Status<String>> response) {
                        showLoading(false);
                        Status<String> status = response.body();
                        // Success means a successful reply whose status code is 1. The referral is
                        // then set to 0 and the response marked pending, both are saved, and the
                        // list reloads.
                        if (response.isSuccessful() && status != null && status.getStatusCode() == 1) { //success
                            referralStatus.setReferralStatus(0);
                            InfiniteApp.getBoxStore().boxFor(ReferralStatus.class).put(referralStatus);
                            speakingResponse.setEvaluation(EvaluationStatus.PENDING.getValue());
                            InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(speakingResponse);
                            loadResponses(mTabNum);
                            Timber.d("onResponse: response = %s", response.body());
                        } else { //Response not a success
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                            Timber.e("Code: " + response.code() + " Message: " + response.message() + " ResponseBody = " + response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Status<String>> call, Throwable t) {
                        t.printStackTrace();
                        Timber.e(t, "onFailure: error = %s", t.getMessage());
                        showLoading(false);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                    }
                });
        String userId = InfiniteApp.getCurrentUser().getUserId();
        if (userId == null) {
            Toast.makeText(getActivity(), R.string.error_user_signed_out, Toast.LENGTH_LONG).show();
            showLoading(false);
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("rId", serverResponseId);
        body.put("uId", userId);
        // The referral is named by its Firebase key, next to the response and user ids.
        body.put("refId", referralStatus.getFirebaseKey());
        ApiClient.getFunctionsRetrofit()
                .create(ApiInterface.class)
                .evaluateResponseMini(body)
                .enqueue(callbackFragment);
    }

    /**
     * full_eval_time is formatted into eval_dialog_message; both buttons only close the dialog.
     */
    private void showCountDialog(String message, int full_eval_time) {
        new AlertDialog.Builder(getContext())
                .setTitle(message)
                .setMessage(getString(R.string.eval_dialog_message, full_eval_time))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> ignoreDialog(dialog, which))
                .setNegativeButton(getString(R.string.dismiss), (dialog, which) -> onCountDialogNegative(dialog, which))
                .show();
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
        // do nothing
    }

    private void onCountDialogNegative(DialogInterface dialog, int which) {
        if (getContext() != null) ignoreDialog(dialog, which);
    }

    /**
     * Only a full login counts here, so anonymous users are sent through showLoginDialog.
     */
    private boolean isUserLoggedIn() {
        return InfiniteApp.getCurrentUser().isLoggedIn();
    }

    /**
     * Stores the response first so the 101 result path knows what to evaluate. The message shows
     * the price of the evaluation SKU from remote config.
     */
    private void showPaymentDialog(SpeakingResponse response) {
        pendingResponse = response;
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.purchase_evaluation_title))
                .setMessage(getString(R.string.purchase_evaluation_description, PaymentUtil.getSkuPrice(RemoteConfig.INSTANCE.getEvalSkuId())))
                .setPositiveButton(getString(R.string.buy), (dialogInterface, i) -> onPaymentConfirmed(response, dialogInterface, i))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void onPaymentConfirmed(SpeakingResponse response, DialogInterface dialogInterface, int i) {
        Intent launchPurchase = new Intent(getActivity(), PaymentActivity.class);
        launchPurchase.putExtra("skuID", PaymentUtil.getPrimarySku());
        launchPurchase.putExtra("isSubscriptionType", false);

        // If the primary SKU is still owned, its purchase is reused and evaluation is requested at
        // once. Otherwise PaymentActivity runs and its result returns with code 101.
        if (PaymentUtil.isSkuPurchased(PaymentUtil.getPrimarySku())) { //Already bought, evaluate directly
            if (purchase == null) {
                purchase = PaymentUtil.findPurchase(PaymentUtil.getPrimarySku());
            }
            requestEvaluation(response);
        } else {
            startActivityForResult(launchPurchase, 101);
            Analytics.Companion.logEvent("Evaluation_Purchased_Started");
        }
    }

    /**
     * Shows only while attached; actionCode becomes the request code for startActivityForResult.
     */
    private void showLoginDialog(String message, int actionCode, String fileLocation, SpeakingResponse response) {
        if (isAdded() && getActivity() != null) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setContentText(message)
                    .setConfirmButton(getString(R.string.okay), sweetAlertDialog -> launchLoginFlow(fileLocation, response, actionCode, sweetAlertDialog))
                    .show();
        }
    }

    private void launchLoginFlow(
            String fileLocation,
            SpeakingResponse response,
            int actionCode,
            SweetAlertDialog sweetAlertDialog
    ) {
        sweetAlertDialog.dismissWithAnimation();
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
        InfiniteApp.getPref().setLoginSkip(false);
        Intent intent = new Intent(getActivity(), LauncherActivity.class);
        intent.putExtra("activityTransition", "logInPurchase");
        // The file location and response id travel as extras so that onActivityResult can find the
        // response again.
        intent.putExtra("fileLocation", fileLocation);
        intent.putExtra("responseId", response.getId());
        startActivityForResult(intent, actionCode);
    }

    /**
     * Sends the server response id and the user id to the evaluateResponse endpoint. Only a reply
     * whose status is Successful goes on to consume the purchase.
     */
    private void requestEvaluation(SpeakingResponse speakingResponse) {
        showLoading(true);
        String serverResponseId = speakingResponse.getServerResponseId();

        if (serverResponseId == null) {
            Toast.makeText(getActivity(), R.string.error_evaluation_response_id, Toast.LENGTH_LONG).show();
            showLoading(false);
            return;
        }
        CallbackFragment callbackFragment =
                new CallbackFragment<>(this, new CallbackFragment.CallbackFragmentListener<Status<String>>() {
                    @Override
                    public void onResponse(Call<Status<String>> call, retrofit2.Response<Status<String>> response) {
                        showLoading(false);
                        Status<String> status = response.body();

                        if (response.isSuccessful() && status != null && status.getStatus().equals("Successful")) { //success
                            // The response is marked pending only after the purchase is consumed;
                            // if consuming fails, only an analytics event is logged.
                            consumePurchaseThenEvaluate(speakingResponse);
                            Timber.d("onResponse: response = %s", response.body());
                        } else { //Response not a success
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                            Timber.e("Code: " + response.code() + " Message: " + response.message() + " ResponseBody = " + response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Status<String>> call, Throwable t) {
                        t.printStackTrace();
                        Timber.e(t, "onFailure: error = %s", t.getMessage());
                        showLoading(false);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                    }
                });
        String userId = InfiniteApp.getCurrentUser().getUserId();
        if (userId == null) {
            Toast.makeText(getActivity(), R.string.error_user_signed_out, Toast.LENGTH_LONG).show();
            showLoading(false);
            return;
        }
        ApiClient.getRemoteRetrofit()
                .create(ApiInterface.class).checkReferral(ApiConstants.getBaseUrl() + "evaluateResponse", serverResponseId, userId)
                .enqueue(callbackFragment);
    }

    /**
     * Uses the purchase set by onActivityResult or onPaymentConfirmed; nothing happens when the
     * fragment is detached.
     */
    private void consumePurchaseThenEvaluate(SpeakingResponse response) {
        if (getActivity() == null) return;
        PaymentUtil.consumeAsync(getActivity(), purchase, PaymentUtil.getPrimarySku(), new PaymentUtil.PaymentListener() {
                    @Override
                    public void onConsumeSuccess() {
                        markEvaluationPending(response);
                        Analytics.Companion.logEvent("Evaluation_Purchased_Consume");
                    }

                    @Override
                    public void onConsumeFailed(String productId, String code, String msg) {
                        Analytics.Companion.logEvent("Evaluation_Consume_Failed");
                    }
                }
                , true
        );
    }

    /**
     * Saves the pending state and reloads tab 0. The wait dialog appears only if the view is on
     * screen.
     */
    private void markEvaluationPending(SpeakingResponse response) {
        Box<SpeakingResponse> box = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class);

        response.setEvaluation(EvaluationStatus.PENDING.getValue());
        box.put(response);
        loadResponses(0);

        if (isViewShown()){
            showCountDialog(getString(R.string.purchase_success), RemoteConfig.INSTANCE.getFullEvalTime());
        }else {
            Timber.e("Fragment isVisibleCustom returned false in evaluation dialog");
        }
    }

    /**
     * Free rows are counted from 1. With a limit of 2, indexes 0 and 1 pass, and index 2 passes
     * only for premium users.
     */
    private boolean isWithinFreeLimit(int index) {
        return index + 1 <= RemoteConfig.INSTANCE.getFreeOnlineResponse() || InfiniteApp.isPremium();
    }
}
