/*
 * Turns lists of model objects into string rows and writes them with jxl as a single sheet of an
 * .xls file. Each export method builds one String[] per entry, plus a heading row read from string
 * resources in the same column order, and passes both to writeSheet. writeSheet creates the
 * workbook at the given file, names the sheet after the file's parent folder, and reports success
 * or the exception message through DebugLog. exportReport uses that same folder name to choose the
 * customer, purchase-order or expense export. Contact reports share one heading helper, and order
 * reports share both a row helper and a heading helper.
 */
package com.melriria.stockmsystem.util;

import android.content.Context;

import com.melriria.stockmsystem.Model.StockOnHandDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.model.SalesOrderDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes a report's rows into the .xls file that FileExporter.export made.
 */
public class ReportWriter {

    /**
     * The product report: number, name, barcode, colour, size, description and stock.
     */
    public static void exportProducts(Context context, List<ProductDetail> products, File file, String name) {
        // Each entry becomes one row. Quantity is the only value converted, through
        // String.valueOf; the others are already strings.
        List<String[]> rows = new ArrayList<>();
        for (ProductDetail p : products) {
            // The order of these seven values must match the seven headings passed below, or cells
            // land under the wrong heading.
            rows.add(new String[]{p.getPro_sr_no(), p.getPro_name(), p.getPro_barcode(), p.getPro_color(), p.getPro_size(),
                    p.getPro_desc(), String.valueOf(p.getPro_quantity())});
        }
        writeSheet(context, file, new String[]{context.getString(R.string.product_sr_no_dialog), context.getString(R.string.product_name),
                context.getString(R.string.product_barcode), context.getString(R.string.product_color), context.getString(R.string.product_size),
                context.getString(R.string.product_description), context.getString(R.string.product_quantity)}, rows);
    }

