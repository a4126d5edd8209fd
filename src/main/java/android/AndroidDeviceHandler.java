/*
 * Prepares the Android device for a run. It decides whether an emulator AVD must be created,
 * builds the Appium capabilities, and opens the shared AndroidDriver on an already started local
 * Appium service. At the end of the run it removes the AVD again. avdCreationStatus ties the steps
 * together: only a freshly created AVD gets a chosen console port in assignCapabilities and is
 * killed and deleted by deleteAVD. For this reason startAndroidDevice must run before deleteAVD.
 * Every shell command goes through Services.getProcessOutput.
 */
package android;

import core.asserts.AssertString;
import core.files.StringHandler;
import core.os_ops.Services;
import core.reports.TestReporter;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.service.local.AppiumDriverLocalService;

import java.io.IOException;
import java.net.ServerSocket;

import org.openqa.selenium.remote.DesiredCapabilities;

public class AndroidDeviceHandler {

    /**
     * True only between createAVD and deleteAVD, so an AVD that already existed is never given a
     * port and never deleted.
     */
    private static Boolean avdCreationStatus = false;
    /**
     * Set in assignCapabilities to the console port of an emulator that createAVD made; deleteAVD
     * uses it to address emulator-<port>.
     */
    private static int avdRunningPort = 0;

    public static void createAVD(String emulatorName) {

        // Whatever this command prints is used below as the system image package passed with -k.
        String packagePath = Services.getProcessOutput(
                "avdmanager create avd -n " + emulatorName,"android-P;google_apis;x86"
        );

        AssertString.assertNotEmptyString(packagePath,"Error: Package path (-k) not specified.");

        // The piped "no" answers the interactive avdmanager question, and -f lets an AVD with the
        // same name be overwritten.
        Services.getProcessOutput(
                "echo no | avdmanager create avd -n " + emulatorName + " -k \"" + packagePath + "\" -d \"Nexus 5X\" -f"
        );

        // Set only after both commands have run, so that assignCapabilities, called next, adds the
        // -port argument.
        avdCreationStatus = true;
    }

    public static void startAndroidDevice(AppiumDriverLocalService appiumDriverLocalService
            ,String deviceType,String mobileName,String mobileApp) {
        // An AVD is created only when the type is not "real" (case ignored) and no listed AVD has
        // this name. An existing AVD is reused as it is.
        if (!isRealDevice(deviceType) && !isExistingEmulator(mobileName)) {
            createAVD(mobileName);
        }
        // Must come after createAVD, because assignCapabilities reads avdCreationStatus.
        DesiredCapabilities desiredCapabilities = assignCapabilities(deviceType,mobileName,mobileApp);
        // Each setting string must be "name value"; here it turns on the on-screen display of
        // touches.
        enableAVDSettings("show_touches 1");

        try {
            AndroidDriverInitializer.androidDriver = new AndroidDriver(
                    appiumDriverLocalService.getUrl(),desiredCapabilities
            );
        } catch (Throwable throwable) {
            // The error is reported but not rethrown, so androidDriver keeps its earlier value,
            // which is null on the first run.
            TestReporter.error(
                    "Something went wrong while initializing Android Driver, " +
                            "Please check Message: </br>"+throwable.getMessage(),true);
        }
    }

    private static void enableAVDSettings(String... settings) {
        for (String setting:settings) {
            Services.getProcessOutput("adb shell settings put system " + setting);
        }
    }

    public static void deleteAVD(String emulatorName) {
        // The kill addresses emulator-<avdRunningPort>, the serial an emulator gets from its
        // console port. The flag below is cleared in every case.
        if (!isRealDevice(emulatorName) && avdCreationStatus) {
            Services.getProcessOutput("adb -s emulator-"+avdRunningPort+" emu kill");
            Services.getProcessOutput("avdmanager delete avd -n " + emulatorName);
        }
        avdCreationStatus = false;
    }

