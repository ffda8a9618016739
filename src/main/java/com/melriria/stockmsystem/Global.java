/*
 * Holds the app's shared constants as public static, non-final fields: the database name and
 * version, the table and column names that DatabaseHandler builds its schema from, date formats,
 * preference keys, folder names for backups and spreadsheet exports, per-list positions and
 * subscription item ids. Because no field is final, any code can reassign a value, and every
 * reader in the same process sees the change. SELECTED_IMAGE_PRO_SR_NO and
 * IS_INAPP_PURCHASE_BOOLEAN carry only starting values here.
 */
package com.melriria.stockmsystem;

import java.text.SimpleDateFormat;

public class Global {

    /**
     * Passed to the helper's constructor; raising it makes the helper call onUpgrade on databases
     * created at a lower version.
     */
    public static int DATABASE_VERSION = 1;
    /**
     * Used as the database file name, so changing it makes the helper open or create a different
     * file and the earlier data is no longer read.
     */
    public static String DATABASE_NAME = "stockmanagementsystem";


    //Product Table
    public static String PRODUCT_TABLE = "product_table";

    //Vendor Table
    public static String VENDOR_TABLE = "vendor_table";

    //Customer Table
    public static String CUSTOMER_TABLE = "customer_table";

    //Purchase Table
    public static String PURCHASE_TABLE = "purchase_table";

    //Sales Table
    public static String SALES_TABLE = "sales_table";

    //Expenses Table
    public static String EXPENSES_TABLE = "expenses_table";

    //Image Table
    public static String IMAGE_TABLE = "image_table";

    //Product Table Column
    public static String PRODUCT_SR_NO = "pro_sr_no";
    /**
     * The schema gives is_alert and min_quantity_alert a default of 0 and pro_status a default of
     * 1.
     */
    public static String PRODUCT_NAME = "pro_name";
    public static String PRODUCT_BARCODE = "pro_barcode";
    public static String PRODUCT_COLOR = "pro_color";
    public static String PRODUCT_SIZE = "pro_size";
    public static String PRODUCT_DESCRIPTION = "pro_desc";
    public static String PRODUCT_STATUS = "pro_status";
    public static String PRODUCT_IS_ALERT = "is_alert";
    public static String PRODUCT_MIN_QUANTITY_ALERT = "min_quantity_alert";

    //vendor Table column
    public static String VENDOR_SR_NO = "vendor_sr_no";
    public static String VENDOR_NAME = "vendor_name";
    public static String VENDOR_COMPANY_NAME = "vendor_company_nm";
    public static String VENDOR_ADDRESS = "vendor_address";
    public static String VENDOR_MO_NO = "vendor_mo_no";
    public static String VENDOR_EMAIL_ID = "vendor_email_id";
    public static String VENDOR_STATUS = "vendor_status";

    //Customer Table Column
    public static String CUSTOMER_SR_NO = "customer_sr_no";
    public static String CUSTOMER_NAME = "customer_name";
    public static String CUSTOMER_COMPANY_NAME = "customer_company_nm";
    public static String CUSTOMER_ADDRESS = "customer_address";
    public static String CUSTOMER_MO_NO = "customer_mo_no";
    public static String CUSTOMER_EMAIL_ID = "customer_email_id";
    public static String CUSTOMER_STATUS = "customer_status";

    //Purchase Product Table Column
    public static String PURCHASE_ORDER_SR_NO = "pur_order_sr_no";
    public static String PURCHASE_PRODUCT_SR_NO = "pur_pro_sr_no";
    public static String PURCHASE_PRODUCT_QUANTITY = "pur_pro_quantity";
    public static String PURCHASE_PRODUCT_PRICE = "pur_pro_price";
    public static String PURCHASE_DATE = "pur_date";
    public static String PURCHASE_TYPE = "pur_type";
    public static String PURCHASE_VENDOR_SR_NO = "pur_vendor_sr_no";
    public static String PURCHASE_STATUS = "pur_status";

    //Sales Product Table Column
    public static String SALES_ORDER_SR_NO = "sal_order_sr_no";
    public static String SALES_PRODUCT_SR_NO = "sal_pro_sr_no";
    public static String SALES_PRODUCT_QUANTITY = "sal_pro_quantity";
    public static String SALES_PRODUCT_PRICE = "sal_pro_price";
    public static String SALES_DATE = "sal_date";
    public static String SALES_TYPE = "sal_type";
    public static String SALES_CUSTOMER_SR_NO = "sal_customer_sr_no";
    public static String SALES_STATUS = "sal_status";

