/*
 * Runs the app's home screen: a news carousel, a row of courses, an auto-sliding promo pager, a
 * word-of-the-day card and a navigation drawer, plus in-app billing setup and upload of a pending
 * referral. Notification extras, app links and promo taps all end in routeDeepLink, which opens
 * ContainerActivity screens by fragment tag. In setupViews, handleIntent runs before the card's
 * word is chosen, so a word set by a "dailyword" link wins over the unseen-word lookup. The word,
 * the billing helper, the promo list and the slide timer are shared across callbacks, and
 * onDestroy unregisters the billing receiver and cancels the timer.
 */
package com.melnezo.app.activities

import agency.tango.android.avatarview.AvatarPlaceholder
import agency.tango.android.avatarview.ImageLoaderBase
import agency.tango.android.avatarview.views.AvatarView
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.course.CourseFullScreenActivity
import com.melnezo.app.activities.course.CoursesContainerActivity
import com.melnezo.app.adapters.NewsHomeScreenAdapter
import com.melnezo.app.adapters.PromoAdapter
import com.melnezo.app.adapters.course.CourseShowcaseAdapter
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.analytics.logEvent
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.database.UserReferredStatus
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.data.database.objectBox.VocabWordBoxHelper
import com.melnezo.app.data.models.News
import com.melnezo.app.data.models.VocabWord
import com.melnezo.app.data.models.promotions.BasePromo
import com.melnezo.app.data.models.promotions.SimpleTextPromo
import com.melnezo.app.fragments.NewsFragment
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.interfaces.NavActivityListener
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.sync.SyncManger
import com.melnezo.app.util.AppLinksUtils
import com.melnezo.app.util.AudioUtil
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.RatingsUtil
import com.melnezo.app.util.RemoteConfigUpdater
import com.melnezo.app.util.RemoteUtil
import com.melnezo.app.util.SpacesItemDecoration
import com.melnezo.app.util.getDaysFrom
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.iab.IabBroadcastReceiver
import com.melnezo.app.util.iab.IabHelper
import com.melnezo.app.util.push.dailyBroadcast.DailyReminder
import com.melnezo.app.util.toJson
import com.melnezo.app.util.makeVisible
import com.rd.animation.type.AnimationType
import kotlinx.android.synthetic.main.activity_home_screen.*
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

/**
 * Implements the click, drawer-item, promo-click, NavActivityListener and billing-broadcast
 * callbacks itself, so every one of those events is handled by methods of this activity.
 */
