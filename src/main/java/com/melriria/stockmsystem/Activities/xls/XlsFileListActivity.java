/*
 * Shows the files of one folder, passed in the intent, and lets the user delete a file by swiping
 * it left. A swipe opens a confirmation dialog. Confirming stores the row in selectedPosition,
 * sets skipReload and requests write-storage permission, and a grant runs DeleteFileTask, whose
 * success removes just that row. The same permission callback also handles open and share
 * requests, which use read permission and the same selectedPosition. Each onResume not suppressed
 * by skipReload clears the list and reloads it with LoadXlsFilesTask.
 */
package com.melriria.stockmsystem.activities.xls;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.util.PermissionRequestCodes;
import com.melriria.stockmsystem.util.SwipeCallback;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.UiUtils;

import stock.app.core.adapters.XlsFileAdapter;
import listeners.ConfirmationListener;
import stock.app.core.listeners.FileTaskListener;
import stock.app.core.tasks.files.DeleteFileTask;
import stock.app.core.tasks.files.LoadXlsFilesTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XlsFileListActivity extends BaseActivity implements FileTaskListener.FileListListener,
    ConfirmationListener, FileTaskListener.DeleteListener,
    SwipeCallback.SwipeListener {

  /**
   * Static, so the chosen row is still available after the permission round trip; the delete, open
   * and share branches all read it.
   */
  public static int selectedPosition = 1;
  // Set while a permission request is shown so that onResume does not reload the list
  public static boolean skipReload;
  /**
   * The rows on screen; each change made here is followed by an adapter notify call.
   */
  ArrayList<FileFolderModel> files;
  XlsFileAdapter adapter;
  /**
   * Read from the intent extra in onCreate and passed to each LoadXlsFilesTask.
   */
  FileFolderModel folder;
  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.floating_btn_add)
  FloatingActionButton floatingBtnAdd;

  /**
   * Needs rvList, so it runs after ButterKnife.bind. It creates files and adapter before the first
   * onResume uses them. Only left swipes are enabled, with no drag directions.
   */
  private void setupList() {
    files = new ArrayList<>();
    adapter = new XlsFileAdapter(context, files);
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
      files.remove(position);
      adapter.notifyItemRemoved(position);
      // Redraws the new last row, e.g. with 5 files, deleting index 2 leaves 4 and refreshes index
      // 3; an emptied list has no row to redraw.
      if (!files.isEmpty()) {
        adapter.notifyItemChanged(files.size() - 1);
      }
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
        getResources().getString(R.string.are_you_sure_to_delete),
        R.drawable.ic_alert,
        position,
        this);
  }

  @Override
  public void onFilesLoaded(String msg, List<FileFolderModel> files, boolean isEmpty) {
    if (msg.equals("")) {
      if (!isEmpty) {
        this.files.addAll(files);
        adapter.notifyDataSetChanged();
      }
      else {
        UiUtils.showToast(context, getResources().getString(R.string.no_file_found));
      }
    }
    else {
      UiUtils.showToast(context, msg);
    }
  }

  @OnClick(R.id.floating_btn_add)
  public void onViewClicked() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xls_file_list);
    // Expects a FileFolderModel under the key XlsFileFolderModel; its name becomes the toolbar
    // title two lines below.
    folder = (FileFolderModel) getIntent().getSerializableExtra("XlsFileFolderModel");
    // Binding follows setContentView and precedes setupList, which uses rvList.
    ButterKnife.bind(this);
    AppUtils.setupToolbar(context, folder.getFileFolderName(), true, false);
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

    // Branches are chosen by request code together with the granted permission; only index 0 of
    // each array is read, and an empty result, as when the request is cancelled, is a refusal.
    if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
        requestCode == PermissionRequestCodes.REQUEST_OPEN_FILE) {

      File file = new File(files.get(selectedPosition).getFileFolderPath());
      UiUtils.openFile(context, file);
    }
    else if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
        requestCode == PermissionRequestCodes.REQUEST_SHARE_FILE) {
      File file = new File(files.get(selectedPosition).getFileFolderPath());
      UiUtils.shareFile(context, file);
    }
    else if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
        requestCode == PermissionRequestCodes.REQUEST_DELETE_FILE) {
      // selectedPosition is passed on, so onDeleteResult removes the matching row; skipReload kept
      // the list from reloading in the meantime.
      new DeleteFileTask(context, files.get(selectedPosition).getFileFolderPath(), selectedPosition, this).execute();
    }
    else {
      Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume except the one right after a permission dialog, and the flag is
    // reset either way.
    if (!skipReload) {
      files.clear();
      adapter.notifyDataSetChanged();
      new LoadXlsFilesTask(context, folder, this).execute();
    }
    skipReload = false;
  }
}