    /**
     * One sheet: the headings in row 0, then one row per entry of rows; says when it is written.
     */
    static void writeSheet(Context context, File file, String[] headings, List<String[]> rows) {
        // Any exception from creating, filling, writing or closing the workbook is caught and
        // logged here, so callers never see it thrown.
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            // The sheet is named after the file's parent folder. getParentFile returns null for a
            // path with no parent, and the NullPointerException that follows is caught below.
            WritableSheet sheet = workbook.createSheet(file.getParentFile().getName(), 0);
            for (int column = 0; column < headings.length; column++) {
                // jxl's Label takes column, then row, then text; row 0 holds the headings.
                sheet.addCell(new Label(column, 0, headings[column]));
            }
            // Entry i goes to sheet row i + 1, so the first entry sits in row 1, just under the
            // headings. Each row writes only as many cells as its own array holds.
            for (int row = 0; row < rows.size(); row++) {
                for (int column = 0; column < rows.get(row).length; column++) {
                    sheet.addCell(new Label(column, row + 1, rows.get(row)[column]));
                }
            }
            // Cells reach the file only on write(), and close() must follow it to finish the
            // workbook.
            workbook.write();
            workbook.close();
            // The success message shows the written path. The line number passed to DebugLog comes
            // from the current thread's stack trace.
            DebugLog.showMessage(context, context.getString(R.string.xlsgeneratedmessage) + " " + file.getPath(), true,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // throwing.
            DebugLog.logError(context, String.valueOf(e.getMessage()), true,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * The expense report: serial number, date, title, description, amount.
     */
    private static void exportExpenses(Context context, List<?> rows, File file) {
        // Elements that are not ExpenseDetail fail the instanceof test and are skipped. A list
        // with no expenses still writes a sheet holding just the heading row.
        List<String[]> cells = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof ExpenseDetail) {
                ExpenseDetail expense = (ExpenseDetail) row;
                // Five cells in heading order. The serial number goes through String.valueOf, the
                // date through the app's display date format, and the amount is already text.
                cells.add(new String[]{String.valueOf(expense.getExpenses_sr_no()),
                        AppUtils.getDisplayDateFormat(context).format(expense.getExpenses_date()),
                        expense.getExpenses_title(), expense.getExpenses_desc(), expense.getExpenses_amount()});
            }
        }
        writeSheet(context, file, new String[]{context.getString(R.string.expense_srno), context.getString(R.string.expense_date),
                context.getString(R.string.expense_title), context.getString(R.string.expense_description),
                context.getString(R.string.expense_amount)}, cells);
    }

    /**
     * The vendor report: one row per vendor.
     */
    public static void exportVendors(Context context, List<VendorDetail> vendors, File file, String name) {
        List<String[]> rows = new ArrayList<>();
        for (VendorDetail vendor : vendors) {
            // Six columns in the order of contactHeadings: serial, name, company, address, mobile,
            // email.
            rows.add(new String[]{vendor.getVendor_sr_no(), vendor.getVendor_name(), vendor.getVendor_company_nm(),
                    vendor.getVendor_address(), vendor.getVendor_mo_no(), vendor.getVendor_email_id()});
        }
        // Vendors use the same headings as customers, so both rows must keep this column order.
        writeSheet(context, file, contactHeadings(context), rows);
    }

    /**
     * The stock-on-hand report: one row per month of a product's ledger.
     */
    public static void exportStockOnHand(Context context, List<?> months, File file, String name) {
        List<String[]> rows = new ArrayList<>();
        for (Object row : months) {
            // This cast is checked per element. A non-StockOnHandDetail element throws
            // ClassCastException here, outside writeSheet's try, so it reaches the caller.
            StockOnHandDetail month = (StockOnHandDetail) row;
            // Month, opening stock, purchases, sales, stock on hand, in the order of the headings
            // below.
            rows.add(new String[]{month.getMonth(), String.valueOf(month.getOpening_stock()), String.valueOf(month.getTotal_purchase()),
                    String.valueOf(month.getTotal_sales()), String.valueOf(month.getStock_on_hand())});
        }
        writeSheet(context, file, new String[]{context.getString(R.string.month_stockonhand_list), context.getString(R.string.opening_stock_list),
                context.getString(R.string.total_purchase_list), context.getString(R.string.total_sales_list),
                context.getString(R.string.stock_on_hand_list)}, rows);
    }

    /**
     * A list screen's report, chosen by the report's folder that FileExporter.export made.
     */
    @SuppressWarnings("unchecked")
    public static void exportReport(Context context, List<?> entries, File file, String name) {
        // The folder's name chooses the report. For example, a folder named
        // Constants.CUSTOMER_REPORT gives the customer export, and any unmatched name falls
        // through to expenses.
        String report = file.getParentFile().getName();
        if (report.equals(Constants.CUSTOMER_REPORT)) {
            // An unchecked cast checks no elements. A wrong element type only fails as
            // ClassCastException inside the chosen export's loop.
            exportCustomers(context, (List<CustomerDetail>) entries, file, name);
        } else if (report.equals(Constants.PURCHASE_ORDER_REPORT)) {
            exportPurchaseOrders(context, (List<PurchaseOrderDetail>) entries, file);
        } else {
            // The expense export filters by instanceof, so this fallback skips elements of other
            // types instead of failing.
            exportExpenses(context, entries, file);
        }
    }

    /**
     * The customer report: one row per customer.
     */
    public static void exportCustomers(Context context, List<CustomerDetail> customers, File file, String name) {
        List<String[]> rows = new ArrayList<>();
        for (CustomerDetail customer : customers) {
            rows.add(new String[]{customer.getCustomer_sr_no(), customer.getCustomer_name(), customer.getCustomer_company_nm(),
                    customer.getCustomer_address(), customer.getCustomer_mo_no(), customer.getCustomer_emailid()});
        }
        // Same headings as the vendor report.
        writeSheet(context, file, contactHeadings(context), rows);
    }

    /**
     * The six contact headings, shared by customer and vendor rows.
     */
    private static String[] contactHeadings(Context context) {
        return new String[]{context.getString(R.string.contact_sr_no), context.getString(R.string.contact_name),
                context.getString(R.string.contact_company), context.getString(R.string.contact_address),
                context.getString(R.string.contact_mobile), context.getString(R.string.contact_email)};
    }

    /**
     * The purchase order report: one row per order loaded.
     */
    private static void exportPurchaseOrders(Context context, List<PurchaseOrderDetail> orders, File file) {
        List<String[]> rows = new ArrayList<>();
        for (PurchaseOrderDetail o : orders) {
            // Purchase fields are passed to orderRow in its parameter order; the vendor fills the
            // party column.
            rows.add(orderRow(context, o.getPur_order_sr_no(), o.getPur_date(), o.getPro_name(), o.getPur_pro_quantity(),
                    o.getPur_pro_price(), o.getTotal_amount(), o.getPur_type(), o.getVendor_name()));
        }
        // Purchase type and vendor headings fill the last two columns.
        writeSheet(context, file, orderHeadings(context, R.string.purchase_type_row, R.string.vendor_name_row), rows);
    }

    /**
     * The sales order report: one row per order loaded.
     */
    public static void exportSalesOrders(Context context, List<SalesOrderDetail> orders, File file, String name) {
        List<String[]> rows = new ArrayList<>();
        for (SalesOrderDetail o : orders) {
            // Sales fields follow the same order; the customer fills the party column.
            rows.add(orderRow(context, o.getSal_order_sr_no(), o.getSal_date(), o.getPro_name(), o.getSal_pro_quantity(),
                    o.getSal_pro_price(), o.getTotal_amount(), o.getSal_type(), o.getCustomer_name()));
        }
        // Only the last two headings differ from the purchase report.
        writeSheet(context, file, orderHeadings(context, R.string.sales_type_row, R.string.customer_name), rows);
    }

    /**
     * type indexes the purchase_sales_type string array, so it must lie within that array; for
     * example, 0 picks its first label. An index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] orderRow(Context context, String srNo, Date date, String product, double quantity, Double price,
                                     Double total, int type, String party) {
        // Quantity, price and total are formatted by AppUtils.formatNumber and the date by the
        // display date format, in the column order of orderHeadings.
        return new String[]{srNo, AppUtils.getDisplayDateFormat(context).format(date), product, AppUtils.formatNumber(quantity),
                AppUtils.formatNumber(price), AppUtils.formatNumber(total),
                context.getResources().getStringArray(R.array.purchase_sales_type)[type], party};
    }

    /**
     * typeHeading and partyHeading are string resource ids for the last two columns. The first six
     * headings are the same for purchases and sales.
     */
    private static String[] orderHeadings(Context context, int typeHeading, int partyHeading) {
        return new String[]{context.getString(R.string.order_sr_no_row), context.getString(R.string.order_date_row),
                context.getString(R.string.product_name), context.getString(R.string.product_quantity_row),
                context.getString(R.string.product_price_per_unit_row), context.getString(R.string.total_amount_row),
                context.getString(typeHeading), context.getString(partyHeading)};
    }
}
