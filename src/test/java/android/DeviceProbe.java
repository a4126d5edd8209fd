package android;

import core.os_ops.Services;

import org.openqa.selenium.Capabilities;
import org.testng.annotations.Test;

/**
 * Run by DeviceSetupTest's suites: keeps what the device setup handed the test method, and taps an
 * element of the screen.
 */
public class DeviceProbe extends AndroidTestCase {

    static Capabilities capabilities;
    static String avds;

    @Test
    public void probe() {
        capabilities = AndroidDriverInitializer.androidDriver.getCapabilities();
        avds = Services.getProcessOutput("emulator -list-avds");
        tab(AndroidElementHandler.getElement("id=add"));
    }
}
