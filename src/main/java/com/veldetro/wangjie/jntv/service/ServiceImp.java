/*
 * Registry that maps service interfaces to their implementations. ServiceImp is a lazy singleton.
 * getServiceImpl looks up an implementation by the interface's class name. On the first request,
 * createService builds it and stores it in a static map, so later calls return the same object. In
 * remote mode, a new object of the stored object's class is made by reflection instead. An
 * interface that createService does not list is never stored.
 */
package com.veldetro.wangjie.jntv.service;

import android.content.Context;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.deleteugc.IDeleteUgc;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.shortvideo.IShortVideoPublish;
import com.evterio.base.service.shortvideo.ShortVideoPublishImpl;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.veldetro.wangjie.jntv.service.deleteugc.DeleteUgcImp;
import com.veldetro.wangjie.jntv.service.log.LogImpl;
import com.veldetro.wangjie.jntv.service.log.channel.ChannelReport;
import com.veldetro.wangjie.jntv.service.market.MarketImpl;
import com.veldetro.wangjie.jntv.service.publish.PublishImpl;
import com.veldetro.wangjie.jntv.service.pv.InteractImpl;
import com.veldetro.wangjie.jntv.service.report.ReportImpl;
import com.veldetro.wangjie.jntv.service.upload.UploadImpl;
import com.veldetro.wangjie.jntv.service.userdata.UserDataImpl;

import java.util.HashMap;

public class ServiceImp extends IService {
    private static final String TAG = "ServiceImp";
    public Context context;
    private ServiceImp() {}

    /**
     * Synchronized so that concurrent first calls create only one instance; the instance field is
     * inherited from IService.
     */
    public synchronized static IService getInstance() {
        if (instance == null) {
            instance = new ServiceImp();
        }
        return instance;
    }

    /**
     * Static cache keyed by the interface's fully qualified name, with one implementation object
     * per key.
     */
    private static HashMap<String, Object> services = new HashMap<>();

    @Override
    protected <T> T getServiceImpl(Class<T> tClass) {
        // The name of the requested interface class is the cache key, so the requested class must
        // match a name tested in createService.
        String pan = tClass.getName();
        if (!services.containsKey(pan)) {
            createService(pan);
        }
        // For an interface that createService does not handle, nothing is stored and this returns
        // null.
        return (T) services.get(pan);
    }

    @Override
    protected <T> T getServiceImpl(Class<T> tClass, boolean remoteMode) {
        String pan = tClass.getName();
        if (!services.containsKey(pan)) {
            createService(pan);
        }
        // With remoteMode false, callers share the cached object. With remoteMode true, they get a
        // fresh object of the same class.
        if (!remoteMode) {
            return (T) services.get(pan);
        }
        try {
            // Reflection calls the no-argument constructor of the cached object's class. If that
            // constructor cannot be instantiated or accessed, the exception is swallowed and null
            // is returned.
            return (T) services.get(pan).getClass().newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private void createService(String pan) {
        // IShare and IThirdLogin each get their own ShareManager, because each key triggers a
        // separate call.
        if (IShare.class.getName().equals(pan) || IThirdLogin.class.getName().equals(pan)) {
            services.put(pan, new ShareManager());
        } else if (IUserData.class.getName().equals(pan)) {
            // UserData, Upload and Publish store their classes' getInstance() results; every other
            // branch stores a newly constructed object.
            services.put(pan, UserDataImpl.getInstance());
        } else if (IUpload.class.getName().equals(pan)) {
            services.put(pan, UploadImpl.getInstance());
        } else if (IPublish.class.getName().equals(pan)) {
            services.put(pan, PublishImpl.getInstance());
        } else if (IPush.class.getName().equals(pan)) {
            services.put(pan, new JPushManager());
        } else if (IInteract.class.getName().equals(pan)) {
            services.put(pan, new InteractImpl());
        } else if (IComment.class.getName().equals(pan)) {
            services.put(pan, new CommentImpl());
        } else if (ILog.class.getName().equals(pan)) {
            services.put(pan, new LogImpl());
        } else if (IMarket.class.getName().equals(pan)) {
            services.put(pan, new MarketImpl());
        } else if (IReport.class.getName().equals(pan)) {
            services.put(pan, new ReportImpl());
        } else if (IChannelReport.class.getName().equals(pan)) {
            services.put(pan, new ChannelReport());
        } else if (IDeleteUgc.class.getName().equals(pan)) {
            services.put(pan, new DeleteUgcImp());
        } else if (IShortVideoPublish.class.getName().equals(pan)) {
            services.put(pan, new ShortVideoPublishImpl());
        }
    }
}
