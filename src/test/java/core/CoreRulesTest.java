/*
 * Checks the core helpers without a device: shell output through pipes, from standard error and
 * with filtering; finding files on the class path, with an empty value for a missing key; and
 * which reporting calls stop a test.
 */
package core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import core.asserts.AssertString;
import core.files.reader.ReadFile;
import core.files.reader.ReadPropFile;
import core.os_ops.Services;
import core.reports.TestReporter;

import org.testng.annotations.Test;

public class CoreRulesTest {

    @Test
    public void servicesRunShellPipesWithErrorsAndFilterLines() {
        assertEquals(Services.getProcessOutput("echo one two | awk '{ print $2 }'"), "two");
        assertEquals(Services.getProcessOutput("echo fault >&2"), "fault");
        // The shell receives the \n escapes and printf turns them into three lines. The filter
        // keeps two of them, joined by a single line break.
        assertEquals(Services.getProcessOutput("printf 'image;a\\nother\\nimage;b\\n'", "image;"), "image;a\nimage;b");
    }

    @Test
    public void filesAreFoundOnTheClassPathAndAbsentKeysAreEmpty() {
        String settings = ReadFile.getFileAbsolutePath("example/notes.properties");
        assertEquals(ReadPropFile.getProperty(settings, "mobileName"), "Notes_Example");
        assertEquals(ReadPropFile.getProperty(settings, "absent"), "");
        // The compiled class is not under the working folder, so its path comes from the
        // class-path resource.
        assertTrue(ReadFile.getFileAbsolutePath("core/TestNGMethods.class").endsWith("classes/core/TestNGMethods.class"));
    }

    @Test
    public void emptyStringsAndStoppingStepsEndTheTest() {
        AssertString.assertNotEmptyString("value", "never raised");
        // With stop false these calls only log. No logger is set here, so the messages go to the
        // console.
        TestReporter.fail("logged only", false);
        TestReporter.error("logged only", false);

        // expectThrows returns the thrown error, so its message can be compared.
        assertEquals(expectThrows(AssertionError.class,
                () -> AssertString.assertNotEmptyString(null, "Please provide it")).getMessage(), "Please provide it");
        assertEquals(expectThrows(AssertionError.class,
                () -> TestReporter.error("stopped", true)).getMessage(), "stopped");
    }
}
