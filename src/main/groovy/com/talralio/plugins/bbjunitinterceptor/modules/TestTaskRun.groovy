/*
 * The record of one Test task's run: its project path, its name and one entry for each test that
 * finishes, filled by the afterTest listener that process registers on the task.
 */
package com.talralio.plugins.bbjunitinterceptor.modules

import org.gradle.api.tasks.testing.Test

class TestTaskRun {

    String projectPath
    String taskName
    List tests = []

    static TestTaskRun process(Test theTestTask) {
        def run = new TestTaskRun(projectPath: theTestTask.project.path, taskName: theTestTask.name)
        theTestTask.afterTest { descriptor, result ->
            run.tests << [className : descriptor.className,
                          name      : descriptor.name,
                          result    : result.resultType.toString(),
                          durationMs: result.endTime - result.startTime,
                          failure   : result.exception?.message]
        }
        return run
    }
}
