/*
 * Decides, from update info fetched from remote config, whether to prompt the user to install a
 * newer app version, and shows that prompt as a bottom sheet. A caller gets an instance through
 * create, can chain setDialogStyle and setForced, and then calls showIfNeeded. The setters must
 * come first because showIfNeeded reads both fields. showIfNeeded compares the remote version
 * codes with this build's code and tracks app opens through a counter kept in the app preferences.
 * It then either shows the dialog and resets that counter, or increments the counter. Button
 * clicks come back through onClick, which opens the store listing or dismisses the sheet.
 */
package com.melnezo.app.util

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.models.NewFeature
import com.melnezo.app.data.models.UpdateInfo
import com.melnezo.app.remote.configs.RemoteConfig
import timber.log.Timber

class RemoteConfigUpdater private constructor(
    private val context: Context,
    private val updateInfo: UpdateInfo?
) : View.OnClickListener {

    /**
     * Assigned only in showBottom. onClick can dismiss it because the cancel button gets this
     * listener only inside showBottom.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * -1 means not yet read from updateInfo. The first call to showIfNeeded copies
     * updateInfo.session into it, and later calls keep that value.
     */
    private var session: Int = -1
    private var forced: Boolean = false
    private var dialogStyle = DialogStyle.BOTTOM

    companion object {
        /**
         * The remote version info is read once, here, and stored in the instance.
         */
        fun create(context: Context) = RemoteConfigUpdater(context, RemoteConfig.getRemoteVersionInfo())

        enum class DialogStyle {
            BOTTOM, NORMAL
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dialog_update_button_positive -> {
                Analytics.logEvent("Update_Btn_Clicked")
                CommonUtils.openPlayStore(context)
            }
            R.id.dialog_update_button_negative -> {
                Analytics.logEvent("Update_Cancel_Btn_Clicked")
                bottomSheetDialog.dismiss()
            }
        }
    }

    fun setDialogStyle(style: DialogStyle): RemoteConfigUpdater {
        dialogStyle = style
        return this
    }

    fun setForced(value: Boolean): RemoteConfigUpdater {
        forced = value
        return this
    }

    // 87 is the version code of this build
    fun showIfNeeded() {
        if (updateInfo == null) {
            Timber.d("updateInfo is null so returning")
            return
        }

        if (updateInfo.latestVersionCode == 87) {
            Timber.d("on latest versionCode")
            return
        }

        if (updateInfo.latestVersionCode == -1) {
            Timber.d("latestVersionCode = ${updateInfo.latestVersionCode} so returning")
            return
        }

        if (session == -1) {
            session = updateInfo.session
        }

        // Kotlin binds && tighter than ||. So the dialog shows either when a newer version exists
        // and the open count has reached the session interval, or when a minimum version above
        // this build is set, whatever the count.
        if (updateInfo.latestVersionCode > 87 && currentSession() >= session || updateInfo.minVersionCode != -1 && updateInfo.minVersionCode > 87) {
            InfiniteApp.getPref().resetUpdateDialogAppOpenCount()

            Analytics.logEvent("Update_Dialog_Shown")
            when (dialogStyle) {
                // The sheet drops its cancel button only when the caller asked for forced and this
                // build is below the minimum version. A forced flag with only a newer latest
                // version still allows cancel.
                DialogStyle.BOTTOM -> showBottom(updateInfo, forced && updateInfo.minVersionCode > 87)
                DialogStyle.NORMAL -> showNormal(updateInfo, forced && updateInfo.minVersionCode > 87)
            }
        } else if (updateInfo.latestVersionCode > 87) {
            InfiniteApp.getPref().incrementUpdateDialogAppOpenCount()
        }
    }


    /**
     * Maps the stored open count onto a cycle from 1 to session. Example with session 3: count 1
     * gives (0 % 3) + 1 = 1; count 3 gives 3, which meets session and shows the dialog; count 4
     * wraps back to 1.
     */
    private fun currentSession(): Int {
        Timber.d("App open count = ${((InfiniteApp.getPref().updateDialogAppOpenCount-1) % session) +1}")
        return ((InfiniteApp.getPref().updateDialogAppOpenCount - 1) % session) +1
    }



    private fun showNormal(updateInfo: UpdateInfo, forced: Boolean)  {

        throw UnsupportedOperationException("You need to implement it")
    }



    private fun showBottom(updateInfo: UpdateInfo, forced: Boolean) {
        bottomSheetDialog = BottomSheetDialog(context)

        val view = View.inflate(context, R.layout.dialog_update, null)

        // Without forced, the cancel button is wired to onClick so the user can dismiss the sheet.
        // When forced, it is hidden, leaving the update button as the sheet's only control.
        if (!forced) {
            view.findViewById<TextView>(R.id.dialog_update_button_negative).setOnClickListener(this)
            view.findViewById<TextView>(R.id.dialog_update_button_negative).movementMethod = ScrollingMovementMethod()
        } else {
            val tv = view.findViewById<TextView>(R.id.dialog_update_button_negative)
            tv.makeGone()
        }

        view.findViewById<Button>(R.id.dialog_update_button_positive).setOnClickListener(this)

        val versionCode = "V${updateInfo.version}"
        view.findViewById<TextView>(R.id.version_code_tv).text = versionCode

        val newFeatures: List<NewFeature>? = updateInfo.newFeatures
        val details = view.findViewById<TextView>(R.id.details_list_tv)
        // Features are listed one per line and numbered from 1. For example, two items give "1.
        // first\n2.  second\n". With none, the details view is hidden.
        if (newFeatures.isNullOrEmpty()) {
            details.makeGone()
        } else {
            var newVersionDetails = ""
            newFeatures.forEachIndexed { index, newFeature ->
                newVersionDetails += ((index + 1).toString() + ".  " + newFeature.desc + "\n")
            }
            details.text = newVersionDetails
        }


        bottomSheetDialog.setContentView(view)
        // Together with the next call, this stops back presses and outside taps from closing the
        // sheet, so closing it is left to the cancel button's handler in onClick.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.show()
    }

}
