/*
 * Drives the two input dialogs on a launched menu screen and checks what they show and what they
 * report back. The test class is itself the dialogs' parent, so each result lands in m_values as a
 * key followed by its value, in the order the dialogs close. Later assertions index into that
 * list, so the expected positions in a test depend on every earlier callback in the same test.
 * Each dialog is shown through the application, read through its view ids and closed by its button
 * or the Enter key, after which it must have no parent view.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.obrivel.jasmine.R;
import com.obrivel.screens.menu.MenuScreen;
import com.obrivel.screens.misc.IDialogParent;
import com.obrivel.screens.misc.InputDateDialog;
import com.obrivel.screens.misc.InputStringDialog;
import com.obrivel.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class InputDialogsTest extends AppTest implements IDialogParent
{
    /**
     * Flat log of callbacks: even positions hold keys and odd positions hold values, so the second
     * dialog in a test is read from positions 2 and 3.
     */
    private List<Object> m_values = new ArrayList<Object>();

    @Override
    public void getStringValue(int a_key, String a_value)
    {
        m_values.add(a_key);
        m_values.add(a_value);
    }

    @Override
    public void getDateValue(int a_key, Date a_value)
    {
        m_values.add(a_key);
        m_values.add(a_value);
    }

    /**
     * Reads a TextView's current text under a_view; a wrong id or a view that is not a TextView
     * throws, which fails the test.
     */
    private static String text(View a_view, int a_id)
    {
        return ((TextView) a_view.findViewById(a_id)).getText().toString();
    }

    @Test
    public void theStringDialogHandsItsTextBackOnDoneOrEnterAndCloses() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        InputStringDialog l_dialog = new InputStringDialog(l_menu, this, 7, "Your name", "Ann");
        MobApplication.Instance().showDialog(l_dialog);
        // The title is looked up from the menu's content view rather than from the dialog, so this
        // also shows the dialog is placed inside the activity's content hierarchy.
        assertEquals("Your name", text(l_menu.findViewById(android.R.id.content), R.id.InputStringDialogTitle));
        assertEquals(Utils.getARGBColorFromString("FF00695C"), ((ColorDrawable) l_dialog.findViewById(R.id.InputStringDialogTitlebar).getBackground()).getColor());
        EditText l_field = (EditText) l_dialog.findViewById(R.id.InputStringDialogValue);
        assertEquals("Ann", l_field.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, l_field.getInputType());
        // Confirming without editing hands back the initial text, giving [7, "Ann"].
        l_dialog.findViewById(R.id.InputStringDialogButton).performClick();
        assertEquals(List.of(7, "Ann"), m_values);
        assertNull(l_dialog.getParent());

        // The six-argument form sets the field's input type; the five-argument form above gave
        // plain text.
        l_dialog = new InputStringDialog(l_menu, this, 8, "Age", "", InputType.TYPE_CLASS_NUMBER);
        MobApplication.Instance().showDialog(l_dialog);
        l_field = (EditText) l_dialog.findViewById(R.id.InputStringDialogValue);
        assertEquals(InputType.TYPE_CLASS_NUMBER, l_field.getInputType());
        l_field.setText("42");
        // A complete Enter press, down then up, closes the dialog and appends the edited text "42"
        // after the first dialog's pair.
        l_field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        l_field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of(7, "Ann", 8, "42"), m_values);
        assertNull(l_dialog.getParent());
    }

    @Test
    public void theDateDialogKeepsTheHourWithinTheDayAndHandsBackTheChosenDayAtThatHour() throws Exception
    {
        MenuScreen l_menu = launchMenu();
        // Starts at 07:30; the dialog shows whole hours only, so it reads 07:00.
        Date l_initial = new GregorianCalendar(2026, Calendar.MARCH, 4, 7, 30).getTime();
        InputDateDialog l_dialog = new InputDateDialog(l_menu, this, true, 3, "Arrival", l_initial);
        MobApplication.Instance().showDialog(l_dialog);
        assertEquals("Arrival", text(l_dialog, R.id.InputDateDialogTitle));
        assertEquals("07:00", text(l_dialog, R.id.InputDateDialogTimeValue));
        // Eight decrements from hour 7: seven reach 0 and the eighth is held there, so the hour
        // never wraps into the previous day.
        for (int i = 0; i < 8; i++) {
            l_dialog.findViewById(R.id.InputDateDialogTimeDecButton).performClick();
        }
        assertEquals("00:00", text(l_dialog, R.id.InputDateDialogTimeValue));
        // Thirty increments from 0 stop at 23 after 23 clicks; the remaining seven change nothing.
        for (int i = 0; i < 30; i++) {
            l_dialog.findViewById(R.id.InputDateDialogTimeIncButton).performClick();
        }
        assertEquals("23:00", text(l_dialog, R.id.InputDateDialogTimeValue));
        ((DatePicker) l_dialog.findViewById(R.id.InputDateDialogDateValue)).updateDate(2026, Calendar.MARCH, 6);
        l_dialog.findViewById(R.id.InputDateDialogButton).performClick();
        assertEquals(3, m_values.get(0));
        // The result is the picked day at the shown hour with zero minutes; dividing by 1000
        // compares whole seconds and ignores milliseconds.
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 6, 23, 0).getTime().getTime() / 1000, ((Date) m_values.get(1)).getTime() / 1000);
        assertNull(l_dialog.getParent());

        // With the time option off and no initial date, the hour row is hidden and confirming
        // gives today with its time cut by Utils.trimTime, found at position 3 after 3, its date
        // and key 4.
        l_dialog = new InputDateDialog(l_menu, this, false, 4, "Day", null);
        MobApplication.Instance().showDialog(l_dialog);
        assertEquals(View.GONE, l_dialog.findViewById(R.id.InputDateDialogTimeLayout).getVisibility());
        l_dialog.findViewById(R.id.InputDateDialogButton).performClick();
        assertEquals(Utils.trimTime(new Date()).getTime() / 1000, ((Date) m_values.get(3)).getTime() / 1000);
    }
}
