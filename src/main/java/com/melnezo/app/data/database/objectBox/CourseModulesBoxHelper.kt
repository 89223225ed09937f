/*
 * Saves course modules in ObjectBox. A clash on a unique index becomes an update of the stored
 * module that has the same moduleId.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.data.database.courses.CoursesModule
import com.melnezo.app.data.database.courses.CoursesModule_

import io.objectbox.Box
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.query

object CourseModulesBoxHelper {

    private fun getCourseModulesBox(): Box<CoursesModule>{
        return ObjectBox.getBox().boxFor(CoursesModule::class.java)
    }

    private fun findModules(moduleId: String): CoursesModule? {
        return getCourseModulesBox().query {
            equal(CoursesModule_.moduleId,moduleId)
        }.find().firstOrNull()
    }

    /**
     * Returns the module with its id filled in. After a clash, the id of the stored row is reused
     * and put runs again, which then replaces that row. findModules must find a row for the !! to
     * hold.
     */
    fun putModulesToDb(module: CoursesModule): CoursesModule{
        return try {
            module.id = getCourseModulesBox().put(module)
            module
        }catch (e: UniqueViolationException){
            // An entry for this module already exists: reuse its id and store again
            val moduleInDb = findModules(module.moduleId)
            module.id = moduleInDb!!.id
            putModulesToDb(module)
        }
    }


}
