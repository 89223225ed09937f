/*
 * Runs the sign-in screen. On start it first records a referral from any incoming dynamic link. It
 * then either leaves at once for a user who is signed in or has skipped, or wires the Google,
 * Facebook and skip buttons. Google results come back through onActivityResult and Facebook
 * results through the callback manager that onActivityResult also feeds; both become Firebase
 * credentials that are linked onto an anonymous user or signed in anew, while skip uses anonymous
 * sign-in. Successful paths go through updateFireBaseUser, which stores the user, fills country
 * and seed data and calls finishLogin.
 */
package com.melnezo.app.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.ConfigurationCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.database.UserReferredStatus
import com.melnezo.app.data.models.User
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.sync.SyncManger
import com.melnezo.app.util.AppLinksUtils
import com.melnezo.app.util.makeGone
import java.util.Arrays
import java.util.Locale
import timber.log.Timber

/**
 * Login screen activity
 * Login methods included
 * Google Login through firebase SDK
 * Facebook Login through firebase SDK
 * Anonymous Login which will convert into Google/Facebook once user logs at least once
 */
class LauncherActivity : BaseActivity(), View.OnClickListener {
    /**
     * Request code for the Google sign-in intent; the Google branch of onActivityResult reacts
     * only to this code, so any other request launched with the same value would be read as a
     * Google result.
     */
    companion object {
        const val RC_SIGN_IN = 123
    }

    //Firebase
    private val mAuth by lazy(LazyThreadSafetyMode.NONE) { FirebaseAuth.getInstance() }
    /**
     * Lazily resolves the users node of the default database; updateFireBaseUser reads a returning
     * user's record from the child keyed by that user's Firebase uid. NONE mode takes no lock, so
     * a first access from two threads at once could build two references.
     */
    private val mUserRef by lazy(LazyThreadSafetyMode.NONE) {
        val db = FirebaseDatabase.getInstance()
        db.reference.child("users")
    }

    // google
    private lateinit var mGoogleApiClient: GoogleApiClient

    // fb login
    private val mCallbackManager by lazy(LazyThreadSafetyMode.NONE) { CallbackManager.Factory.create() }

    /**
     * Kept so that showProgress(false) can dismiss the dialog an earlier showProgress(true)
     * opened; null means none is showing, and the next show then builds a new one.
     */
    private var progressDialog: SweetAlertDialog? = null

    override val layoutResId = 2131558438

    override fun setupViews(savedInstanceState: Bundle?) {
        // Counted on every creation, including launches that leave straight away for the home
        // screen.
        InfiniteApp.getPref().incrementAppOpenCount()
        val intent = intent
        // Runs before the logged-in check below, so a referral link is still recorded when this
        // screen closes immediately.
        handleIntent(intent)


        // A user who skipped earlier also goes straight on, but with skip=true, so a caller that
        // passed activityTransition gets RESULT_CANCELED instead of RESULT_OK.
        if (InfiniteApp.getCurrentUser().isLoggedIn || InfiniteApp.getPref().isLoginSkip) {
            finishLogin(skip = InfiniteApp.getPref().isLoginSkip, isFirstLogin = false)
            return
        }

        findViewById<TextView>(R.id.by_using_this_app).setOnClickListener(this)
        // Google Login configuration
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(2131820781)).requestEmail()
                .requestProfile().build()
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle;
        // the lambda runs only when connecting fails and just shows a toast, leaving the buttons
        // usable.
        mGoogleApiClient = GoogleApiClient.Builder(this).enableAutoManage(
            this
        ) { Toast.makeText(this, getString(2131820931), Toast.LENGTH_LONG).show() }
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build()

        // Registered before any listener is attached, so the first Facebook result already has a
        // receiver.
        setupFacebookLogin()
        // Listeners
        findViewById<Button>(R.id.google_login).setOnClickListener(this)
        findViewById<Button>(R.id.fb_login).setOnClickListener(this)
        findViewById<TextView>(R.id.skip).setOnClickListener(this)

