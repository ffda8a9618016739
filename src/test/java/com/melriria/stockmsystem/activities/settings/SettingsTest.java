/*
 * Walks the settings screens opened from the main drawer: colour theme, date format, currency
 * search, and local and cloud backups that are restored and then deleted by a swipe. The helpers
 * open settings, poll the main looper, wait for bound rows and press a dialog's positive button,
 * while vendors and vendorsSql read and change the vendor table directly, so a restore is judged
 * by a row count. The cloud tests point the drive.folder property at a temporary folder, where
 * each backup shows up as a file in a folder named after the account, and the property is cleared
 * after every test. One test swaps the static SettingsPreferenceActivity.cloudBackup for a manager
 * whose listing fails.
 */
package com.melriria.stockmsystem.activities.settings;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.api.services.drive.model.FileList;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.CloudBackupManager;
import com.melriria.stockmsystem.util.PermissionRequestCodes;
import com.melriria.stockmsystem.util.UiUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Gives each test a fresh folder to use as the drive and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearDriveFolder() {
        System.clearProperty("drive.folder");
    }

    /**
     * Opens settings through the drawer's nav_settings item, so the intent the main screen really
     * sends is used.
     */
    private static SettingsPreferenceActivity settings() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return open(SettingsPreferenceActivity.class, nextStarted(main));
    }

    /**
     * Polls like ProductsTest.waitFor but drains the looper before sleeping, so work posted before
     * the call runs ahead of the first sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the row's view once its holder is bound; a null holder means the list has not loaded
     * that far yet.
     */
    private static View row(Activity screen, int list, int position) throws InterruptedException {
        RecyclerView rows = screen.findViewById(list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses the positive button of the latest dialog and drains the looper, so the work it posts
     * runs before the caller checks the result.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as owner@example.com and makes a cloud backup, which lands in drive. */
    private static SettingsPreferenceActivity backedUpToCloud(File drive) throws InterruptedException {
        // The folder is set before settings opens, so the backup goes into it.
        System.setProperty("drive.folder", drive.getPath());
        SettingsPreferenceActivity settings = settings();
        settings.findViewById(R.id.tv_cloud_backup).performClick();
        // The first tap, with no account yet, starts a chooser; the result supplies the account
        // name under KEY_ACCOUNT_NAME.
        shadowOf(settings).receiveResult(nextStarted(settings), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "owner@example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap, now signed in, makes the backup.
        settings.findViewById(R.id.tv_cloud_backup).performClick();
        File account = new File(drive, "owner@example.com");
        // File.list() returns null until the account's folder exists, so the wait checks for null
        // before requiring exactly one file.
        waitFor(() -> account.list() != null && account.list().length == 1);
        return settings;
    }

    /**
     * Opens its own connection, counts and closes it on every call, so it can be polled inside
     * waitFor.
     */
    private long vendors() {
        SQLiteDatabase db = new DatabaseHandler(app).getWritableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, Global.VENDOR_TABLE);
        db.close();
        return count;
    }

    /**
     * Runs raw SQL to seed or empty the vendor table around a backup.
     */
    private void vendorsSql(String sql) {
        SQLiteDatabase db = new DatabaseHandler(app).getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    @Test
    public void aColourThemeChosenColoursTheNextScreen() throws Exception {
        SettingsPreferenceActivity settings = settings();
        settings.findViewById(R.id.tv_color_theme).performClick();
        ColorThemeActivity themes = open(ColorThemeActivity.class, nextStarted(settings));
        // Picking the theme at position 2 opens the main screen again, and its toolbar must use
        // that theme's primary colour, read from the same list at the same position.
        row(themes, R.id.recycler_view, 2).performClick();
        MainActivity main = open(MainActivity.class, nextStarted(themes));
        int red = AppUtils.loadColorThemes(app).get(2).getStyle_colorprimary();
        assertEquals(red, ((ColorDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getBackground()).getColor());
    }

    @Test
    public void aDateFormatChosenFormatsTheDates() throws Exception {
        SettingsPreferenceActivity settings = settings();
        settings.findViewById(R.id.tv_date_format).performClick();
        DateFormatSelectionActivity formats = open(DateFormatSelectionActivity.class, nextStarted(settings));
        assertEquals(app.getString(R.string.date_format_selection), formats.getSupportActionBar().getTitle());
        row(formats, R.id.recycler_view, 2).performClick();
        assertTrue(formats.isFinishing());
        // Months in GregorianCalendar start at 0, so (2024, 2, 5) is 5 March, which the format at
        // position 2 must print as 2024-03-05.
        assertEquals("2024-03-05", AppUtils.getDisplayDateFormat(app).format(new GregorianCalendar(2024, 2, 5).getTime()));
    }

    @Test
    public void aCurrencyFoundAndChosenIsStored() throws Exception {
        SettingsPreferenceActivity settings = settings();
        settings.findViewById(R.id.tv_currency).performClick();
        CurrencySelectionActivity currencies = open(CurrencySelectionActivity.class, nextStarted(settings));
        SearchView search = (SearchView) ((Toolbar) currencies.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Submitting "eur" and idling 200 ms lets the filter run, and exactly one currency must
        // match it.
        search.setQuery("eur", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> currencies.adapter.getItemCount() == 1);
        row(currencies, R.id.recycler_view, 0).performClick();
        // The pick is stored as an int under sp_first_spinner; -1 is only the default returned
        // when nothing is stored, so it would fail the check.
        assertEquals(1, AppUtils.getPreferences(app).getInt(app.getString(R.string.sp_first_spinner), -1));
        assertTrue(currencies.isFinishing());
    }

    @Test
    public void aLocalBackupRestoredBringsBackADeletedRowAndIsDeletedOnSwipe() throws Exception {
        // One vendor row is backed up and the table is then emptied, so only a restore can bring
        // the row back.
        vendorsSql("INSERT INTO " + Global.VENDOR_TABLE + " (" + Global.VENDOR_NAME + ") VALUES ('Acme')");
        SettingsPreferenceActivity settings = settings();
        settings.findViewById(R.id.tv_create_backup).performClick();
        assertEquals(app.getString(R.string.backupcreatedsucessmessage), ShadowToast.getTextOfLatestToast());
        vendorsSql("DELETE FROM " + Global.VENDOR_TABLE);

        settings.findViewById(R.id.tv_restore_backup).performClick();
        RestoreInternalDatabaseActivity restore = open(RestoreInternalDatabaseActivity.class, nextStarted(settings));
        // Tapping the first backup and confirming restores it, giving one vendor again.
        row(restore, R.id.rv_list, 0).findViewById(R.id.constraintLayout).performClick();
        confirm();
        assertEquals(1, vendors());

        // onSwiped is called directly with a null holder, a left direction and 0, and a
        // confirmation follows.
        restore.onSwiped(null, ItemTouchHelper.LEFT, 0);
        confirm();
        shadowOf(restore.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The delete goes ahead once the storage permission is granted and the REQUEST_DELETE_FILE
        // callback is delivered.
        restore.onRequestPermissionsResult(PermissionRequestCodes.REQUEST_DELETE_FILE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The local backup folder must end up empty.
        waitFor(() -> new File(UiUtils.getBackupFolderPath()).list().length == 0);
    }

    @Test
    public void aCloudBackupLandsInTheDriveFolderRestoresAndIsDeletedOnSwipe() throws Exception {
        File drive = temp.newFolder();
        vendorsSql("INSERT INTO " + Global.VENDOR_TABLE + " (" + Global.VENDOR_NAME + ") VALUES ('Acme')");
        SettingsPreferenceActivity settings = backedUpToCloud(drive);
        File account = new File(drive, "owner@example.com");
        vendorsSql("DELETE FROM " + Global.VENDOR_TABLE);

        settings.findViewById(R.id.tv_cloud_restore).performClick();
        RestoreCloudDatabaseActivity restore = open(RestoreCloudDatabaseActivity.class, nextStarted(settings));
        row(restore, R.id.backup_list, 0).findViewById(R.id.constraintLayout).performClick();
        confirm();
        // The cloud restore finishes after confirm returns, so the vendor count is polled.
        waitFor(() -> vendors() == 1);

        restore.onSwiped(null, ItemTouchHelper.LEFT, 0);
        confirm();
        // The swipe must remove the backup file from the account's folder.
        waitFor(() -> account.list().length == 0);
    }

    @Test
    public void aCloudListingThatFailsOnRefreshLeavesNoStaleRow() throws Exception {
        SettingsPreferenceActivity settings = backedUpToCloud(temp.newFolder());

        settings.findViewById(R.id.tv_cloud_restore).performClick();
        RestoreCloudDatabaseActivity restore = open(RestoreCloudDatabaseActivity.class, nextStarted(settings));
        // Waits for the one backup row first, so a row kept after the refresh would be visible.
        row(restore, R.id.backup_list, 0);
        // The network drops: the refresh's listing fails, and no backup row is left to swipe.
        SettingsPreferenceActivity.cloudBackup = new CloudBackupManager(app) {
            @Override
            public Task<FileList> listBackupFiles() {
                return Tasks.forException(new IOException("offline"));
            }
        };
        shadowOf(restore).clickMenuItem(R.id.refresh);
        // After the failed refresh the backup list must have no child views left.
        waitFor(() -> ((RecyclerView) restore.findViewById(R.id.backup_list)).getChildCount() == 0);
    }
}
