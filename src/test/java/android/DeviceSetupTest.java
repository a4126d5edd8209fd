/*
 * Runs whole suites of DeviceProbe through Suites.run with different parameters. Each test then
 * checks the capabilities, AVD list and console command that the probe stored, as well as the
 * machine state left behind. The cases are a settings file, a settings file missing a required
 * value, plain suite parameters, a real device, and a two-test suite whose AVD existed beforehand.
 * The checks read static fields, so they depend on Suites.run returning only after the suite has
 * finished.
 */
package android;

import static android.Suites.parameters;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import core.os_ops.Services;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Files;

import org.testng.TestListenerAdapter;
import org.testng.annotations.Test;

public class DeviceSetupTest {

    @Test
    public void settingsFileCreatesTheMissingAvdAndOpensTheDriver() {
        TestListenerAdapter results = Suites.run("SettingsFile",
                parameters("emulatorSettingsFile", "example/notes.properties"), 1, DeviceProbe.class);

        assertEquals(results.getPassedTests().size(), 1);
        assertEquals(DeviceProbe.capabilities.getCapability("appPackage"), "com.example.notes");
        assertEquals(DeviceProbe.capabilities.getCapability("appActivity"), "com.example.notes.MainActivity");
        assertEquals(DeviceProbe.capabilities.getCapability("avd"), "Notes_Example");
        assertEquals(DeviceProbe.avds, "Notes_Example");
        // Compare with avds, which was read during the run: the AVD existed while the test ran and
        // is gone once the suite has ended.
        assertEquals(Services.getProcessOutput("emulator -list-avds"), "", "the AVD that the run created is deleted");
        assertNotNull(DeviceProbe.capabilities.getCapability("avdArgs"), "the new emulator is given a console port");
        // The probe's listener receives this only if teardown connects to the port taken from
        // avdArgs.
        assertEquals(DeviceProbe.consoleCommand, "kill", "its emulator is killed at the console port that it was given");
    }

    @Test
    public void settingsFileMissingAValueStopsTheSetup() throws IOException {
        // This settings file has a name and a device type but no mobileApp. The setup therefore
        // fails as a configuration failure, and no test method runs.
        File settings = File.createTempFile("settings", ".properties");
        Files.write(settings.toPath(), "mobileName=Incomplete\ndeviceType=emulator\n".getBytes());

        TestListenerAdapter results = Suites.run("MissingValue",
                parameters("emulatorSettingsFile", settings.getPath()), 1, DeviceProbe.class);

        // The first configuration failure carries the message from the setup's check for an empty
        // value.
        assertEquals(results.getConfigurationFailures().get(0).getThrowable().getMessage(),
                "Please provide Mobile App path value");
        assertTrue(results.getPassedTests().isEmpty());
    }

    @Test
    public void suiteParametersNameTheEmulator() {
        // "Emulator" is written in a different case from the other tests, yet an AVD named after
        // mobileName is still created.
        TestListenerAdapter results = Suites.run("Parameters", parameters("mobileName", "Pixel_Test",
                "deviceType", "Emulator", "mobileApp", "example/notes.apk"), 1, DeviceProbe.class);

        assertEquals(results.getPassedTests().size(), 1);
        assertEquals(DeviceProbe.capabilities.getCapability("deviceName"), "Pixel_Test");
        assertEquals(DeviceProbe.avds, "Pixel_Test");
    }

    @Test
    public void realDeviceWithoutMobileNameGetsARandomNameAndNoAvd() {
        TestListenerAdapter results = Suites.run("RealDevice",
                parameters("deviceType", "REAL phone", "mobileApp", "example/notes.apk"), 1, DeviceProbe.class);

        assertEquals(results.getPassedTests().size(), 1);
        // Five characters follow "automated", drawn from the same lowercase-and-digit alphabet
        // that StringHandler.getRandomString uses.
        assertTrue(((String) DeviceProbe.capabilities.getCapability("deviceName")).matches("automated[a-z0-9]{5}"));
        assertNull(DeviceProbe.capabilities.getCapability("avd"));
        assertEquals(DeviceProbe.avds, "");
    }

    @Test
    public void eachTestStopsItsServerAndKeepsAnAvdThatExisted() {
        // Created beforehand, so teardown has to tell an AVD that already existed apart from one
        // that it made itself.
        Services.getProcessOutput("avdmanager create avd -n Existing -k \"system-images;android-P;google_apis;x86\"");

        TestListenerAdapter results = Suites.run("Teardown", parameters("mobileName", "Existing",
                "deviceType", "emulator", "mobileApp", "example/notes.apk"), 2, DeviceProbe.class);

        assertEquals(results.getPassedTests().size(), 2);
        assertEquals(Services.getProcessOutput("emulator -list-avds"), "Existing");
        // A refused connection on port 4723 shows that nothing is still listening there after both
        // tests.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 4723).close());
        // Removed here because the run keeps it.
        Services.getProcessOutput("avdmanager delete avd -n Existing");
    }
}
