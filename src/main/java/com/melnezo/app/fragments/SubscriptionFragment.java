/*
 * Shows three subscription plans as pages of a ViewPager and runs in-app billing to buy them. Plan
 * data is built once from RemoteConfig SKU data and cached in packages; each page reads purchase
 * status and stored SKU details from SharedPref to choose a subscribe or purchased look and to
 * format the price. Billing needs a public key from RemoteConfig: on each resume, and again on a
 * buy click if no finished helper exists, an IabHelper is created and set up asynchronously, after
 * which a purchases-updated receiver is registered and inventory is queried or the purchase flow
 * is launched. The billing listeners check iabHelper before doing anything, and onDestroyView
 * clears it to null. Users who are not logged in are sent to LauncherActivity first, and the
 * purchase resumes from onActivityResult.
 */
package com.melnezo.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonSyntaxException;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.adapters.PackageItemAdapter;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.base.BaseFragment;
import com.melnezo.app.data.models.AllSkuData;
import com.melnezo.app.data.models.PackageDetails;
import com.melnezo.app.data.models.SubscriptionPackage;
import com.melnezo.app.data.preferences.SharedPref;
import com.melnezo.app.remote.configs.RemoteConfig;
import com.melnezo.app.util.CommonUtils;
import com.melnezo.app.util.CommonUtilsKtKt;
import com.melnezo.app.util.animation.SubscriptionPagerTransformer;
import com.melnezo.app.util.iab.IabBroadcastReceiver;
import com.melnezo.app.util.iab.IabHelper;
import com.melnezo.app.util.iab.IabResult;
import com.melnezo.app.util.iab.Inventory;
import com.melnezo.app.util.iab.Purchase;
import com.melnezo.app.util.iab.SkuDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import timber.log.Timber;

