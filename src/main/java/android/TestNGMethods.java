/*
 * Adds Android handling to the core TestNG lifecycle, and every hook calls its core version.
 * setUpTest reads the device settings, stores them in AndroidDriverInitializer's static fields,
 * and starts the server and device. The settings come either from a properties file named by the
 * emulatorSettingsFile suite parameter or from separate suite parameters with defaults.
 * tearDownTest undoes this before the core teardown. Each test method rebinds screen object fields
 * first and gets a screenshot if it failed.
 */
package android;

import core.annotations.AttributesConfig;
import core.files.StringHandler;
import core.files.reader.ReadFile;
import core.files.reader.ReadPropFile;

import java.lang.reflect.Method;

import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.AfterTest;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.BeforeTest;

public class TestNGMethods extends core.TestNGMethods {

    AttributesConfig attributesConfig = new AttributesConfig();

    /**
     * alwaysRun makes each hook run even when the test selection filters by groups.
     */
    @Override
    @BeforeSuite(alwaysRun = true)
    public void setUpSuite(ITestContext context) { super.setUpSuite(context); }

    @Override
    @AfterSuite(alwaysRun = true)
    public void tearDownSuite() { super.tearDownSuite(); }

    @Override
    @BeforeTest(alwaysRun = true)
    public void setUpTest(ITestContext context) {
        super.setUpTest(context);
        // A missing parameter becomes "", which selects the separate-parameter branch below.
        AndroidDriverInitializer.emulatorSettingsFile = (context.getSuite().getParameter
                (AndroidDriverInitializer.emulatorSettingsFileParam) != null) ? context.getSuite().getParameter
                (AndroidDriverInitializer.emulatorSettingsFileParam) : "";

        if (!AndroidDriverInitializer.emulatorSettingsFile.isEmpty()) {
            // With a settings file, all three values come from it. Here deviceType is not
            // normalized, but later comparisons ignore case.
            String emulatorSettingsFilePath =
                    ReadFile.getFileAbsolutePath(AndroidDriverInitializer.emulatorSettingsFile);
            AndroidDriverInitializer.mobileName =
                    ReadPropFile.getProperty(emulatorSettingsFilePath,
                            AndroidDriverInitializer.mobileNameParam);
            AndroidDriverInitializer.deviceType =
                    ReadPropFile.getProperty(emulatorSettingsFilePath,
                            AndroidDriverInitializer.deviceTypeParam);
            AndroidDriverInitializer.mobileApp =
                    ReadPropFile.getProperty(emulatorSettingsFilePath,
                            AndroidDriverInitializer.mobileAppParam);

        } else {
            // Without mobileName, the name is "automated" followed by a five-character suffix from
            // StringHandler.getRandomString.
            AndroidDriverInitializer.mobileName = (context.getSuite().getParameter
                    (AndroidDriverInitializer.mobileNameParam) != null) ?
                    context.getSuite().getParameter
                            (AndroidDriverInitializer.mobileNameParam) :
                    "automated" + StringHandler.getRandomString(5);

            // Any value that starts with "real" in any case, such as "RealDevice", becomes "real",
            // and every other value becomes "emulator". When the parameter is absent, the earlier
            // value stays, which is "emulator" at class load.
            if (context.getSuite().getParameter(AndroidDriverInitializer.deviceTypeParam)
                    != null) {
                AndroidDriverInitializer.deviceType =
                        context.getSuite().getParameter(
                                AndroidDriverInitializer.deviceTypeParam).toLowerCase().startsWith("real") ? "real" : "emulator";
            }

            // Without mobileApp, a fixed local APK path is used.
            AndroidDriverInitializer.mobileApp =
                    (context.getSuite().getParameter(
                            AndroidDriverInitializer.mobileAppParam) != null) ? context.getSuite()
                            .getParameter(AndroidDriverInitializer.mobileAppParam) : "C:/Users/tester/Downloads/testing.apk";
        }
        // Must come after all three fields are set, because setUp passes them to the device
        // handler.
        AndroidDriverInitializer.setUp();
    }

    @Override
    @AfterTest(alwaysRun = true)
    public void tearDownTest() {
        // The device is torn down before the core teardown, the reverse of the setup order.
        AndroidDriverInitializer.tearDown();
        super.tearDownTest();
    }

    @Override
    @BeforeClass(alwaysRun = true)
    public void setUpClass() { super.setUpClass(); }

    @Override
    @AfterClass(alwaysRun = true)
    public void tearDownClass() { super.tearDownClass(); }

    @Override
    @BeforeMethod(alwaysRun = true)
    public void setUpMethod(ITestContext context, Method method) {
        super.setUpMethod(context, method);
        // Runs only once a screen object has been constructed, rebinding its fields to the current
        // driver before each method.
        if (AndroidScreenObject.screenObject != null) { AndroidScreenObject.initElements(); }
    }

    @Override
    @AfterMethod(alwaysRun = true)
    public void tearDownMethod(ITestResult result) {
        // A failed method gets its screenshot before the core teardown ends its report entry.
        TakeScreenShot.captureScreenshotOnFail(result);
        super.tearDownMethod(result);
    }
}
