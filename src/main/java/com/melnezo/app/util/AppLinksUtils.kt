/*
 * Static helpers that read path segments and query parameters from a Uri, and open a link with an
 * ACTION_VIEW intent. Below Android M, openLink asks the PackageManager whether an activity in the
 * com.melnezo.app package can handle the intent. If one can, it starts that activity by explicit
 * component and copies the link into a "deep_link" extra. Otherwise the system resolves the
 * intent. hasInAppActivity and startInAppActivity run the same default-only query and package
 * match, so the check and the launch agree on which activity qualifies.
 */
package com.melnezo.app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

class AppLinksUtils {
    companion object {
        /**
         * Returns the first segment: for "/shop/item/42" that is "shop". Returns null when the
         * path has no segments.
         */
        fun getFirstPathSegment(uri: Uri): String? {
            val pathSegments = uri.pathSegments
            if (pathSegments != null && pathSegments.isNotEmpty()) {
                return pathSegments[0]
            }
            return null
        }

        /**
         * pos is zero-based: with segments [shop, item, 42], pos 2 gives "42" and pos 3 gives
         * null.
         */
        fun getPathSegmentAt(pos: Int, uri: Uri): String? {
            val pathSegments = uri.pathSegments
            if (pathSegments != null && pathSegments.size > pos) {
                return pathSegments[pos]
            }
            return null
        }

        /**
         * Returns null when there is no query string or the Uri is opaque; the isHierarchical
         * check comes first because getQueryParameterNames throws on opaque Uris. A repeated name
         * keeps its first value, so "?a=1&a=2" maps a to "1".
         */
        fun getQueryParameters(uri: Uri): HashMap<String, String>? {
            if (uri.query != null) {
                if (!uri.isHierarchical) {
                    return null
                }

                val hashMap = HashMap<String, String>()

                uri.queryParameterNames.forEach {
                    val pair = it to uri.getQueryParameter(it)!!

                    hashMap[pair.first] = pair.second
                }

                return hashMap
            }

            return null
        }

        /**
         * With segments [shop, item, 42] returns "42"; an empty path gives null.
         */
        fun getLastPathSegment(uri: Uri): String? {
            val pathSegments = uri.pathSegments
            if (pathSegments != null && pathSegments.isNotEmpty()) {
                return pathSegments[pathSegments.size - 1]
            }
            return null
        }

        /**
         * A null or empty link starts nothing.
         */
        fun openLink(context: Context, link: String?) {
            if (!TextUtils.isEmpty(link)) {
                val uri = Uri.parse(link)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                // Below Android M, route links handled by this app to its own activity explicitly
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (hasInAppActivity(context, intent)) {
                        startInAppActivity(context, intent, uri)
                    } else {
                        context.startActivity(intent)
                    }
                } else {
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Launches the first resolved activity whose package is com.melnezo.app and stops there;
         * if none matches, nothing is started.
         */
        private fun startInAppActivity(context: Context, intent: Intent, uri: Uri) {
            val resolveInfoList = context.packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            for (ri in resolveInfoList) {
                if (ri.activityInfo.packageName == "com.melnezo.app") {
                    launchComponent(context, ri.activityInfo, intent, uri)
                    break
                }
            }
        }

        private fun launchComponent(
            context: Context,
            activityInfo: ActivityInfo,
            intent: Intent,
            uri: Uri
        ) {
            val component = ComponentName(
                activityInfo.applicationInfo.packageName, activityInfo.name
            )
            // The category is added to the intent itself inside apply, not to the bundle; the
            // bundle holds only the link string under "deep_link".
            val bundle = Bundle().apply {
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                putString("deep_link", uri.toString())
            }
            intent.putExtras(bundle)
            // Setting the component makes the intent explicit, so only this activity receives it
            // and no chooser appears.
            intent.component = component
            context.startActivity(intent)
        }

        private fun hasInAppActivity(context: Context, intent: Intent): Boolean {
            val resolveInfoList = context.packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            for (ri in resolveInfoList) {
                if (ri.activityInfo.packageName == "com.melnezo.app") {
                    return true
                }
            }
            return false
        }
    }
}
