/*
 * Sends every step message through log, which writes to the current report entry or, when there is
 * none, to the console. pass can attach a screenshot link. fail and error can end the test by
 * raising TestNG's AssertionError.
 */
package core.reports;

import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

/**
 * Logs the steps into the report entry of the running test method. Without one (logger null, as
 * in the device setup) the steps go to the console.
 */
public class TestReporter {

    /**
     * TestNGMethods.setUpMethod sets this public static field and tearDownMethod clears it; all
     * threads share the one field.
     */
    public static ExtentTest logger = null;

    public static void pass(String message, String screenShot) {
        // The screenshot link is added only when a report entry exists; on the console the message
        // is printed without it.
        log(LogStatus.PASS, (screenShot != null && logger != null) ?
                message + "</br>" + logger.addScreenCapture(screenShot) : message);
    }

    public static void info(String message) {
        log(LogStatus.INFO, message);
    }

    /**
     * With stop true the test ends here with the message.
     */
    public static void fail(String message, Boolean stop) {
        log(LogStatus.FAIL, message);
        // The message is logged first. Unboxing stop then means a null argument throws
        // NullPointerException.
        if (stop) { org.testng.Assert.fail(message); }
    }

    public static void error(String message, Boolean stop) {
        log(LogStatus.ERROR, message);
        if (stop) { org.testng.Assert.fail(message); }
    }

    private static void log(LogStatus logStatus, String message) {
        if (logger != null) {
            logger.log(logStatus, message);
        } else {
            System.out.println(logStatus + ": " + message);
        }
    }
}
