package android;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.service.local.AppiumDriverLocalService;
import io.appium.java_client.service.local.AppiumServiceBuilder;

public class AndroidDriverInitializer {

    private static AppiumDriverLocalService appiumDriverLocalService = null;
    private static AppiumServiceBuilder appiumServiceBuilder = null;

    /**
     * Used by every other class in this package. It stays null if driver creation fails.
     */
    public static AndroidDriver androidDriver = null;

    public static String mobileName = "";
    /**
     * Kept when no deviceType suite parameter is given.
     */
    public static String deviceType = "emulator";
    public static String mobileApp = "";
    public static String emulatorSettingsFile = "";

    /**
     * Keys looked up both in the suite parameters and in the emulator settings file.
     */
    public static final String mobileNameParam = "mobileName";
    public static final String deviceTypeParam = "deviceType";
    public static final String mobileAppParam = "mobileApp";
    public static final String emulatorSettingsFileParam = "emulatorSettingsFile";

    public static void setUp() {
        startAppiumServer();
        AndroidDeviceHandler.startAndroidDevice(
                appiumDriverLocalService,deviceType.toLowerCase(),mobileName,mobileApp);
        // A fixed pause after the driver starts. An interrupt is printed and ignored.
        try { Thread.sleep(2 * 1000); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    public static void tearDown() {
        AndroidDeviceHandler.deleteAVD(mobileName);
        stopAppiumServer();
    }

    private static void startAppiumServer() {
        // Binds the server to all network interfaces.
        final String APPIUM_IP_ADDRESS = "0.0.0.0";
        final int APPIUM_PORT = 4723;

        appiumServiceBuilder = new AppiumServiceBuilder();
        appiumServiceBuilder.withIPAddress(APPIUM_IP_ADDRESS);
        appiumServiceBuilder.usingPort(APPIUM_PORT);
        appiumDriverLocalService = AppiumDriverLocalService.buildService(appiumServiceBuilder);
        appiumDriverLocalService.start();
    }

    private static void stopAppiumServer() {
        // Requires startAppiumServer to have run first; otherwise the service field is still null.
        appiumDriverLocalService.stop();
    }
}
