/*
 * Callbacks that a fragment uses to reach its host activity for toolbar titles, alerts,
 * interstitial ads, section selection and the container id.
 */
package com.melnezo.app.base

interface IFragmentController {
    fun showInterstitialAd(): Boolean

    fun checkToolbar()

    fun showAlert(title: String, message: String)

    fun setToolbarTitleRes(title: Int)

    fun setToolbarTitle(title: String)

    fun onEventHandled(questionId: Int)

    fun getFragmentContainerId(): Int

    fun selectSection(id: Int)
}
