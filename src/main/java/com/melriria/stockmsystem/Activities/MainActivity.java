package com.melriria.stockmsystem.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import callbacks.StatusChangeListener;
import databinding.MainLayoutBinding;
import productlisteners.ProductListCallback;
import loaders.FileLoadTask;
import rating.ReviewPromptListener;
import tasks.LowStockCheckTask;

import com.google.android.material.navigation.NavigationView;
import com.melriria.stockmsystem.Activities.ProfitLossActivity;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.customer.CustomerListActivity;
import com.melriria.stockmsystem.activities.expense.ExpensesListActivity;
import com.melriria.stockmsystem.activities.navigationDrawer.AboutActivity;
import com.melriria.stockmsystem.activities.navigationDrawer.PopularAppsActivity;
import com.melriria.stockmsystem.activities.product.ProductListActivity;
import com.melriria.stockmsystem.activities.purchase.PurchaseAddEditActivity;
import com.melriria.stockmsystem.activities.purchase.PurchaseOrderActivity;
import com.melriria.stockmsystem.activities.sales.SalesAddEditActivity;
import com.melriria.stockmsystem.activities.sales.SalesOrderActivity;
import com.melriria.stockmsystem.activities.settings.SettingsPreferenceActivity;
import com.melriria.stockmsystem.activities.stockOnHand.RefineStockOnHandActivity;
import com.melriria.stockmsystem.activities.vendor.VendorListActivity;
import com.melriria.stockmsystem.service.MyFirebaseMessagingService;
import com.melriria.stockmsystem.util.AppInitializer;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.DialogHelper;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.EventTracker;
import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;
import java.util.List;

