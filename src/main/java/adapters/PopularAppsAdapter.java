/*
 * Shows apps by name in a RecyclerView. Tapping a row builds a view intent from
 * Global.PLAYSOTRE_URL followed by the app's package and starts it. The tap is ignored when no
 * activity can handle the intent.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.App.AppDetailModel;

import java.util.List;

/**
 * The maker's apps; a tap opens the app's store page.
 */
public class PopularAppsAdapter extends RecyclerView.Adapter<PopularAppsAdapter.AppViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so the screen must notify the adapter after filling it.
     */
    private final List<AppDetailModel> apps;

    public PopularAppsAdapter(Context context, List<AppDetailModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_popular_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppDetailModel app = apps.get(position);
        holder.name.setText(app.getApp_name());
        // The listener is set on each bind, so a recycled row opens the app it now shows.
        holder.itemView.setOnClickListener(v -> {
            try {
                // Only ActivityNotFoundException is caught; any other failure from startActivity
                // still propagates.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.PLAYSOTRE_URL + app.getApp_package())));
            } catch (ActivityNotFoundException ignored) {
                // No store or browser on the device.
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Holds only the name view of item_popular_app; the rest of the row stays as inflated.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
