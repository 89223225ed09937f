/*
 * Exercises paid evaluation of the user's own responses: buying one through the payment screen,
 * spending an owned item or referral credit instead, and opening a finished evaluation's scores.
 * Tests reach the response screen through responses, which builds it from an intent and waits
 * until the own-responses tab shows a row, then press that row's evaluate button and answer the
 * dialogs in turn. Results are checked in three places: the local response boxes, the server
 * records read with TestData.read, and the stored SKU purchase flags. PlayBillingStore.forTest
 * seeds the store with the test private key and any owned items before the home screen loads
 * prices and inventory.
 */
package com.melnezo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ContainerActivity;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.PaymentActivity;
import com.melnezo.app.activities.ResponseContainerActivity;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.models.TextResponse;
import com.melnezo.app.fragments.speakingFragments.AudioResponseListFragment;
import com.melnezo.app.fragments.writingFragments.TextResponseListFragment;
import com.melnezo.app.util.CommonUtilsKtKt;
import com.melnezo.app.util.QuestionType;
import com.melnezo.app.util.iab.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlayBillingStore;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest extends PurchaseBase {

    /** The question's response screen (own responses first), as the question's intro opens it. */
    static ResponseContainerActivity responses(String questionId) throws InterruptedException {
        // The package JSON is a minimal independent question with no sample responses and empty
        // data, enough for the screen to load the user's own responses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResponseContainerActivity.class)
                .putExtra("questionID", questionId)
                .putExtra("questionPackageObject", "{\"Type\":\"Independent\",\"QResponses\":[],\"QData\":{}}")
                .putExtra("questionType", QuestionType.toValue(QuestionType.INDEPENDENT));
        // setup takes the activity through create, start and resume, so its tabs exist when
        // polling starts.
        ResponseContainerActivity activity = Robolectric.buildActivity(ResponseContainerActivity.class, intent).setup().get();
        TestData.waitFor("own responses from the server", () -> evaluateButton(activity) != null);
        return activity;
    }

    /** The first row's evaluate button in the own-responses tab (tab 0), or null. */
    static TextView evaluateButton(AppCompatActivity activity) {
        RecyclerView list = null;
        // Tab 0 is found by its argTabNum argument; fragments without arguments or without a view
        // yet are skipped, and the last match wins.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments())
            if (tab.getArguments() != null && tab.getArguments().getInt("argTabNum", -1) == 0 && tab.getView() != null)
                list = tab.getView().findViewById(R.id.recyclerView);
        // Null while the list is missing or still empty, which lets waitFor keep polling until the
        // server rows arrive.
        if (list == null || list.getChildCount() == 0) return null;
        return list.getChildAt(0).findViewById(R.id.evaluateTextView);
    }

    static SpeakingResponse stored(String serverId) {
        // Scans every stored speaking response for the matching server id; null when none has been
        // saved yet.
        for (SpeakingResponse r : InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).getAll())
            if (serverId.equals(r.getServerResponseId())) return r;
        return null;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs work the click posted, so the next dialog is in place before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBoughtEvaluationIsRequestedConsumedAndPending() throws Exception {
        // No owned items are seeded, so the evaluation has to be bought.
        PlayBillingStore.forTest(keys.getPrivate());
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        TestData.waitFor("store prices", () -> InfiniteApp.getPref().getSkuDetail("eval_speaking") != null);
        ResponseContainerActivity screen = responses("q1");
        evaluateButton(screen).performClick();
        // Accepting the first dialog leads to a price dialog whose message carries the store price
        // for eval_speaking.
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog price = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(getString(R.string.purchase_evaluation_description, "$4.5"), shadowOf(price).getMessage().toString());
        click(price, DialogInterface.BUTTON_POSITIVE);

        // The price dialog starts the payment screen for a result, carrying the SKU to buy.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("eval_speaking", request.intent.getStringExtra("skuID"));
        // The payment screen is built by hand from the captured intent, answered with RESULT_OK,
        // and its code and data are handed back to the response screen as the framework would.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
        TestData.waitFor("store set-up", () -> true);
        buyScreenAnswers(payment, Activity.RESULT_OK);
        shadowOf(screen).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // Status 2 in both the local box and the server record marks the evaluation pending; the
        // purchase flag is false again because the item was consumed.
        TestData.waitFor("pending evaluation", () -> stored("r1").getEvaluation() == 2);
        assertEquals(2L, TestData.read("Responses/r1/EvaluationStatus").getValue());
        assertFalse(InfiniteApp.getPref().getSkuPurchaseStatus("eval_speaking"));
        assertEquals(getString(R.string.evaluating), evaluateButton(screen).getText().toString());
        AlertDialog ready = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(getString(R.string.eval_dialog_message, 24), shadowOf(ready).getMessage().toString());
        // A payment screen left with back returns no data.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments())
            if (tab instanceof AudioResponseListFragment) tab.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals("Result failed with error = null", ShadowToast.getTextOfLatestToast());

        // A second purchase after the consume gets its own item, not the first one back.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(request.intent).putExtra("skuID", "eval_writing")).setup().get();
        TestData.waitFor("store set-up", () -> true);
        buyScreenAnswers(again, Activity.RESULT_OK);
        assertEquals("u1_eval_writing", new Gson().fromJson(shadowOf(again).getResultIntent().getStringExtra("payload"),
                Purchase.class).getDeveloperPayload());
    }

    @Test
    public void anOwnedWritingEvaluationIsUsedWithoutBuyingAgain() throws Exception {
        // The store is seeded with an owned eval_writing item, so the flow must not start a
        // payment.
        PlayBillingStore.forTest(keys.getPrivate(), "inapp:eval_writing");
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        TestData.waitFor("owned evaluation", () -> InfiniteApp.getPref().getSkuPurchaseStatus("eval_writing"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResponseContainerActivity.class)
                .putExtra("questionID", "w1")
                .putExtra("questionPackageObject", "{\"Type\":\"Writing_Independent\",\"QData\":{}}")
                .putExtra("questionType", QuestionType.toValue(QuestionType.WRITING_INDEPENDENT));
        ResponseContainerActivity screen = Robolectric.buildActivity(ResponseContainerActivity.class, intent).setup().get();
        RecyclerView list = null;
        for (Fragment tab : screen.getSupportFragmentManager().getFragments())
            if (tab instanceof TextResponseListFragment) list = tab.getView().findViewById(R.id.recycler_view);
        RecyclerView own = list;
        TestData.waitFor("written responses from the server", () -> own.getChildCount() == 1);
        // The stored response's word count is 6, counting words rather than characters.
        assertEquals("counted in words", 6, InfiniteApp.getBoxStore().boxFor(TextResponse.class).getAll().get(0).getWordCount());
        list.getChildAt(0).findViewById(R.id.evaluateTextView).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // No activity started for a result means the owned item paid for the evaluation.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        TestData.waitFor("pending evaluation", () -> InfiniteApp.getBoxStore().boxFor(TextResponse.class).getAll().get(0).getEvaluation() == 2);
        assertEquals(2L, TestData.read("Responses/r3/EvaluationStatus").getValue());
        assertFalse(InfiniteApp.getPref().getSkuPurchaseStatus("eval_writing"));
        for (Fragment tab : screen.getSupportFragmentManager().getFragments())
            if (tab instanceof TextResponseListFragment) tab.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals("Result failed with error = null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedEvaluationOpensItsScores() throws Exception {
        ResponseContainerActivity screen = responses("q2");
        // The q2 response is already evaluated, so its button reads completed and opens results
        // instead of buying.
        assertEquals(getString(R.string.completed), evaluateButton(screen).getText().toString());
        evaluateButton(screen).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fragment code 3 opens the evaluation result screen, which shows the loaded scores 3 and
        // 4 and the feedback text.
        assertEquals(3, next.getIntExtra("bundle_fragment", 0));
        ContainerActivity result = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        TestData.waitFor("evaluation", () -> ((TextView) result.findViewById(R.id.contentQualityScoreLabel)).length() > 0);
        assertNotNull(((AppCompatActivity) result).getSupportFragmentManager().findFragmentByTag("EvaluationResultFragment"));
        assertEquals(getString(R.string.contentQualityScore, 3), text(result, R.id.contentQualityScoreLabel));
        assertEquals(getString(R.string.languageUseScore, 4), text(result, R.id.langUseScoreLabel));
        assertEquals("Good pace; add an example.", text(result, R.id.feedback));
        assertEquals(View.VISIBLE, result.findViewById(R.id.feedback).getVisibility());
    }

    @Test
    public void referralCreditPaysForAnEvaluation() throws Exception {
        // Opening the container with fragment code 11 loads the user's referral credit before the
        // response screen is used.
        Intent referral = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("bundle_fragment", 11);
        Robolectric.buildActivity(ContainerActivity.class, referral).setup();
        TestData.waitFor("referral credit", () -> CommonUtilsKtKt.getReferralStatus() != null);

        ResponseContainerActivity screen = responses("q1");
        evaluateButton(screen).performClick();
        // The negative button spends referral credit: the server's referral status drops to 0, the
        // evaluation goes pending, and the cached referral status is cleared.
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        TestData.waitFor("pending evaluation", () -> stored("r1").getEvaluation() == 2);
        assertEquals(0L, TestData.read("referrals/u1/k1/ReferralStatus").getValue());
        assertEquals(2L, TestData.read("Responses/r1/EvaluationStatus").getValue());
        assertNull(CommonUtilsKtKt.getReferralStatus());
    }

    /**
     * Formats against the app's resources so expected texts match what the screens show.
     */
    static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
