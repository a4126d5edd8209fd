/*
 * Screen object for the example app. Its add button is declared by id, and the field is filled
 * from its FindBy when the parent class binds it.
 */
package example;

import android.AndroidScreenObject;

import io.appium.java_client.android.AndroidElement;

import org.openqa.selenium.support.FindBy;

/**
 * The notes list of the example app, as example/notes.xml shows it.
 */
public class NotesScreen extends AndroidScreenObject {

    @FindBy(id = "add")
    public AndroidElement addNoteButton;
}
