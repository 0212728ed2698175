/*
 * Lists every cached download with its state and progress, reloading rows from DownloadDB and
 * taking live progress from the DownloadManagers service. onResume loads from the database, then
 * binds to the service. onServiceConnected installs a progress listener and reloads once more.
 * onPause removes the listener and unbinds, so updates only arrive while the screen is in the
 * foreground. The items list is the one shared source for the listener, loadData and the adapter.
 */
package com.ixnevex.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.DownloadDB;

import java.util.ArrayList;

/**
 * 我的缓存：列出所有剧集缓存（下载中、等待、已完成、失败）及进度，进度由下载服务实时更新。
 */
public class UserDownloadIngActivity extends BaseBackActivity4NoDetail {

    protected ListView downloadList;
    protected TextView downloadEmpty;
    protected DownloadDB downloadDB;
    /**
     * final, so the adapter, the listener and loadData always work on the same list object.
     */
    protected final ArrayList<DownLoad> items = new ArrayList<DownLoad>();
    protected DownloadAdapter adapter;
    protected DownloadManagers downloadService;

    protected final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadManagers.DownLoadServiceBinder) service).getService();
            downloadService.setOnDownloadProcessListener(new OnDownloadProcessListener() {
                @Override
                public void onProcess(String id, long speed, long pro, String state) {
                    // Linear search by id. An update for id "7" with pro 45 sets that row's
                    // progress to 45 and its state; an id not in the list, such as a newly started
                    // download, triggers a full reload from the database.
                    for (DownLoad item : items) {
                        if (item.getId().equals(id)) {
                            item.setProgress(pro);
                            item.setState(state);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    loadData();
                }
            });
            // 连接前的进度回调交给了上一个界面的监听，这里按数据库重读一次，补上这期间完成或失败的项
            loadData();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service connection is lost; only the reference is dropped, and the
            // binding stays registered.
            downloadService = null;
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_download_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_cache);
        downloadDB = new DownloadDB(this);
        downloadList = (ListView) findViewById(R.id.downloadList);
        downloadEmpty = (TextView) findViewById(R.id.downloadEmpty);
        adapter = new DownloadAdapter();
        downloadList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database load shows rows at once, before the service connects and live updates
        // begin.
        loadData();
        // Binding here and unbinding in onPause keeps the pair balanced across resume and pause
        // cycles.
        bindService(new Intent(this, DownloadManagers.class), conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (downloadService != null) {
            // The listener is removed before unbinding so the service no longer calls into a
            // paused screen.
            downloadService.setOnDownloadProcessListener(null);
        }
        unbindService(conn);
        downloadService = null;
    }

    /**
     * Rows are grouped by state in a fixed order: downloading, waiting, failed, complete. The
     * empty view shows only when all four queries return nothing.
     */
    protected void loadData() {
        items.clear();
        items.addAll(downloadDB.getDownLoadData(DownloadDB.STATE_DOWNLOADING));
        items.addAll(downloadDB.getDownLoadData(DownloadDB.STATE_WAITING));
        items.addAll(downloadDB.getDownLoadData(DownloadDB.STATE_FAILED));
        items.addAll(downloadDB.getDownLoadData(DownloadDB.STATE_COMPLETE));
        adapter.notifyDataSetChanged();
        downloadEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Any state other than complete, downloading or failed, null included, is shown as waiting.
     */
    protected String stateLabel(String state) {
        if (DownloadDB.STATE_COMPLETE.equals(state)) {
            return getString(R.string.download_complete);
        } else if (DownloadDB.STATE_DOWNLOADING.equals(state)) {
            return getString(R.string.download_ing);
        } else if (DownloadDB.STATE_FAILED.equals(state)) {
            return getString(R.string.download_failed);
        }
        return getString(R.string.download_waiting);
    }

    class DownloadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; all three fields below are rewritten, so nothing stale
            // remains from a previous item.
            if (convertView == null) {
                convertView = LayoutInflater.from(UserDownloadIngActivity.this).inflate(R.layout.aappfactory_download_item, parent, false);
            }
            DownLoad item = items.get(position);
            ((TextView) convertView.findViewById(R.id.downloadName)).setText(item.getNames());
            ((TextView) convertView.findViewById(R.id.downloadState)).setText(stateLabel(item.getState()) + " " + item.getProgress() + "%");
            ((ProgressBar) convertView.findViewById(R.id.downloadProgress)).setProgress((int) item.getProgress());
            return convertView;
        }
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }
}
