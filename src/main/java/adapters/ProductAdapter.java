/*
 * Shows products in a RecyclerView, inflating whichever row layout the caller passes, so one
 * adapter serves any layout with the ProductViewHolder ids. Each row shows name, quantity and
 * bitmap. Edit starts ProductAddEditActivity with the parsed serial number. Download records the
 * row in Constants.selectedPosition, then requests the storage permission from the hosting
 * activity.
 */
package adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.activities.product.ProductAddEditActivity;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.Constants;

import java.util.List;

import holders.ProductViewHolder;

/**
 * Product rows in the given row layout: image, name and stock; edit opens the product, download
 * asks for the storage permission to save the image (request 31111, answered by the screen).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    private final Context context;
    private final List<ProductDetail> products;
    /**
     * Any layout given here must contain every view that ProductViewHolder looks up.
     */
    private final int layout;

    public ProductAdapter(Context context, List<ProductDetail> products, int layout) {
        this.context = context;
        this.products = products;
        this.layout = layout;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        ProductDetail product = products.get(position);
        holder.tv_item_name_prodetailrow.setText(product.getPro_name());
        holder.tv_item_quant_prodetailrow.setText(String.valueOf(product.getPro_quantity()));
        holder.iv_item_img_prodetailrow.setImageBitmap(product.getPro_image());
        // getPro_sr_no must parse as an int, or tapping edit throws NumberFormatException.
        holder.ib_edit_prodetailrow.setOnClickListener(v -> context.startActivity(new Intent(context, ProductAddEditActivity.class)
                .putExtra(Constants.PRODUCT_ID_EXTRA, Integer.parseInt(product.getPro_sr_no()))));
        holder.ib_download_prodetailrow.setOnClickListener(v -> {
            // The permission result reaches the activity without any row position, so the position
            // is parked in a static field first. It is read at tap time, so it follows moves in
            // the list.
            Constants.selectedPosition = holder.getAdapterPosition();
            // context must be an Activity, and the screen's permission-result handler must check
            // this same request code.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 31111);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