class HomeScreenActivity : BaseActivity(), View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, PromoAdapter.PromoClickListener,
        NavActivityListener, IabBroadcastReceiver.IabBroadcastListener {

    override val layoutResId = R.layout.activity_home_screen
    /**
     * Fixed at true and returned only through useNavigationDrawer.
     */
    private val hasNavigationDrawer = true

    /**
     * Null until setupIab runs; the inventory listener and the setup callback both check for null
     * before using it.
     */
    private var iabHelper: IabHelper? = null
    /**
     * Created and registered only after billing setup succeeds, which is why onDestroy unregisters
     * it only when it is non-null.
     */
    private var iabBroadcastReceiver: IabBroadcastReceiver? = null
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * Filled in setupPromos, which also starts SliderTimer; the timer reads its size, so the list
     * must be assigned before the first tick.
     */
    private lateinit var promoList: MutableList<BasePromo>

    /**
     * Created on first show and set back to null on dismiss, so each later show builds a new
     * dialog.
     */
    private var progressDialog: SweetAlertDialog? = null
    /**
     * Word shown on the card; set by a "dailyword" link or by the unseen-word lookup, and read by
     * audio playback and the detail screen.
     */
    private var currentWord: VocabWord? = null
    /**
     * Stays null unless more than one promo exists.
     */
    private var sliderTimer: Timer? = null

    /**
     * Built on first use. On a successful query it stores the full purchase list, the owned SKUs
     * and the SKU details; when the helper is already gone or the query failed, it returns and
     * stores nothing.
     */
    private val mGotInventoryListener by lazy(LazyThreadSafetyMode.NONE) {
        IabHelper.QueryInventoryFinishedListener { result, inventory ->
            Timber.d("Query inventory finished.")
            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return@QueryInventoryFinishedListener

            // Is it a failure?
            if (result.isFailure) return@QueryInventoryFinishedListener

            Timber.d("Query inventory was successful.")
            Timber.i("onQueryInventoryFinished: purchase count = %s", inventory.getAllPurchases()?.size)
            InfiniteApp.getPref().setPurchaseList(inventory.getAllPurchases())
            val ownedSkuList = inventory.getPurchasedSkus()
            CommonUtils.saveOwnedSkus(this@HomeScreenActivity, ownedSkuList)
            CommonUtils.saveSkuDetails(inventory.getSkuDetailsMap())
            Timber.d("Initial inventory query finished; enabling main UI.")
        }
    }

    // The word-of-the-day card: layout_word_of_the_day included under id word_of_the_day.
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DataBindingUtil.bind<ViewDataBinding>(findViewById(R.id.word_of_the_day))!! }

    /**
     * Shared by setupNewsList and its Firebase callback, so cached and fetched news go into the
     * same list view.
     */
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { NewsHomeScreenAdapter(NewsHomeScreenAdapter.AdapterType.HOME_SCREEN) }

    companion object {}

    /**
     * Splits the promo link on "/": "subscription/2" gives ["subscription", "2"] and opens
     * subscription index 2, while "referral" has one part and uses the default arguments; parts
     * after the second are ignored.
     */
    override fun onPromoClick(position: Int, promo: BasePromo) {
        val deepLinkInfo = promo.deepLink.split("/")
        if (deepLinkInfo.size == 1) routeDeepLink(deepLinkInfo[0])
        else routeDeepLink(deepLinkInfo[0], deepLinkInfo[1])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts a sync on every creation of the activity, including recreation after a
        // configuration change.
        SyncManger.syncAll()
    }

    fun useNavigationDrawer() = hasNavigationDrawer

    /**
     * Builds the lists, promos, toolbar, drawer, billing and referral upload before it wires the
     * tile clicks, then processes the launch intent and fills the word card.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setupNewsList()
        makeCoursesRecyclerView()
        setupPromos()
        setupToolbar(getString(R.string.app_name), null)
        setupNavigationDrawer()
        setupPayments()
        updateReferralIfPresent()
        speaking_button.setOnClickListener(this)
        listening_button.setOnClickListener(this)
        writing_button.setOnClickListener(this)
        reading_button.setOnClickListener(this)
        vocab_button.setOnClickListener(this)
        test_button.setOnClickListener(this)
        newsTitle.setOnClickListener(this)
        btn_speak_word.setOnClickListener(this)
        tv_view_more.setOnClickListener(this)

        downloadAndCacheLanguages()

        // Must run before the word lookup below, because a "dailyword" link sets currentWord here.
        handleIntent(intent)

        // Looks up an unseen word only when no link supplied one, and marks that word with
        // updateShownStatus; a word from a link is shown without being marked.
        if (currentWord == null) {
            currentWord = VocabWordBoxHelper.findUnseenWord()
            currentWord?.let { word ->
                VocabWordBoxHelper.updateShownStatus(word)
            }
        }
        currentWord?.let { showWord(it) }

        // If notification is clicked. Open the view of daily word automatically
        if (intent.hasExtra("fromDailyWord")) {
            // Opens the detail screen only when a word was found; with no word, the extra has no
            // effect.
            currentWord?.let {
                openDailyWordDetail(it)
            }
        }
    }

    /**
     * executePendingBindings applies the new variable right away instead of waiting for the next
     * frame, so the card shows the word when this returns.
     */
    private fun showWord(word: VocabWord) {
        binding.setVariable(4, word)
        binding.executePendingBindings()
    }

    /**
     * Builds three fixed text promos, each with a deepLink in the "route" or "route/param" form
     * that onPromoClick splits.
     */
    private fun setupPromos() {
        promoList = ArrayList<BasePromo>()

        val referPromo = SimpleTextPromo()
        referPromo.headerText = getString(R.string.promo_free_eva_title)
        referPromo.bodyText = getString(R.string.promo_free_evl_message)
        referPromo.deepLink = "referral"
        promoList.add(referPromo)

        val subscriptionPromo = SimpleTextPromo()
        subscriptionPromo.headerText = getString(R.string.free_trail_title)
        subscriptionPromo.bodyText = getString(R.string.free_trail_message)
        subscriptionPromo.deepLink = "subscription/2"

        promoList.add(subscriptionPromo)

        val testPromo = SimpleTextPromo()
        testPromo.headerText = getString(R.string.test_promo_title)
        testPromo.bodyText = getString(R.string.test_promo_message)
        testPromo.deepLink = "test"
        promoList.add(testPromo)
        viewPager.adapter = PromoAdapter(this, promoList, this)
        // With three promos this branch always runs: the first slide comes after 4000 ms, then one
        // every 6000 ms.
        if (promoList.size > 1) {
            indicator.count = promoList.size // specify total count of indicators
            indicator.setAnimationType(AnimationType.SCALE)
            sliderTimer = Timer().apply { scheduleAtFixedRate(SliderTimer(), 4000, 6000) }
        }
    }

    /**
     * Reads the pending referral stored under id 1 and acts only when it exists and is not yet
     * uploaded. A user who skipped login gets a prompt with request code 1236, and
     * onActivityResult calls this method again after a successful sign-in; otherwise the current
     * user id and the other user's id are posted.
     */
    private fun updateReferralIfPresent() {
        var referralRequest = InfiniteApp.getBoxStore().boxFor(UserReferredStatus::class.java).get(1)
        if (referralRequest != null && !referralRequest.uploadStatus) {
            if (InfiniteApp.getPref().isLoginSkip()) {
                showLoginRequired(
                    1236,
                    getString(R.string.str_referral_not_logged_in)
                )
            } else {
                showProgressDialog(true)
                val remoteUtils = RemoteUtil()
                remoteUtils.request<String>(
                    ApiClient.getFunctionsRetrofit()
                        .create(ApiInterface::class.java)::processReferralRequest,
                    remoteUtils.buildReferralParams(
                        InfiniteApp.getCurrentUser().userId!!,
                        referralRequest.otherUserId!!
                    ),
                    object : RemoteUtil.PostInterface<String> {
                        // Replaces the stored record with one marked uploaded, still under id 1,
                        // so later calls to updateReferralIfPresent skip the upload.
                        override fun onSuccess(result: String) {
                            val referStatus =
                                InfiniteApp.getBoxStore().boxFor(UserReferredStatus::class.java)
                            referStatus.removeAll()
                            referralRequest.id = 1
                            referralRequest.uploadStatus = true
                            referStatus.put(referralRequest)

                            showProgressDialog(false)
                            CommonUtils.showWarningDialog(
                                this@HomeScreenActivity,
                                getString(R.string.text_refer_success_info)
                            )
                        }

                        // Shows the server message, or a generic one when it is null. For the five
                        // listed messages the pending record is deleted so it is not sent again;
                        // for any other error it is kept and retried the next time setupViews
                        // runs.
                        override fun onError(errors: ArrayList<String>, displayError: String?) {
                            showProgressDialog(false)
                            CommonUtils.showAlertDialog(
                                this@HomeScreenActivity,
                                getString(R.string.text_refer_error_info),
                                displayError ?: getString(R.string.something_wrong_try_again)
                            )
                            when (displayError) {
                                "User cannot refer itself" -> InfiniteApp.getBoxStore()
                                    .boxFor(
                                        UserReferredStatus::class.java
                                    ).removeAll()
                                "The user who referred this user has already referred this in the past" -> InfiniteApp.getBoxStore()
                                    .boxFor(
                                        UserReferredStatus::class.java
                                    ).removeAll()
                                "Referred Id Invalid" -> InfiniteApp.getBoxStore()
                                    .boxFor(
                                        UserReferredStatus::class.java
                                    ).removeAll()
                                "Referree Id Invalid" -> InfiniteApp.getBoxStore()
                                    .boxFor(
                                        UserReferredStatus::class.java
                                    ).removeAll()
                                "The user being referred is already referred by someone else" -> InfiniteApp.getBoxStore()
                                    .boxFor(
                                        UserReferredStatus::class.java
                                    ).removeAll()
                            }
                            // A null display message is logged as an exception, together with the
                            // error list.
                            if (displayError == null) Timber.e(RuntimeException("Display error is null for ref id = " + referralRequest.id))
                            Timber.e(errors.toString())
                        }
                    }
                )
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. A show call while the dialog is already visible
     * returns early, and a hide call with no dialog does nothing.
     */
    private fun showProgressDialog(shouldShow: Boolean) {
        if (isFinishing) {
            return
        }
        if (shouldShow) {
            if (progressDialog == null) {
                progressDialog = SweetAlertDialog(
                    this,
                    SweetAlertDialog.PROGRESS_TYPE
                )
            }
            progressDialog?.let {
                if (it.isShowing) {
                    return
                }
                // Each show applies a fixed bar color, the wait title, and non-cancelable mode
                // before displaying.
                it.progressHelper.setBarColor(Color.parseColor("#A5DC86"))
                it.setTitleText(getString(R.string.dialog_please_wait))
                it.setCancelable(false)
                it.show()
            }
        } else {
            progressDialog?.let {
                it.dismissWithAnimation()
                progressDialog = null
            }
        }
    }

    /**
     * Sets up a horizontal news list, shows the cached items in shuffled order, and fetches fresh
     * news from Firebase when the cache is empty or getDaysFrom reports more than one day since
     * the last news sync.
     */
    private fun setupNewsList() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = newsRecyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        recyclerView.setHasFixedSize(true)
        val context = recyclerView.context
        context?.let {
            recyclerView.addItemDecoration(SpacesItemDecoration(this))
        }

        val newsBox = InfiniteApp.getBoxStore().boxFor(News::class.java)
        val news = ArrayList(newsBox.all)
        if (news.size > 0) {
            Collections.shuffle(news)
            mAdapter.setNews(news)
        }
        if (news.size == 0 ||
            getDaysFrom(InfiniteApp.getPref().getLastSyncTime("newsLastSync")) > 1
        ) {
            val myRef = FirebaseDatabase.getInstance().getReference("news")
            myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                // Records the sync time, keeps only entries with a non-null url, shows them in
                // server order (not shuffled), and replaces the whole cache with them.
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    InfiniteApp.getPref().setLastSyncTime("newsLastSync")
                    news.clear()
                    for (snapshot in dataSnapshot.children) {
                        val contentDetail = snapshot.getValue(News::class.java)
                        if (contentDetail?.url != null) {
                            news.add(contentDetail)
                        }
                    }
                    mAdapter.setNews(news)
                    val boxStore = InfiniteApp.getBoxStore().boxFor(News::class.java)
                    boxStore.removeAll()
                    boxStore.put(news)
                }

                // Errors are ignored, so the cached list stays on screen and the sync time is not
                // updated.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

    /**
     * Connects the toggle to the drawer, fills the header from the current user, loads the avatar,
     * and makes header taps go to onClick.
     */
    private fun setupNavigationDrawer() {
        drawerToggle = ActionBarDrawerToggle(
            this, drawer_layout, R.string.app_name,
            R.string.app_name
        )
        toolbar.setNavigationIcon(R.drawable.ic_hamburger)
        drawer_layout.addDrawerListener(drawerToggle)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
        navigation_view.setNavigationItemSelectedListener(this)
        val currentUser = InfiniteApp.getCurrentUser()
        val headerView = navigation_view.getHeaderView(0)
        // A logged-in user sees name and email; otherwise the name field shows the sign-in text
        // and the email field is hidden.
        if (currentUser.isLoggedIn()) {
            headerView.findViewById<TextView>(R.id.profileImage).text = currentUser.name
            headerView.findViewById<TextView>(R.id.email).text = currentUser.emailId
            headerView.findViewById<TextView>(R.id.email).makeVisible()
        } else {
            headerView.findViewById<TextView>(R.id.profileImage).text = getString(R.string.text_sign_in)
            headerView.findViewById<TextView>(R.id.email).makeGone()
        }

        // Loads the profile image with Glide as a circle crop over the placeholder, into the
        // header's avatar view.
        val imageLoaderBase = object : ImageLoaderBase() {
            override fun loadImage(avatarView: AvatarView, placeholder: AvatarPlaceholder, tag: String?) {
                val glideRequests = GlideApp.with(this@HomeScreenActivity)
                val glideRequest = glideRequests
                    .load(currentUser.profileImageUrl)
                    .placeholder(placeholder)
                    .circleCrop()
                glideRequest.into(headerView.findViewById<AvatarView>(R.id.avatar))
            }
        }

        // The placeholder is built from the header text, which is the user's name or the sign-in
        // label set above.
        imageLoaderBase.loadImage(
            headerView.findViewById<AvatarView>(R.id.avatar),
            currentUser.profileImageUrl,
            headerView.findViewById<TextView>(R.id.profileImage).text.toString()
        )

        headerView.setOnClickListener(this)
        val drawerArrowDrawable = drawerToggle.drawerArrowDrawable
        drawerArrowDrawable.setColor(ContextCompat.getColor(this, R.color.colorWhite))
        // Applied after the arrow color is set, so the icon matches the current drawer state.
        drawerToggle.syncState()
    }

    /**
     * Uses the key cached in remote config when it is neither empty nor the text "null". Otherwise
     * it waits for a remote config fetch, activates it and checks again, and shows an error dialog
     * if the key is still missing.
     */
    private fun setupPayments() {
        val base64EncodedPublicKey = RemoteConfig.publicKey
        if (base64EncodedPublicKey != "" && base64EncodedPublicKey != "null") {
            setupIab(base64EncodedPublicKey)
            return
        }
        RemoteConfig.addAsyncListener { task ->
            RemoteConfig.activateFetched()
            val base64EncodedPublicKey = RemoteConfig.publicKey
            if (base64EncodedPublicKey != "" && base64EncodedPublicKey != "null") {
                setupIab(base64EncodedPublicKey)
            } else {
                CommonUtils.showErrorDialog(
                    this@HomeScreenActivity,
                    getString(2131820947)
                )
            }
        }
    }

    /**
     * ContainerActivity receives the index under "subscriptionItemIndex"; the callers here pass 1
     * or the number from a link.
     */
    private fun openSubscription(index: Int) {
        val bundle = Bundle()
        bundle.putInt("subscriptionItemIndex", index)
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.SUBSCRIPTION_FRAGMENT, bundle)
    }

    /**
     * Reads the language map under Translations/Languages once and hands it to addLanguages; a
     * cancelled read is ignored.
     */
    private fun downloadAndCacheLanguages() {
        val myRef = FirebaseDatabase.getInstance().getReference("Translations").child("Languages")
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val genericTypeIndicator = object : GenericTypeIndicator<HashMap<String, String>>() {}
                val languages = dataSnapshot.getValue(genericTypeIndicator)
                InfiniteApp.getPref().addLanguages(languages)
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * 1) Handles the notification extras
     * 2) Handles the app link click intents
     */
    private fun handleIntent(intent: Intent) {
        // Notification extras come first; the app link is checked only when the extras did not
        // open a screen.
        if (handleNotificationExtras(intent)) return

        if (handleAppLink(intent)) Timber.d("initUI: succeeded to handle app link")
    }

    /**
     * Creates the helper and starts async setup; the receiver registration and the inventory query
     * happen inside the setup callback, only on success.
     */
    private fun setupIab(base64EncodedPublicKey: String) {
        iabHelper = IabHelper(this, base64EncodedPublicKey)
        iabHelper!!.enableDebugLogging(false, "IAB")

        // Kick off the setup process
        Timber.d("Starting setup.")
        iabHelper!!.startSetup { result ->
            Timber.d("Setup finished.")
            // A failed setup shows the result message and stops, so no receiver is registered and
            // no query runs.
            if (!result.isSuccess) {
                // There was an error with the setup
                CommonUtils.showErrorDialog(this@HomeScreenActivity, result.message)
                Timber.e("onIabSetupFinished: Error happened with error = %s", result)
                return@startSetup
            }

            if (iabHelper == null) {
                return@startSetup
            }

            // IAB set up successfully: listen for purchase updates and query the inventory.
            iabBroadcastReceiver = IabBroadcastReceiver(this@HomeScreenActivity)
            // The receiver reports purchase-update broadcasts to onIabBroadcast, which queries the
            // inventory again.
            val broadcastFilter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            registerReceiver(iabBroadcastReceiver, broadcastFilter)
            Timber.d("Setup successful. Querying inventory.")
            try {
                if (iabHelper!!.isSetupDone()) {
                    // The first query passes the owned SKU ids and the active SKU ids from remote
                    // config.
                    iabHelper!!.queryInventoryAsync(
                        true, CommonUtils.getAllOwnedSkuIds(), RemoteConfig.getActiveSkuIds(),
                        mGotInventoryListener
                    )
                }
            } catch (e: IabHelper.IabAsyncInProgressException) {
                // Thrown when another async billing operation is still running; the user gets an
                // error dialog and the query is skipped.
                CommonUtils.showErrorDialog(
                    this@HomeScreenActivity,
                    getString(2131820951)
                )
            }

        }
    }

    /**
     * Compares the "screen" extra without regard to case: "Feed" opens news with the "url" extra,
     * "SUBSCRIBE" opens subscription index 1, and any other value or no extras returns false.
     */
    private fun handleNotificationExtras(intent: Intent): Boolean {
        val extras = intent.extras
        if (extras != null) {
            val screen = extras.getString("screen", "")
            return when {
                "feed".equals(screen, ignoreCase = true) -> {
                    openNewsFragment(
                        NewsFragment
                            .createArguments(extras.getString("url", ""))
                    )
                    true
                }
                "subscribe".equals(screen, ignoreCase = true) -> {
                    openSubscription(1)
                    true
                }
                else -> false
            }
        }
        return false
    }

    /**
     * Called when a deep link is clicked from an url
     * @return if the app link was handled then return true
     *          else false
     */
    private fun handleAppLink(intent: Intent): Boolean {
        // Sends the first path segment as the route, the second segment as the optional parameter,
        // and the query map; a link with no data or no first segment returns false.
        val uri = intent.data

        if (uri != null) {
            val uriParsedPrimary = AppLinksUtils.getFirstPathSegment(uri)

            if (uriParsedPrimary != null) {
                val secondarySegment = AppLinksUtils.getPathSegmentAt(1, uri)

                val urlQueries = AppLinksUtils.getQueryParameters(uri)

                return routeDeepLink(uriParsedPrimary, secondarySegment, urlQueries)
            }
        }
        return false
    }

    /**
     *
     * @param deepLinkPrimary The route
     * @param optionalParam An optional string if there are two segments
     * @param urlQueries A mapping of all the queries provided in the url
     *
     * @return If the url was handled then true else false
     *
     */
    private fun routeDeepLink(
        deepLinkPrimary: String,
        optionalParam: String? = null,
        urlQueries: HashMap<String, String>? = null
    ): Boolean {
        // Unknown routes return false. The "dailyword" route opens no screen: it only sets
        // currentWord, which the caller then shows. It returns true even when wordId is missing or
        // no word matches.
        when (deepLinkPrimary) {
            "listening" -> {
                openListening()
                return true
            }
            "dailyword" -> {
                urlQueries?.run {
                    val id = get("wordId")
                    id?.let {
                        val word = VocabWordBoxHelper.findContentFromUid(id)
                        word?.let {
                            currentWord = word
                        }
                    }
                }
                return true
            }
            "feed" -> {
                openNewsFragment(null)
                return true
            }
            "referral" -> {
                // Opens referral only when the "login_skip" key exists and is false; otherwise a
                // login prompt uses request code 1235, and a successful result opens referral from
                // onActivityResult.
                if (InfiniteApp.getPref()
                        .containsKey("login_skip") && !InfiniteApp.getPref().isLoginSkip
                ) {
                    openReferral()
                } else {
                    showLoginRequired(
                        1235,
                        getString(2131821045)
                    )
                }
                return true
            }
            "subscription" -> {
                // A missing or non-numeric parameter gives 1, so "subscription/abc" opens index 1
                // and "subscription/3" opens index 3.
                val index =
                    if (optionalParam == null || optionalParam.toIntOrNull() == null) 1
                    else optionalParam.toInt()
                openSubscription(index)
                return true
            }
            "reading" -> {
                openReading()
                return true
            }
            "writing" -> {
                openWriting()
                return true
            }
            "vocabulary" -> {
                openVocabulary()
                return true
            }
            "test" -> {
                openTest()
                return true
            }
        }
        return false
    }

    private fun openNewsFragment(args: Bundle?) {
        val fragmentTag =
            ContainerActivity.FragmentTag.NEWS_FRAGMENT
        ContainerActivity.launch(this, fragmentTag, args)
    }

    private fun openListening() =
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.LISTENING_FRAGMENT)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the item first, so the home button opens the drawer before any
        // other menu handling.
        return if (drawerToggle.onOptionsItemSelected(item)) true else super.onOptionsItemSelected(item)
    }

    override fun onSectionChecked(id: Int) {
        // Maps drawer section ids to numbers from 1 to 6, with 0 for any other id, and only logs
        // the result.
        val currentSectionId = when (id) {
            R.id.writing_section -> 2
            R.id.listening_section -> 1
            R.id.reading_section -> 3
            R.id.vocabulary_section -> 4
            R.id.feed -> 5
            R.id.subscription -> 6
            else -> 0
        }
        Timber.d("%d came for setChecked true", currentSectionId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("onActivityResult: requestCode=$requestCode, resultCode=$resultCode")

        // The two codes match the showLoginRequired calls: 1235 opens referral and 1236 retries
        // the referral upload. A cancel shows a toast, and other codes are ignored.
        if (requestCode == 1235) {
            if (resultCode == Activity.RESULT_OK) {
                openReferral()
            } else {
                Toast.makeText(this, R.string.text_registration_cancelled, Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == 1236) {
            if (resultCode == Activity.RESULT_OK) {
                updateReferralIfPresent()
            } else {
                Toast.makeText(this, R.string.text_registration_cancelled, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Routes the new intent, then refreshes the card in case a "dailyword" link changed
        // currentWord.
        this.handleIntent(intent)
        currentWord?.let { showWord(it) }
    }

    private fun openReferral() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.REFERRAL_FRAGMENT)
    }

    /**
     * Every item closes the drawer and returns true. The invite item goes through routeDeepLink,
     * so it gets the same login check as a referral link.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.speaking_section -> {
                openSpeaking()
                Analytics.logEvent("Home_Navigation_Clicked")
            }
            R.id.writing_section -> {
                openWriting()
                Analytics.logEvent("Writing_Navigation_Clicked")
            }
            R.id.listening_section -> {
                openListening()
                Analytics.logEvent("Listening_Navigation_Clicked")
            }
            R.id.reading_section -> {
                openReading()
                Analytics.logEvent("Reading_Navigation_Clicked")
            }
            R.id.vocabulary_section -> {
                openVocabulary()
                Analytics.logEvent("Vocabulary_Navigation_Clicked")
            }
            R.id.test_section -> {
                openTest()
                Analytics.logEvent("Test_Navigation_Clicked")
            }
            R.id.feed -> {
                openNewsFragment(null)
                Analytics.logEvent("News_Navigation_Clicked")
            }
            R.id.course_section -> {
                openCourses()
                Analytics.logEvent("Courses_Navigation_Clicked")
            }
            R.id.subscription -> {
                openSubscription(1)
                Analytics.logEvent("Subscription_Navigation_Clicked")
            }
            R.id.invite -> {
                Analytics.logEvent("Referral_Invite_Clicked")
                routeDeepLink("referral")
            }
            R.id.rate -> {
                CommonUtils.openPlayStore(this)
                Analytics.logEvent("Rate_Navigation_Clicked")
            }
            R.id.feedback -> {
                CommonUtils.sendFeedbackEmail(this)
                Analytics.logEvent("Feedback_Navigation_Clicked")
            }
        }
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }


    private fun openCourses() {
        startActivity(Intent(this, CoursesContainerActivity::class.java))
    }

    private fun openSpeaking() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.SPEAKING_FRAGMENT)
    }

    private fun openWriting() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.WRITING_FRAGMENT)
    }

    private fun openReading() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.READING_FRAGMENT)
    }

    private fun openVocabulary() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.VOCABULARY_FRAGMENT)
    }

    private fun openDailyWordDetail(word: VocabWord) {
        val bundle = Bundle()
        // The detail screen receives the word as JSON under "questionObject".
        bundle.putString("questionObject", word.toJson())
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.DAILY_WORD_FRAGMENT, bundle)
    }

    private fun openTest() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.TEST_FRAGMENT)
    }

    private fun showLoginRequired(requestCode: Int, title: String) {
        // The confirm button clears the logged-in and login-skip flags, then starts
        // LauncherActivity for a result under the given code, with an extra marking this as a
        // referral request.
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setContentText(title)
            .setConfirmButton(getString(R.string.sign_up)) { sDialog ->
                sDialog.dismissWithAnimation()
                InfiniteApp.getCurrentUser().setUserLoggedIn(false)
                InfiniteApp.getPref().setLoginSkip(false)
                val launcherActivity = Intent(this, LauncherActivity::class.java)
                launcherActivity.putExtra("activityTransition", "referralRequest")
                startActivityForResult(launcherActivity, requestCode)
            }
            .show()
    }

    override fun onNavigateBack() {
        // Opens subscription index 1.
        openSubscription(1)
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the drawer state with the activity
        drawerToggle.syncState()
        RatingsUtil.showRatingDialog(this)
        // Shows a non-forced update dialog in bottom style when RemoteConfigUpdater decides it is
        // needed.
        RemoteConfigUpdater.create(this)
            .setDialogStyle(RemoteConfigUpdater.Companion.DialogStyle.BOTTOM)
            .setForced(false)
            .showIfNeeded()

        val shouldShowNotifications = InfiniteApp.getPref().getDailyWordStatus()
        // Schedules the daily reminder using the stored daily-word setting and the default time
        // offset.
        DailyReminder.setReminder(
            this, shouldShowNotifications,
            DailyReminder.getDefaultOffsetMillis()
        )

        if (intent.hasExtra("fromDailyWord")) {
            "Daily_Word_Notification_Opened".logEvent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when setup succeeded, then stops the promo slider so no more page
        // changes are posted.
        if (iabBroadcastReceiver != null) unregisterReceiver(iabBroadcastReceiver)
        sliderTimer?.cancel()

    }

    /**
     * Tile taps open their sections, and every tile except writing logs an analytics event. The
     * card buttons play audio or open word details, and the header starts login for users who are
     * not logged in.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.writing_button -> openWriting()
            R.id.listening_button -> {
                Analytics.logEvent("Listening_Tile_Clicked")
                openListening()
            }
            R.id.speaking_button -> {
                Analytics.logEvent("Speaking_Tile_Clicked")
                openSpeaking()
            }
            R.id.reading_button -> {
                Analytics.logEvent("Reading_Tile_Clicked")
                openReading()
            }
            R.id.vocab_button -> {
                Analytics.logEvent("Vocabulary_Tile_Clicked")
                openVocabulary()
            }
            R.id.test_button -> {
                Analytics.logEvent("Test_Tile_Clicked")
                openTest()
            }
            R.id.header -> openUserProfile()
            R.id.newsTitle -> openNewsFragment(null)
            R.id.btn_speak_word -> {
                playWordAudio()
                "Play_Word_Audio_Clicked".logEvent()
            }
            R.id.tv_view_more -> {
                // Opens nothing when no word is set, but the analytics event is logged either way.
                currentWord?.let { openDailyWordDetail(it) }
                "Play_Word_Know_More_Clicked".logEvent()
            }
            R.id.view_all_courses -> {
                openCourses()
                Analytics.logEvent("View_All_Courses_Clicked")
            }
        }
    }

    /**
     * Does nothing without a word. Otherwise it swaps the speak button for a spinner and plays the
     * pronunciation through AudioUtil; the button comes back when playback starts, when playback
     * fails, or when the download fails.
     */
    private fun playWordAudio() {
        currentWord?.let { word ->
            btn_speak_word.makeGone()
            progress_bar_word.makeVisible()
            val downloadableUrl = word.wordPronunciationUrl

            AudioUtil.Builder().apply {
                setUrl(downloadableUrl)
                setMediaUtil(MediaUtil())
                // The cached audio file is named by the word's text inside the app cache
                // directory.
                setFilePath(this@HomeScreenActivity.cacheDir.absolutePath + File.separator + word.word)
                setMediaListener(object : AudioUtil.MediaListener {
                    override fun onPlayStart() {
                        btn_speak_word.makeVisible()
                        progress_bar_word.makeGone()
                    }

                    override fun onPlayError(message: String) {
                        btn_speak_word.makeVisible()
                        progress_bar_word.makeGone()
                        Timber.e(RuntimeException("Error while playing media with value = $message"))
                    }

                    override fun onPlayStop() {}
                })
                setDownloadListener(object : AudioUtil.DownloadListener {
                    override fun onError(message: String) {
                        btn_speak_word.makeVisible()
                        progress_bar_word.makeGone()
                    }

                    override fun onDownloaded(path: String) {
                    }
                })
            }.build().play()
        }
    }

    /**
     * A logged-in user only gets a log line. Otherwise login skip is cleared, the launcher opens,
     * and the user is marked as logged out.
     */
    private fun openUserProfile() {
        val currentUser = InfiniteApp.getCurrentUser()
        if (currentUser.isLoggedIn()) {
            Timber.d("openUserProfile: user already logged in")
        } else {
            val loginScreenIntent = Intent(this, LauncherActivity::class.java)
            InfiniteApp.getPref().setLoginSkip(false)
            startActivity(loginScreenIntent)
            InfiniteApp.getCurrentUser().setUserLoggedIn(false)
        }
    }

    /**
     * Called by the receiver that is registered only after setup succeeded, and re-queries
     * purchases with the single-listener form of the query.
     */
    override fun onIabBroadcast() {
        Timber.d("Received broadcast notification. Querying inventory.")
        try {
            if (iabHelper!!.isSetupDone()) {
                iabHelper!!.queryInventoryAsync(mGotInventoryListener)
            }
        } catch (e: IabHelper.IabAsyncInProgressException) {
            CommonUtils.showErrorDialog(
                this,
                getString(2131820951)
            )
        }

    }

    /**
     * Tapping a course opens CourseFullScreenActivity with the course id in a nested bundle; the
     * list follows the available-courses LiveData for as long as this activity's lifecycle lasts.
     */
    private fun makeCoursesRecyclerView() {
        view_all_courses.setOnClickListener(this)
        val coursesAdapter = CourseShowcaseAdapter { course ->
            Intent(this, CourseFullScreenActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("extra_course_id", course.courseId)
                putExtra("extra_course_bundle", bundle)
                startActivity(this)
            }
        }
        coursesRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        coursesRecyclerView.adapter = coursesAdapter
        // Show at most six of the available courses
        CoursesBoxHelper.getAvailableCoursesLiveData().observe(
            this,
            object : Observer<List<Course>> {
                override fun onChanged(courses: List<Course>?) {
                    // A null or empty list clears the row; ten courses show the first six.
                    val listOfCourses = if (courses.isNullOrEmpty()) ArrayList()
                    else ArrayList(courses.take(6))
                    coursesAdapter.updateItems(listOfCourses)
                }
            }
        )

        coursesRecyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // The first item gets a medium left gap, the last item a medium right gap, and
                    // the others regular gaps on both sides. With six items, position 0 gets a
                    // left gap, position 5 a right gap, and positions 1 to 4 both gaps. A single
                    // item matches position 0 first, so it gets only the left gap.
                    val itemPosition = parent.layoutManager?.getPosition(view) ?: -1
                    val itemCount = parent.adapter?.let { it.itemCount - 1 }
                    when (itemPosition) {
                        0 -> {
                            outRect.left = view.context.resources
                                .getDimensionPixelSize(R.dimen.space_medium_regular)
                        }
                        itemCount -> {
                            outRect.right = view.context.resources
                                .getDimensionPixelSize(R.dimen.space_medium_regular)
                        }
                        else -> {
                            outRect.right = view.context.resources
                                .getDimensionPixelSize(R.dimen.space_regular)
                            outRect.left = view.context.resources
                                .getDimensionPixelSize(R.dimen.space_regular)
                        }
                    }
                }
            }
        )
    }

    override fun getFragmentContainerId(): Int = R.id.fragment_container

    /**
     * Runs on the timer's thread and posts the page change to the UI thread. It moves one page
     * forward and wraps from the last page to the first, so three promos cycle 0, 1, 2, 0.
     */
    inner class SliderTimer : TimerTask() {
        override fun run() {
            runOnUiThread {
                if (viewPager.currentItem < promoList.size - 1) {
                    viewPager.currentItem = viewPager.currentItem + 1
                } else {
                    viewPager.currentItem = 0
                }
            }
        }
    }
}
