/*
 * Maps one instructor record from Firebase Realtime Database; every constructor parameter has a
 * default, so Kotlin generates the no-argument constructor the mapper needs.
 */
package com.melnezo.app.data.remote

import com.google.firebase.database.PropertyName

data class InstructorRemote(
    @PropertyName("id")
    @get:PropertyName("id")
    @set:PropertyName("id")
    var instructorId:String="",

    @PropertyName("name")
    var name:String?="",
    @PropertyName("profile_url")
    @get:PropertyName("profile_url")
    @set:PropertyName("profile_url")
    var profilePic:String?=null,
    @PropertyName("Bio")
    var bio:String?=null,
    @PropertyName("emailId")
    var emailId:String?=null)
