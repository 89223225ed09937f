/*
 * Stores one referral per other user and invitation in ObjectBox, with Gson mapping it to JSON.
 */
package com.melnezo.app.data.database

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Gson maps uploadStatus to the key uploadedStatus. The timestamp here defaults to null, not -1.
 */
@Entity
data class UserReferredStatus(
    @Id
    var id: Long = 0,
    @SerializedName("uploadedStatus")
    var uploadStatus: Boolean = false,
    @SerializedName("otherUserId")
    var otherUserId: String? = null,
    @SerializedName("invitationId")
    var invitationId: String? = null,
    @SerializedName("timestamp")
    var timestamp: Long? = null
)
