/*
 * Hosts the settings screen: onCreate inflates the layout, sets the toolbar and creates a
 * SettingsFragment together with R.id.frame_layout. It also receives results. Sign-in results
 * under request code 1 are handed to the static cloudBackup manager along with the preferences,
 * and a granted request 3000 runs the storage permission handler.
 */
package com.melriria.stockmsystem.activities.settings;

import bindings.SettingsBinding;

import fragments.SettingsFragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.PermissionHandler;
import com.melriria.stockmsystem.util.CloudBackupManager;

public class SettingsPreferenceActivity extends BaseActivity {

    /**
     * Static so that RestoreCloudDatabaseActivity can reach the same manager. It must be assigned
     * before that screen, or a sign-in result, uses it.
     */
    public static CloudBackupManager cloudBackup;
    SettingsBinding binding;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A cancelled sign-in, or one that returns no Intent, only shows a message and leaves
            // the manager untouched.
            if (resultCode == RESULT_OK && data != null) {
                cloudBackup.handleSignInResult(data, prefs);
            } else {
                DebugLog.showMessage(context, getResources().getString(R.string.sign_in_cancelled), false,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setupToolbar(context, getResources().getString(R.string.settings), true, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed rather than finish, so it behaves the same
            // as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a refusal and shows the toast. A grant for any
        // request code other than 3000 does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 3000 -> {
                    PermissionHandler.handleStoragePermission(context);
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
        }
    }

}
