/*
 * Checks Shared.dumpObject by capturing what it prints to System.out while it runs.
 */
package com.talralio.plugins.bbjunitinterceptor

import com.talralio.plugins.bbjunitinterceptor.modules.TestTaskRun
import org.junit.Test

import static org.junit.Assert.*

class SharedTest {

    String dump(theObj) {
        def buffer = new ByteArrayOutputStream()
        def out = System.out
        System.out = new PrintStream(buffer, true)
        try {
            Shared.dumpObject(theObj)
        } finally {
            // System.out is restored in finally, so a throwing dump cannot leave it redirected for
            // later tests.
            System.out = out
        }
        buffer.toString()
    }

    @Test
    void dumpObjectPrintsPropertiesAndMethodNames() {
        assertTrue(dump(null).contains('Object is null'))
        // An empty string is reported the same way as null.
        assertTrue(dump('').contains('Object is null'))

        // Maps list their methods but not their entries, and the header line ends in CRLF.
        String map = dump([a: 1])
        assertTrue(map.contains('class java.util.LinkedHashMap functions:\r\n'))
        assertTrue(map.contains('put(); '))
        assertFalse(map.contains('a -> 1'))

        String run = dump(new TestTaskRun(taskName: 'test'))
        assertTrue(run.contains('taskName -> test'))
        assertTrue(run.contains("class ${TestTaskRun.name} functions:\r\n"))
        assertTrue(run.contains('process(); '))
    }
}
