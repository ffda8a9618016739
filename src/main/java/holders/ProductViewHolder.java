/*
 * Caches, for one product list row, six image views and two text views found by id in the row
 * view, so binding code reuses them across recycles.
 */
package holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as ImageView, so the row layout may declare these ids as ImageView or as its subclass
     * ImageButton; either is accepted by the generic findViewById.
     */
    public ImageView iv_item_img_prodetailrow, ib_download_prodetailrow, ib_edit_prodetailrow, ib_share_prodetailrow, ib_history_prodetailrow,ib_detail_prodetailrow;
    public TextView tv_item_name_prodetailrow, tv_item_quant_prodetailrow;

    /**
     * The lookups run in a different order from the declarations, which has no effect since each
     * assignment is independent of the others.
     */
    public ProductViewHolder(View itemView) {
        super(itemView);
        iv_item_img_prodetailrow = itemView.findViewById(R.id.iv_item_img_prodetailrow);
        tv_item_name_prodetailrow = itemView.findViewById(R.id.tv_item_name_prodetailrow);
        tv_item_quant_prodetailrow = itemView.findViewById(R.id.tv_item_quant_prodetailrow);
        ib_history_prodetailrow = itemView.findViewById(R.id.ib_history_prodetailrow);
        ib_detail_prodetailrow = itemView.findViewById(R.id.ib_detail_prodetailrow);
        ib_edit_prodetailrow = itemView.findViewById(R.id.ib_edit_prodetailrow);
        ib_download_prodetailrow = itemView.findViewById(R.id.ib_download_prodetailrow);
        ib_share_prodetailrow = itemView.findViewById(R.id.ib_share_prodetailrow);
    }
}
