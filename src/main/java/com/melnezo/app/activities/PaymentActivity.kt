/*
 * Runs one in-app billing purchase for the SKU passed in the intent, then returns the outcome to
 * the caller through setResult and finishes. setupViews starts the flow right away. It checks
 * login, gets the billing public key from RemoteConfig (fetching it when absent), sets up an
 * IabHelper, registers a purchase-update receiver and launches a purchase or subscription flow.
 * Play's answer returns through onActivityResult to the helper, and purchaseFinishedListener then
 * records the purchase and calls handleSuccess or handleError. Both of those unregister the
 * receiver, put the SKU in the result and finish, while showProgress brackets the wait.
 */
package com.melnezo.app.activities

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.Gson
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.iab.IabBroadcastReceiver
import com.melnezo.app.util.iab.IabHelper
import com.melnezo.app.util.iab.IabResult
import timber.log.Timber

class PaymentActivity : BaseActivity(), IabBroadcastReceiver.IabBroadcastListener {
    private var progressDialog: SweetAlertDialog? = null

    companion object {
        const val RC_REQUEST = 1011
    }

    private var iabHelper: IabHelper? = null

    /**
     * Built on first use without locking, which holds because it is only used from onIabBroadcast
     * on the main thread.
     */
    private val gotInventoryListener: IabHelper.QueryInventoryFinishedListener by lazy(LazyThreadSafetyMode.NONE) {
        IabHelper.QueryInventoryFinishedListener { result, inventory ->
            Timber.d("Query inventory finished.")

            // Ignores callbacks that arrive after the helper reference was dropped.
            if (null == iabHelper) return@QueryInventoryFinishedListener

            if (result.isFailure) {
                return@QueryInventoryFinishedListener
            }

            Timber.d("Query inventory was successful.")

            Timber.d("onQueryInventoryFinished: purchase = %s", Gson().toJson(inventory))


            // The inventory is persisted in three places: all purchases go to preferences, while
            // owned SKUs and SKU details go through CommonUtils.
            InfiniteApp.getPref().setPurchaseList(inventory.allPurchases)

            CommonUtils
                    .saveOwnedSkus(this@PaymentActivity, inventory.purchasedSkus)

            /**
             * Save the Sku Details
             */
            CommonUtils.saveSkuDetails(inventory.skuDetailsMap)

            Timber.d("Initial inventory query finished; enabling main UI.")
        }
    }

    /**
     * Handles the outcome of a launched purchase flow
     */
    private val purchaseFinishedListener: IabHelper.OnIabPurchaseFinishedListener by lazy(LazyThreadSafetyMode.NONE) {
        IabHelper.OnIabPurchaseFinishedListener { result, purchase ->
            Timber.d("Purchase finished: " + result
                    + ", purchase: " + purchase)
            if (null == iabHelper) return@OnIabPurchaseFinishedListener

            // Response 7 is checked before isFailure. It is recorded with the false flag and
            // reported with the already-premium message instead of the generic "Payment failed!".
            if (result.response == 7) {
                CommonUtils.recordPurchase(this@PaymentActivity, false, purchase)
                showProgress(false)
                handleError("Item already owned", getString(R.string.str_congrats_already_premium))
                return@OnIabPurchaseFinishedListener
            }

            if(result.isFailure) {
                showProgress(false)
                handleError(result.message, "Payment failed!")
                // Handle error
                return@OnIabPurchaseFinishedListener
            }
            else if (!CommonUtils.verifyDeveloperPayload(purchase)) {
                showProgress(false)
                handleError("Developer payload verification failed", getString(R.string.str_error_in_auth_purchase))
                return@OnIabPurchaseFinishedListener
            }

            Timber.d("Purchase successful. skuId = %s", purchase.sku)

            // Only this path records with the true flag; the purchase is serialised to JSON and
            // returned as the payload.
            CommonUtils.recordPurchase(this@PaymentActivity, true, purchase)
            showProgress(false)
            handleSuccess(
                    getString(R.string.str_thank_upgrade_purchase),
                    Gson().toJson(purchase)
            )
        }
    }

    fun getSelectedItemId() = 0

    override val layoutResId: Int = R.layout.activity_payment

