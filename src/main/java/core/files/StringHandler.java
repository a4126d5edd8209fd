/*
 * Small text helpers: one builds random names from lowercase letters and digits, and one removes
 * line breaks from text.
 */
package core.files;

import java.util.Random;

public class StringHandler {

    private static final String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    public static String getRandomString(int length) {
        StringBuilder randomString = new StringBuilder();
        for (int counter = 0; counter < length; counter++) {
            // Each character is drawn uniformly from the 36 in characters. A length of 0 or less
            // gives an empty string.
            randomString.append(characters.charAt(random.nextInt(characters.length())));
        }
        return randomString.toString();
    }

    /**
     * Drops the line breaks of a command's output.
     */
    public static String cleanStringFromReturn(String string) {
        return string.replaceAll("[\\r\\n]", "");
    }
}
