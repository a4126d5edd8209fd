/*
 * Constants shared across the run. Interface fields are implicitly public static final, so each
 * one is computed once, when the interface is first used.
 */
package core.internal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Timeouts in milliseconds and the report locations shared by the android steps.
 */
public interface EnvironmentInterface {

    int SLEEP_TIMEOUT = 1000;
    int EXPLICIT_WAIT_TIMEOUT = 10 * 1000;

    /**
     * Fixed when the run starts; fit for a file name.
     */
    String CURRENT_TIME = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());

    /**
     * Ends with a separator, so a file name can be appended directly, as setUpSuite does with the
     * suite name.
     */
    String REPORT_PATH = System.getProperty("user.dir") + File.separator + "target" + File.separator
            + "reports" + File.separator;
    /**
     * Inside REPORT_PATH, so the report can link its pictures relatively.
     */
    String SCREEN_SHOT_PATH = "screenshots" + File.separator;
}
