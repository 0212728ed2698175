/*
 * Persists a few user settings in three private SharedPreferences files: "app_config" holds night
 * mode, the area-display flag and the location auto-mode flag, "autoplay" holds the video autoplay
 * flag, and a file named by BirdLanguageChoose holds the chosen language. Each getter falls back
 * to a default when its key was never written. Each setter writes one key and calls commit(),
 * which writes to disk synchronously before returning.
 */
package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.assemblyl.R;

public class AppConfig {
	/**
	 * Serves both as the preferences file name and as the key inside that file.
	 */
	public static String BirdLanguageChoose = "BirdLanguageChoose";

	private static final String SHOW_AREA = "showArea"; // 是否显示了归属地 Boolean
	Context mContext;
	static final String LBS_LOCATION_IS_AUTOMODE = "lbs_location_is_automode"; // 是否是自动位置还手动选择的位置
	private static final String KEY_NIGHT_MODE_SWITCH = "night_mode_switch";
	private static final String KEY_video_autoplay = "autoplay_switch";
	private SharedPreferences innerConfig;
	protected SharedPreferences autoplay;
	/**
	 * Static, so one value is shared by every AppConfig instance in the process.
	 */
	public static int albumItemId = -1;// 图集 itemid
	public static String albumCatalogId = "";// 图集栏目id

	public AppConfig(Context mContext) {

		this.mContext = mContext;
		innerConfig = mContext.getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
		autoplay = mContext.getSharedPreferences("autoplay",
				Context.MODE_PRIVATE);

	}

	/**
	 * 获取夜间模式状态
	 * 
	 * @return true=正在使用夜间模式, false=正在使用日间模式(默认)
	 */
	public boolean getNightModeSwitch() {
		return innerConfig.getBoolean(KEY_NIGHT_MODE_SWITCH, false);
	}

	/**
	 * 设置夜间模式开关状态
	 * 
	 * @param value
	 *            状态值 true=夜间模式 false=日间模式
	 * 
	 */
	public void setNightModeSwitch(boolean value) {
		SharedPreferences.Editor editor = innerConfig.edit();
		editor.putBoolean(KEY_NIGHT_MODE_SWITCH, value);
		editor.commit();
	}

	/**
	 * 得到自动播放设置
	 * 
	 * @return
	 */
	public boolean isAutoplay() {
		// Only the exact resource text "1" makes the default true; "0", "true" or an empty string
		// all give false. This default applies only until setAutoplay has stored a value.
		boolean defaultAutoPlay = "1".equals(mContext.getResources()
				.getString(R.string.defaultAutoPlay));
		return autoplay.getBoolean(KEY_video_autoplay, defaultAutoPlay);
	}

	/**
	 * 得到是否显示了归属地
	 * 
	 * @return
	 */
	public boolean isShowArea() {
		// Reads true when saveShowAreaStatus has never stored a value.
		return innerConfig.getBoolean(SHOW_AREA, true);
	}

	// 获取是否是自动位置选择的 或者手动位置选择
	public boolean lbsIsAutoMode() {
    	boolean defaultLBSAutoChoose = "1".equals(mContext.getResources()
				.getString(R.string.defaultLBSAutoChoose));
		boolean lbsAutoChoose = innerConfig.getBoolean(LBS_LOCATION_IS_AUTOMODE,
				defaultLBSAutoChoose);
		return lbsAutoChoose;
	}
	//设置是否是自动位置还手动选择的位置
	public void setLbsIsAutoMode(boolean lbsIsAutoMode) {
		SharedPreferences.Editor editor = innerConfig.edit();
		editor.putBoolean(LBS_LOCATION_IS_AUTOMODE, lbsIsAutoMode);
		editor.commit();
	}

	/**
	 * 保存显示归属地标志
	 */
	public void saveShowAreaStatus(boolean isShowArea) {

		SharedPreferences.Editor editor = innerConfig.edit();
		editor.putBoolean(SHOW_AREA, isShowArea);
		editor.commit();

	}

	/**
	 * 设置是否自动播放
	 * 
	 * @param value
	 */
	public void setAutoplay(boolean value) {
		SharedPreferences.Editor editor = autoplay.edit();
		editor.putBoolean(KEY_video_autoplay, value);
		editor.commit();
	}

	/**
	 * Wipes only the "app_config" file, so night mode reads false, the area flag true and the
	 * location mode its resource default again; autoplay and language live in other files and are
	 * kept.
	 */
	public void clear() {
		SharedPreferences.Editor editor = innerConfig.edit();
		editor.clear();
		editor.commit();
	}

	/** 切换语言包选择什么语言 **/
	public String getAppLanguage() {
		SharedPreferences changeAppLanguage = mContext
				.getSharedPreferences(BirdLanguageChoose, Context.MODE_PRIVATE);
		// Returns null when setAppLanguage has never stored a value.
		return changeAppLanguage.getString(BirdLanguageChoose, null);
	}

	public void setAppLanguage(String language) {
		SharedPreferences changeAppLanguage = mContext
				.getSharedPreferences(BirdLanguageChoose, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = changeAppLanguage.edit();
		editor.putString(BirdLanguageChoose, language);
		editor.commit();
	}

}
