/*
 * Shows the settings list and routes each row's tap: four rows open selection screens, and four
 * make or restore database backups on the device or in Google Drive. onCreateView wires the rows
 * to onClick and puts a fresh CloudBackupManager into SettingsPreferenceActivity's static field,
 * which onClick and signIn read, so the view must be created before any tap. Sign-in and
 * storage-permission results return to the host activity, not to this fragment. Local backups are
 * plain copies of the database file, named by the time they are made.
 */
package fragments;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.settings.ColorThemeActivity;
import com.melriria.stockmsystem.activities.settings.CurrencySelectionActivity;
import com.melriria.stockmsystem.activities.settings.DateFormatSelectionActivity;
import com.melriria.stockmsystem.activities.settings.ProductListStyleActivity;
import com.melriria.stockmsystem.activities.settings.RestoreCloudDatabaseActivity;
import com.melriria.stockmsystem.activities.settings.RestoreInternalDatabaseActivity;
import com.melriria.stockmsystem.activities.settings.SettingsPreferenceActivity;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.CloudBackupManager;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.UiUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The settings: colour theme, date format, currency, product-list style, and backups of the
 * database, made and restored on this device or on Google Drive.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * The eight tappable rows of settings_list. A row added to the layout also needs its id here
     * and a case in onClick, or its taps do nothing.
     */
    private static final int[] ROWS = {R.id.tv_color_theme, R.id.tv_date_format, R.id.tv_currency,
            R.id.tv_product_list_style, R.id.tv_create_backup, R.id.tv_restore_backup, R.id.tv_cloud_backup,
            R.id.tv_cloud_restore};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_list, container, false);
        for (int row : ROWS) {
            view.findViewById(row).setOnClickListener(this);
        }
        // Replaced each time the view is created. The static field is shared with
        // SettingsPreferenceActivity, which handles the sign-in result.
        SettingsPreferenceActivity.cloudBackup = new CloudBackupManager(requireContext());
        return view;
    }

    @Override
    public void onClick(View v) {
        Context context = requireContext();
        // Read from the static field rather than held by the fragment, so it is the manager the
        // latest onCreateView made.
        CloudBackupManager cloudBackup = SettingsPreferenceActivity.cloudBackup;
        switch (v.getId()) {
            case R.id.tv_color_theme:
                ActivityNavigator.open(context, ColorThemeActivity.class);
                break;
            case R.id.tv_date_format:
                ActivityNavigator.open(context, DateFormatSelectionActivity.class);
                break;
            case R.id.tv_currency:
                ActivityNavigator.open(context, CurrencySelectionActivity.class);
                break;
            case R.id.tv_product_list_style:
                ActivityNavigator.open(context, ProductListStyleActivity.class);
                break;
            case R.id.tv_create_backup:
                // With the permission already held, the backup is made at once. Otherwise request
                // code 3000 ties the permission answer to the backup.
                if (AppUtils.hasStoragePermission(context)) {
                    createBackup(context);
                } else {
                    // SettingsPreferenceActivity makes the backup once this is granted.
                    ActivityCompat.requestPermissions(requireActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3000);
                }
                break;
            case R.id.tv_restore_backup:
                ActivityNavigator.open(context, RestoreInternalDatabaseActivity.class);
                break;
            case R.id.tv_cloud_backup:
                // When not signed in, this tap starts sign-in and uploads nothing.
                if (!cloudBackup.isSignedIn()) {
                    signIn();
                } else {
                    // Uploads the live database file under the same timestamped name a local
                    // backup gets. Success or failure is only reported as a message.
                    cloudBackup.uploadBackup(context.getDatabasePath(Global.DATABASE_NAME), backupName())
                            .addOnSuccessListener(file -> DebugLog.showMessage(context,
                                    context.getString(R.string.backupcreatedsucessmessage), false,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber()))
                            .addOnFailureListener(e -> DebugLog.showMessage(context,
                                    context.getString(R.string.backupsometingwentwrong) + " " + e, false,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber()));
                }
                break;
            case R.id.tv_cloud_restore:
                // Restoring from the cloud also needs a signed-in account. Without one, the tap
                // starts sign-in instead of opening the restore screen.
                if (!cloudBackup.isSignedIn()) {
                    signIn();
                } else {
                    ActivityNavigator.open(context, RestoreCloudDatabaseActivity.class);
                }
                break;
        }
    }

    /**
     * SettingsPreferenceActivity receives the result, under request code 1.
     */
    private void signIn() {
        // The intent comes from the manager stored in onCreateView.
        requireActivity().startActivityForResult(SettingsPreferenceActivity.cloudBackup.getSignInIntent(), 1);
    }

    /**
     * Copies the database into the local backup folder, named by the date and time.
     */
    public static void createBackup(Context context) {
        // Static and dependent only on the context, so it can run without this fragment. mkdirs
        // runs every time and leaves an existing folder as it is.
        File folder = new File(UiUtils.getBackupFolderPath());
        folder.mkdirs();
        try {
            // Any IOException from the copy ends in the failure toast instead of propagating.
            UiUtils.copyFile(context.getDatabasePath(Global.DATABASE_NAME), new File(folder, backupName()));
            UiUtils.showToast(context, context.getString(R.string.backupcreatedsucessmessage));
        } catch (IOException e) {
            UiUtils.showToast(context, context.getString(R.string.backupsometingwentwrong));
        }
    }

    private static String backupName() {
        // The pattern gives year-month-day_hour-minute-second followed by ".db", so names sort by
        // time and two backups made in the same second share a name. Locale.US keeps the name the
        // same whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".db";
    }
}
