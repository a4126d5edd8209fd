/*
 * Marks a method or a class with its locators file. RUNTIME retention lets AnnotationsHandler read
 * it by reflection, and ReadFile.getFileAbsolutePath resolves the path.
 */
package core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The locators properties file of a test method or of all methods of a test class, relative to the
 * working folder or on the class path.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface SelectorsFile {
    String value();
}
