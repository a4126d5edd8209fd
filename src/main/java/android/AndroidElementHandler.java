/*
 * Finds a visible element on the shared driver by a selector name and marks the most recently used
 * element with a red border. The name is first looked up in the test's locator properties file,
 * and a non-empty value there replaces it. The result is parsed by ByHandler as "type=value" and
 * waited for through fluentWait. The static element field remembers the marked element so its
 * border can be restored before the next one is marked.
 */
package android;

import core.annotations.AnnotationsHandler;
import core.files.reader.ReadPropFile;
import core.reports.TestReporter;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.android.AndroidElement;

import org.openqa.selenium.By;

public class AndroidElementHandler extends AndroidElementHelper {

    /**
     * The last element given to coloringElement; null until the first call.
     */
    public static AndroidElement element = null;

    public static AndroidElement getElement(String androidElement) {
        return findElement(AndroidDriverInitializer.androidDriver,androidElement);
    }

    private static AndroidElement findElement(AndroidDriver androidDriver,String selector) {
        String selectorsFile = AnnotationsHandler.getTestLocatorsFile();
        // With no locator file, or an empty value for the key, the string itself is used as the
        // selector. For example, the key "loginButton" mapped to "id=login" becomes
        // By.id("login").
        if (selectorsFile != null &&
                !ReadPropFile.getProperty(selectorsFile,selector).isEmpty()) {
            selector = ReadPropFile.getProperty(selectorsFile,selector);
        }
        return findElement(androidDriver,ByHandler.getSelector(selector));
    }

    private static AndroidElement findElement(AndroidDriver androidDriver,By selectorBy) {

        try {
            return  fluentWait(androidDriver,selectorBy);
        } catch (Throwable throwable) {
            // A timeout or any other error is reported, and null is returned if the reporter call
            // comes back.
            TestReporter.error("Unable to find the element, Please check error message: </br>" +
                    throwable.getMessage(),true);
        }
        return null;
    }

    public static AndroidElement coloringElement(AndroidElement androidElement) {
        // Restoring the previous element first keeps at most one element marked at a time.
        if (element != null) {
            removeColoringAndroidElement(AndroidDriverInitializer.androidDriver, element);
        }
        element = androidElement;

        coloringAndroidElement(AndroidDriverInitializer.androidDriver,element);
        return element;
    }
}
