/*
 * Turns "type=value" strings into Selenium By locators. Type names are matched ignoring case, with
 * several aliases. When the value itself contains "=", everything after the leading "type=" is
 * kept. An unknown type is reported as a failure, and null is returned if the reporter call comes
 * back.
 */
package android;

import core.reports.TestReporter;

import org.openqa.selenium.By;

@Deprecated
public class ByHandler {

    public static By getSelector(String selector) {

        String splitter = "="; int selectorSplitLength = 2;
        // A string without "=" or with nothing after it is reported as an error with the
        // case-failing flag.
        try { org.testng.Assert.assertTrue(selector.split(splitter).length >= selectorSplitLength ,"The provided SelectorBuilder string format is invalid, example: (xpath=XPathValue...), Please check selector string: " + selector); } catch (Throwable throwable) { TestReporter.error(throwable.getMessage()+"OR maybe you forget to add selectorsFile", true); }

        String selectorType;
        String selectorValue;

        // For example, "xpath=//a[@id='x']" splits into three parts, so the type is "xpath" and
        // the value is "//a[@id='x']".
        if (selector.split(splitter).length > selectorSplitLength) {
            selectorType = selector.split(splitter)[0];
            selectorValue = selector.replace(selectorType + splitter,"");
        } else {
            selectorType = selector.split(splitter)[0];
            // For example, "id=login" gives the type "id" and the value "login".
            selectorValue = selector.split(splitter)[1];
        }
        return getSelector(selectorType,selectorValue);
    }

    public static By getSelector(String selectorType,String selectorValue) {

        By by = null;

        switch (selectorType.toLowerCase()) {

            case "id": by = By.id(selectorValue); break;
            case "name": by = By.name(selectorValue); break;

            // Several spellings map to one locator kind, as with the class and css groups.
            case "class":
            case "classname": by = By.className(selectorValue); break;

            case "css":
            case "cssselector":
            case "selector": by = By.cssSelector(selectorValue); break;

            case "linktext": by = By.linkText(selectorValue); break;
            case "partiallinktext": by = By.partialLinkText(selectorValue); break;

            case "tagname": by = By.tagName(selectorValue); break;
            case "xpath": by = By.xpath(selectorValue); break;

            // by stays null in this case.
            default: TestReporter.fail(
                    "The provided selector Type isn't exist, Please check selector Type is: "
                    + selectorType,true); break;
        }

        return by;
    }
}
