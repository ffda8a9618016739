/*
 * Lists the backup files in the backup folder and lets the user delete one by swiping it left. A
 * swipe opens a confirmation dialog, and the answer stores the row in selectedPosition. Confirming
 * also sets skipReload and requests write-storage permission, and a granted result starts
 * DeleteFileTask for that row. After a successful delete, and on each onResume not suppressed by
 * skipReload, the list is cleared and LoadBackupFilesTask refills it through onBackupFilesLoaded.
 */
package com.melriria.stockmsystem.activities.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.util.PermissionRequestCodes;
import com.melriria.stockmsystem.util.SwipeCallback;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.UiUtils;

import stock.app.core.adapters.BackupFileAdapter;
import stock.app.core.listeners.BackupTaskListener;
import listeners.ConfirmationListener;
import stock.app.core.listeners.FileTaskListener;
import stock.app.core.tasks.backup.LoadBackupFilesTask;
import stock.app.core.tasks.files.DeleteFileTask;

import java.util.ArrayList;
import java.util.List;

public class RestoreInternalDatabaseActivity extends BaseActivity implements ConfirmationListener,
    FileTaskListener.DeleteListener, SwipeCallback.SwipeListener,
    BackupTaskListener.BackupListListener {

  /**
   * Static, so the row chosen in onConfirmation is still available when the permission result
   * arrives; onConfirmation writes it before making the request that reads it.
   */
  public static int selectedPosition = 1;
  // Set while a permission request is shown so that onResume does not reload the list
  public static boolean skipReload;
  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.iv_def_list_img)
  ImageView ivDefListImg;
  /**
   * The rows on screen; each change made here is followed by an adapter notify call.
   */
  ArrayList<FileFolderModel> files;
  BackupFileAdapter adapter;
  /**
   * Only its path is set, in onCreate, before it is passed to each LoadBackupFilesTask.
   */
  FileFolderModel currentFolder;

  /**
   * Must run after ButterKnife.bind, because it uses rvList. It also creates files and adapter
   * before the first onResume touches them. Only left swipes are enabled, with no drag directions,
   * and they are reported to onSwiped.
   */
  private void setupList() {
    files = new ArrayList<>();
    adapter = new BackupFileAdapter(context, files);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rvList.setLayoutManager(layoutManager);
    rvList.setItemAnimator(new DefaultItemAnimator());
    rvList.setAdapter(adapter);
    SwipeCallback itemTouchHelperCallback =
        new SwipeCallback(0, ItemTouchHelper.LEFT, this);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
    itemTouchHelper.attachToRecyclerView(rvList);
  }

  @Override
  public void onDeleteResult(String msg, int position) {
    if (msg.equals("")) {
      files.clear();
      adapter.notifyDataSetChanged();
      new LoadBackupFilesTask(context, currentFolder, this).execute();
    }
    else {
      UiUtils.showToast(context, msg);
    }
  }

  @Override
  public void onConfirmation(boolean confirmed, int position) {
    selectedPosition = position;
    if (confirmed) {
      skipReload = true;
      androidx.core.app.ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.REQUEST_DELETE_FILE);
    }
    else {
      adapter.notifyItemChanged(position);
    }
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
    AppUtils.showConfirmDialog(context, getResources().getString(R.string.alert),
        getResources().getString(R.string.delete_database_dialog_message),
        R.drawable.ic_alert,
        position,
        this);
  }

  @Override
  public void onBackupFilesLoaded(String msg, List<FileFolderModel> files, boolean isEmpty) {
    if (msg.equals("")) {
      if (!isEmpty) {
        this.files.addAll(files);
        adapter.notifyDataSetChanged();
        ivDefListImg.setVisibility(View.GONE);
      }
      else {
        ivDefListImg.setVisibility(View.VISIBLE);
        UiUtils.showToast(context, getResources().getString(R.string.no_backup_file_found));
      }
    }
    else {
      UiUtils.showToast(context, msg);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_restore_internal_database);
    currentFolder = new FileFolderModel();
    currentFolder.setFileFolderPath(UiUtils.getBackupFolderPath());
    // Binding follows setContentView and precedes setupList, which needs rvList.
    ButterKnife.bind(this);
    AppUtils.setupToolbar(context, context.getResources().getString(R.string.restore_backup), true, false);
    setupList();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    // Only the first permission and result are checked; an empty result array, as when the request
    // is cancelled, counts as a refusal.
    if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
        requestCode == PermissionRequestCodes.REQUEST_DELETE_FILE) {
      // Uses the position saved in onConfirmation; it still matches because skipReload kept
      // the list from reloading meanwhile.
      new DeleteFileTask(context, files.get(selectedPosition).getFileFolderPath(), selectedPosition, this).execute();
    }
    else {
      Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading is skipped only on the resume right after the permission dialog, and the flag is
    // reset either way.
    if (!skipReload) {
      files.clear();
      adapter.notifyDataSetChanged();
      new LoadBackupFilesTask(context, currentFolder, this).execute();
    }
    skipReload = false;
  }
}
