/*
 * Shows the colour themes as rows with a name and three colour circles. A tap saves the row
 * position as the theme index under sp_theme, then asks the hosting BaseActivity to reopen the
 * main screen.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.Style.ColorThemeDetailModel;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.CircleView;

import java.util.ArrayList;

/**
 * The colour themes with their colours; a tap stores the theme and starts the app anew on the
 * main screen, so every screen is drawn in it.
 */
public class ColorThemeAdapter extends RecyclerView.Adapter<ColorThemeAdapter.ThemeViewHolder> {

    private final Context context;
    /**
     * The order of this list defines the stored theme numbers: the saved value is a position in
     * it, so reordering the list changes which theme each saved number means.
     */
    private final ArrayList<ColorThemeDetailModel> themes;

    public ColorThemeAdapter(Context context, ArrayList<ColorThemeDetailModel> themes) {
        this.context = context;
        this.themes = themes;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.row_color_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        ColorThemeDetailModel theme = themes.get(position);
        holder.name.setText(theme.getStyle_dname());
        holder.color1.setCircleColor(theme.getStyle_color1());
        holder.color2.setCircleColor(theme.getStyle_color2());
        holder.color3.setCircleColor(theme.getStyle_color3());
        holder.itemView.setOnClickListener(v -> {
            // commit writes synchronously, so the new index is stored before the main screen is
            // reopened. The position is read at tap time rather than at bind time, which keeps it
            // right if the list shifts. context must be a BaseActivity, or the cast throws
            // ClassCastException.
            AppUtils.getPreferences(context).edit()
                    .putInt(context.getString(R.string.sp_theme), holder.getAdapterPosition()).commit();
            ((BaseActivity) context).openMainActivity(false);
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CircleView color1;
        final CircleView color2;
        final CircleView color3;

        ThemeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_theme_name);
            color1 = itemView.findViewById(R.id.cv_theme_color1);
            color2 = itemView.findViewById(R.id.cv_theme_color2);
            color3 = itemView.findViewById(R.id.cv_theme_color3);
        }
    }
}
