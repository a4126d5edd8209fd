/*
 * Reads one key from a properties file and loads the whole file again on every call.
 */
package core.files.reader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ReadPropFile {

    /**
     * The value of the key, or "" when the file lacks it.
     */
    public static String getProperty(String file, String key) {
        Properties properties = new Properties();
        try (InputStream inputStream = new FileInputStream(file)) {
            properties.load(inputStream);
        } catch (IOException e) {
            // A missing or unreadable file raises an unchecked exception instead of returning an
            // empty value, so callers can tell it apart from a missing key.
            throw new UncheckedIOException(e);
        }
        return properties.getProperty(key, "");
    }
}
