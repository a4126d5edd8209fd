/*
 * Checks a required text value; when it is missing, it logs a failure and stops the test through
 * TestReporter.
 */
package core.asserts;

import core.reports.TestReporter;

public class AssertString {

    /**
     * A null or empty value stops the run with the message.
     */
    public static void assertNotEmptyString(String value, String message) {
        if (value == null || value.isEmpty()) {
            TestReporter.fail(message, true);
        }
    }
}
