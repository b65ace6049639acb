/*
 * Callback through which an input dialog returns a string or date to the screen that opened it,
 * tagged with a key.
 */
package com.obrivel.screens.misc;

import java.util.Date;

/**
 * The screen that shows an input dialog and gets its value back, with the key it gave the dialog.
 */
public interface IDialogParent
{
    void getStringValue(int a_key, String a_value);

    void getDateValue(int a_key, Date a_value);
}
