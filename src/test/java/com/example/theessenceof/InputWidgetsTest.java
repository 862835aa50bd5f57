/*
 * Checks the demo screen's input widgets under Robolectric. Each test drives a widget by typing,
 * focusing or clicking, then checks its text, error, background colour or the visibility of its
 * clear button. The ID-number rules are also checked directly on IdCardUtil, without the screen.
 */
package com.example.theessenceof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.theessenceof.style.DateWidget;
import com.example.theessenceof.style.Input_DateWithText;
import com.example.theessenceof.util.IdCardUtil;
import com.jalvetra.uu.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/** The demo's input screen (MainActivity) and its widgets. */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {

    /**
     * setup() takes the activity through create, start and resume. JUnit makes a new test instance
     * for each test, so every test gets its own screen and no widget state carries over.
     */
    private final MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Inserts one character at a time at the cursor, so any text watcher on the field sees each
     * keystroke as it would during typing, not one setText.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Inserting at the selection start, rather than appending, still follows the cursor if
            // the widget moves it while reformatting, for example after it adds a space.
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    @Test
    public void cardNumberIsGroupedInFoursAsTyped() {
        EditText field = screen.card._editText;
        type(field, "6222021234567890123");
        // The 19 digits come out as four groups of four and a last group of three: 19 digits plus
        // 4 spaces make 23 characters.
        assertEquals("6222 0212 3456 7890 123", screen.card.getInputText());
        // The cursor must end after the last character even though spaces were inserted behind it.
        assertEquals(field.length(), field.getSelectionStart());
        // The lookup is scoped to the card's container because to_up is reused inside other
        // widgets too, as the date widget below shows.
        View clear = screen.findViewById(R.id.myinput01).findViewById(R.id.to_up);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", screen.card.getInputText());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void idNumberIsCheckedWhenTheFieldLosesFocus() {
        EditText field = (EditText) screen.sid.findViewById(R.id.topload_edit);
        // Each case pairs an ID text with the expected error, where null means no error. The first
        // two differ only in their last, check character; an empty field gets no error.
        for (String[] c : new String[][]{{"110101199003070514", "身份证号码输入格式错误！"},
                {"110101199003070513", null}, {"", null}}) {
            // Clears the previous case's error, so a stale error cannot decide this case.
            field.setError(null);
            // Focus goes to the ID field, the text is set, then focus moves to the card field, so
            // the check runs on losing focus.
            field.requestFocus();
            screen.sid.setInputText(c[0]);
            screen.card._editText.requestFocus();
            // The ID text is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], field.getError() == null ? null : field.getError().toString());
        }
    }

    @Test
    public void idCardRules() {
        assertTrue(IdCardUtil.isValidIdcard("110101199003070513"));
        // An 18-character number may end in X in either case, and a 15-digit number is also
        // accepted.
        assertTrue(IdCardUtil.isValidIdcard("11010519491231002X"));
        assertTrue(IdCardUtil.isValidIdcard("11010519491231002x"));
        assertTrue(IdCardUtil.isValidIdcard("110105491231002"));
        // Each rejected case carries its reason as the assertion message.
        assertFalse("check digit", IdCardUtil.isValidIdcard("110101199003070514"));
        assertFalse("30 February", IdCardUtil.isValidIdcard("110101199002300513"));
        assertFalse("born in the future", IdCardUtil.isValidIdcard("110101209901010513"));
        assertFalse("before 1900", IdCardUtil.isValidIdcard("110101189901010513"));
        assertFalse("17 digits", IdCardUtil.isValidIdcard("11010119900307051"));
        assertFalse("letter", IdCardUtil.isValidIdcard("1101011990030705A3"));
        // Month 13 in the 15-digit form fails the date check.
        assertFalse("15 digits, bad date", IdCardUtil.isValidIdcard("110105491331002"));
        assertFalse(IdCardUtil.isValidIdcard(null));
    }

    @Test
    public void spinnerGivesBackTheSexChosen() {
        assertEquals("性别：", screen.spinner._textView.getText().toString());
        // setSelection delivers its callback through the main looper; idling it updates
        // selectedValue.
        screen.spinner._spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", screen.spinner.selectedValue);
        assertEquals("女", screen.spinner.getSelectedCode("sex"));

        // Rebinding with an empty list leaves nothing selected, and the code then comes back as an
        // empty string rather than null.
        screen.spinner.bindDataToSpinner(screen.spinner, new ArrayList<Map<String, String>>(), "sex");
        assertEquals("", screen.spinner.getSelectedCode("sex"));
    }

    @Test
    public void dateFieldPicksADateAndColoursItsFocus() {
        // Built in code with no attributes and added beside the card widget, so it can take focus
        // and open its dialog.
        Input_DateWithText date = new Input_DateWithText(screen, null);
        ((LinearLayout) screen.findViewById(R.id.myinput01).getParent()).addView(date);
        DateWidget field = (DateWidget) date.findViewById(R.id.topload_edit);
        View clear = date.findViewById(R.id.to_up);

        field.requestFocus();
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 0 is January and the text reads 2020-01-05.
        picker.updateDate(2020, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, which writes the date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020-01-05", date.getInputText());
        // The focused and unfocused backgrounds are two different colour resources, given by raw
        // id and compared as resolved colours.
        assertEquals(screen.getResources().getColor(2131099650), ((ColorDrawable) field.getBackground()).getColor());

        screen.card._editText.requestFocus();
        assertEquals(screen.getResources().getColor(2131099651), ((ColorDrawable) field.getBackground()).getColor());
        field.requestFocus();
        // The clear button shows again when the field regains focus while it holds text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", date.getInputText());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
