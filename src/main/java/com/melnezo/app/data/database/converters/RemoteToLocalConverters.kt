/*
 * Maps network response objects onto ObjectBox entities: a course, its modules, each module's
 * contents and an instructor. Child builders take their parent so that child IDs can be prefixed
 * with the parent's ID. Build the course before its modules, because module IDs read courseId.
 * Build each module before its contents, because content IDs read moduleId. These functions only
 * create objects: they set no relation links and save nothing.
 */
package com.melnezo.app.data.database.converters

import com.melnezo.app.data.database.courses.ContentType
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.CoursesModule
import com.melnezo.app.data.database.courses.Instructor
import com.melnezo.app.data.remote.CourseContentsRemote
import com.melnezo.app.data.remote.CoursesModulesRemote
import com.melnezo.app.data.remote.CoursesRemote
import com.melnezo.app.data.remote.InstructorRemote

fun CoursesRemote.toLocal(): Course {
    val course = Course().apply {
        // A remote course without a courseId throws NullPointerException here, because the local
        // field is non-null.
        courseId = this@toLocal.courseId!!
        title = this@toLocal.title
        shortDesc = this@toLocal.shortDesc
        longDesc = this@toLocal.longDesc
        available = this@toLocal.available
        coverPic = this@toLocal.coverPic
        priceTag = this@toLocal.priceTag
        featuresList = this@toLocal.featuresList
        includeList = this@toLocal.includeList
        rating = this@toLocal.rating
        orderInList = this@toLocal.orderInList
        promoVideoUrl = this@toLocal.promoVideoUrl
        minAppVersion = this@toLocal.minAppVersion
    }
    return course
}

fun CoursesRemote.toContentModulesLocal(course: Course): ArrayList<CoursesModule> {
    val contentModuleList: ArrayList<CoursesModule> = ArrayList()
    // A null contentModules list gives an empty result instead of null.
    this@toContentModulesLocal.contentModules?.forEach {
        contentModuleList.add(it.toLocal(course))
    }
    return contentModuleList
}

fun CoursesModulesRemote.toContentListLocal(coursesModule: CoursesModule): ArrayList<CourseContent> {
    val courseContentList = ArrayList<CourseContent>()
    // As with modules, null courseContents gives an empty list.
    courseContents?.forEach{
        courseContentList.add(it.toLocal(coursesModule))
    }
    return courseContentList
}

fun CoursesModulesRemote.toLocal(course: Course): CoursesModule {
    val coursesModuleLocal = CoursesModule()
    coursesModuleLocal.apply {
        // Scopes module IDs by course: courseId "c1" and remote moduleId "m2" give "c1:m2", so
        // equal remote IDs in different courses stay distinct.
        this.moduleId = "${course.courseId}:${this@toLocal.moduleId}"
        title = this@toLocal.title
        duration = this@toLocal.duration
    }
    return coursesModuleLocal
}

fun CourseContentsRemote.toLocal(coursesModule: CoursesModule): CourseContent {
    val courseContent = CourseContent()
    courseContent.apply {
        // Builds on the module's composite ID: module "c1:m2" and content "v5" give "c1:m2:v5".
        contentId = "${coursesModule.moduleId}:${this@toLocal.contentId}"
        title = this@toLocal.title
        previewAvailable = this@toLocal.previewAvailable
        link = this@toLocal.link
        // An unknown numeric type code becomes OTHER.
        contentType = ContentType.getContentType(this@toLocal.contentType)
        duration = this@toLocal.duration
    }
    return courseContent
}

fun InstructorRemote.toLocal(): Instructor{
    return Instructor(
        instructorId = this.instructorId,
        name = this.name,
        emailId = this.emailId,
        profilePic = this.profilePic,
        bio = this.bio
    )
}
