package com.melriria.stockmsystem.util;

import android.content.Context;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.ExpenseDetail;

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
     * The product report: number, name, barcode, colour, size, description and stock.
     */
    public static void writeReport(Context context, List<ProductDetail> products, File file, String name) {
        List<String[]> rows = new ArrayList<>();
        for (ProductDetail p : products) {
            rows.add(new String[]{p.getPro_sr_no(), p.getPro_name(), p.getPro_barcode(), p.getPro_color(), p.getPro_size(),
                    p.getPro_desc(), String.valueOf(p.getDisplay_product_detail())});
        }
        writeSheet(context, file, new String[]{context.getString(R.string.product_sr_no_dialog), context.getString(R.string.product_name),
                context.getString(R.string.product_barcode), context.getString(R.string.product_color), context.getString(R.string.product_size),
                context.getString(R.string.product_description), context.getString(R.string.product_quantity)}, rows);
    }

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
     * The loaded rows of a list screen; expenses: serial number, date, title, description, amount.
     */
    public static void send(Context context, List<?> rows, File file, String when) {
        List<String[]> cells = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof ExpenseDetail) {
                ExpenseDetail expense = (ExpenseDetail) row;
                cells.add(new String[]{String.valueOf(expense.getExpenses_sr_no()),
                        AppUtils.getDisplayDateFormat(context).format(expense.getExpenses_date()),
                        expense.getExpenses_title(), expense.getExpenses_desc(), expense.getExpenses_amount()});
            }
        }
        writeSheet(context, file, new String[]{context.getString(R.string.expense_srno), context.getString(R.string.expense_date),
                context.getString(R.string.expense_title), context.getString(R.string.expense_description),
                context.getString(R.string.expense_amount)}, cells);
    }
}
