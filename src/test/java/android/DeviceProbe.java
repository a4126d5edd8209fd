/*
 * The test method run inside the suites that DeviceSetupTest builds. It stores the driver's
 * capabilities and the AVD list in static fields, where the outer test reads them after the suite
 * ends, and then taps the add element. When avdArgs is set, a background thread binds that port
 * and records the first line it receives, or the error it hits.
 */
package android;

import core.os_ops.Services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.openqa.selenium.Capabilities;
import org.testng.annotations.Test;

/**
 * Run by DeviceSetupTest's suites: keeps what the device setup handed the test method, and taps an
 * element of the screen. When the emulator was given a console port, it listens there in the
 * emulator's place and keeps the first command that teardown sends.
 */
public class DeviceProbe extends AndroidTestCase {

    static Capabilities capabilities;
    static String avds;
    /**
     * volatile because the listener thread writes it while the outer test reads it on another
     * thread.
     */
    static volatile String consoleCommand;

    @Test
    public void probe() throws IOException {
        capabilities = AndroidDriverInitializer.androidDriver.getCapabilities();
        avds = Services.getProcessOutput("emulator -list-avds");
        // Reset on every run, so a value left by an earlier suite cannot satisfy the outer
        // assertion.
        consoleCommand = null;
        if (capabilities.getCapability("avdArgs") != null) {
            ServerSocket console = new ServerSocket(
                    Integer.parseInt(((String) capabilities.getCapability("avdArgs")).replace("-port ", "")));
            new Thread(() -> {
                try (ServerSocket server = console; Socket socket = server.accept()) {
                    consoleCommand = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                } catch (IOException exception) {
                    consoleCommand = exception.toString();
                }
            }).start();
        }
        tab(AndroidElementHandler.getElement("id=add"));
    }
}
