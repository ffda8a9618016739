/*
 * Lists the folders found by LoadXlsFoldersTask and leaves the screen when none exist. Each
 * onResume clears the list and starts a new load. The result arrives in onFilesLoaded and is
 * appended. There is no swipe or permission handling here.
 */
package com.melriria.stockmsystem.activities.xls;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.UiUtils;

import stock.app.core.adapters.XlsFolderAdapter;
import stock.app.core.listeners.FileTaskListener;
import stock.app.core.tasks.files.LoadXlsFoldersTask;

import java.util.ArrayList;
import java.util.List;

public class XlsFolderListActivity extends BaseActivity implements FileTaskListener.FileListListener {

  ArrayList<FileFolderModel> folders;
  XlsFolderAdapter adapter;
  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.floating_btn_add)
  FloatingActionButton floatingBtnAdd;

  /**
   * Called after ButterKnife.bind, so rvList is set, and before onResume, which needs folders and
   * adapter.
   */
  private void setupList() {
    folders = new ArrayList<>();
    adapter = new XlsFolderAdapter(context, folders);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rvList.setLayoutManager(layoutManager);
    rvList.setItemAnimator(new DefaultItemAnimator());
    rvList.setAdapter(adapter);
  }


  @Override
  public void onFilesLoaded(String msg, List<FileFolderModel> folders, boolean isEmpty) {
    if (msg.equals("")) {
      if (!isEmpty) {
        this.folders.addAll(folders);
        adapter.notifyDataSetChanged();
      }
      else {
        UiUtils.showToast(context, getResources().getString(R.string.no_file_found));
        onBackPressed();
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
    setContentView(R.layout.activity_xls_folder_list);
    ButterKnife.bind(this);
    AppUtils.setupToolbar(context, getResources().getString(R.string.please_select_folder), true, false);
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
  protected void onResume() {
    // There is no skip flag here, so the list is rebuilt on every resume, including the first one
    // after onCreate.
    super.onResume();
    folders.clear();
    adapter.notifyDataSetChanged();
    new LoadXlsFoldersTask(context, this).execute();
  }
}
