/*
 * Lets the user pick drama episodes and send them to the download service. onCreate copies the
 * episode list handed over through TransferTools' static storage, clears that storage and resets
 * every selection. It then asks the server for the first episode's video info to fill the bitrate
 * picker. onResume rebuilds the list of already cached items from DownloadDB and binds
 * DownloadManagers, and onPause unbinds it. Grid taps toggle isChoce and selectCount, and the
 * bottom bar turns the chosen episodes into DownLoad records for the bound service.
 */
package com.ixnevex.newsmodule.drama;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.views.SelectRate;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.UserDownloadIngActivity;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.TransferTools;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import java.util.ArrayList;

public class DramaDownloadActivity extends BaseBackActivity4NoDetail  implements View.OnClickListener{
	/**
	 * Episode list shared by the adapter, the click handlers and onDownLoad, all of which index it
	 * by grid position. Button labels show position + 1.
	 */
	public ArrayList<DramaHelper.DramaRelatedInfos> mPositiveInfos = new ArrayList<DramaHelper.DramaRelatedInfos>();

	/**
	 * 码率选择控件
	 */
	SelectRate mSelectRate;
	
	/**
	 * 选择清晰度
	 */
	TextView tx_selectrate;
	
	
	/**
	 * 已经缓存过的列表
	 */
	ArrayList<DownLoad> mHaveDown;
	
	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor)
			throws Exception {
		
	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
	}

	/**
	 * Every cell's look is recomputed from its info's isChoce, tag and cached status on each
	 * getView call. Changes to mPositiveInfos or mHaveDown therefore appear only after
	 * notifyDataSetChanged.
	 */
	class PositiveAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		public PositiveAdapter(){
			mInflater = LayoutInflater.from(getApplicationContext());
		}
		@Override
		public int getCount() {
			return mPositiveInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		class ViewHolder{
			Button btn_positive;
			ImageButton isChoce,img_isdown_tag;
			TextView typeTag;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DramaHelper.DramaRelatedInfos info = mPositiveInfos.get(position);
			ViewHolder holder ;
			// Recycled cells reuse the ViewHolder stored in the view tag, so findViewById runs
			// only when a cell is first inflated.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_positive, null);
				holder.btn_positive =(Button) convertView.findViewById(R.id.btn_positive);
				holder.isChoce = (ImageButton) convertView.findViewById(R.id.img_chocie_tag);
				holder.typeTag = (TextView) convertView.findViewById(R.id.tx_type_tag);
				holder.img_isdown_tag = (ImageButton) convertView.findViewById(R.id.img_isdown_tag);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(info.isChoce){
				holder.isChoce.setVisibility(View.VISIBLE);
				holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
				holder.btn_positive.setTextColor(0xFFF88B38);
				
			}else{
				holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
				holder.btn_positive.setTextColor(R.drawable.text_yellow_bored_pressed_style);
				holder.isChoce.setVisibility(View.GONE);
			}
			// The cache key is articleid and catalogid joined as strings, the same form onDownLoad
			// uses for setId. For example, "12" and "5" give "125".
			if(checkIsDownload(info.articleid+info.catalogid)){
				holder.img_isdown_tag.setVisibility(View.VISIBLE);
			}else{
				holder.img_isdown_tag.setVisibility(View.GONE);
			}
			if(info.tag==DramaHelper.TAG_YG){
				holder.typeTag.setVisibility(View.VISIBLE);
			} else{
				holder.typeTag.setVisibility(View.GONE);
			}
			holder.btn_positive.setText(""+(position+1));
			// The position goes into the button tag, so the click handler reads the index from the
			// view rather than from the getView argument.
			holder.btn_positive.setTag(position);
			holder.btn_positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();
					// Episodes that are already cached or queued cannot be toggled; a toast is
					// shown instead.
					if(checkIsDownload(mPositiveInfos.get(position).articleid+mPositiveInfos.get(position).catalogid)){
						//已经缓存
						Toast.makeText(DramaDownloadActivity.this, R.string.youhad_added_quee, Toast.LENGTH_SHORT).show();
					}else{
						// Each flip moves selectCount by exactly one. The label is then refreshed
						// and the grid redrawn.
						if(mPositiveInfos.get(position).isChoce){
							selectCount--;
							mPositiveInfos.get(position).isChoce = false;
						}else{
							selectCount++;
							mPositiveInfos.get(position).isChoce = true;
						}
						setSelectCount();
						notifyDataSetChanged();
						
					}
					
				}
			});
			return convertView;
		}
		
	}
	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_drama_down;
	}


	PositiveAdapter mPositiveAdapter;
	/**
	 * 选择的个数
	 */
	int selectCount = 0;
	/**
	 * 选择的清晰度
	 */
	int selectRate = 0;

	GridView mDownLoadList;
	
	/**
	 * 开始缓存
	 */
	TextView tx_begin_catch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.select_cach_num));
		setBackTxType(true);
		mDownloadDB  = new DownloadDB(this);
		initView();
		// The handed-over data is read once and then cleared. If it was null, no adapter is set
		// and mPositiveAdapter stays null, which onResume checks for.
		if(TransferTools.getPositiveInfos()!=null){
			mPositiveInfos.addAll(TransferTools.getPositiveInfos());
			TransferTools.setDataNull();
			for(int i = 0; i< mPositiveInfos.size();i++){
				Log.i("test", "mPositiveInfos_id:"+mPositiveInfos.get(i).articleid);
				mPositiveInfos.get(i).isChoce = false;
			}
			mPositiveAdapter = new PositiveAdapter();
			mDownLoadList.setAdapter(mPositiveAdapter);
		}
		
		// Bitrate options are requested for the first episode only, and that choice applies to
		// every episode queued.
		if(mPositiveInfos!=null&&mPositiveInfos.size()>0){
			getViedeoInfo(mPositiveInfos.get(0).articleid, mPositiveInfos.get(0).catalogid);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list merges three DownloadDB queries. Duplicates do no harm because checkIsDownload
		// only tests whether an id is present.
		mHaveDown.clear();
		mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
		mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
		mHaveDown.addAll(mDownloadDB.getDownLoadGroupData("downloadcomplete", TransferTools.DramaNames));
		if(mPositiveAdapter!=null){
			mPositiveAdapter.notifyDataSetChanged();
		}
		tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
		// The counter and button label are reset on every resume, before the service is bound
		// again.
		selectCount = 0;
		tx_begin_catch.setText(R.string.start_cache);
		// This bind is paired with the unbind in onPause, so the service is connected only while
		// the screen is in the foreground.
		bindServices();
	};
	private void initView() {
		/**
		 * hava download videos
		 */
		mHaveDown = new ArrayList<DownLoad>();
		
		tx_begin_catch = (TextView) findViewById(R.id.tx_begin_catch);
		mDownLoadList = (GridView) findViewById(R.id.download_list);
		mSelectRate = (SelectRate) findViewById(R.id.view_selecrate);
		tx_selectrate = (TextView) findViewById(R.id.tx_selectrate);

		mSendToDown = (LinearLayout) findViewById(R.id.bottoms);
		mSendToDown.setOnClickListener(this);
		/**
		 * 选择高清标清显示窄带
		 */
		tx_selectrate.setOnClickListener(this);
		// Code -1 means no video source and falls back to rate 0. Any other code indexes
		// mSelectRate.mData, and that item's "title" is shown and later stored on each DownLoad.
		mSelectRate.setOnRateSelectListener(new SelectRate.OnRateSelectListener() {
			@Override
			public void onSelectCode(int code) {
				if(code ==-1){
					tx_selectrate.setText(R.string.no_video_resource);
					selectRate=0;
				}else{
					selectRate = code;
					tx_selectrate.setText(mSelectRate.mData.get(code).item.optString("title"));
				}
			}
		});
	}

	private void bindServices() {
		Intent service = new Intent(this, DownloadManagers.class);
		bindService(service, conn, Context.BIND_AUTO_CREATE);
	}

	DownloadManagers mDownloadService;
	/**
	 * Keeps the bound service for onDownLoad and clears it on disconnect. The progress listener
	 * set here does nothing.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mDownloadService = ((DownloadManagers.DownLoadServiceBinder) service)
					.getService();
			mDownloadService
					.setOnDownloadProcessListener(new OnDownloadProcessListener() {
						@Override
						public void onProcess(String id, long speed, long pro,
								String state) {

						}
					});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mDownloadService = null;
		}
	};

	/**
	 * Converts dp to pixels with round-half-up. For example, at density 2.0, 10.3 dp gives 20.6 +
	 * 0.5 = 21.1, which becomes 21.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	LinearLayout mSendToDown;
	ArrayList<DownLoad> mSelectData;
	/**
	 * 点击选择码率或开始缓存
	 *
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tx_selectrate) {
			mSelectRate.setVisibility(View.VISIBLE);
			mSelectRate.bringToFront();
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.show_audio_program_animation);
			mSelectRate.startAnimation(anim);
		} else if (id == R.id.bottoms) {//点击开始缓存
			onDownLoad();
		}
	}

	/**
	 * 下载
	 */
	private void onDownLoad() {
		// The list is rebuilt on every tap from the episodes whose isChoce is set.
		mSelectData =  new ArrayList<DownLoad>();
		for(int i=0;i <mPositiveInfos.size();i++){
			DramaHelper.DramaRelatedInfos info = mPositiveInfos.get(i);
			Log.i("test","drama ids:info.articleid=》"+info.articleid+"  info.catalogid=>"+info.catalogid);
			if(info.isChoce == false){
				continue;
			}
			DownLoad mSelectDown = new DownLoad();
			// The id uses the same concatenation as checkIsDownload. The episode number in the
			// name is i + 1, the position in the full list rather than among the selected
			// episodes.
			mSelectDown.setId(info.articleid + info.catalogid);
			mSelectDown.setUrl(info.articleid);
			mSelectDown.setTypes("0");
			mSelectDown.setTagId(info.catalogid);
			mSelectDown.setRate("" + selectRate);
			mSelectDown.setNames(TransferTools.DramaNames+getResources().getString(R.string.turn)+(i+1)+getResources().getString(R.string.episode_num));
			mSelectDown.setIsXj("1");
			mSelectDown.setXjName(TransferTools.DramaNames);
			mSelectDown.setXjID(info.catalogid);
			mSelectData.add(mSelectDown);
		}
		

		if(mSelectData.size()>0 ){
			// If the service is not yet connected, nothing is queued, but the selections are still
			// cleared and the downloading screen still opens.
			if(mDownloadService!=null&&mSelectData.size()>0){//添加到下载队列
				mDownloadService.addQueues(mSelectData);
				Toast.makeText(this, R.string.had_added_cache_quee, Toast.LENGTH_SHORT).show();
				mHaveDown.clear();
				// The cached list is refreshed from the service queue plus completed downloads, so
				// the cells just queued show as cached.
				mHaveDown.addAll(mDownloadService.getQueues());
				mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
			}
			for(int i=0;i<mPositiveInfos.size();i++){
				mPositiveInfos.get(i).isChoce = false;
			}
			mPositiveAdapter.notifyDataSetChanged();
			Intent intent = new Intent(this, UserDownloadIngActivity.class);
	        startActivity(intent);
		}
	}
	
	private DownloadDB mDownloadDB;


	
	
	/**
	 * Calls the drama-info endpoint with the article and catalog ids. The bitrate list is filled
	 * only when state is true and both mUrls and mp4Json are present. Other results and failures
	 * are ignored.
	 */
	private void getViedeoInfo(final String article_id, final String catalog_id) {
		Log.i("test", " onProcess ?getViedeoInfo");
		String interfaces = "api/content/drama-info";
		RequestParams param = new RequestParamsX();
		param.put("article_id", article_id);
		param.put("catalog_id", catalog_id);
		HTTPClient helper = new HTTPClient();
		helper.getNetData(new LoadNetworkBack<DramaVideoHelper>() {
			@Override
			public void otherData(String result) {
				
			}
			@Override
			public void Suceess(DramaVideoHelper result) {
				if (result.mUrls != null && result.state == true
						&& result.mp4Json != null) {
					mSelectRate.setRatear(result.mp4Json.toString());//设置码率
				}
			}
			@Override
			public void Failure(Object message) {}
			}, DataInvokeUtil.ServerURL + interfaces, new DramaVideoHelper(), param);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Linear scan that returns true on the first id equal to the given key.
	 */
	private boolean checkIsDownload(String ids){
		Log.i("test", "checkIsDownload ids:?==>"+ids);
		for(int i=0;i<mHaveDown.size();i++){
			Log.i("test", "checkIsDownload mHaveDown ids:?==>"+mHaveDown.get(i).getId());
			if(mHaveDown.get(i).getId().equals(ids)){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Example: with a selectCount of 3, the label is the start_cache text followed by "(3)" in the
	 * highlight color. At 0, the plain text and normal color come back.
	 */
	private void setSelectCount(){
		tx_begin_catch.setText(getResources().getString(R.string.start_cache)+(selectCount>0?("("+selectCount+")"):""));
		if(selectCount>0){
			tx_begin_catch.setTextColor(0xFFF88B38);
		}else{
			tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unbindService(conn);
	}
}
