package picker;

import android.app.DatePickerDialog;

/**
 * Receives the date picked for a purchase.
 */
public interface DatePickerListener extends DatePickerDialog.OnDateSetListener {
}
