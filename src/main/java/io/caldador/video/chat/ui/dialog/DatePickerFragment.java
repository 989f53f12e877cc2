/*
 * Shows a date picker dialog and reports the choice through OnDateSetListener: the positive button
 * passes a LocalDate built from the picker, and the negative button passes null. The start date
 * comes from the "date.year", "date.month" and "date.day" ints in the Bundle from q0. The dialog
 * runs on a context whose Resources tolerate format strings whose conversions do not match their
 * arguments. A listener must be set before a button is pressed, or the choice is dropped.
 */
package io.caldador.video.chat.ui.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.b_2;

import i.a.a_2;

import io.caldador.video.chat.R;

import java.util.Calendar;
import java.util.IllegalFormatConversionException;

import org.threeten.bp.LocalDate;

public class DatePickerFragment extends b_2 {
    /**
     * Set through setListener and may stay null, in which case both buttons only close the dialog.
     */
    private OnDateSetListener listener;

    private void onSetClicked(DatePickerDialog dialog, DialogInterface dlg, int which) {
        if (listener != null) {
            DatePicker view = dialog.getDatePicker();
            // DatePicker months run 0 to 11 while LocalDate months run 1 to 12, so March, reported
            // as 2, becomes month 3.
            listener.onDateSet(LocalDate.of(view.getYear(), view.getMonth() + 1, view.getDayOfMonth()));
        }
    }

    private void onCancelClicked(DialogInterface dlg, int which) {
        if (listener != null) {
            // Null tells the listener that no date was chosen.
            listener.onDateSet(null);
        }
    }

    @Override public Dialog H2(Bundle savedInstanceState) {
        // Wraps the resources so that a format string with a mismatched conversion falls back to %s
        ContextWrapper dialogContext = new ContextWrapper(this.l0()) {
            // Created on the first getResources call and reused for every later call on this
            // context.
            private Resources wrappedResources;

            public Resources wrapResources(Resources resources) {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id, Object... formatArgs) throws Resources.NotFoundException {
                        try {
                            return super.getString(id, formatArgs);
                        } catch (IllegalFormatConversionException e) {
                            a_2.a("IllegalFormatConversionException Fixed!", e);
                            String template = super.getString(id);
                            // For example, a template holding %d given a String argument fails on
                            // conversion d, so %d becomes %s and the argument is printed as text;
                            // the pattern is a regex built from the conversion character.
                            template = template.replaceAll("%" + e.getConversion(), "%s");
                            return String.format(getConfiguration().locale, template, formatArgs);
                        }
                    }
                };
            }

            @Override
            public Resources getResources() {
                if (wrappedResources == null) {
                    wrappedResources = wrapResources(super.getResources());
                }
                return wrappedResources;
            }
        };
        Calendar.getInstance();
        final int year;
        final int month;
        final int day;
        Bundle arguments = this.q0();
        if (arguments != null) {
            // Bundle.getInt yields 0 for a missing key, so an absent key gives year, month or day
            // 0 rather than the defaults below.
            year = arguments.getInt("date.year");
            month = arguments.getInt("date.month");
            day = arguments.getInt("date.day");
        } else {
            year = 1991;
            // The month is 0-based for DatePickerDialog, so this default shows 15 March 1991.
            month = 2;
            day = 15;
        }
        // No OnDateSetListener is given to the dialog; the two buttons below replace its own
        // handling and read the picker themselves.
        final DatePickerDialog dialog = new DatePickerDialog(dialogContext, null, year, month, day);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.L0(R.string.btn_set),
                (dlg, which) -> onSetClicked(dialog, dlg, which));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.L0(android.R.string.cancel),
                (dlg, which) -> onCancelClicked(dlg, which));
        return dialog;
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override public void g1(Bundle savedInstanceState) {
        super.g1(savedInstanceState);
    }

    public interface OnDateSetListener {
        void onDateSet(LocalDate date);
    }
}
