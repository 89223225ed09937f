package com.melnezo.app.data.models.eventBus

import android.os.Bundle

/**
 * to navigate Data class is used to send opCode,
 */
data class NavigationMessage(
    val callingScreenName: String,
    val destinationScreenName: String,
    val opCode: Int,
    val bundle: Bundle,
)
