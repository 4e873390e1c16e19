/*
 * Holds the plugin's logger and two static settings that loadSettings fills from Gradle project
 * properties, plus a debug helper that prints an object's properties and method names to standard
 * output. Until loadSettings runs, the results directory stays at /tmp and interception stays
 * false.
 */
package com.talralio.plugins.bbjunitinterceptor

import org.gradle.api.Project
import org.gradle.api.logging.Logger
import org.gradle.api.logging.Logging

class Shared {

    static final Logger Log = Logging.getLogger("JUnitInterceptor")

    static String TALRALIO_JUNIT_RESULTS_DIR = "/tmp"
    static boolean TALRALIO_ENABLE_JUNIT_INTERCEPTION

    static def dumpObject(theObj) {
        // Groovy truth sends empty strings, empty collections and zero down this branch as well as
        // null.
        if (!theObj) {
            println("Object is null\r\n")
            return
        }

        if (!theObj.metaClass && theObj.getClass()) {
            printAllMethods(theObj.getClass())
            return
        }

        theObj.properties.each {
            println("${it.key} -> ${it.value}")
        }
        printAllMethods(theObj.getClass())
    }

    static def printAllMethods(Class theClass) {
        String temp = "class ${theClass.name} functions:\r\n"
        theClass.metaClass.methods.name.unique().each {
            temp += it + "(); "
        }
        println("${temp}\r\n")
    }

    static def loadSettings(Project theProject) {
        // Copies a project property onto the static field of the same name, or hands it to the given closure
        def loadProp = { propName, closure = null ->
            String propValue = theProject.properties[propName]
            if (closure == null) {
                // An empty or missing property keeps the current value, such as /tmp.
                if (propValue)
                    Shared."${propName}" = propValue
            }
            else closure.call(propName, propValue)
            Log.lifecycle("Project property: ${propName} is : " + Shared."${propName}")
        }

        loadProp 'TALRALIO_JUNIT_RESULTS_DIR'

        // A missing property sets false, while a value such as "true" or "1" sets true.
        loadProp('TALRALIO_ENABLE_JUNIT_INTERCEPTION') { propName, propValue ->
            Shared."${propName}" = (propValue != null && propValue.toBoolean())
        }
    }
}
