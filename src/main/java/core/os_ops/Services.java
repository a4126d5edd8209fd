/*
 * Runs shell commands and collects the lines they print, optionally keeping only the lines that
 * contain a given substring.
 */
package core.os_ops;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.StringJoiner;

public class Services {

    /**
     * Runs the command line through the shell and returns its output, standard error included.
     */
    public static String getProcessOutput(String command) {
        // An empty filter keeps every line, because every string contains the empty string.
        return getProcessOutput(command, "");
    }

    /**
     * Returns only the output lines that contain the text, joined by line breaks.
     */
    public static String getProcessOutput(String command, String text) {
        StringJoiner output = new StringJoiner("\n");
        try {
            // Running through sh -c allows pipes and redirections in the command. Merging standard
            // error into the output means one reader drains both streams, so neither pipe can fill
            // up and block.
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(text)) { output.add(line); }
                }
            }
            // The process is awaited only after its output has been read to the end. If the thread
            // is interrupted, the interrupt flag is restored and the lines read so far are
            // returned.
            process.waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return output.toString();
    }
}
