/*
 * Maps one course record from Firebase Realtime Database into mutable properties, each tied by
 * PropertyName to its stored snake_case or camelCase key. Modules nest as CoursesModulesRemote,
 * which in turn nest CourseContentsRemote, so reading a course brings in its whole content tree.
 * Keep stops code shrinking from removing or renaming the class, so the mapper can still find its
 * properties by name.
 */
package com.melnezo.app.data.remote

import androidx.annotation.Keep

import com.google.firebase.database.PropertyName

import java.util.ArrayList

@Keep
class CoursesRemote {

    /**
     * The default of 100000 stays in place when the record has no "order" key.
     */
    @PropertyName("order")
    @get:PropertyName("order")
    @set:PropertyName("order")
    var orderInList:Int =100000

    @get:PropertyName("instructorId")
    var instructorId:String? = null

    @PropertyName("id")
    @get:PropertyName("id")
    @set:PropertyName("id")
    var courseId:String? =null

    @get:PropertyName("title")
    var title:String? = ""

    /**
     * Defaults to 0 when the record lacks "min_app_version".
     */
    @PropertyName("min_app_version")
    @get:PropertyName("min_app_version")
    @set:PropertyName("min_app_version")
    var minAppVersion:Int = 0

    @get:PropertyName("rating")
    var rating:Float? = null

    @PropertyName("short_desc")
    @get:PropertyName("short_desc")
    @set:PropertyName("short_desc")
    var shortDesc:String? = null

    @PropertyName("long_desc")
    @get:PropertyName("long_desc")
    @set:PropertyName("long_desc")
    var longDesc:String? =null

    @PropertyName("course_cover_pic")
    @get:PropertyName("course_cover_pic")
    @set:PropertyName("course_cover_pic")
    var coverPic:String? =null

    @PropertyName("subscribed_users")
    @get:PropertyName("subscribed_users")
    @set:PropertyName("subscribed_users")
    var subscribedUserCount:Int =0

    /**
     * A Long that stays 0 when "price_tag" is missing.
     */
    @PropertyName("price_tag")
    @get:PropertyName("price_tag")
    @set:PropertyName("price_tag")
    var priceTag:Long =0L

    /**
     * Defaults to false, so a record without the "available" key reads as unavailable.
     */
    @PropertyName("available")
    @get:PropertyName("available")
    @set:PropertyName("available")
    var available:Boolean =false

    @PropertyName("promo_url")
    @get:PropertyName("promo_url")
    @set:PropertyName("promo_url")
    var promoVideoUrl:String =""

    @PropertyName("content_module")
    @get:PropertyName("content_module")
    @set:PropertyName("content_module")
    var contentModules:ArrayList<CoursesModulesRemote>? = null

    @PropertyName("includes")
    @get:PropertyName("includes")
    @set:PropertyName("includes")
    var includeList:ArrayList<String>? =null

    @PropertyName("features")
    @get:PropertyName("features")
    @set:PropertyName("features")
    var featuresList:ArrayList<String>? =null




}
