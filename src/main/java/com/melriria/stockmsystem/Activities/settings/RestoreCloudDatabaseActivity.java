/*
 * Lists the backup files held by the shared cloud backup manager and lets the user delete one by
 * swiping its row left and confirming; the menu adds refresh and logout. Every list and delete
 * call is asynchronous: a progress dialog is shown before the call and dismissed in both its
 * success and failure listeners. The files list is shared with CloudBackupFileAdapter, so each change
 * to it is followed by notifyDataSetChanged. A swipe passes the row position through the
 * confirmation dialog, and onConfirmation uses that position to find the file id to delete.
 */
package com.melriria.stockmsystem.activities.settings;

import adapters.CloudBackupFileAdapter;

import bindings.RestoreCloudBinding;

import listeners.ConfirmationListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.model.File;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.SwipeCallback;

import java.util.ArrayList;

public class RestoreCloudDatabaseActivity extends BaseActivity implements SwipeCallback.SwipeListener, ConfirmationListener {

    /**
     * Created in setupList and handed to the adapter. Later code only clears and refills it, so
     * the adapter keeps seeing the same list.
     */
    ArrayList<File> files;
    CloudBackupFileAdapter adapter;
    private Dialog progressDialog;
    RestoreCloudBinding binding;

    private void refreshBackupList() {
        // Clearing first means a refresh never shows old and new entries together. The cleared
        // list is redrawn at once, so a failed listing leaves no stale rows to swipe.
        files.clear();
        adapter.notifyDataSetChanged();
        progressDialog.show();
        SettingsPreferenceActivity.cloudBackup.listBackupFiles().addOnSuccessListener(result -> {
            progressDialog.dismiss();
            DebugLog.log(className, "Backup File Count" + result.getFiles().size(),
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A result with zero files shows the empty view and a message instead of the list.
            if (result.getFiles().size() >= 1) {
                files.addAll(result.getFiles());
                binding.emptyView.setVisibility(View.GONE);
            } else {
                binding.emptyView.setVisibility(View.VISIBLE);
                DebugLog.showMessage(context, getResources().getString(R.string.empty_backup_list), false,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            adapter.notifyDataSetChanged();
        }).addOnFailureListener(e -> {
            progressDialog.dismiss();
            DebugLog.showMessage(context, "Unable to query files." + e, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        });
    }

    private void setupList() {
        // files, progressDialog and adapter must all exist before refreshBackupList runs at the
        // end of this method, because it uses all three.
        files = new ArrayList<>();
        progressDialog = DebugLog.createProgressDialog(context);
        adapter = new CloudBackupFileAdapter(context, files);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.backupList.setLayoutManager(linearLayoutManager);
        binding.backupList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        binding.backupList.setAdapter(adapter);
        // Swiping a backup to the left asks to delete it
        SwipeCallback swipeHandler = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(binding.backupList);
        refreshBackupList();
    }

    private void deleteBackup(String id) {
        progressDialog.show();
        SettingsPreferenceActivity.cloudBackup.deleteBackupFile(id).addOnSuccessListener(result -> {
            progressDialog.dismiss();
            DebugLog.showMessage(context, getResources().getString(R.string.delete_completed_successfully), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // After a delete, the whole list is fetched again from the cloud instead of the row
            // being removed locally, so positions stay in step with the server listing.
            refreshBackupList();
        }).addOnFailureListener(e -> {
            progressDialog.dismiss();
            DebugLog.showMessage(context, "Unable to query files." + e, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        });
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int pos) {
        // The row position is passed as the dialog id and comes back as the id argument of
        // onConfirmation.
        AppUtils.showConfirmDialog(context, getResources().getString(R.string.delete),
                getResources().getString(R.string.part_of_db), R.drawable.alert_icon, pos, this);
    }

    @Override
    public void onConfirmation(boolean result, int id) {
        if (result) {
            deleteBackup(files.get(id).getId());
        } else {
            // Declining rebinds the list, so the row that was swiped away is drawn again in place.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RestoreCloudBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setupToolbar(context, getResources().getString(R.string.restore), true, false);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cloud_restore_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.logout) {
            // The completion listener is tied to this activity. On completion the saved account
            // email is set to "" and the screen is left, whether sign-out succeeded or not.
            SettingsPreferenceActivity.cloudBackup.signOut().addOnCompleteListener(this, task -> {
                prefs.edit().putString(context.getString(R.string.user_email_key), "").apply();
                onBackPressed();
            });
            return true;
        } else if (id == R.id.refresh) {
            refreshBackupList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
