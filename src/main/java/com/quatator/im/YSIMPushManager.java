/*
 * Serves as the entry point for a live room session. joinLiveRoom checks its inputs, then either
 * resends the join message over the current client or starts a node lookup. The lookup POSTs
 * companyId and appCode to the node URL on a new thread, takes the first host:port from the
 * returned nodeList and connects a client there. The single instance keeps that client in one
 * field, which leaveRoom, sendCustomMsg and isClosed all read. Lookup failures are reported
 * through YSIMListenerManager.notifyOnJoinLiveRoom with YSConstant.ERRORCODE.
 */
package com.quatator.im;

import android.content.Context;
import android.text.TextUtils;

import com.quatator.im.interf.IMSClientInterface;
import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.listener.YSIMRoomParam;
import com.quatator.im.model.SentBody;
import com.quatator.im.utils.YSConstant;
import com.quatator.im.utils.YSLoggerUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 监听推送消息的类，开根节点socket
 */
public class YSIMPushManager {

    /**
     * Client of the current session: null until a node lookup reaches connectServer, and replaced
     * on each later connect.
     */
    private IMSClientInterface imsClient;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final YSIMPushManager INSTANCE = new YSIMPushManager();

    public static YSIMPushManager getInstance() {
        return INSTANCE;
    }

    private YSIMPushManager() {

    }

    /**
     * 加入直播间
     * 所有参数都不允许为空，否则回调失败。
     * 如果已有未关闭的连接且直播间参数存在：用户名与传入的liveShowId相同时更新参数并重新发送加入消息，
     * 否则请求节点后重新连接；如果没有连接或连接已关闭，则请求节点后连接。
     */
    public void joinLiveRoom(Context mContext, String nodeUrl, String appCode, String companyId, String roomId, String liveShowId, String joinIcon, String joinName, String joinTag) {

        // All eight strings must be non-null and non-empty. If any is missing, the listener gets
        // ERRORCODE and nothing else runs. mContext is not checked here, yet its application
        // context is read next, so it must not be null.
        if(nodeUrl==null||TextUtils.isEmpty(nodeUrl)||appCode==null||TextUtils.isEmpty(appCode)||companyId==null||TextUtils.isEmpty(companyId)||roomId==null||TextUtils.isEmpty(roomId)||joinIcon==null||TextUtils.isEmpty(joinIcon)||liveShowId==null||TextUtils.isEmpty(liveShowId)||joinName==null||TextUtils.isEmpty(joinName)||joinTag==null||TextUtils.isEmpty(joinTag)){
            YSLoggerUtil.e("加入直播间的参数不允许有空值");
            YSIMListenerManager.notifyOnJoinLiveRoom(YSConstant.ERRORCODE,"加入直播间的参数不允许有空值");
            return;
        }
        //构建参数对象
        YSIMRoomParam zqyRoomParam = new YSIMRoomParam(mContext.getApplicationContext(), appCode,companyId,nodeUrl,roomId, liveShowId,  joinIcon,  joinName,  joinTag);
        //如果对象不为空
        if (imsClient != null) {
            //如果不是已经关闭状态才可以进行操作
            if(!imsClient.isClosed()){
                //获取直播间参数
                YSIMRoomParam roomParam = imsClient.getRoomParam();
                //如果直播间参数不等于空才能继续进行
                if(roomParam!=null){
                    //如果是加入同一个直播间则重新发送加入消息
                    if(roomParam.getUserName().equals(liveShowId)){
                        //将直播间重新赋值，因为头像与昵称可能有改变
                        imsClient.setRoomParam(zqyRoomParam);
                        // setRoomParam runs first so that the join message is fetched after the
                        // new icon and name are in place; this path makes no node request and no
                        // reconnect.
                        imsClient.sendMsg(imsClient.getJoinRoomMsg());
                    }else{
                        //如果是加入不同的直播间则请求节点再进行加入直播间
                        getAppNode(nodeUrl,appCode,companyId,zqyRoomParam);
                    }
                }
            }else{
                //请求节点再进行加入直播间
                getAppNode(nodeUrl,appCode,companyId,zqyRoomParam);
            }
        }else {
            //请求节点再进行加入直播
            getAppNode(nodeUrl,appCode,companyId,zqyRoomParam);
        }
    }

    /**
     * 离开当前所在直播间
     */
    public void leaveRoom() {
        //如果客户端未创建
        if (imsClient == null) {
            // With no client there is nothing to leave, and no callback fires.
            return;
        }
        // Sends the leave message over the existing client; this method does not call close.
        imsClient.sendMsg(imsClient.getLeaveRoomMsg());
    }

    //直播间sdk是否关闭，true=关闭了，false=没关闭
    public boolean isClosed(){
        // No client yet counts as closed, so callers see true before the first successful join.
        if(imsClient == null){
            return true;
        }
        return imsClient.isClosed();
    }

