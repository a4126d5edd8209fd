/*
 * Test methods run by StepsTest's suite against the example app; their outcomes are checked from
 * outside. The class-level SelectorsFile supplies locator names such as firstNote. The passing
 * methods cover screen-object fields, lookups by name and by type=value, pull to refresh, and
 * outlining. The failing methods cover a selector with no type, an unknown type, an absent id and
 * an element created by hand.
 */
package android;

import core.annotations.SelectorsFile;

import example.NotesScreen;

import io.appium.java_client.android.AndroidElement;

import org.testng.annotations.Test;

/**
 * Run by StepsTest's suite: the steps on the example app's screen, four that pass and four that fail.
 */
@SelectorsFile("example/locators.properties")
public class Steps extends AndroidTestCase {

    /**
     * A field initializer, so each test instance gets a new screen object. StepsTest expects its
     * fields to be bound to the driver.
     */
    NotesScreen notesScreen = new NotesScreen();

    @Test
    public void tabsAScreenObjectField() { tab(notesScreen.addNoteButton); }

    @Test
    public void findsByLocatorNameAndTypeValue() {
        tab(AndroidElementHandler.getElement("firstNote"));
        tab(AndroidElementHandler.getElement("xpath=//node[@text='1+1=2']"));
    }

    @Test
    public void pullsToRefresh() { pullToRefresh(); }

    @Test
    public void outlinesWhereTheAppRefusesScript() {
        AndroidElementHandler.coloringElement(AndroidElementHandler.getElement("id=title"));
        AndroidElementHandler.coloringElement(AndroidElementHandler.getElement("id=add"));
    }

    @Test
    public void malformedSelector() { AndroidElementHandler.getElement("title"); }

    @Test
    public void unknownSelectorType() { AndroidElementHandler.getElement("color=red"); }

    @Test
    public void absentElement() { AndroidElementHandler.getElement("id=missing"); }

    @Test
    public void tapOnAGoneElement() {
        // Built by hand with an id the driver does not know, so the tap fails. StepsTest expects
        // the failure only after three tries.
        AndroidElement gone = new AndroidElement();
        gone.setParent(AndroidDriverInitializer.androidDriver);
        gone.setId("gone");
        tab(gone);
    }
}
