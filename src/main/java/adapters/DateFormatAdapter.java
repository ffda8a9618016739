/*
 * Shows date patterns as plain text rows. A tap saves that pattern string under sp_date_format,
 * then finishes the hosting activity. Its TextViewHolder is also used by CurrencyAdapter.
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
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

/**
 * The date patterns; a tap stores the pattern dates are shown in and closes the screen.
 */
public class DateFormatAdapter extends RecyclerView.Adapter<DateFormatAdapter.TextViewHolder> {

    private final Context context;
    private final ArrayList<String> formats;

    public DateFormatAdapter(Context context, ArrayList<String> formats) {
        this.context = context;
        this.formats = formats;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row_text layout's root must itself be a TextView, because the holder keeps that root
        // as its only view; any other root fails this cast.
        return new TextViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        String format = formats.get(position);
        holder.text.setText(format);
        holder.text.setOnClickListener(v -> {
            // The pattern text is saved exactly as shown, and commit completes the write before
            // finish closes the screen.
            AppUtils.getPreferences(context).edit().putString(context.getString(R.string.sp_date_format), format).commit();
            ((Activity) context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    /**
     * Public and static so that CurrencyAdapter, in the same package, can reuse it.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
