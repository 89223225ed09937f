/*
 * Stores a course instructor as an ObjectBox entity that Gson fills from the JSON keys named in
 * SerializedName, with id holding the local database key.
 */
package com.melnezo.app.data.database.courses

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class Instructor(
    @field:Id
    var id: Long = 0,
    @field:SerializedName("instructorId")
    var instructorId: String = "",
    @field:SerializedName("name")
    var name: String? = "",
    @field:SerializedName("profile_url")
    var profilePic: String? = null,
    @field:SerializedName("Bio")
    var bio: String? = null,
    @field:SerializedName("emailId")
    var emailId: String? = null
)
