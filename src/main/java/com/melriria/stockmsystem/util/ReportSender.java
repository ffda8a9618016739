package com.melriria.stockmsystem.util;

import android.content.Context;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.model.VendorDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes a report's rows into the .xls file that FileExporter.export made.
 */
public class ReportSender {

    /**
     * One sheet: the headings in row 0, then one row per entry of rows; says when it is written.
     */
    static void writeSheet(Context context, File file, String[] headings, List<String[]> rows) {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet(file.getParentFile().getName(), 0);
            for (int column = 0; column < headings.length; column++) {
                sheet.addCell(new Label(column, 0, headings[column]));
            }
            for (int row = 0; row < rows.size(); row++) {
                for (int column = 0; column < rows.get(row).length; column++) {
                    sheet.addCell(new Label(column, row + 1, rows.get(row)[column]));
                }
            }
            workbook.write();
            workbook.close();
            DebugLog.showMessage(context, context.getString(R.string.xlsgeneratedmessage) + " " + file.getPath(), true,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            DebugLog.logError(context, String.valueOf(e.getMessage()), true,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * The vendor report: one row per vendor.
     */
    public static void exportVendors(Context context, List<VendorDetail> vendors, File file, String name) {
        List<String[]> rows = new ArrayList<>();
        for (VendorDetail vendor : vendors) {
            rows.add(new String[]{vendor.getVendor_sr_no(), vendor.getVendor_name(), vendor.getVendor_company_nm(),
                    vendor.getVendor_address(), vendor.getVendor_mo_no(), vendor.getVendor_email_id()});
        }
        writeSheet(context, file, contactHeadings(context), rows);
    }

    /**
     * A list screen's report, chosen by the kind of its entries (the customer list's rows).
     */
    @SuppressWarnings("unchecked")
    public static void send(Context context, List<?> entries, File file, String name) {
        exportCustomers(context, (List<CustomerDetail>) entries, file, name);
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
        writeSheet(context, file, contactHeadings(context), rows);
    }

    private static String[] contactHeadings(Context context) {
        return new String[]{context.getString(R.string.contact_sr_no), context.getString(R.string.contact_name),
                context.getString(R.string.contact_company), context.getString(R.string.contact_address),
                context.getString(R.string.contact_mobile), context.getString(R.string.contact_email)};
    }
}
