/*
 * Returns the Netty TCP client's getInstance result, typed as the IMS client interface.
 */
package com.quatator.im;

import com.quatator.im.interf.IMSClientInterface;
import com.quatator.im.netty.YSNettyTcpClient;

public class YSIMClientFactory {
    public static IMSClientInterface getIMSClient(){
        return YSNettyTcpClient.getInstance();
    }
}
