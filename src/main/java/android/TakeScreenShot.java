/*
 * Saves PNG screenshots from the shared driver under the report folder and returns the path
 * relative to REPORT_PATH. A failed test gets an image named after the test plus CURRENT_TIME,
 * attached to the report logger. Step images get random UUID names. A capture failure returns null
 * instead of throwing.
 */
package android;

import core.internal.EnvironmentInterface;
import core.reports.TestReporter;

import io.appium.java_client.android.AndroidDriver;

import java.io.File;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.testng.ITestResult;

public class TakeScreenShot {

    public static void captureScreenshotOnFail(ITestResult result) {
        // Only failed tests get a screenshot.
        if(result.getStatus() == ITestResult.FAILURE) {
            String imagePath = captureScreenshot(result.getName() + EnvironmentInterface.CURRENT_TIME);
            if (imagePath != null) {
                String image = TestReporter.logger.addScreenCapture(imagePath);
                TestReporter.info("Test Case Fail, Image Captured.\n"+image);
            } else {
                TestReporter.error("Fail to capture image.\n",false);
            }
        }
    }

    public static String captureScreenshot(String imageName) {
        return captureScreenshot(AndroidDriverInitializer.androidDriver, imageName);
    }

    public static String captureScreenshotOnStep() {
        // A random UUID keeps step images from overwriting one another.
        return captureScreenshot(UUID.randomUUID().toString());
    }

    private static String captureScreenshot(AndroidDriver androidDriver,String screenshotName) {
        try {
            TakesScreenshot screenshotDriver = androidDriver;
            File source = screenshotDriver.getScreenshotAs(OutputType.FILE);
            String imageFolder = EnvironmentInterface.REPORT_PATH;
            // The file is written to REPORT_PATH + SCREEN_SHOT_PATH + name + ".png", but only the
            // part after REPORT_PATH is returned to callers.
            String imageFile = EnvironmentInterface.SCREEN_SHOT_PATH + screenshotName + ".png";

            FileUtils.copyFile(source, new File(imageFolder + imageFile));
            return imageFile;
        } catch (Throwable throwable) {
            // Any failure, including a null driver, yields null. captureScreenshotOnFail turns
            // that into an error entry.
            return null;
        }
    }
}
