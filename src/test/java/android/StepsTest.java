/*
 * runSteps runs the Steps class once as a suite. Each test then reads the shared listener results
 * and the suite's HTML report to check how steps and failures were reported. The helpers look up a
 * method's result by name in the passed or failed list and throw when it is not there, so a method
 * that ended the other way fails the check with its name. The report checks rely on TestNGMethods
 * naming the file after the suite, here Steps.html.
 */
package android;

import static android.Suites.parameters;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import core.internal.EnvironmentInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.testng.ITestResult;
import org.testng.TestListenerAdapter;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class StepsTest {

    private static TestListenerAdapter results;
    private static String report;

    @BeforeClass
    public static void runSteps() throws IOException {
        results = Suites.run("Steps", parameters("emulatorSettingsFile", "example/notes.properties"), 1, Steps.class);
        // Read once, after the suite has ended, when tearDownSuite has already flushed the report.
        report = new String(Files.readAllBytes(Paths.get(EnvironmentInterface.REPORT_PATH + "Steps.html")));
    }

    private static ITestResult result(List<ITestResult> results, String method) {
        for (ITestResult result : results) {
            if (result.getName().equals(method)) { return result; }
        }
        // An AssertionError, so a missing result fails the calling test like any ordinary
        // assertion.
        throw new AssertionError(method + " did not end that way");
    }

    private static void assertPassed(String method) {
        result(results.getPassedTests(), method);
    }

    private static String failure(String method) {
        return result(results.getFailedTests(), method).getThrowable().getMessage();
    }

    @Test
    public void screenObjectFieldsAreBoundToTheDriver() {
        assertPassed("tabsAScreenObjectField");
    }

    @Test
    public void elementsAreFoundByLocatorNameAndTypeValueAndFaultsReported() {
        assertPassed("findsByLocatorNameAndTypeValue");
        assertTrue(failure("malformedSelector").contains("SelectorBuilder string format is invalid"));
        assertTrue(failure("unknownSelectorType").contains("selector Type isn't exist"));
        assertTrue(failure("absentElement").startsWith("Unable to find the element"));
    }

    @Test
    public void outliningNeverFailsAStep() {
        assertPassed("outlinesWhereTheAppRefusesScript");
    }

    @Test
    public void stepsPassWithAScreenshotAndAGoneElementFailsAfterThreeTries() {
        assertPassed("pullsToRefresh");
        // The pass step puts a link after the message. The captured group is the screenshot path,
        // relative to REPORT_PATH.
        Matcher step = Pattern.compile("Screen has been refreshed.</br><a href='([^']+)'").matcher(report);
        assertTrue(step.find());
        assertTrue(new File(EnvironmentInterface.REPORT_PATH + step.group(1)).isFile());

        ITestResult gone = result(results.getFailedTests(), "tapOnAGoneElement");
        assertTrue(gone.getThrowable().getMessage().startsWith("Something went wrong"));
        // Three tries at SLEEP_TIMEOUT each give a minimum of 3 × 1000 = 3000 ms between start and
        // end.
        assertTrue(gone.getEndMillis() - gone.getStartMillis() >= 3 * EnvironmentInterface.SLEEP_TIMEOUT);
    }

    @Test
    public void failedMethodGetsAScreenshotInItsEntry() {
        // The file name joins the method name and CURRENT_TIME. The suite runs in this same JVM,
        // so the test and the run share one value of the constant.
        String image = EnvironmentInterface.SCREEN_SHOT_PATH + "malformedSelector" + EnvironmentInterface.CURRENT_TIME + ".png";
        assertTrue(new File(EnvironmentInterface.REPORT_PATH + image).isFile());
        assertTrue(report.contains("Test Case Fail, Image Captured.\n<a href='" + image + "'"));
    }

    @Test
    public void reportHoldsOneEntryPerMethodWithItsStatus() {
        Map<String, String> entries = new HashMap<>();
        // Captures each entry's name and status from the report's markup. The map keeps one status
        // per name, so eight keys means eight distinct methods.
        Matcher entry = Pattern.compile("class='test-name'>(\\w+) </span>\\s*<span class='test-status[^>]*>(\\w+)<").matcher(report);
        while (entry.find()) { entries.put(entry.group(1), entry.group(2)); }

        assertEquals(entries.size(), 8);
        assertEquals(entries.get("tabsAScreenObjectField"), "pass");
        assertEquals(entries.get("absentElement"), "fail");
    }
}
