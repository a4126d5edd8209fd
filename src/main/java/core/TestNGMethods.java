/*
 * Keeps one report for the whole suite and opens an entry for each test method. setUpSuite creates
 * the report file, named after the suite, under REPORT_PATH. setUpMethod reads the method's
 * locators file and starts an entry, and TestReporter.logger then points at that entry.
 * tearDownMethod writes the result and clears the logger, and tearDownSuite writes and closes the
 * file. setUpSuite must therefore run before every other hook that uses the report; the remaining
 * hooks do nothing.
 */
package core;

import core.annotations.AnnotationsHandler;
import core.internal.EnvironmentInterface;
import core.reports.TestReporter;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.LogStatus;

import java.lang.reflect.Method;

import org.testng.ITestContext;
import org.testng.ITestResult;

/**
 * The lifecycle hooks under android.TestNGMethods: one HTML report per suite, written when the
 * suite ends, with one entry per test method.
 */
public class TestNGMethods {

    /**
     * Static, so every instance shares it. It stays null until setUpSuite runs, so the method and
     * suite teardown hooks throw NullPointerException if they are called before it.
     */
    private static ExtentReports extentReports = null;

    public void setUpSuite(ITestContext context) {
        extentReports = new ExtentReports(
                EnvironmentInterface.REPORT_PATH + context.getSuite().getName() + ".html", true);
    }

    public void tearDownSuite() {
        extentReports.flush();
        extentReports.close();
    }

    public void setUpTest(ITestContext context) {
    }

    public void tearDownTest() {
    }

    public void setUpClass() {
    }

    public void tearDownClass() {
    }

    public void setUpMethod(ITestContext context, Method method) {
        AnnotationsHandler.readAnnotations(method);
        // Runs after readAnnotations. Steps logged through TestReporter between here and
        // tearDownMethod go into this entry.
        TestReporter.logger = extentReports.startTest(method.getName());
    }

    /**
     * Ends the method's entry with its result; a failure carries the throwable's message.
     */
    public void tearDownMethod(ITestResult result) {
        if (result.getStatus() == ITestResult.SUCCESS) {
            TestReporter.logger.log(LogStatus.PASS, "Test Case Passed.");
        } else if (result.getStatus() == ITestResult.FAILURE) {
            TestReporter.logger.log(LogStatus.FAIL, "Test Case Failed: " + result.getThrowable().getMessage());
        } else {
            TestReporter.logger.log(LogStatus.SKIP, "Test Case Skipped.");
        }
        extentReports.endTest(TestReporter.logger);
        // Cleared so that later logging outside a test method goes to the console instead of an
        // entry that has already ended.
        TestReporter.logger = null;
    }
}