public class SubscriptionFragment extends BaseFragment implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Billing helper; null before setup and after onDestroyView. The billing listeners compare it
     * to null to stop work for a torn-down view, and each new setup replaces it.
     */
    private IabHelper iabHelper = null;
    /**
     * Created only after a successful billing setup, so onResume and onPause register and
     * unregister it only once it exists.
     */
    private IabBroadcastReceiver broadcastReceiver;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private SharedPref sharedPref = null;
    /**
     * Progress dialog driven by setLoading; set to null after each dismissal so the next show
     * builds a fresh one.
     */
    private SweetAlertDialog progressDialog2;


    @BindView(R.id.skuSpinner)
    Spinner spinner;

    @BindView(R.id.testingFL)
    FrameLayout testFrameLayout;

    /**
     * Filled by getSubscriptionPackages on its first successful build; stays null if the
     * RemoteConfig SKU JSON fails to parse, so the next call retries.
     */
    private ArrayList<SubscriptionPackage> packages;

    @Override
    protected int getLayoutId() {
        return R.layout.subscription_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideTestLayout();


        setupViewPager();

        //hide pay_as_you_go textView if cancel anytime feature is not enabled.
        if (!RemoteConfig.INSTANCE.isCancelAnytimeEnabled()) {
            CommonUtilsKtKt.makeGone(view.findViewById(R.id.tv_pay_as_you_go));
        }
    }

    private void hideTestLayout() {
        testFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Installs a new adapter each time, so calling it again after a purchase rebuilds every page
     * and re-reads purchase status. The start page comes from the subscriptionItemIndex argument,
     * defaulting to 1, the second of the three plans.
     */
    private void setupViewPager() {
        viewPager.setPageTransformer(false, new SubscriptionPagerTransformer(getActivity()));
        final PackageAdapter adapter = new PackageAdapter();
        viewPager.setAdapter(adapter);
        // Passes null when the SKU data fails to parse; setPackages then keeps its empty list and
        // the pager shows no pages.
        adapter.setPackages(getSubscriptionPackages());
        if (getArguments() != null)
            viewPager.setCurrentItem(getArguments().getInt("subscriptionItemIndex", 1));
        else viewPager.setCurrentItem(1);


    }

    /**
     * Builds one page per SubscriptionPackage. The adapter is also the click listener for every
     * subscribe button, telling the buttons apart by the SKU id stored in each one's view tag.
     */
    private class PackageAdapter extends PagerAdapter implements View.OnClickListener {

        private List<SubscriptionPackage> packageList = new ArrayList<>();

        public void setPackages(List<SubscriptionPackage> packages) {
            // Null keeps the current list, so a failed package build leaves the pager as it was.
            if (packages == null) {
                return;
            }
            this.packageList = packages;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return packageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_subscription_pager, container, false);
            final LinearLayout container12 = rootView.findViewById(R.id.container);
            final Button subscribeNowBtn = rootView.findViewById(R.id.subscribeNowBtn);
            final TextView priceTextView = rootView.findViewById(R.id.priceTextView);
            final TextView planTextView = rootView.findViewById(R.id.planTextView);
            final TextView moneySymbolTextView = rootView.findViewById(R.id.moneySymbolTextView);
            final RecyclerView submenuRecyclerView = rootView.findViewById(R.id.rv_submenu);
            final LinearLayout linearLayout = rootView.findViewById(R.id.layout_original_price);
            final LinearLayout planLL = rootView.findViewById(R.id.plansLL);
            final RelativeLayout headerRL = rootView.findViewById(R.id.headerRL);

            TextView originalPriceTv = rootView.findViewById(R.id.original_price);

            // The page is attached to the container here and returned as its own key, which
            // isViewFromObject compares by identity.
            container.addView(rootView);
            final SubscriptionPackage subscriptionPackage = packageList.get(position);


            // A missing SharedPref falls into the purchased branch, so the button is disabled.
            if (sharedPref != null && !sharedPref.getSkuPurchaseStatus(subscriptionPackage.getSkuID())) {
                setupSubscribeButton(subscribeNowBtn, headerRL, planLL, container12, subscriptionPackage);
            } else
                setupPurchasedState(subscribeNowBtn, headerRL, container12);

            if (!RemoteConfig.INSTANCE.isPerMonthEnabled())
                CommonUtilsKtKt.makeGone(rootView.findViewById(R.id.tv_per_month));

            setupSubmenu(submenuRecyclerView, subscriptionPackage);
            bindPlan(subscriptionPackage, linearLayout, originalPriceTv, priceTextView, planTextView, moneySymbolTextView);

            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void setupSubscribeButton(Button subscribeNowBtn, RelativeLayout headerRL, LinearLayout planLL, LinearLayout container, SubscriptionPackage subscriptionPackage) {
            subscribeNowBtn.setEnabled(true);
            final AllSkuData skuData;
            try {
                skuData = RemoteConfig.INSTANCE.getAllSkuData();
            } catch (JsonSyntaxException e) {
                Timber.e(e, "getSubscriptionPackages: error = %s", e.getLocalizedMessage());

                // On a parse failure the button stays enabled but gets neither its label nor a
                // click listener, so tapping it does nothing.
                return;
            }
            // Requires at least three active SKU entries. Only the plan whose SKU is the third
            // active entry gets the start-plan label.
            if (subscriptionPackage.getSkuID().equals(skuData.getActive().get(2).getId())) {
                subscribeNowBtn.setText(getString(R.string.btn_start_plan));
            } else {
                subscribeNowBtn.setText(getString(R.string.btn_subscribe));
            }
            subscribeNowBtn.setOnClickListener(this);
            // onClick reads this tag to know which SKU to buy.
            subscribeNowBtn.setTag(R.id.tag_subscription_id, subscriptionPackage.getSkuID());
        }

        private void setupPurchasedState(Button subscribeNowBtn, RelativeLayout headerRL, LinearLayout container) {
            subscribeNowBtn.setEnabled(false);
            subscribeNowBtn.setText(getString(R.string.subscribe_btn_text));
            headerRL.setBackgroundColor(getResources().getColor(R.color.grey));
            container.setBackgroundColor(getResources().getColor(R.color.grey));
            // The cast requires the button background to be a GradientDrawable. Filling it grey
            // with a one-pixel white stroke matches the greyed header and container.
            GradientDrawable drawable = (GradientDrawable) subscribeNowBtn.getBackground();
            drawable.setColor(getResources().getColor(R.color.grey));
            drawable.setStroke(1, getResources().getColor(R.color.white));
        }

        private void setupSubmenu(RecyclerView submenuRecyclerView, SubscriptionPackage subscriptionPackage) {
            submenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            submenuRecyclerView.setAdapter(new PackageItemAdapter(subscriptionPackage));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
            // setPackages always redraws with the new list.
            return POSITION_NONE;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.subscribeNowBtn) {
                String skuId = (String) view.getTag(R.id.tag_subscription_id);

                final Bundle params = new Bundle();
                params.putString("Subscription_id", skuId);
                // The click is logged to analytics with the SKU id before the buy starts.
                Analytics.Companion.logEventWith("Subscription_Clicked", params);
                onSubscriptionBuy(skuId);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Builds the three plans once and caches them; later calls return the cache without reading
     * RemoteConfig again. The SKU ids come from the active SKU list at indexes 0, 1 and 2, so that
     * list needs at least three entries. The feature lines carry HTML bold and underline tags.
     */
    private ArrayList<SubscriptionPackage> getSubscriptionPackages() {

        if (packages == null) {
            final AllSkuData skuData;
            try {
                skuData = RemoteConfig.INSTANCE.getAllSkuData();
            } catch (JsonSyntaxException e) {
                Timber.e(e, "getSubscriptionPackages: error = %s", e.getLocalizedMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();

                // Returns null without caching, so a later call retries the parse; callers must
                // accept null.
                return null;
            }
            final SubscriptionPackage firstSubscriptionPackage = new SubscriptionPackage();
            firstSubscriptionPackage.setPackageID("Beginner");
            firstSubscriptionPackage.setSkuID(skuData.getActive().get(0).getId());
            firstSubscriptionPackage.addItem(new PackageDetails("<b><u>100+</u></b> Practice questions", true));
            firstSubscriptionPackage.addItem(new PackageDetails("Speaking questions: <b><u>24</u></b>", true));
            firstSubscriptionPackage.addItem(new PackageDetails("Listening question sets:<b><u>50</u></b>", true));
            firstSubscriptionPackage.addItem(new PackageDetails("Writing questions: <b><u>30</u></b>", true));
            firstSubscriptionPackage.addItem(new PackageDetails("Reading questions:  <b><u>30</u></b>", true));
            firstSubscriptionPackage.addItem(new PackageDetails("Unlock all speaking Sample Responses", true));
            firstSubscriptionPackage.addItem(new PackageDetails("Remove Advertisements", true));

            // With per-month display off, a validity line from the stored SKU details is appended
            // to the features. With it on, bindPlan divides yearly prices by 12.
            if (!RemoteConfig.INSTANCE.isPerMonthEnabled()) {
                final SkuDetails skuDetails = InfiniteApp.getPref().getSkuDetail(skuData.getActive().get(0).getId());
                firstSubscriptionPackage.addItem(new PackageDetails(CommonUtils.getValidityText(skuDetails), true));
            }

            // bindPlan does not read this amount; it formats the shown price from stored SKU
            // details.
            firstSubscriptionPackage.setAmount(249);


            final SubscriptionPackage secondSubscriptionPackage = new SubscriptionPackage();
            secondSubscriptionPackage.setPackageID("Recommended");
            secondSubscriptionPackage.setSkuID(skuData.getActive().get(1).getId());
            secondSubscriptionPackage.addItem(new PackageDetails("<b><u>200+</u></b> Practice questions", true));
            secondSubscriptionPackage.addItem(new PackageDetails("Speaking questions: <b><u>48</u></b>", true));
            secondSubscriptionPackage.addItem(new PackageDetails("Listening question sets: <b><u>100</u></b>", true));
            secondSubscriptionPackage.addItem(new PackageDetails("Writing questions: <b><u>60</u></b>", true));
            secondSubscriptionPackage.addItem(new PackageDetails("Reading questions: <b><u>80</u></b>", true));
            secondSubscriptionPackage.addItem(new PackageDetails("Unlock all speaking Sample Responses", true));
            secondSubscriptionPackage.addItem(new PackageDetails("Remove Advertisements", true));

            if (!RemoteConfig.INSTANCE.isPerMonthEnabled()) {
                final SkuDetails skuDetails = InfiniteApp.getPref().getSkuDetail(skuData.getActive().get(1).getId());
                secondSubscriptionPackage.addItem(new PackageDetails(CommonUtils.getValidityText(skuDetails), true));
            }

            secondSubscriptionPackage.setAmount(299);

            final SubscriptionPackage thirdSubscriptionPackage = new SubscriptionPackage();
            thirdSubscriptionPackage.setPackageID("Advance");
            thirdSubscriptionPackage.setSkuID(skuData.getActive().get(2).getId());
            thirdSubscriptionPackage.addItem(new PackageDetails("<b><u>500+</u></b> Practice questions", true));
            thirdSubscriptionPackage.addItem(new PackageDetails("Speaking questions: <b><u>168</u></b>", true));
            thirdSubscriptionPackage.addItem(new PackageDetails("Listening question sets: <b><u>250+</u></b>", true));
            thirdSubscriptionPackage.addItem(new PackageDetails("Writing questions: <b><u>90</u></b>", true));
            thirdSubscriptionPackage.addItem(new PackageDetails("Reading questions: <b><u>141</u></b>", true));
            thirdSubscriptionPackage.addItem(new PackageDetails("Unlock all speaking Sample Responses", true));
            thirdSubscriptionPackage.addItem(new PackageDetails("Remove Advertisements", true));

            if (!RemoteConfig.INSTANCE.isPerMonthEnabled()) {
                final SkuDetails skuDetails = InfiniteApp.getPref().getSkuDetail(skuData.getActive().get(2).getId());
                thirdSubscriptionPackage.addItem(new PackageDetails(CommonUtils.getValidityText(skuDetails), true));
            }

            thirdSubscriptionPackage.setAmount(349);

            // The list is created only after all three plans are built, so an exception partway
            // through leaves the cache null.
            packages = new ArrayList<>();
            packages.add(firstSubscriptionPackage);
            packages.add(secondSubscriptionPackage);
            packages.add(thirdSubscriptionPackage);
        }
        return packages;
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private final IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs when the helper's asynchronous inventory query completes. On success the purchased
        // SKU ids are saved through CommonUtils; the open pages are not rebuilt here.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Timber.d("Query inventory finished.", new Object[0]);

            // Bail if the helper has been released in the meantime
            if (iabHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure()) {
                // The error dialog is skipped once the fragment has no activity, but the loading
                // dialog is still cleared.
                if (getActivity() != null)
                    CommonUtils.showErrorDialog(getActivity(), result.getMessage());
                setLoading(false);
                return;
            }

            Timber.d("Query inventory was successful.", new Object[0]);

            List<String> newOwnedSkuIds = inventory.getPurchasedSkus();
            CommonUtils.saveOwnedSkus(getActivity(), newOwnedSkuIds);

            setLoading(false);

            Timber.d("Initial inventory query finished; enabling main UI.", new Object[0]);
        }
    };

    // Callback for when a purchase is finished
    private final IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Outcomes are tested in this order: already owned, other failure, payload check, then
        // success. The already-owned and success paths both record the purchase and call
        // setupViewPager so the pages pick up the new state. The other two paths only show an
        // error.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Timber.d("Purchase finished: " + result + ", purchase: " + purchase, new Object[0]);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null)
                return;

            // 7: item already owned
            if (result.getResponse() == 7) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.item_already_purchased_message));
                CommonUtils.recordPurchase(getActivity(), false, purchase);
                setLoading(false);
                setupViewPager();
                return;
            }
            if (result.isFailure()) {
                CommonUtils.showErrorDialog(getActivity(), result.getMessage());
                setLoading(false);
                return;
            }

            // A purchase whose developer payload fails verification is not recorded.
            if (!CommonUtils.verifyDeveloperPayload(purchase)) {
                CommonUtils.showErrorDialog(getActivity(), getString(R.string.purchase_error_authenticity));
                setLoading(false);
                return;
            }

            Timber.d("Purchase successful.", new Object[0]);

            Timber.d("Purchase is premium upgrade. Congratulating user.", new Object[0]);

            CommonUtils.recordPurchase(getActivity(), true, purchase);
            setLoading(false);
            setupViewPager();
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.purchase_thank_you_message));
        }
    };

    @Override

    public void onResume() {
        // Billing setup runs again on every resume and replaces any earlier helper. The receiver
        // is re-registered here only if an earlier setup created it, matching the unregister in
        // onPause.
        super.onResume();
        if (broadcastReceiver != null && getActivity() != null) {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
        }
        loadPublicKeyAndSetup();
    }

    @Override
    public void onPause() {

        if (broadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }

        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress dialog is created early only when an activity is present; otherwise
        // setLoading creates one when needed.
        super.onCreate(savedInstanceState);


        if (getActivity() != null) {
            progressDialog2 = new SweetAlertDialog(getActivity(), 5);
        }

        sharedPref = InfiniteApp.getPref();

    }

    @Override
    public void onDestroyView() {

        // release the billing helper
        if (iabHelper != null) {
            // Only drops the reference. Pending listeners then see null and return without
            // touching the torn-down view.
            iabHelper = null;
        }

        super.onDestroyView();
    }

    /*************** In App Billing  Approach**************************************************************************  */

    private void loadPublicKeyAndSetup() {
        final String publicKey = RemoteConfig.INSTANCE.getPublicKey();
        // An empty key or the literal text null counts as not loaded. Setup then waits for the
        // RemoteConfig fetch and retries in onPublicKeyFetched. The lambda returns Unit because
        // the listener is a Kotlin function type.
        if (!publicKey.equals("") && !publicKey.equals("null")) {
            startIabSetup(publicKey);
        } else
            RemoteConfig.INSTANCE.addAsyncListener(task -> { onPublicKeyFetched(task); return kotlin.Unit.INSTANCE; });
    }

    private void onPublicKeyFetched(Task task) {
        Timber.d(task.getException(), "onComplete: taskResultForPublicKey");
        // Activate the fetched RemoteConfig values
        RemoteConfig.INSTANCE.activateFetched();
        final String publicKey = RemoteConfig.INSTANCE.getPublicKey();
        if (!publicKey.equals("") && !publicKey.equals("null")) {
            startIabSetup(publicKey);
        } else {
            if (isViewShown()) {
                CommonUtils.showErrorDialog(getActivity(), getString(R.string.public_key_not_loaded));
            }
        }
    }

    private void startIabSetup(String publicKey) {
        // Without an activity no helper is created, and iabHelper keeps its previous value.
        if (getActivity() == null)
            return;
        iabHelper = new IabHelper(getActivity(), publicKey);

        // debug logging off
        iabHelper.enableDebugLogging(false, "IAB");
        Timber.d("Starting setup.", new Object[0]);
        // Setup completes asynchronously; onIabSetupFinished continues once the helper reports
        // back.
        iabHelper.startSetup(result -> onIabSetupFinished(result));
    }

    private void onIabSetupFinished(IabResult result) {
        Timber.d("Setup finished.", new Object[0]);
        // A result that arrives after the fragment has detached is ignored, before any error
        // dialog is shown.
        if (getActivity() == null || !isAdded())
            return;

        if (!result.isSuccess()) {
            CommonUtils.showErrorDialog(getActivity(), result.getMessage());
            Timber.e(new RuntimeException("onIabSetupFinished: Error happened with error = " + result));
            return;
        }
        // have we been disposed of in the meantime? If so, quit.
        if (iabHelper == null || !iabHelper.isSetupDone()) {
            return;
        }

        // The receiver is created only now, so onResume can re-register it on later resumes.
        broadcastReceiver = new IabBroadcastReceiver(this);

        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

        if (getActivity() != null) {
            getActivity().registerReceiver(broadcastReceiver, broadcastFilter);
        }

        // IAB is fully set up. Now, let's get an inventory of stuff we own.

        Timber.d("Setup successful. Querying inventory.", new Object[0]);
        try {
            // If another asynchronous helper operation is in progress, the query throws
            // IabAsyncInProgressException and only an error dialog is shown.
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            CommonUtils.showErrorDialog(getActivity(), getString(R.string.purchase_detailed_error_need_another));
        }
    }

    // Starts buying the given subscription; asks the user to log in first if needed.
    private void onSubscriptionBuy(String skuID) {
        Timber.d("onSubscriptionBuy: isLoggedIn = " + InfiniteApp.getCurrentUser().isLoggedIn() + " skuID = " + skuID, new Object[0]);
        if (InfiniteApp.getCurrentUser().isLoggedIn()) {
            Timber.d("Upgrade button clicked; launching purchase flow for upgrade.", new Object[0]);
            // The loading dialog stays up until a later step in the purchase chain calls
            // setLoading(false).
            setLoading(true);


            // A helper left by onResume is reused once its setup has finished. Otherwise a
            // separate setup runs and launches the purchase as soon as it completes.
            if (iabHelper != null && iabHelper.isSetupDone()) {
                launchPurchaseFlow(skuID);
            } else {


                final String publicKey = RemoteConfig.INSTANCE.getPublicKey();
                // When the key is missing, the publicKey captured for the fetch callback is the
                // unusable value just read. onPublicKeyFetchedForPurchase only logs it and then
                // reads the key again.
                if (!publicKey.equals("") && !publicKey.equals("null")) {
                    Timber.d("setupUserPayments: publicKey in else = %s", publicKey);
                    setupIabForPurchase(publicKey, skuID);
                } else {
                    RemoteConfig.INSTANCE.addAsyncListener(task -> { onPublicKeyFetchedForPurchase(publicKey, skuID, task); return kotlin.Unit.INSTANCE; });
                }
            }

        } else {
            showLoginDialog(skuID);
        }
    }

    private void onPublicKeyFetchedForPurchase(String publicKey, String skuID, Task task) {
        Timber.d(task.getException(), "onComplete: taskResultForPublicKey");
        Timber.d("onComplete: publicKey = %s", publicKey);
        // Activate the fetched RemoteConfig values
        RemoteConfig.INSTANCE.activateFetched();
        final String publicKey2 = RemoteConfig.INSTANCE.getPublicKey();
        // If the key is still missing after activation, the loading dialog is cleared and an error
        // is shown, which ends this buy attempt.
        if (!publicKey2.equals("") && !publicKey2.equals("null")) {
            setupIabForPurchase(publicKey2, skuID);
        } else {
            setLoading(false);
            CommonUtils.showErrorDialog(getActivity(), getString(R.string.public_key_not_loaded));
        }
    }

    private void setLoading(boolean isLoading) {

        // Does nothing once the fragment is detached. Repeated true calls keep a single dialog
        // because a visible one is not shown again. A false call dismisses the dialog and drops
        // it, so the next true call creates a new one.
        if (!isAdded() || getActivity() == null)
            return;
        if (isLoading) {
            if (progressDialog2 == null)
                progressDialog2 = new SweetAlertDialog(getActivity(), 5);
            if (progressDialog2.isShowing())
                return;

            progressDialog2.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog2.setTitleText(getString(R.string.loading_message));
            progressDialog2.setCancelable(false);
            progressDialog2.show();
        } else {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismissWithAnimation();
                progressDialog2 = null;
            }

        }
    }

    private void launchPurchaseFlow(String paperSKU) {
        // The payload comes from CommonUtils.getUserScopedKey for this SKU. Request code 1001
        // comes back through onActivityResult or handleActivityResult, and both pass it to the
        // helper.
        final String payload = CommonUtils.getUserScopedKey(paperSKU);
        Timber.d("onPaperBuy: paperSKU = " + paperSKU + " payload = " + payload, new Object[0]);

        try {
            iabHelper.launchPurchaseFlow(getActivity(), paperSKU, 1001, purchaseListener, payload);

        } catch (IabHelper.IabAsyncInProgressException e) {
            setLoading(false);
            CommonUtils.showErrorDialog(getActivity(), getString(R.string.launch_purchase_flow_error));
        }
    }

    private void setupIabForPurchase(String publicKey, String paperSKU) {
        // Called only when no finished helper exists. The new helper is stored in the field before
        // setup starts, so the null check in onSetupFinishedForPurchase reflects whether
        // onDestroyView has run since.
        iabHelper = new IabHelper(getActivity(), publicKey);

        // debug logging off
        iabHelper.enableDebugLogging(false, "IAB");
        Timber.d("Starting setup.", new Object[0]);

        iabHelper.startSetup(result -> onSetupFinishedForPurchase(paperSKU, result));
    }

    private void onSetupFinishedForPurchase(String paperSKU, IabResult result) {
        Timber.d("Setup finished.", new Object[0]);

        if (!result.isSuccess()) {
            setLoading(false);
            CommonUtils.showErrorDialog(getActivity(), result.getMessage());

            Timber.e(new RuntimeException("onIabSetupFinished: Error happened with error = " + result));
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (iabHelper == null) {
            setLoading(false);
            return;
        }

        // Created here as in onIabSetupFinished, so a purchase that starts without the resume-time
        // setup still gets a registered receiver that onPause can unregister.
        broadcastReceiver = new IabBroadcastReceiver(this);

        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

        if (getActivity() != null) {
            getActivity().registerReceiver(broadcastReceiver, broadcastFilter);
        }

        Timber.d("Setup successful. Starting purchase.", new Object[0]);

        // Start the full billing flow
        launchPurchaseFlow(paperSKU);
    }

    private void showLoginDialog(String skuID) {

        // Skipped when detached. Confirming clears the logged-in and login-skip flags and opens
        // LauncherActivity with the SKU id. onActivityResult matches request code 1000 and reads
        // the skuID extra back to restart the purchase.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        new SweetAlertDialog(getActivity(), 3)
                .setContentText(getString(R.string.login_required_message))
                .setConfirmButton(getString(R.string.ok), sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    InfiniteApp.getCurrentUser().setUserLoggedIn(false);
                    InfiniteApp.getPref().setLoginSkip(false);
                    Intent intent = new Intent(getActivity(), LauncherActivity.class);
                    intent.putExtra("activityTransition", "logInPurchase");
                    intent.putExtra("skuID", skuID);
                    startActivityForResult(intent, 1000);

                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data, new Object[0]);
        super.onActivityResult(requestCode, resultCode, data);
        if (iabHelper == null)
            return;

        // Pass on the activity result to the helper for handling
        if (!iabHelper.isSetupDone() || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so handle the login result here
            Timber.d("onActivityResult: ENTERED", new Object[0]);
            if (requestCode == 1000) {
                if (resultCode == Activity.RESULT_OK) {
                    Timber.d("onActivityResult:  result OK = %s", resultCode);
                    // Relies on the returned intent carrying the skuID extra that showLoginDialog
                    // passed in.
                    final String skuID = data.getStringExtra("skuID");
                    onSubscriptionBuy(skuID);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Timber.e(new RuntimeException("onActivityResult: Result cancelled = " + resultCode));
                    CommonUtils.showErrorDialog(getActivity(), getString(R.string.purchase_error));
                }
            }
        } else {
            Timber.d("onActivityResult not handled by IABUtil.", new Object[0]);
        }
    }

    /**
     * Forwards activity results to the helper only after its setup is done, and ignores whether
     * the helper handled them.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null || !iabHelper.isSetupDone()) {
            return;
        }
        iabHelper.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onIabBroadcast() {
    }

    private void bindPlan(SubscriptionPackage plan, LinearLayout linearLayout, TextView originalPriceTv, TextView priceTextView, TextView planTextView, TextView moneySymbolTextView) {
        // With no SKU details stored, the price text keeps its layout value and the currency
        // symbol is hidden.
        final SkuDetails skuDetailsOfPlan = sharedPref.getSkuDetail(plan.getSkuID());
        planTextView.setText(plan.getPackageId());
        if (skuDetailsOfPlan != null) {

            final String validity = CommonUtils.getValidityText(InfiniteApp.getPref().getSkuDetail(plan.getSkuID()));
            // Micros are millionths of the currency unit, so 2990000000 becomes 2990.0.
            final float priceInCurrency = skuDetailsOfPlan.getPriceAmountMicros() / 1000000f;
            // The check needs the validity text to contain 1, two spaces, then Year. The plain
            // price keeps its string form, and stripping trailing zeros makes 2990.0 show as 2990.
            // In the per-month branch, the int argument 2 is the rounding mode of the
            // divide(BigDecimal, int) overload, not a scale. The quotient keeps the dividend's
            // scale, so 2990.0 / 12 = 249.1666 is rounded up (ceiling) at one decimal to 249.2.
            if (validity.contains("1  Year") && RemoteConfig.INSTANCE.isPerMonthEnabled())
                priceTextView.setText(new BigDecimal(String.valueOf(priceInCurrency)).divide(new BigDecimal(12), 2).stripTrailingZeros().toPlainString());
            else
                priceTextView.setText(new BigDecimal(String.valueOf(priceInCurrency)).stripTrailingZeros().toPlainString());
        }
        // The original-price row is always hidden.
        linearLayout.setVisibility(View.GONE);
        // An unrecognised currency code makes Currency.getInstance throw IllegalArgumentException.
        // The symbol text depends on the device's default locale.
        if (skuDetailsOfPlan == null || skuDetailsOfPlan.getPriceCurrencyCode() == null) {
            moneySymbolTextView.setVisibility(View.INVISIBLE);
        } else
            moneySymbolTextView.setText(Currency.getInstance(skuDetailsOfPlan.getPriceCurrencyCode()).getSymbol());
    }


    /*************** In App Billing finished **************************************************************************  */
}