        findViewById<TextView>(R.id.by_using_this_app).makeGone()
    }

    /**
     * Facebook outcomes reach this callback through mCallbackManager, which onActivityResult
     * feeds. Success hands the token on, while cancel and error each toast or log, send an
     * analytics event and hide the progress dialog.
     */
    private fun setupFacebookLogin() {
        LoginManager.getInstance()
            .registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    // A null result yields a null token, which signInWithFacebook drops without
                    // any further step.
                    signInWithFacebook(loginResult?.accessToken)
                }

                override fun onCancel() {
                    Toast.makeText(this@LauncherActivity, getString(2131821075), Toast.LENGTH_SHORT)
                        .show()
                    logLoginCancel(Bundle().apply {
                        putString("Login_Cancel_Event", "fb: User Cancelled login")
                    })
                    showProgress(false)
                }

                override fun onError(exception: FacebookException?) {
                    // Falls back to fixed text so Timber is never handed a null message.
                    val errorMessage = exception?.message ?: "null fb error"
                    Timber.e( errorMessage)
                    logLoginFailure(Bundle().apply {
                        putString("Err_Login_Failed_Reason", "fb: Result status failed")
                        // The bundle carries either the exception's localized message or a marker
                        // for a missing exception, never both.
                        if (exception != null) {
                            putString("Err_Login_Error_Message", exception.localizedMessage)
                        } else {
                            putString("Err_Login_Failed_Intent", "fb: null FacebookException returned")
                        }
                    })
                    showProgress(false)
                }
            })
    }

    /**
     * Turns the Facebook token into a Firebase credential. When the current user is anonymous the
     * credential is linked onto it, which keeps the same uid and therefore the data stored under
     * it. Otherwise, including when nobody is signed in, a plain credential sign-in runs, and both
     * success paths end in updateFireBaseUser with skip false.
     */
    private fun signInWithFacebook(accessToken: AccessToken?) {
        if (accessToken == null) return
        val credential = FacebookAuthProvider.getCredential(accessToken.token)
        // An existing anonymous account is linked instead of signing in anew
        if (mAuth.currentUser != null && (mAuth.currentUser?.isAnonymous != false)) {
            // Repeats the test on a fresh read of currentUser before linking.
            if (mAuth.currentUser == null || mAuth.currentUser?.isAnonymous != true) {
                return
            }
            mAuth.currentUser.let {
                it?.linkWithCredential(credential)
                    ?.let {
                        it.addOnCompleteListener(this) { task ->
                            if (task.isSuccessful) {
                                val user = mAuth.currentUser
                                // When Firebase supplies no additional user info the user counts
                                // as new, which sends updateFireBaseUser down the seed-and-push
                                // branch instead of reading the server record.
                                val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: true
                                updateFireBaseUser(user, isFirstTimeUser = isNewUser)
                            } else {
                                Timber.e(task.exception, "signInWithCredential:failure")
                                // After a failed link the anonymous user is signed out and the
                                // call repeats; with currentUser now null the retry takes the
                                // plain sign-in branch, so this recursion happens at most once.
                                mAuth.signOut()
                                signInWithFacebook(accessToken)
                            }
                        }
                    }
            }
        } else {
            mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        val user = mAuth.currentUser
                        val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: true

                        updateFireBaseUser(user, skip = false, isFirstTimeUser = isNewUser)
                    } else {
                        // If sign in fails, display a message to the user.
                        Timber.e(task.exception, "signInWithCredential:failure")
                        Toast.makeText(
                            this,
                            getString(2131820922),
                            Toast.LENGTH_SHORT
                        ).show()

                        // Only this plain sign-in failure toasts and logs; a failed link instead
                        // falls through to the retry above.
                        logLoginFailure(Bundle().apply {
                            putString("Err_Login_Task_Exception", "fb: Task exception")
                            putString("Err_Login_Task_String", "fb: ${task.exception?.localizedMessage.toString()}")
                        })
                        showProgress(false)
                    }
                }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Links that arrive while this instance already exists are handled the same way as at
        // creation.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        handleInvitationLink(intent)
    }

    /**
     * Resolves a pending dynamic link from the intent. Only links whose text contains the
     * invitation_deep_link string count as referrals, and their last path segment is stored as
     * otherUserId in a UserReferredStatus record marked not uploaded. A missing link or a failed
     * lookup is only logged.
     */
    private fun handleInvitationLink(intent: Intent) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(
                this,
                object : OnSuccessListener<PendingDynamicLinkData> {
                    override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
                        if (pendingDynamicLinkData == null) {
                            Timber.i("getInvitation: no data")
                            return
                        }
                        //Get invitationId
                        if (pendingDynamicLinkData.link != null && pendingDynamicLinkData.link!!.toString()
                                .contains(getString(R.string.invitation_deep_link))
                        ) {
                            val invitationId = pendingDynamicLinkData.link

                            // Sent for every matching link, even when no last path segment is
                            // found and nothing is stored.
                            Analytics.logEvent("REFERRAL_INSTALL")

                            invitationId?.let {
                                AppLinksUtils.getLastPathSegment(it)?.let {
                                    InfiniteApp.getBoxStore()
                                        .boxFor(UserReferredStatus::class.java)
                                        .run {
                                            // Clearing the box first leaves only this record under
                                            // the fixed id 1, so a later link replaces an earlier
                                            // referrer instead of adding a second one.
                                            removeAll()
                                            put(
                                                UserReferredStatus(
                                                    id = 1L,
                                                    uploadStatus = false,
                                                    otherUserId = it,
                                                    invitationId = "",
                                                    timestamp = System.currentTimeMillis()
                                                )
                                            )
                                        }
                                }
                            }
                        }
                    }
                }
            )
            .addOnFailureListener(
                this,
                object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Timber.e(e, "getDynamicLink:onFailure")
                    }
                }
            )
    }

    /**
     * Google sign-in results return here under RC_SIGN_IN. RESULT_OK with a successful result goes
     * on to Firebase, RESULT_OK with a failed result is logged as a failure, and any other result
     * code is treated as a cancel. Every result, whatever its request code, is then forwarded to
     * the Facebook callback manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...)
        Timber.d("onActivityResult: requestCode = $requestCode resultCode = $resultCode data = $data")
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // Parses the returned intent into a result whose status says whether an account
                // was obtained.
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (result.isSuccess) {
                    // Google Sign In was successful, authenticate with Firebase
                    val account = result.signInAccount
                    signInWithGoogle(account)
                } else {
                    logLoginFailure(Bundle().apply {
                        putString(
                            "Err_Login_Failed_Reason",
                            "Result status failed, requestCode = $requestCode"
                        )
                        if (data != null) {
                            putString("Err_Login_Failed_Intent", data.toString())
                            // Attaches the returned intent's extras so the analytics event shows
                            // what the sign-in screen sent back.
                            putBundle("Err_Login_Failed_Intent_Extra", data.extras)
                        } else {
                            putString("Err_Login_Failed_Intent", "null")
                        }
                        putString("Err_Login_Failed_Google_Message", result.status.statusMessage)
                    })
                    showProgress(false)
                    Toast.makeText(this, getString(2131820949), Toast.LENGTH_SHORT).show()
                    Timber.e(
                        RuntimeException(
                            "onActivityResult: error in google sign in, error = $result"
                        )
                    )
                }
            } else {
                // A non-OK result code is sent as a cancel event, though it uses the same keys as
                // the failure bundle above.
                logLoginCancel(Bundle().apply {
                    putString(
                        "Err_Login_Failed_Reason",
                        "Result status failed, requestCode = $requestCode"
                    )
                    if (data != null) {
                        putString("Err_Login_Failed_Intent", data.toString())
                        putBundle("Err_Login_Failed_Intent_Extra", data.extras)
                    } else {
                        putString("Err_Login_Failed_Intent", "null")
                    }
                })
                showProgress(false)
                Toast.makeText(this, getString(2131820811), Toast.LENGTH_SHORT).show()
            }
        }
        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data)

        // Called after the Facebook manager has seen the result, so both SDK paths get a look at
        // each result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Follows the same flow as signInWithFacebook for a Google account: link onto an anonymous
     * user or sign in anew, with one retry through sign-out when the link fails. The credential is
     * built from the ID token alone, with a null access token.
     */
    private fun signInWithGoogle(account: GoogleSignInAccount?) {
        if (account == null) return
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        // An existing anonymous account is linked instead of signing in anew
        if (mAuth.currentUser != null && (mAuth.currentUser?.isAnonymous != false)) {
            if (mAuth.currentUser == null || mAuth.currentUser?.isAnonymous != true) {
                return
            }
            mAuth.currentUser.let {
                it?.linkWithCredential(credential)
                    ?.let {
                        it.addOnCompleteListener(this) { task ->
                            if (task.isSuccessful) {
                                val user = mAuth.currentUser
                                val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: true
                                updateFireBaseUser(user, isFirstTimeUser = isNewUser)
                            } else {
                                Timber.e(task.exception, "signInWithCredential:failure")
                                mAuth.signOut()
                                // With the anonymous user signed out, this retry uses
                                // signInWithCredential and does not recurse again.
                                signInWithGoogle(account)
                            }
                        }
                    }
            }
        } else {
            mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        // Sign in success, update UI with the signed-in user's information
                        Timber.d("signInWithCredential:success")
                        val user = mAuth.currentUser
                        val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: true

                        updateFireBaseUser(user, skip = false, isFirstTimeUser = isNewUser)
                    } else {
                        // Unlike the Facebook path, this failure shows no toast; it only logs and
                        // hides the dialog.
                        logLoginFailure(Bundle().apply {
                            putString("Err_Login_Failed_Reason", "Logging task with firebase failed")
                            putString("Err_Login_Task_Exception", task.exception?.localizedMessage)
                            putString("Err_Login_Task_String", task.toString())
                        })
                        showProgress(false)
                    }
                }
        }
    }


    /**
     * Stores the signed-in user and picks how the login ends. skip marks an anonymous login: the
     * user is not flagged as logged in and the skip and anonymous preferences are set true, while
     * a real login sets both false. A new user gets a RemoteConfig seed and is pushed to the
     * server. A returning user's record is read once from users/<uid>, racing a 10-second timeout,
     * and a null user only logs, toasts and hides the dialog.
     */
    private fun updateFireBaseUser(
        firebaseUser: FirebaseUser?,
        skip: Boolean = false,
        isFirstTimeUser: Boolean
    ) {
        if (firebaseUser != null) {
            val infiniteUser = InfiniteApp.getCurrentUser()
            infiniteUser.setFirebaseUser(firebaseUser)
            infiniteUser.setUserLoggedIn(!skip)
            InfiniteApp.getPref().setLoginSkip(skip)
            InfiniteApp.getPref().setAnonymousLogin(skip)

            if (!skip) {
                Analytics.logEvent("Login_Success_Event")
            } else {
                Analytics.logEvent("Login_Skip_Event")
            }

            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Prefers the SIM's country and falls back to the first configured locale. Example:
            // SIM "in" gives countryISOCode "in" and countryName "India"; no SIM with locale en-US
            // gives "us" and "United States".
            val countryCode =
                tm.simCountryIso?.takeIf { it.isNotEmpty() } ?: resources.configuration.localeCustom.country
            val countryIso = countryCode.toLowerCase()
            infiniteUser.countryISOCode = countryIso
            infiniteUser.countryName = Locale("", countryCode).getDisplayCountry(Locale.US)

            // Runs on every successful login, new or returning, before the seed branch.
            SyncManger.syncTransactions()
            if (isFirstTimeUser) {
                infiniteUser.seed = User.Seed().apply {
                    speakingRandomIndex = RemoteConfig.speakingRandomIndex
                    writingRandomIndex = RemoteConfig.writingRandomIndex
                }

                // The new user's data, including the seed just set, goes to the server before the
                // screen closes.
                infiniteUser.pushDataToServer()

                // For simplicity finish the launcher activity and start home activity
                showProgress(false)
                finishLogin(skip, false)
            } else {
                // Guards the three ways this branch can end: data, cancel or timeout. Whichever
                // comes first sets it and calls finishLogin, and the others return at once. For
                // example, data arriving after 3 s sets it, and the 10 s timer then returns
                // without acting.
                var successUpdate = false
                val valueEventListener = object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (successUpdate) return
                        successUpdate = true
                        val user = snapshot.getValue(User::class.java)
                        // A missing record gives a null user, which is still handed to
                        // updateUserFromFirebase.
                        infiniteUser.updateUserFromFirebase(user)
                        finishLogin(skip, false)
                    }

                    override fun onCancelled(error: DatabaseError) {
                        if (successUpdate) return
                        successUpdate = true
                        Timber.e(error.toException(), "Error while updating seed with error")
                        // On a read error the user is given a fresh RemoteConfig seed, as a new
                        // user would be, and login continues.
                        infiniteUser.seed = User.Seed().apply {
                            speakingRandomIndex = RemoteConfig.speakingRandomIndex
                            writingRandomIndex = RemoteConfig.writingRandomIndex
                        }
                        finishLogin(skip, false)
                    }

                }
                // A single-value listener fires once, so later changes to the record never reach
                // it.
                mUserRef.child(firebaseUser.uid).addListenerForSingleValueEvent(valueEventListener)
                Handler(Looper.getMainLooper()).postDelayed({
                    if (successUpdate) return@postDelayed
                    successUpdate = true
                    // Detaches the pending read so a late reply does not reach the listener; the
                    // flag would stop it from acting anyway.
                    mUserRef.child(firebaseUser.uid).removeEventListener(valueEventListener)
                    Timber.e(RuntimeException("Timeout while updating user from firebase"))
                    infiniteUser.seed = User.Seed().apply {
                        speakingRandomIndex = RemoteConfig.speakingRandomIndex
                        writingRandomIndex = RemoteConfig.writingRandomIndex
                    }
                    finishLogin(skip, false)
                }, (10 * 1000).toLong()) // wait for 10 seconds
            }
        } else {
            logLoginFailure(Bundle().apply {
                putString("Err_Login_Failed_Reason", "FireBase User Returned null")
            })
            Toast.makeText(this, getString(2131820811), Toast.LENGTH_SHORT).show()
            showProgress(false)
        }
    }

    /**
     * Logs the bundle with Timber and sends it under one event name, so failure kinds differ only
     * by their bundle keys.
     */
    private fun logLoginFailure(bundle: Bundle) {
        Timber.e(bundle.toString())
        Analytics.logEventWith("Err_Login_Failed_Reason", bundle)
    }

    /**
     * Cancels go only to analytics, with no Timber log.
     */
    private fun logLoginCancel(bundle: Bundle) {
        Analytics.logEventWith("Login_Cancel_Event", bundle)
    }

    /**
     * Each button shows the progress dialog before starting its flow; the flows' failure and
     * cancel paths hide it again.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.google_login -> {
                Analytics.logEvent("Google_Login_Clicked")
                showProgress(true)
                startGoogleSignIn()
            }
            R.id.fb_login -> {
                Analytics.logEvent("FB_Login_Clicked")
                showProgress(true)
                // Asks for public profile and email; the outcome returns through onActivityResult
                // to mCallbackManager.
                LoginManager.getInstance()
                    .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"))
            }
            R.id.skip -> {
                Analytics.logEvent("Skip")
                // Set before the anonymous sign-in starts, so even if it fails the next launch
                // takes the early exit in setupViews.
                InfiniteApp.getPref().setLoginSkip(true)
                showProgress(true, 2131821048)
                signInAnonymously()
            }
        }
    }

    /**
     * Anonymous sign-in for the skip button. Success goes through updateFireBaseUser with skip
     * true. Failure still lets the user in without a Firebase account, seeding from RemoteConfig
     * and finishing as a skipped first login.
     */
    private fun signInAnonymously() {
        mAuth.signInAnonymously().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // Sign in success, update UI with the signed-in user's information
                Timber.d("signInAnonymously:success")
                val user = mAuth.currentUser
                val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: true

                updateFireBaseUser(user, true, isNewUser)
            } else {
                // If sign in fails, continue without an account
                showProgress(false)
                Timber.e(RuntimeException("signInAnonymously:failure = ${task.exception}"))
                val infiniteUser = InfiniteApp.getCurrentUser()
                infiniteUser.seed = User.Seed().apply {
                    speakingRandomIndex = RemoteConfig.speakingRandomIndex
                    writingRandomIndex = RemoteConfig.writingRandomIndex
                }
                // skip and isFirstLogin both true make a caller that passed activityTransition
                // receive RESULT_CANCELED.
                finishLogin(skip = true, isFirstLogin = true)
            }
        }
    }

    private fun startGoogleSignIn() {
        // Needs the client built in setupViews; the lateinit field throws if it is read before
        // that.
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Shows or hides the single progress dialog. A show is ignored while one is already on screen,
     * a hide drops the reference so the next show builds a fresh dialog, and nothing happens once
     * the activity is finishing.
     */
    private fun showProgress(
        show: Boolean,
        progressMessage: Int? = null
    ) {
        if (isFinishing) return
        if (show) {
            if (progressDialog == null) {
                progressDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
            }
            progressDialog?.let {
                if (it.isShowing) return
                it.progressHelper.setBarColor(Color.parseColor("#A5DC86"))
                // Without a message id, a default string resource is used.
                it.setTitleText(getString(progressMessage ?: 2131821046))
                it.setCancelable(false)
                it.show()
            }
        } else {
            progressDialog?.dismissWithAnimation()
            progressDialog = null
        }
    }

    /**
     * Launches the home screen.
     * If this activity was started for a transition, the login result is returned to the caller instead.
     * @param skip Whether the login was skipped
     * @param isFirstLogin Whether this is a first login
     */
    private fun finishLogin(skip: Boolean, isFirstLogin: Boolean) {
        // A deep_link extra takes over: handleDeepLink has already opened it and finished the
        // activity, so nothing else runs.
        if (handleDeepLink()) return
        // A caller that passed activityTransition gets a copy of this intent's extras, with
        // RESULT_OK only when neither skip nor isFirstLogin is set. A Google login arrives with
        // false, false and gives RESULT_OK, while the anonymous failure path's true, true gives
        // RESULT_CANCELED.
        if (intent.hasExtra("activityTransition")) {
            intent.let {
                Intent().apply { this.putExtras(it) }
            }.apply {
                if (isFirstLogin || skip)
                    setResult(Activity.RESULT_CANCELED, this)
                else
                    setResult(Activity.RESULT_OK, this)

            }
        } else
            Intent(this, HomeScreenActivity::class.java)
                .apply {
                    // Forwards all of the launch intent's extras to the home screen.
                    getIntentExtras(intent)?.let {
                        this.putExtras(it)
                    }
                }
                .apply {
                    startActivity(this)
                }
        // Reached from both branches, so this screen closes whichever way the login ends.
        finish()
    }

    /**
     * This method will catch App link and open respective screens
     **/
    private fun handleDeepLink(): Boolean {
        // Returns true only when a non-empty deep_link string extra is present, after opening it
        // with AppLinksUtils and finishing. Missing extras, a missing key or an empty value return
        // false, so finishLogin goes on.
        val data = intent.extras

        data?.getString("deep_link")?.let {
            if (!TextUtils.isEmpty(it)) {
                AppLinksUtils.openLink(this, it)
                finish()
                return true
            }
            return false
        }

        return false
    }

    private fun getIntentExtras(intent: Intent): Bundle? {
        // Logs the push bundle extra, but the whole extras bundle is returned.
        Timber.d("launcherActivity : intent = $intent ---------------------- bundle = ${intent.getBundleExtra("push")}")
        return intent.extras
    }

    fun getDefaultPosition() = 0

    /**
     * Takes the first locale in the configuration's list; the !! throws if that list is empty.
     */
    private val Configuration.localeCustom: Locale
        get() = ConfigurationCompat.getLocales(this)[0]!!
}
