/*
 * Builds a TestNG suite in memory and runs it in the current JVM, then returns the listener that
 * collected every result. Static state set by the tests, such as DeviceProbe's fields, is
 * therefore readable by the caller once run returns.
 */
package android;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

/**
 * Runs a suite as a user's suite file does: the given parameters, and the test class in each of its
 * <test> elements.
 */
class Suites {

    static Map<String, String> parameters(String... keysAndValues) {
        Map<String, String> parameters = new HashMap<>();
        // Reads the arguments in pairs, key then value. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps the later
        // value.
        for (int counter = 0; counter < keysAndValues.length; counter += 2) {
            parameters.put(keysAndValues[counter], keysAndValues[counter + 1]);
        }
        return parameters;
    }

    static TestListenerAdapter run(String name, Map<String, String> parameters, int tests, Class<?> testClass) {
        XmlSuite suite = new XmlSuite();
        suite.setName(name);
        suite.setParameters(parameters);
        for (int counter = 0; counter < tests; counter++) {
            XmlTest test = new XmlTest(suite);
            // Numbered names keep the tests distinct: tests = 2 with the name Teardown gives
            // Teardown0 and Teardown1.
            test.setName(name + counter);
            test.setXmlClasses(Collections.singletonList(new XmlClass(testClass)));
        }
        TestNG testNG = new TestNG();
        // With default listeners off, TestNG writes no report files of its own; results come only
        // from the listener added below.
        testNG.setUseDefaultListeners(false);
        testNG.setXmlSuites(Collections.singletonList(suite));
        TestListenerAdapter results = new TestListenerAdapter();
        testNG.addListener(results);
        testNG.run();
        return results;
    }
}