    /**
     * 获取节点
     */
    public void getAppNode(String nodeUrl, String appCode, String companyId, YSIMRoomParam ysimRoomParam) {
        // Each call starts its own thread and returns at once, so connectServer and the failure
        // callbacks run off the caller's thread.
        new Thread(() -> {

            HttpURLConnection connection = null;
            try {
                URL url = new URL(nodeUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Both the connect and the read give up after 5000 ms.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);// 设置该连接是可以输出的
                connection.setDoInput(true);// 设置可输入
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");//设置请求方式  post为提交    get为获取
                connection.setInstanceFollowRedirects(true);// 设置是否按照HTTP 301和302重定向来自动重定向请求
                connection.setRequestProperty("Content-Type", "application/json");
                connection.connect();
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

                // The request body is a JSON object with just the two keys companyId and appCode.
                JSONObject object = new JSONObject();
                object.put("companyId", companyId);
                object.put("appCode", appCode);

                // writeBytes keeps only the low eight bits of each char, so both values are
                // expected to be single-byte text.
                dos.writeBytes(object.toString());
                dos.flush();
                dos.close();

                // Only HTTP 200 counts as success; any other code fires the failure callback and
                // logs the code.
                if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                    String string = streamToString(connection.getInputStream());
                    if (string != null) {
                        JSONObject jsonObject = new JSONObject(string);
                        // getJSONArray throws if nodeList is missing or is not an array; that
                        // lands in the catch below as a failure. Only the first entry is used.
                        JSONArray jsonArray = jsonObject.getJSONArray("nodeList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String ip = jsonArray.getString(0);
                            if (ip != null && !TextUtils.isEmpty(ip)) {
                                if (ip.contains(":")) {
                                    // The node is expected as host:port; for example "h:9000"
                                    // splits into host h and port 9000, while extra colons give
                                    // more than two parts and take the failure branch.
                                    String[] strings = ip.split(":");
                                    // Integer.valueOf on the port part throws for non-numeric text
                                    // before connectServer runs, which ends in the catch.
                                    if (strings.length == 2) {
                                        //连接服务器
                                        connectServer(strings[0], Integer.valueOf(strings[1]), ysimRoomParam);
                                        YSLoggerUtil.e("获取节点成功--->>>节点IP--->>" + strings[0] + "<<<---节点端口<<<--->>>" + Integer.valueOf(strings[1]));
                                    }else{
                                        notifyJoinLiveRoomFail();
                                    }

                                }
                            } else {
                                YSLoggerUtil.e("获取节点失败,返回值为null");
                            }
                        } else {
                            notifyJoinLiveRoomFail();
                            YSLoggerUtil.e("获取节点失败,返回值nodeList集合为空");
                        }
                    }else{
                        notifyJoinLiveRoomFail();
                        YSLoggerUtil.e("获取节点失败,返回值为null");
                    }
                } else {
                    notifyJoinLiveRoomFail();
                    YSLoggerUtil.e("获取节点失败,返回码--->>>" + connection.getResponseCode());
                }
                // Releases the connection once the response has been handled.
                connection.disconnect();//断开连接
            } catch (Exception e) {
                // Any exception from the request, the JSON parsing or connectServer is reported
                // here with the same node-lookup error message.
                notifyJoinLiveRoomFail();
                YSLoggerUtil.e("获取节点失败，出现异常");
            }
        }).start();


    }

    /*
    * 请求结果：失败回调
    * */
    private void notifyJoinLiveRoomFail() {
        // Common message used by the node-lookup failure branches, sent with ERRORCODE.
        YSIMListenerManager.notifyOnJoinLiveRoom(YSConstant.ERRORCODE,"获取消息主机IP接口错误,请检查接口地址");
    }


    /**
     * Runs on the lookup thread started by getAppNode.
     */
    private void connectServer(String uploadHost, int port, YSIMRoomParam ysimRoomParam) {
        //如果已有连接则先关闭，再重新初始化
        if (imsClient != null) {
            // Closes the previous session before init, so the next connection starts from a closed
            // client.
            imsClient.close();
        }
        imsClient = YSIMClientFactory.getIMSClient();
        imsClient.init(uploadHost, port, ysimRoomParam);
    }

    //发送自定义数据
    public void sendCustomMsg(SentBody sentBody){
        //如果客户端未创建
        if (imsClient == null) {
            // With no client yet, the message is dropped without any callback.
            return;
        }
        imsClient.sendMsg(sentBody);
    }


    /**
     * Reads the stream to its end in chunks of up to 1024 bytes, then closes it; if any read fails
     * it returns null, which the caller treats as a failure.
     */
    private String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            // Decodes with the platform default charset, which is UTF-8 on Android.
            return new String(byteArray);
        } catch (Exception e) {
            return null;
        }
    }
}