/**
 * Main screen: wires the drawer, the toolbar low-stock icon, the screen tiles and the file import,
 * and receives the review, import, load and status callbacks.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ReviewPromptListener,
        ProductListCallback, StatusChangeListener, NavigationView.OnNavigationItemSelectedListener {
    MainLayoutBinding binding;
    LowStockCheckTask lowStockTask;
    Toolbar toolbar;
    FileExporter billingHelper;
    /*
    Launcher for picking the file to import. The callback runs whenever the result of the launched activity is available.
     */
    ActivityResultLauncher<Intent> filePickerLauncher;
    MenuItem statusMenuItem;
    /**
     * Set by the first Back press and cleared 2 seconds later; only a second press inside that
     * window leaves the activity.
     */
    boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // Second press within the window, so let the default Back handling finish the activity.
        if (this.exitPending) {
            super.onBackPressed();
        } else {
            this.exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Run the handler after 2 seconds to reset this
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onNegativeReviewSubmitted(int rating) {
        // Index 2 of the stack trace is the frame that called getStackTrace, so the logged line
        // number is this method's line.
        DebugLog.log(this.context, "Negative review " + rating, Thread.currentThread().
                getStackTrace()[2].getLineNumber());
        AppUtils.sendFeedback(this.context, true, rating);
    }

    @Override
    public void onNegativeReviewDismissed(int rating) {
        DebugLog.log("Rating", "Negative review " + rating, Thread.currentThread().
                getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onProductsLoaded(String status, String query, List list, boolean isLastPage,
                                 boolean isExport) {
        // An empty status with a non-null list means the load finished; any other status, or a null
        // list, leaves the icon as it is.
        if (status.equals("") && list != null) {
            //Fetching of data is done.
            if (list.size() >= 1) {//There are low stock items present. Call method to change icon
                //status flipping the icon
                startIconFlicker();
            } else {
                /*
                No low stock items revert back to normal icon
                 */
                this.statusMenuItem.setIcon(R.drawable.ic_low_stock);
            }
        }
    }

    @Override
    public void onStatusChanged(String status) {
        // An empty status string means the load succeeded; any other value is ignored here.
        if (status.equals("")) {//Data was loaded/fetched successfully
            AppUtils.showRatePrompt(this.context);
        }
    }

    @Override
    public void onClick(View v) {
        handleMenuClick(v.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = MainLayoutBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // The binding is inflated and set as content first, so the views that setupViews reaches
        // already exist.
        ActivityNavigator.setup(this, null);
        AppInitializer.initialize(this.context);
        setupViews();
        //If there is some intent involved with the startup of the activity then let us handle that
        handleLaunchIntent();
        AppUtils.registerListeners(this.context, MainActivity.this, MainActivity.this);
        // Listeners are registered before the status check, so its result reaches this activity's
        // onStatusChanged.
        AppUtils.checkRatePrompt(this.context, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Menu tied to the toolbar.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The low-stock item only exists once the menu is inflated, and the flicker runnables and
        // onProductsLoaded set its icon, so the check starts here and not in onCreate.
        this.statusMenuItem = menu.findItem((R.id.main_low_stock));
        this.lowStockTask = new LowStockCheckTask(this.context, MainActivity.this); //Async task to check for low stock items
        // Its results arrive through onProductsLoaded, which may flicker the icon found just above.
        this.lowStockTask.execute(new String[]{"0", ""});
        return super.onCreateOptionsMenu(menu);
    }

    /*
    Callback method for the navigation menu presented in the slider.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //Close the drawer when any of the item in the slider is selected
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_share_transaction:
                AppUtils.shareTransactions(this.context);
                break;
            case R.id.nav_email_transaction:
                AppUtils.emailTransactions(this.context);
                break;
            case R.id.nav_import_data:
                DialogHelper.showDialog(this.context,
                        getResources().getString(R.string.message_import), DialogHelper.defaultOptions(),
                        R.drawable.ic_warning,
                        0, "", (dialog, which) -> {
                            // The user must confirm the import warning before the file picker
                            // opens; the picker only offers documents of the Excel MIME type.
                            Intent intent;
                            /*
                            Import data from phone
                             */
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            //Filter to browse only for openable files.
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            //Only type of files that can be browsed
                            intent.setType("application/vnd.ms-excel");
                            this.filePickerLauncher.launch(intent);
                        });
                break;
            // The export item opens the user guidelines, passing true.
            case R.id.nav_export_data:
                openUserGuidelines(true);
                break;
            case R.id.nav_pro_version:
                showUpgradePrompt();
                break;
            case R.id.nav_settings:
                startActivity(new Intent(MainActivity.this,
                        SettingsPreferenceActivity.class));
                break;
            case R.id.nav_share_feedback:
                AppUtils.sendFeedback(this.context, false, 0);
                break;
            case R.id.nav_popular_apps:
                startActivity(new Intent(MainActivity.this, PopularAppsActivity.class));
                break;
            case R.id.nav_about:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;
        }
        this.binding.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unselected in the drawer.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_low_stock) {
            startActivity(new Intent(this.context, LowStockActivity.class));
            return true; //Consume the event
        }
        //Let the parent handler take a call.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The purchase helper is released and dropped on stop; showUpgradePrompt creates a new one
        // when it is next needed.
        if(this.billingHelper != null) {
            this.billingHelper.release();
            this.billingHelper = null;
        }
    }
    /*
    Set up the toolbar, the navigation drawer and the main screen tiles.
     */

    private void setupViews() {
        //Set the toolbar.
        this.toolbar = AppUtils.setupToolbar(this.context, getResources().getString(R.string.app), true,
                false);
        //Listen for selections in the navigation drawer.
        this.binding.navView.setNavigationItemSelectedListener(this);
        /*
        Set the vertical scroller to false
         */
        this.binding.navView.setVerticalScrollBarEnabled(false);
        /*
        Add the drawer button in the action bar (top left icon) to open and close drawer layout.
         */
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(MainActivity.this,
                this.binding.drawerLayout, this.toolbar,
                R.string.drawer_open,
                R.string.drawer_close);
        // The toggle has to be a drawer listener to follow the drawer's movement, and syncState
        // draws the icon for the drawer's current state.
        this.binding.drawerLayout.addDrawerListener(drawerToggle); //Now make this as the toggle for the drawer
        drawerToggle.syncState(); //The hamburger icon
        updateInAppPurchaseMenu();
        // Registered during onCreate, through setupViews, because an activity result launcher must
        // be registered before the activity is started.
        this.filePickerLauncher = registerForActivityResult(new ActivityResultContracts.
                StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    // FileLoadTask takes a Uri array, so the single picked document is wrapped in
                    // a one-element array.
                    Uri[] arr = new Uri[1];
                    arr[0] = data.getData();
                    /*
                    Load the file in a async task and then import it
                     */
                    new FileLoadTask(MainActivity.this.context,
                            path -> {
                                // The callback gets a file path from the task; the import reads
                                // the file at that path.
                                File finalFile = new File(path);
                                Log.e(className, "finalFile --> " + finalFile.getPath());
                                AppUtils.importFile(MainActivity.this.context, finalFile);
                            }).execute(arr);
                } else {
                    Log.e(this.className, "data is null");
                }
            } else {
                Log.d(this.className, "User cancelled file browsing {}");
            }
        });
        //Actions performed when a user taps any of the textview on the main screen.
        this.binding.tvTPAddEdit.setOnClickListener(MainActivity.this);
        this.binding.tvSalesAddEdit.setOnClickListener(MainActivity.this);
        this.binding.tvProduct.setOnClickListener(MainActivity.this);
        this.binding.tvStockOnHand.setOnClickListener(MainActivity.this);
        this.binding.tvVendor.setOnClickListener(MainActivity.this);
        this.binding.tvCustomer.setOnClickListener(MainActivity.this);
        this.binding.tvPurchaseOrder.setOnClickListener(MainActivity.this);
        this.binding.tvSalesOrder.setOnClickListener(MainActivity.this);
        this.binding.tvExpenses.setOnClickListener(MainActivity.this);
        this.binding.tvPLReport.setOnClickListener(MainActivity.this);
        this.binding.tvUpgrade.setOnClickListener(MainActivity.this);
        /*
        Check if the upgrade option needs to be made visible to the user or not.
         */
        SharedPreferences shrPref = AppUtils.getPreferences(this.context);
        // The Upgrade tile starts out hidden in the layout and is only shown when the purchase
        // flag is unset; it is never hidden again here.
        boolean isProVer = shrPref.getBoolean("pref_is_in_app_purchase", false);
        if (!isProVer) {
            this.binding.tvUpgrade.setVisibility(View.VISIBLE);
        }
    }

    /*
    Flickers the low stock icon a few times to draw attention to low stock items.
     */
    private void startIconFlicker() {
        // This Handler is created on the main thread, so posts to it run on the UI thread, where
        // the menu icon must be changed.
        final Handler handler = new Handler();
        new Thread(() -> {
            // Five steps 500 ms apart, about 2.5 seconds: alert icon on steps 1, 3 and 5, normal
            // icon on steps 2 and 4, so the icon ends as the alert icon.
            for (int i = 1; i <= 5; i++) {
                try {
                    Thread.sleep(500);
                    if (i == 1 || i == 3 || i == 5) {
                        //Odd number show alert icon
                        handler.post(new ShowAlertIconRunnable(MainActivity.this));
                    } else {
                        //Even number show normal icon
                        handler.post(new ShowNormalIconRunnable(MainActivity.this));
                    }
                } catch (InterruptedException e) {
                    // An interrupt only skips the current step; the loop keeps going.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
    Based on in app purchase status show or hide the upgrade menu
     */
    private void updateInAppPurchaseMenu() {
        Menu menu = this.binding.navView.getMenu(); //Get the menu from the navigation drawer
        MenuItem upgradeItem = menu.findItem(R.id.nav_pro_version);
        SharedPreferences shrPref = AppUtils.getPreferences(this.context);
        // The same preference key also decides the Upgrade tile and access to the pro screens.
        boolean isProVer = shrPref.getBoolean("pref_is_in_app_purchase", false);
        if (isProVer) {
            upgradeItem.setVisible(false);
        } else {
            upgradeItem.setVisible(true);
        }
    }

    /*
    Intent that was used to start this activity was used to communicate info. Retrieve it and show the relevant message.
     */
    private void handleLaunchIntent() {
        if (getIntent().hasExtra(MyFirebaseMessagingService.extraActivityIdKey)) {
            // getExtras is not null here, because hasExtra has just found the key.
            int id = getIntent().getExtras().getInt(MyFirebaseMessagingService.extraActivityIdKey);
            // Two launch kinds are handled: the default id opens the extra URL as a plain link,
            // and an id equal to channelImportance opens it as a notification. Any other id does
            // nothing.
            if (id == MyFirebaseMessagingService.defaultActivityId) {
                //Open the URL.
                AppUtils.openUrl(this.context,
                        getIntent().getExtras().
                                getString(MyFirebaseMessagingService.extraAppUrlKey), true,
                        EventTracker.openUrlEvent);
            } else if (id == MyFirebaseMessagingService.channelImportance) {
                //Push notification. Need to handle in push notification specific manner.
                AppUtils.openNotificationUrl(this.context, true,
                        getIntent().getExtras().getString(MyFirebaseMessagingService.
                                extraAppUrlKey));
                //Track the event
                EventTracker.track(EventTracker.notificationCategory, EventTracker.openAction);
            }
        }
    }

    /*
    Prompt user for upgrade.
     */
    private void showUpgradePrompt() {
        // Made lazily and reused until onStop releases it.
        if (this.billingHelper == null) {
            this.billingHelper = new FileExporter(this.context);
        }
        this.billingHelper.startPurchase();
    }

    /*
    Handles taps on the tiles of the main screen.
     */
    private void handleMenuClick(int id) {
        switch (id) {
           case R.id.tvVendor:
                //Move the user to the vendor list screen
                ActivityNavigator.open(this.context, VendorListActivity.class);
                break;
            case R.id.tvPurchaseOrder:
                ActivityNavigator.open(this.context, PurchaseOrderActivity.class);
                break;
            case R.id.tvCustomer:
                ActivityNavigator.open(this.context, CustomerListActivity.class);
                break;
            case R.id.tvProduct:
                ActivityNavigator.open(this.context, ProductListActivity.class);
                break;
            case R.id.tvSalesOrder:
                ActivityNavigator.open(this.context, SalesOrderActivity.class);
                break;
            case R.id.tvStockOnHand:
                /*
                Check for pro version purchase status
                 */
                if (AppUtils.hasStoragePermission(this.context)) {
                    SharedPreferences shrPref = AppUtils.getPreferences(this.context);
                    boolean isProVer = shrPref.getBoolean("pref_is_in_app_purchase", false);
                    if (isProVer)
                        startActivity(new Intent(this.context, RefineStockOnHandActivity.class));
                    else
                        showUpgradePrompt();
                } else {
                    DebugLog.showMessage(this.context, getResources().getString(R.string.
                            error_file_permission_denied), true,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                break;
            case R.id.tvTPAddEdit:
                ActivityNavigator.open(this.context, PurchaseAddEditActivity.class);
                break;
            case R.id.tvPLReport:
                /*
                Check for pro version purchase status
                 */
                if (AppUtils.hasStoragePermission(this.context)) {
                    SharedPreferences shrPref = AppUtils.getPreferences(this.context);
                    boolean isProVer = shrPref.getBoolean("pref_is_in_app_purchase", false);
                    if (isProVer)
                        startActivity(new Intent(this.context, ProfitLossActivity.class));
                    else
                        showUpgradePrompt();
                } else {
                    DebugLog.showMessage(this.context, getResources().getString(R.string.
                            error_file_permission_denied), true,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                break;
            case R.id.tvSalesAddEdit:
                ActivityNavigator.open(this.context, SalesAddEditActivity.class);
                break;
            case R.id.tvExpenses:
                ActivityNavigator.open(this.context, ExpensesListActivity.class);
                break;
            case R.id.tvUpgrade:
                showUpgradePrompt();
                break;
        }
    }
}
