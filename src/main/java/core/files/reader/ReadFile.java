/*
 * Turns a path into an absolute one. An existing file under the working folder comes first;
 * otherwise a class-path resource is used.
 */
package core.files.reader;

import java.io.File;
import java.net.URL;

public class ReadFile {

    /**
     * The file as given, relative to the working folder, else found on the class path.
     */
    public static String getFileAbsolutePath(String file) {
        File givenFile = new File(file);
        // When neither is found, the given path is still made absolute, so callers never receive
        // null.
        URL classPathFile = givenFile.exists() ? null : ReadFile.class.getClassLoader().getResource(file);
        if (classPathFile != null) {
            givenFile = new File(classPathFile.getPath());
        }
        return givenFile.getAbsolutePath();
    }
}
