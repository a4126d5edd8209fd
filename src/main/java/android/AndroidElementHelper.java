/*
 * Provides element waiting and highlighting. Both fluentWait overloads poll every 100 ms until
 * EXPLICIT_WAIT_TIMEOUT, ignoring stale and missing elements between polls. Coloring saves the
 * element's border CSS into static fields, and removal later writes those values back. Calls
 * should therefore pair a coloring with a removal on the same element before another element is
 * colored.
 */
package android;

import core.internal.EnvironmentInterface;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.android.AndroidElement;

import java.time.Duration;
import java.util.function.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class AndroidElementHelper {

    /**
     * Defaults used by removal if no border has been read yet. After that, each field holds the
     * values read by the latest successful coloring.
     */
    private static String elementOldBorderColor = "white";
    private static String elementOldBorderWidth = "1px";
    private static String elementOldBorderStyle = "solid";

    protected static void coloringAndroidElement(AndroidDriver androidDriver, AndroidElement androidElement) {

        try {
            elementOldBorderColor = androidElement.getCssValue("border-bottom-color");
            elementOldBorderWidth = androidElement.getCssValue("border-width");
            elementOldBorderStyle = androidElement.getCssValue("border-style");

            // Replaces the whole style attribute with a 2px solid red border. Any failure above is
            // silently ignored, and the element stays unmarked.
            androidDriver.executeScript(
                    "arguments[0].setAttribute('style','border: solid 2px red');",androidElement);
        } catch (Throwable throwable) {
        }
    }

    protected static void removeColoringAndroidElement(AndroidDriver androidDriver, AndroidElement androidElement) {

        try {
            if (androidElement != null && androidDriver != null) {
                // With the defaults this writes "border: 1px solid white".
                androidDriver.executeScript(
                        "arguments[0].setAttribute('style','border: " + elementOldBorderWidth + " "
                                + elementOldBorderStyle + " " + elementOldBorderColor + "');", androidElement
                );
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * until returns as soon as the function yields a value other than null or false. Otherwise it
     * throws a TimeoutException after the timeout.
     */
    public static Object fluentWait(
            AndroidDriver androidDriver,final Function function) {

        Wait<AndroidDriver> wait =
                new FluentWait<>(androidDriver)
                        .withTimeout(Duration.ofMillis(EnvironmentInterface.EXPLICIT_WAIT_TIMEOUT))
                        .pollingEvery(Duration.ofMillis(100))
                        .ignoring(StaleElementReferenceException.class)
                        .ignoring(NoSuchElementException.class);

        return wait.until(function);
    }

    protected static AndroidElement fluentWait(
            AndroidDriver androidDriver, By by) {
        // The cast relies on the driver returning AndroidElement instances.
        return (AndroidElement) fluentWait(androidDriver,ExpectedConditions.visibilityOfElementLocated(by));
    }
}
