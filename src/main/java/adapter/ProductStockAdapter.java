package adapter;

import android.content.Context;

import com.melriria.stockmsystem.Adapter.StockonHandDetailAdapter;

import java.util.ArrayList;

/**
 * The month rows of a product's stock ledger.
 */
public class ProductStockAdapter extends StockonHandDetailAdapter {

    public ProductStockAdapter(Context context, ArrayList rows) {
        super(context, rows);
    }
}
