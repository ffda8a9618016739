/*
 * Lists currencies in plain text rows borrowed from DateFormatAdapter. A tap saves the chosen
 * currency's index under sp_first_spinner, then finishes the hosting activity.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.CurrencyItemModel;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

/**
 * The currencies found; a tap stores the currency's index, as the first-run currency choice does,
 * and closes the screen.
 */
public class CurrencyAdapter extends RecyclerView.Adapter<DateFormatAdapter.TextViewHolder> {

    private final Context context;
    /**
     * This may be a filtered subset; each item carries its own index, and that index is what gets
     * stored.
     */
    private final ArrayList<CurrencyItemModel> currencies;

    public CurrencyAdapter(Context context, ArrayList<CurrencyItemModel> currencies) {
        this.context = context;
        this.currencies = currencies;
    }

    @NonNull
    @Override
    public DateFormatAdapter.TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateFormatAdapter.TextViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DateFormatAdapter.TextViewHolder holder, int position) {
        CurrencyItemModel currency = currencies.get(position);
        holder.text.setText(currency.getString_currency());
        holder.text.setOnClickListener(v -> {
            // Stores currency.getPosition(), not the row position, so a filtered list still saves
            // the right value. For example, if a search leaves only the currencies at indices 5
            // and 12, tapping the second row stores 12, not 1. commit is synchronous, so the value
            // is written before finish runs; context must be an Activity.
            AppUtils.getPreferences(context).edit()
                    .putInt(context.getString(R.string.sp_first_spinner), currency.getPosition()).commit();
            ((Activity) context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }
}
