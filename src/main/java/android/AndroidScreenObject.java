/*
 * Screen objects register themselves in a static field when constructed. initElements then binds
 * that object's annotated fields to the current driver.
 */
package android;

import io.appium.java_client.pagefactory.AppiumFieldDecorator;

import org.openqa.selenium.support.PageFactory;

public class AndroidScreenObject {

    static Object screenObject;

    public AndroidScreenObject() { screenObject = this; }

    public static void initElements() {
        PageFactory.initElements(
                new AppiumFieldDecorator(AndroidDriverInitializer.androidDriver), screenObject);
    }
}
