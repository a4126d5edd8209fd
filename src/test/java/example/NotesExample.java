/*
 * A sample test: the class annotation supplies the locator names, the screen object supplies the
 * add button, and the steps run in order from adding a note to refreshing the screen.
 */
package example;

import android.AndroidElementHandler;
import android.AndroidTestCase;

import core.annotations.SelectorsFile;

import org.testng.annotations.Test;

/**
 * Run by example/testng.xml, which names the device in example/notes.properties.
 */
@SelectorsFile("example/locators.properties")
public class NotesExample extends AndroidTestCase {

    NotesScreen notesScreen = new NotesScreen();

    @Test
    public void addNoteAndRefresh() {
        tab(notesScreen.addNoteButton);
        tab(AndroidElementHandler.getElement("firstNote"));
        pullToRefresh();
    }
}
