/*
 * Works out, before each test method, which locators file applies. It keeps that file's absolute
 * path in a static field, and later lookups read the field through getTestLocatorsFile.
 */
package core.annotations;

import core.files.reader.ReadFile;

import java.lang.reflect.Method;

public class AnnotationsHandler {

    private static String testLocatorsFile = null;

    /**
     * Called before each test method; the method's SelectorsFile wins over its class's.
     */
    public static void readAnnotations(Method method) {
        SelectorsFile selectorsFile = method.getAnnotation(SelectorsFile.class);
        if (selectorsFile == null) {
            selectorsFile = method.getDeclaringClass().getAnnotation(SelectorsFile.class);
        }
        // Set back to null when neither the method nor its class has the annotation, so an earlier
        // method's file is never carried into the next method.
        testLocatorsFile = (selectorsFile != null) ? ReadFile.getFileAbsolutePath(selectorsFile.value()) : null;
    }

    /**
     * The absolute path of the running test's locators file, or null when it has none.
     */
    public static String getTestLocatorsFile() {
        return testLocatorsFile;
    }
}
