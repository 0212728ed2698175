/*
 * Keeps the set of item ids the user has opened today, mirrored in SpManager. A single lazily
 * created instance holds the ids in memory. init loads them, and addScan and isScan trigger that
 * load on first use through ensureLoaded. addScan then writes the joined ids and a fresh timestamp
 * back.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 列表已读标记：点过的稿件 id 存在 SpKey.NEW_SCAN_IDS_KEY (以 SpKey.ARRAY_SPLIT 连接)，
 * 标记只保留当天，init 时若上次记录不是今天就清空。
 */
public class ScanUtils {

    /**
     * Insertion order is kept so the stored string lists ids in the order they were opened.
     */
    private final Set<String> scanIds = new LinkedHashSet<>();
    /**
     * Set only by init, so the first addScan or isScan loads the stored ids exactly once.
     */
    private boolean loaded = false;

    private ScanUtils() {
    }

    private static class ScanUtilsHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * runs once across threads.
         */
        public static final ScanUtils ourInstance = new ScanUtils();
    }

    public static ScanUtils getInstance() {
        return ScanUtilsHolder.ourInstance;
    }

    /**
     * 读出已读记录；上次记录不是今天时清空。
     */
    public void init() {
        scanIds.clear();
        long lastTime = SpManager.getInstance().get(SpKey.NEW_LAST_SCAN_TIME_KEY, 0L);
        // A zero or missing timestamp also counts as not today, so a first run starts with an
        // empty stored list.
        if (!isToday(lastTime)) {
            SpManager.getInstance().set(SpKey.NEW_SCAN_IDS_KEY, "");
        } else {
            String saved = SpManager.getInstance().get(SpKey.NEW_SCAN_IDS_KEY, "");
            if (!TextUtils.isEmpty(saved)) {
                for (String id : saved.split(SpKey.ARRAY_SPLIT)) {
                    if (!TextUtils.isEmpty(id)) {
                        scanIds.add(id);
                    }
                }
            }
        }
        loaded = true;
    }

    public void addScan(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ensureLoaded();
        // The id string is rewritten only when the id is new, but the timestamp is refreshed on
        // every call so the next init sees today.
        if (scanIds.add(id)) {
            SpManager.getInstance().set(SpKey.NEW_SCAN_IDS_KEY, TextUtils.join(SpKey.ARRAY_SPLIT, scanIds));
        }
        SpManager.getInstance().set(SpKey.NEW_LAST_SCAN_TIME_KEY, System.currentTimeMillis());
    }

    public boolean isScan(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        ensureLoaded();
        return scanIds.contains(id);
    }

    private void ensureLoaded() {
        if (!loaded) {
            init();
        }
    }

    private static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next
        // day are different days although only two minutes apart.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
