/*
 * Three JUnit 4 tests that pass, fail and get skipped, one each.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Ignore;
import org.junit.Test;

public class ExampleTest {
    @Test public void passes() { assertEquals(2, 1 + 1); }
    /**
     * Fails on every run, reporting "expected failure" because 1 never equals 2.
     */
    @Test public void fails() { assertEquals("expected failure", 1, 2); }
    @Ignore @Test public void skipped() { }
}