    /**
     * The SKU extra is mandatory, and the first access throws if it is absent; handleError and
     * handleSuccess read it too.
     */
    private val skuId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("skuID")!!
    }

    private val isSubscription: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("isSubscriptionType", false)
    }

    /**
     * When false, outcomes are only returned through the result intent, with no dialog shown here.
     */
    private val showDialog: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("showDialog", false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        Toast.makeText(this, getString(R.string.payment_activity_ready), Toast.LENGTH_LONG).show()

        // The purchase starts as soon as the views are set up, with no user action.
        startSubscriptionBuy(skuId)
    }

    private fun startSubscriptionBuy(skuID: String) {
        Timber.d("onSubscriptionBuy: isLoggedIn = ${InfiniteApp.getCurrentUser().isLoggedIn} skuID = $skuID")
        if (InfiniteApp.getCurrentUser().isLoggedIn) {
            Timber.d("Upgrade button clicked; launching purchase flow for upgrade.")
            showProgress(true)

            // An already set-up helper is reused; otherwise a new helper is created once a public
            // key is available.
            if (iabHelper != null && iabHelper!!.isSetupDone) {
                launchPaperPurchase(skuID)
            } else {
                val publicKey: String = RemoteConfig.publicKey
                // An empty key or the literal text "null" counts as missing. The listener then
                // activates fetched values and re-reads the key before setting up.
                if (publicKey == "" || publicKey == "null") {
                    RemoteConfig.addAsyncListener { taskResultForPublicKey ->
                        Timber.d("onComplete: taskResultForPublicKey = ${taskResultForPublicKey.isComplete}")
                        Timber.d("onComplete: publicKey = $publicKey")
                        RemoteConfig.activateFetched()
                        val fetchedKey: String = RemoteConfig.publicKey
                        if (fetchedKey != "" && fetchedKey != "null") {
                            setupIabHelper(fetchedKey, skuID)
                        } else {
                            showProgress(false)
                            handleError("Unable to fetch public key", getString(R.string.str_error_connect_net))
                        }
                    }
                } else {
                    Timber.d("setupUserPayments: publicKey in else = $publicKey")
                    setupIabHelper(publicKey, skuID)
                }
            }
        } else {
            // No progress dialog has been shown on this path, so there is nothing to dismiss.
            handleError("User is not logged in", getString(R.string.str_user_login_failed))
        }
    }

    /**
     * Returns RESULT_CANCELED with skuID, error and displayError, then unregisters the receiver.
     * IllegalArgumentException is swallowed for the case where it was never registered. Finally it
     * finishes and logs the error as an exception.
     */
    private fun handleError(error: String, displayError: String) {
        if (showDialog) {
            CommonUtils.showErrorDialog(this, displayError)
        }
        val intent = Intent()
        intent.putExtra("skuID", skuId)
        intent.putExtra("error", error)
        intent.putExtra("displayError", displayError)
        setResult(Activity.RESULT_CANCELED, intent)

        mBroadcastReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (ex: IllegalArgumentException) {
                Timber.e(ex, "Error while de-registering the broadcastReceiver in handleError")
            }
        }
        finish()
        Timber.e(RuntimeException("Error happened while processing payment with error = $error and displayError = $displayError"))
    }

    /**
     * Launch the purchase flow in supplied paper sku
     */
    private fun launchPaperPurchase(paperSKU: String) {
        Timber.d("onPaperBuy: paperSKU = $paperSKU payload = ${CommonUtils.getUserScopedKey(paperSKU)}")

        try {
            // The type check doubles as the null check on the helper.
            if (iabHelper is IabHelper) {
                if (iabHelper!!.isSetupDone) {
                    // The subscription flow passes no payload. A one-time purchase passes the
                    // user-scoped key as developer payload, which verifyDeveloperPayload checks
                    // later.
                    if (isSubscription) {
                        iabHelper?.launchSubscriptionPurchaseFlow(this, paperSKU, RC_REQUEST, purchaseFinishedListener)
                    } else {
                        iabHelper?.launchPurchaseFlow(this,
                                paperSKU,
                                RC_REQUEST,
                                purchaseFinishedListener, CommonUtils.getUserScopedKey(paperSKU))
                    }
                } else {
                    handleError("Setup is still not done. Giving up", getString(R.string.str_error_connect_net))
                }
            } else {
                handleError("mIabHelper is null. Probably activity is killed", getString(R.string.str_error_connect_net))
            }
        } catch (e: IabHelper.IabAsyncInProgressException) {
            showProgress(false)
            handleError("Error while mIabHelper launchSubscription ${e.localizedMessage}", getString(R.string.str_err_launching_purchase))
        }
    }


    /**
     * Each call replaces the helper field with a new instance. Setup is asynchronous, and the
     * purchase launches only from its success callback.
     */
    private fun setupIabHelper(publicKey: String, skuID: String) {
        iabHelper = IabHelper(this, publicKey)
        iabHelper?.apply {
            enableDebugLogging(false, "IAB")
            Timber.d("Starting setup.")
            startSetup(object : IabHelper.OnIabSetupFinishedListener {
                override fun onIabSetupFinished(result: IabResult) {
                    Timber.d("Setup finished.")

                    if (!result.isSuccess) {
                        // Oh noes, there was a problem.
                        showProgress(false)
                        handleError(result.message, result.message)
                        Timber.d("onIabSetupFinished: Error happened with error = $result")
                        return
                    }

                    // Guards against the helper field having been cleared before setup finished.
                    if (null == iabHelper) {
                        showProgress(false)
                        handleError("mIabHelper is null. Probably activity is killed", getString(R.string.str_error_connect_net))
                        return
                    }

                    // Dynamically register for broadcast messages about updated purchases,
                    // once IabHelper is set up.
                    mBroadcastReceiver = IabBroadcastReceiver(this@PaymentActivity)
                    val broadcastFilter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                    registerReceiver(mBroadcastReceiver, broadcastFilter)

                    Timber.d("Setup successful. Starting purchase.")

                    launchPaperPurchase(skuID)
                }

            })
        }
    }

    /**
     * Does nothing while the activity is finishing. Showing reuses one dialog and will not show it
     * twice. Hiding dismisses it and drops the reference, so the next show builds a new dialog.
     */
    private fun showProgress(show: Boolean) {
        if (isFinishing) {
            return
        }

        if (show) {
            if (progressDialog == null) {
                progressDialog = SweetAlertDialog(this, 5)
            }

            if (progressDialog?.isShowing == true) {
                return
            }

            progressDialog?.apply {
                progressHelper.setBarColor(Color.parseColor("#A5DC86"))
                setTitleText(getString(R.string.misc_please_wait))
                setCancelable(false)
            }?.show()
        } else {
            progressDialog?.apply {
                dismissWithAnimation()
            }
            progressDialog = null
        }
    }

    private var mBroadcastReceiver: IabBroadcastReceiver? = null

    /**
     * A purchase-update broadcast triggers an inventory query only once setup is done. If another
     * operation is in progress, an error dialog is shown but the activity does not finish.
     */
    override fun onIabBroadcast() {
        /*
         * A purchase update was broadcast by Google Play; query the inventory
         * to see what has changed.
         */
        Timber.d("Received broadcast notification. Querying inventory.")
        if (iabHelper != null) {
            try {
                // the result arrives in gotInventoryListener
                if (iabHelper!!.isSetupDone) {
                    iabHelper!!.queryInventoryAsync(gotInventoryListener)
                }
            } catch (e: IabHelper.IabAsyncInProgressException) {
                CommonUtils.showErrorDialog(this, getString(R.string.failed_initiate_payment))
            }

        }
    }


    /*
     * manage success
     */
    private fun handleSuccess(message: String, payload: String) {
        // Unlike handleError, the receiver is unregistered before the result is set. The result is
        // RESULT_OK with skuID, message and payload.
        if (showDialog) {
            CommonUtils.showWarningDialog(this, message)
        }

        mBroadcastReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (ex: IllegalArgumentException) {
                Timber.e(ex, "Error while de-registering the broadcastReceiver in handelSuccess")
            }
        }

        val intent = Intent()
        intent.putExtra("skuID", skuId)
        intent.putExtra("message", message)
        intent.putExtra("payload", payload)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Forwards the purchase flow result to the IabHelper.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pass on the activity result to the helper for handling
        Timber.d("in PaymentActivity onActivityResult($requestCode,$resultCode,$data")
        // Only results for RC_REQUEST go to the helper. A helper whose setup is not done ends the
        // activity with an error and skips the super call.
        if (requestCode == RC_REQUEST) {

            if (iabHelper is IabHelper && !iabHelper!!.isSetupDone) {
                handleError("Setup is still not done. Giving up", getString(R.string.str_error_connect_net))
                return
            }
            if (iabHelper is IabHelper) {
                // The helper gets the raw result so it can complete the flow started with
                // purchaseFinishedListener.
                iabHelper!!.handleActivityResult(requestCode, resultCode, data)
            } else {
                handleError("mIabHelper is null. Probably activity is killed", getString(R.string.str_error_connect_net))
            }
        } else {
            Timber.d("in PaymentActivity onActivityResult: Wrong fragment in subscription")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so Back only shows the toast and the activity stays open until a
     * success or error path finishes it.
     */
    override fun onBackPressed() {
        Toast.makeText(this, getString(R.string.payment_activity_ready), Toast.LENGTH_LONG).show()
    }
}
