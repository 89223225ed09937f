/*
 * Holds one user's referral entry, which Gson parses under the SerializedName keys and ObjectBox
 * stores locally as an entity with a Long id.
 */
package com.melnezo.app.data.remote

import com.google.gson.annotations.SerializedName
import com.melnezo.app.data.models.ModelId

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity()
class ReferralStatus(
    @SerializedName("UserId")
    val userId:String,
    @SerializedName("ReferralAgent")
    val referralAgent:Int,
    @SerializedName("UserPic")
    val userPic:String?,
    @SerializedName("ReferralStatus")
    var referralStatus:Int,
    @SerializedName("username")
    val username:String? = "TI user",
    @SerializedName("firebaseKey")
    var firebaseKey: String?=null,
    @Id
    var id:Long=0) :
    ModelId {
    /**
     * Reading key returns firebaseKey, or the literal string "null" when firebaseKey is unset, and
     * setting key writes firebaseKey.
     */
    override var key: String
        get() {
        return firebaseKey?:"null"
    }
        set(key) {
        firebaseKey =key
    }
}
