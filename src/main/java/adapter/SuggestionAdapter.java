package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melriria.stockmsystem.R;

import java.util.List;

/**
 * A search field's dropdown over the screen's own list, which the screen's search task refills:
 * the adapter shows that list as it is (its filter passes everything) and a picked row puts its
 * name into the field.
 */
abstract class SuggestionAdapter<T> extends ArrayAdapter<T> {
    private final int rowLayout;

    SuggestionAdapter(Context context, int rowLayout, List<T> items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    abstract String nameOf(T item);

    void bind(View row, T item) {
        ((TextView) row.findViewById(R.id.suggestion_name)).setText(nameOf(item));
    }

    @NonNull
    @Override
    public View getView(int position, View row, @NonNull ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        bind(row, getItem(position));
        return row;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @SuppressWarnings("unchecked")
            @Override
            public CharSequence convertResultToString(Object item) {
                return nameOf((T) item);
            }
        };
    }
}