    private static Boolean isExistingEmulator(String emulatorName) {
        String emulatorsString = Services.getProcessOutput("emulator -list-avds");
        // Empty output means no AVDs exist. Names are compared ignoring case, so "Pixel" matches
        // "pixel".
        String[] emulators = (!emulatorsString.isEmpty()) ? emulatorsString.split("\\n") : new String[0];

        for (int counter = 0; counter < emulators.length; counter++) {
            if (emulators[counter].equalsIgnoreCase(emulatorName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only "real", in any case, counts as a real device. Every other value is handled as an
     * emulator.
     */
    private static Boolean isRealDevice(String deviceType) {
        return deviceType.equalsIgnoreCase("real");
    }

    private static DesiredCapabilities assignCapabilities(String deviceType,String mobileName,String mobileApp) {

        AssertString.assertNotEmptyString(deviceType,
                "Please provide Device Type value as Real or Emulator");

        AssertString.assertNotEmptyString(mobileName,"Please provide Mobile Name value");
        AssertString.assertNotEmptyString(mobileApp,"Please provide Mobile App path value");

        DesiredCapabilities desiredCapabilities = new DesiredCapabilities();
        desiredCapabilities.setCapability("platformName", "android");
        desiredCapabilities.setCapability("deviceName", mobileName);
        desiredCapabilities.setCapability("clearSystemFiles", false);
        desiredCapabilities.setCapability("fullReset", false);
        desiredCapabilities.setCapability("app", mobileApp);
        // The package and the activity are each read from the APK by a separate aapt call.
        desiredCapabilities.setCapability("appPackage", getAndroidAppPackage(mobileApp));
        desiredCapabilities.setCapability("appActivity", getAndroidAppActivity(mobileApp));

        // A new emulator gets a free console port, and the same number is kept for deleteAVD.
        if (avdCreationStatus) {
            desiredCapabilities.setCapability("avdArgs", "-port " + (
                    avdRunningPort = findFreeConsolePort())
            );
        }

        // The avd capability is set only when the type equals "emulator", ignoring case, so Appium
        // launches the AVD with that name.
        if (deviceType.equalsIgnoreCase("emulator")) {
            desiredCapabilities
                    .setCapability("avd", mobileName);
        }

        return desiredCapabilities;
    }

    /**
     * The first even port from 5554 that is free together with the next one, which the emulator
     * takes for adb.
     */
    private static int findFreeConsolePort() {
        // The search has no upper bound. For example, if 5554 is busy, the pair 5556 and 5557 is
        // tried next. Both sockets are closed on return, so the port is known to be free only at
        // that moment.
        for (int port = 5554; ; port += 2) {
            try (ServerSocket console = new ServerSocket(port); ServerSocket adb = new ServerSocket(port + 1)) {
                return port;
            } catch (IOException exception) {
                // One of the two is taken; the next pair is tried.
            }
        }
    }

    private static String getAndroidAppPackage(String mobileApp) {
        // In aapt badging output the package line's second field reads like
        // name='com.example.app', which becomes com.example.app after the cleanup below.
        String commandString = "aapt dump badging \"" + mobileApp + "\" | grep package | awk '{ print $2 }'";
        String appPackage = Services.getProcessOutput(commandString);

        appPackage = StringHandler.cleanStringFromReturn(appPackage);

        // Strip the "name=" prefix and any single quotes around the value
        appPackage = appPackage.replace("name=", "").replaceAll("'", "");
        return appPackage;
    }

    private static String getAndroidAppActivity(String mobileApp) {
        // This expects one matching line, whose second field reads like name='com.example.Main'.
        String commandString = "aapt dump badging \"" + mobileApp + "\" | grep activity | awk '{ print $2 }'";
        String appActivity = Services.getProcessOutput(commandString);

        appActivity = StringHandler.cleanStringFromReturn(appActivity);

        // Strip the "name=" prefix and any single quotes around the value
        appActivity = appActivity.replace("name=", "").replaceAll("'", "");
        return appActivity;
    }
}
