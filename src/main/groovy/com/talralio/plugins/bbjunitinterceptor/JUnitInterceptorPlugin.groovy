/*
 * Gradle plugin that, if settings enable interception, passes each Test task in every project to
 * TestTaskRun.process once that project is evaluated and gathers the results in one list. At build
 * end the list is written as JSON to a new temp file in the results directory.
 */
package com.talralio.plugins.bbjunitinterceptor

import com.talralio.plugins.bbjunitinterceptor.modules.TestTaskRun
import groovy.json.JsonOutput
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.testing.Test

class JUnitInterceptorPlugin implements Plugin<Project> {
    @Override
    void apply(Project baseProject) {
        Shared.loadSettings(baseProject)

        if (!Shared.TALRALIO_ENABLE_JUNIT_INTERCEPTION) {
            return
        }

        // This list is filled by the afterEvaluate closures during configuration and read once by
        // the buildFinished closure.
        def test_task_runs = []

        // for each project, once evaluated, process every Test task
        baseProject.allprojects {
            project ->
                afterEvaluate {
                    project.tasks.withType(Test) { theTestTask ->
                        Shared.Log.lifecycle("Processing JUnit task: ${theTestTask.name}")

                        test_task_runs << TestTaskRun.process(theTestTask)
                    }
                }
        }

        // once the build has finished, write the collected test task runs out as JSON
        baseProject.gradle.buildFinished { buildResult ->

            String json = JsonOutput.toJson(test_task_runs)
            Shared.Log.debug(JsonOutput.prettyPrint(json))
            Shared.Log.debug(json)

            // dump the JSON to a temp file in the results directory
            File dumpDir = new File(Shared.TALRALIO_JUNIT_RESULTS_DIR)
            dumpDir.mkdirs()
            // createTempFile adds a unique part to the name, so earlier dumps in the same
            // directory are kept.
            File dumpFile = File.createTempFile("dumpAndroidJUnitResults", ".json", dumpDir)
            Shared.Log.debug("Dumping JUnit results to file: ${dumpFile.absolutePath}")
            dumpFile.text = json

            return json
        }
    }
}
