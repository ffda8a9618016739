/*
 * Lists products in a RecyclerView. Each row has a name, quantity, rounded image, and buttons to
 * edit, request storage permission, share, view purchase prices and open purchase history. The
 * detail button opens a dialog whose list is filled by a background task that queries the purchase
 * table joined to vendors. The constructor opens one writable database and one progress dialog,
 * and every detail dialog shares them. The list field is replaced each time a dialog opens and is
 * then filled by that dialog's task. The context must be an Activity, since several handlers cast
 * it to call finish or request permissions.
 */
package com.melriria.stockmsystem.Adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melriria.stockmsystem.Activities.ProductAddEditActivity;
import com.melriria.stockmsystem.Activities.PurchaseOrderActivity;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.Model.PurchasePriceDialogDetail;
import com.melriria.stockmsystem.R;
import holders.ProductViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    /**
     * View-type codes returned by getItemViewType; only AD_TYPE triggers the native-ad helper.
     */
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;
    List<ProductDetail> productDetailList;

    /**
     * Opened once in the constructor and used by every AsyncPurchasePriceDialog query.
     */
    SQLiteDatabase mdb;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Reassigned by ProductListDialog and filled by the background task; the dialog adapter wraps
     * this same list.
     */
    List<PurchasePriceDialogDetail> purchasePriceDialogDetailList;
    PurchasePriceDialogDetailAdapter purchasePriceDialogDetailAdapter;

    public ProductDetailAdapter(Context context, List<ProductDetail> productDetailList) {

        this.productDetailList = productDetailList;
        this.context = context;

        // Getting the database here means constructing the adapter already touches storage.
        DatabaseHandler db = new DatabaseHandler(context);
        mdb = db.getWritableDatabase();

        // One progress dialog is shown and dismissed by each query task.
        progressDialog = GlobalMethods.Processbardisplay(context);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the product row; ad rows also get the native-ad call.
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_detail_row, parent, false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(context, itemview);
        }
        return new ProductViewHolder(itemview);

    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        final ProductDetail productDetail = productDetailList.get(position);

        holder.tv_item_name_prodetailrow.setText(productDetail.getPro_name());
        // Appending empty string turns whatever getPro_quantity returns into text,
        // keeping setText off the resource-id overload.
        holder.tv_item_quant_prodetailrow.setText(productDetail.getPro_quantity() + "");

        // The stored bitmap is passed through the rounding helper before display, at every bind.
        holder.iv_item_img_prodetailrow.setImageBitmap(GlobalMethods.getRoundedCornerBitmap(context, productDetail.getPro_image(), 8, true, true, false, false));

        holder.ib_edit_prodetailrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlobalMethods.Loge("position", productDetail.getPro_sr_no() + "");

                // The serial is parsed to int for this extra, so a non-numeric serial throws here.
                // The history button sends the same key as a String.
                context.startActivity(new Intent(context,
                        ProductAddEditActivity.class).putExtra("pro_sr_no",
                        Integer.parseInt(productDetail.getPro_sr_no())));
                ((Activity) context).finish();
            }
        });

        holder.ib_download_prodetailrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int REQUEST_CODE = 1;
                // The user's answer goes to the hosting Activity's permission callback with
                // request code 1, not to this adapter.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE);
                // Stores the adapter position, not the product serial, despite the field's name.
                // Code reading it must index the list with it.
                Global.SELECTED_IMAGE_PRO_SR_NO = position;

            }
        });

        holder.ib_share_prodetailrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The serial is passed with the bitmap to the share helper.
                GlobalMethods.shareBitmap(context, productDetail.getPro_image(), productDetail.getPro_sr_no());
            }
        });
        holder.ib_detail_prodetailrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase-price dialog for this product; its rows load asynchronously.
                ProductListDialog(productDetail.getPro_sr_no());
            }
        });
        holder.ib_history_prodetailrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,
                        PurchaseOrderActivity.class).putExtra("pro_sr_no",
                        productDetail.getPro_sr_no()));
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return productDetailList.size();
    }

    /**
     * Builds and shows the dialog first, then starts the query. The list therefore starts empty
     * and is filled by the task, which refreshes the adapter when it succeeds.
     */
    private void ProductListDialog(String pro_sr_no) {

        // A fresh list per dialog keeps earlier products' prices out. The adapter below is built
        // on this new list.
        purchasePriceDialogDetailList = new ArrayList<>();
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, back presses and outside touches do not close the dialog; only the
        // cancel button does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.prolist_purchprice_dialog);

        TextView tv_sr_no = dialog.findViewById(R.id.tv_srno_propricedialog);

        FloatingActionButton fab_cancel = dialog.findViewById(R.id.fab_cancel_prolist_purdialog);
        // The product serial is appended directly after the resource label text.
        tv_sr_no.setText(context.getResources().getString(R.string.product_sr_no_dialog) + pro_sr_no);

        fab_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        purchasePriceDialogDetailAdapter = new PurchasePriceDialogDetailAdapter(
                context, purchasePriceDialogDetailList, dialog);

        RecyclerView rv = dialog.findViewById(R.id.recycle_view_propricelist_customdialog);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(purchasePriceDialogDetailAdapter);
        dialog.show();

        // Each call starts a new task. The task adds to whatever list the field holds when it
        // runs.
        new AsyncPurchasePriceDialog().execute(pro_sr_no);
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded by position > 1 even though 0 passes the modulo check. With an
        // interval of 3, positions 3, 6 and 9 are ad-typed.
        return (position % Global.NATIVEADD_POSITION_ITEMLIST == 0 && position > 1) ? AD_TYPE : CONTENT_TYPE;

    }

    /**
     * Returns an empty string on success or an error message on failure. onPostExecute uses that
     * to choose between refreshing the list and logging.
     */
    private class AsyncPurchasePriceDialog extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query, showing the shared progress dialog.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The empty string is the success signal checked in onPostExecute.
            String error = "";
            String pro_sr_no_a = params[0];

            try {
                // Selects serial, date and price from purchases joined to vendor names on the
                // vendor serial. It keeps only rows with status 1 and the given product serial,
                // newest date first. The serial is inserted into the SQL text unquoted.
                String query = "SELECT pur." + Global.PURCHASE_PRODUCT_SR_NO + " , pur." + Global.PURCHASE_DATE + " , pur." +
                        Global.PURCHASE_PRODUCT_PRICE + " ," + "v." + Global.VENDOR_NAME + " From " +
                        Global.PURCHASE_TABLE + " " + "pur" + "  INNER JOIN " +
                        Global.VENDOR_TABLE + " v on " + "pur." + Global.PURCHASE_VENDOR_SR_NO + " = v." + Global.VENDOR_SR_NO +
                        " WHERE " +
                        "pur." + Global.PURCHASE_STATUS + " = 1 " + "AND pur." +
                        Global.PURCHASE_PRODUCT_SR_NO + " = " + pro_sr_no_a + " ORDER BY " + Global.PURCHASE_DATE + " DESC ";

                GlobalMethods.Loge("product detail query", query);
                Cursor c = mdb.rawQuery(query, null);

                GlobalMethods.Loge("product detail size cur", "" + c.getCount());

                // The do-while needs moveToFirst to have landed on a row, which the count check
                // guarantees.
                if (c.getCount() > 0) {

                    c.moveToFirst();

                    do {
                        PurchasePriceDialogDetail purchasePriceDialogDetail = new PurchasePriceDialogDetail();

                        // Columns are found by their unqualified names, matching how the result
                        // names the selected columns.
                        String date = c.getString(c.getColumnIndex
                                (Global.PURCHASE_DATE));
                        String pro_sr_no = c.getString(c.getColumnIndex
                                (Global.PURCHASE_PRODUCT_SR_NO));
                        String pro_price = c.getString(c.getColumnIndex
                                (Global.PURCHASE_PRODUCT_PRICE));
                        String vendor_name = c.getString(c.getColumnIndex
                                (Global.VENDOR_NAME));

                        purchasePriceDialogDetail.setPur_pro_sr_no(pro_sr_no);
                        // A date that does not match DATABASE_DATE_FORMAT throws ParseException.
                        // That stops the loop, but rows already added stay in the list.
                        purchasePriceDialogDetail.setPur_date(Global.DATABASE_DATE_FORMAT.parse(date));
                        purchasePriceDialogDetail.setPur_pro_price(pro_price);
                        purchasePriceDialogDetail.setVendor_name(vendor_name);

                        purchasePriceDialogDetailList.add(purchasePriceDialogDetail);

                    } while (c.moveToNext());

                    GlobalMethods.Loge("product detail size", "" + purchasePriceDialogDetailList.size());
                }
                // Close runs whether or not rows were found, unless an exception happened.
                c.close();
            } catch (Exception e) {
                // A missing or empty message becomes "error" so the caller sees a failure.
                if (e.getMessage() == null || e.getMessage().equals("")) {
                    // error is never null, so s.equals in onPostExecute cannot throw.
                    error = "error";
                } else {
                    error = e.getMessage();
                }
            }

            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only success refreshes the dialog list. On failure the database error text and the
            // message are logged, and rows added before the failure are not redrawn.
            if (s.equals("")) {

                purchasePriceDialogDetailAdapter.notifyDataSetChanged();
            } else {
                GlobalMethods.Log(context, context.getResources()
                        .getString(R.string.data_base_error_message), s);
            }
            // Dismissed on both paths so the shared progress dialog never stays on screen.
            progressDialog.dismiss();
        }
    }

}
