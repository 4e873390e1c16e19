/*
 * Runs a real gradle build against a throwaway two-project layout and checks the JSON the plugin
 * writes. gradle() writes the build, passes each argument as a -P property, asserts a zero exit
 * and returns the output; records() parses the first file in the results directory. The tests
 * cover record contents, one new file per build, both projects, and no output when interception is
 * off.
 */
package com.talralio.plugins.bbjunitinterceptor

import groovy.json.JsonSlurper
import org.junit.After
import org.junit.Test

import static org.junit.Assert.*

// Runs Debian's gradle on a root project with tests and an empty subproject, the plugin taken from target/classes.
class JUnitInterceptorPluginTest {

    File dir = File.createTempDir()
    // This directory is never created here, so its absence after a build with interception off
    // shows that nothing was written.
    File results = new File(dir, 'results/new')

    @After
    void deleteDir() {
        dir.deleteDir()
    }

    String gradle(String... props) {
        new File(dir, 'sub').mkdirs()
        new File(dir, 'src/test/java').mkdirs()
        new File(dir, 'src/test/java/ExampleTest.java').text = new File('example/src/test/java/ExampleTest.java').text
        new File(dir, 'settings.gradle').text = "include 'sub'"
        // ignoreFailures keeps the deliberately failing example test from failing the build, which
        // the exit-code assertion would otherwise catch.
        new File(dir, 'build.gradle').text = """
            buildscript { dependencies { classpath files('${new File('target/classes').absolutePath}') } }
            apply plugin: 'com.talralio.plugins.bbjunitinterceptor'
            allprojects {
                apply plugin: 'java'
                repositories { mavenCentral() }
                dependencies { testCompile 'junit:junit:4.13.2' }
                test { ignoreFailures = true }
            }"""
        def process = (['gradle', '--no-daemon', '-p', dir.path, 'test'] + props.collect { "-P$it" }).execute()
        // All output is read before waitFor, and that output also serves as the assertion message
        // if the exit code is not zero.
        String out = process.text
        assertEquals(out, 0, process.waitFor())
        out
    }

    List records() {
        // listFiles order is unspecified, so this only picks a known file while exactly one file
        // exists.
        new JsonSlurper().parse(results.listFiles()[0])
    }

    @Test
    void interceptionOnWritesEachTestToANewJsonFileEveryBuild() {
        String out = gradle('TALRALIO_ENABLE_JUNIT_INTERCEPTION=true', "TALRALIO_JUNIT_RESULTS_DIR=$results")
        assertTrue(out.contains('Processing JUnit task: test'))
        def root = records().find { it.projectPath == ':' }
        assertEquals('test', root.taskName)
        assertEquals([['ExampleTest', 'passes', 'SUCCESS', null],
                      ['ExampleTest', 'fails', 'FAILURE', 'expected failure expected:<1> but was:<2>'],
                      ['ExampleTest', 'skipped', 'SKIPPED', null]] as Set,
                root.tests.collect { [it.className, it.name, it.result, it.failure] } as Set)

        gradle('TALRALIO_ENABLE_JUNIT_INTERCEPTION=true', "TALRALIO_JUNIT_RESULTS_DIR=$results")
        // The second build adds its own file beside the first instead of overwriting it.
        assertEquals(2, results.listFiles().length)
    }

    @Test
    void everyProjectsTestTaskIsRecorded() {
        gradle('TALRALIO_ENABLE_JUNIT_INTERCEPTION=1', "TALRALIO_JUNIT_RESULTS_DIR=$results")
        assertEquals([':', ':sub'] as Set, records()*.projectPath as Set)
    }

    @Test
    void interceptionOffWritesNoFile() {
        String out = gradle('TALRALIO_JUNIT_RESULTS_DIR=')
        assertTrue(out.contains('Project property: TALRALIO_ENABLE_JUNIT_INTERCEPTION is : false'))
        assertTrue(out.contains('Project property: TALRALIO_JUNIT_RESULTS_DIR is : /tmp'))

        out = gradle('TALRALIO_ENABLE_JUNIT_INTERCEPTION=false', "TALRALIO_JUNIT_RESULTS_DIR=$results")
        assertTrue(out.contains('Project property: TALRALIO_ENABLE_JUNIT_INTERCEPTION is : false'))
        assertFalse(results.exists())
    }
}
