/*
 * Binds report folder rows by name. A tap starts XlsFileListActivity with the tapped
 * FileFolderModel under the "XlsFileFolderModel" extra, and that activity must read the model back
 * under the same key.
 */
package stock.app.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.xls.XlsFileListActivity;
import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.viewHolder.XlsFolderListViewHolder;

import java.util.ArrayList;

/**
 * The report folders by name; a tap opens the folder's files.
 */
public class XlsFolderAdapter extends RecyclerView.Adapter<XlsFolderListViewHolder> {

    private final Context context;
    private final ArrayList<FileFolderModel> folders;

    public XlsFolderAdapter(Context context, ArrayList<FileFolderModel> folders) {
        this.context = context;
        this.folders = folders;
    }

    @NonNull
    @Override
    public XlsFolderListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XlsFolderListViewHolder(LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XlsFolderListViewHolder holder, int position) {
        FileFolderModel folder = folders.get(position);
        holder.tv_folder_name.setText(folder.getFileFolderName());
        // The model captured at bind time travels as an intent extra, so FileFolderModel must be
        // Parcelable or Serializable for this putExtra call to compile.
        holder.constraintLayout.setOnClickListener(v -> context.startActivity(
                new Intent(context, XlsFileListActivity.class).putExtra("XlsFileFolderModel", folder)));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
