/*
 * Base class for tests, adding the retrying, reported gestures to the suite lifecycle.
 */
package android;

import io.appium.java_client.android.AndroidElement;

public class AndroidTestCase extends TestNGMethods {

    protected void pullToRefresh() {
        AndroidActions.pullToRefresh();
    }

    protected void tab(AndroidElement androidElement) {
        AndroidActions.tab(androidElement);
    }
}
