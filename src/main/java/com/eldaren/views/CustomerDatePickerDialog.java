/*
 * Subclasses DatePickerDialog without changing it, passing the listener and starting date straight
 * to the platform constructor.
 */
package com.eldaren.views;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog of the booking screen; the listener gets the picked year, month (0-11) and
 * day.
 */
public class CustomerDatePickerDialog extends DatePickerDialog {

	public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
