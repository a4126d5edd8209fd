/*
 * Performs touch gestures on the shared Android driver and reports each one as a test step. Each
 * action makes up to three attempts, pausing between failures. The shared errMessage field carries
 * the last failure out of the retry loop into reportStepStatus, which writes a pass or a
 * case-failing fail entry along with a screenshot taken after the attempts.
 */
package android;

import core.internal.EnvironmentInterface;
import core.reports.TestReporter;

import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidElement;
import io.appium.java_client.touch.offset.PointOption;

public class AndroidActions {

    /**
     * Shared by every action. Each success resets it to null, so a message left by an earlier
     * action never reaches a later report.
     */
    private static String errMessage = null;

    /**
     * A non-null errMessage alone picks the failure branch. In that case passMessage and
     * screenShot go unused, and failTestCase is handed to the reporter.
     */
    private static void reportStepStatus(String passMessage,String errMessage,String screenShot,Boolean failTestCase) {
        if (errMessage != null) {
            String errReport = "Something went wrong, Please check message: "+errMessage;
            TestReporter.fail(errReport, failTestCase);
        }
        else {
            TestReporter.pass(passMessage, screenShot);
        }
    }

    public static void pullToRefresh () {
        int tryingCount = 0;
        // The counter takes the values 0, 1 and 2, so three attempts are made. After the third
        // failure the loop ends with errMessage holding that attempt's message.
        while (tryingCount < 3) {
            try {
                // A downward drag at a fixed x of 170, from y 400 to y 980.
                new TouchAction(AndroidDriverInitializer.androidDriver)
                        .press(new PointOption().withCoordinates(170,400))
                        .moveTo(new PointOption().withCoordinates(170,980))
                        .release().perform();
                errMessage = null; break;
            } catch (Throwable throwable) {
                errMessage = throwable.getMessage();
                // An interrupt during the pause is swallowed, and the next attempt runs anyway.
                try {Thread.sleep(EnvironmentInterface.SLEEP_TIMEOUT);} catch (InterruptedException e) {}
                tryingCount += 1;
            }
        }
        reportStepStatus("Screen has been refreshed.",errMessage,TakeScreenShot.captureScreenshotOnStep(),true);
    }

    public static void tab(AndroidElement androidElement) {
        int tryingCount = 0;
        while (tryingCount < 3) {
            try {
                androidElement.click();
                errMessage = null; break;
            } catch (Throwable throwable) {
                errMessage = throwable.getMessage();
                try {Thread.sleep(EnvironmentInterface.SLEEP_TIMEOUT);} catch (InterruptedException e) {}
                tryingCount += 1;
            }
        }
        reportStepStatus("Element has been tabbed.",errMessage,TakeScreenShot.captureScreenshotOnStep(),true);
    }
}