    //Expenses Product Table Column
    public static String EXPENSES_SR_NO = "expenses_sr_no";
    public static String EXPENSES_TITLE = "expenses_title";
    public static String EXPENSES_DESC = "expenses_desc";
    public static String EXPENSES_DATE = "expenses_date";
    public static String EXPENSES_AMOUNT = "expenses_amount";
    public static String EXPENSES_STATUS = "expenses_status";

    //Image  Table Column
    public static String IMAGE_PRO_SR_NO = "pro_sr_no";
    /**
     * IMAGE_PRO_SR_NO holds the same string as PRODUCT_SR_NO, so both the product and image tables
     * have a column named pro_sr_no, and a join of the two must qualify that name with its table.
     */
    public static String PRODUCT_IMAGE = "pro_image";
    public static String TOTAL_AMOUNT = "total_amount";

    /**
     * The display pattern puts the day first, while the database pattern puts the year first with
     * zero-padded fields, so dates stored in that form sort correctly as plain text in comparisons
     * and ORDER BY.
     */
    public static String DATE_FORMAT_STRING = "dd/MM/yyyy";
    public static String DATABASE_DATE_FORMAT_STRING = "yyyy-MM-dd";

    /**
     * Both formatters are built without an explicit Locale, so they use the device's default
     * locale and time zone as they are when the class is first loaded.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_STRING);
    public static SimpleDateFormat DATABASE_DATE_FORMAT = new SimpleDateFormat(DATABASE_DATE_FORMAT_STRING);


    /**
     * The name of the preferences file, followed by the keys under which the date range, reference
     * type and year, and sort choice are stored.
     */
    public static String PRAFERENCE_NAME = "MyPrefsFile";
    public static String From_Date = "from_date";
    public static String To_Date = "to_date";
    public static String Ref_Type = "ref_type";
    public static String Ref_year = "ref_year";
    public static String SHORTING_TYPE = "shorting_type";

    /**
     * Top-level folder names for backups and for spreadsheet exports.
     */
    public static String BACKUP_FOLDER_NAME = "STOCK MGMT BACKUP";
    public static String XLS_FOLDER_NAME = "STOCK MGMT XLS";

    /**
     * One subfolder name for each kind of export, from the product list through to profit and
     * loss.
     */
    public static String PRODUCTLIST_FOLDER_NAME = "PRODUCT LIST";
    public static String STOCKONHAND_FOLDER_NAME = "STOCK ON HAND";
    public static String VENDERDETAIL_FOLDER_NAME = "VENDER DETAIL";
    public static String CUSTOMERDETAIL_FOLDER_NAME = "CUSTOMER DETAIL";
    public static String PURCHASEORDER_FOLDER_NAME = "PURCHASE ORDER";
    public static String SALESORDER_FOLDER_NAME = "SALES ORDER";
    public static String EXPENSEESLIST_FOLDER_NAME = "EXPENSE LIST";
    public static String PROFITLOSS_FOLDER_NAME = "PROFITLOSS";

    /**
     * One value per list screen: the item, customer and vendor lists use 3, stock on hand uses 4,
     * and profit and loss, purchase orders, sales orders and expenses use 5.
     */
    public static int NATIVEADD_POSITION_STOCKONHAND = 4, NATIVEADD_POSITION_PROFITLOSS = 5, NATIVEADD_POSITION_ITEMLIST = 3,
            NATIVEADD_POSITION_CUSTOMERLIST = 3, NATIVEADD_POSITION_VENDORLIST = 3, NATIVEADD_POSITION_PURCHASEORDER = 5,
            NATIVEADD_POSITION_SALESORDER = 5, NATIVEADD_POSITION_EXPENSELIST = 5;

    /**
     * Ends with an empty id parameter, so an app id must be appended to form a complete store
     * address.
     */
    public static String PLAYSOTRE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Starts at 0; SQLite gives the first row inserted without a key the id 1, so 0 matches no
     * automatically numbered product.
     */
    public static int SELECTED_IMAGE_PRO_SR_NO = 0;
    /**
     * Starts as false for every new process and is never persisted in this class.
     */
    public static boolean IS_INAPP_PURCHASE_BOOLEAN = false;

    // In-app billing
    public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Item ids for the 3, 6 and 12 month subscription options.
     */
    public static String ITEM_SKU_1 = "subscription_3months";
    public static String ITEM_SKU_2 = "subscription_6months";
    public static String ITEM_SKU_3 = "subscription_12months";

}
