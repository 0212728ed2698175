/*
 * Fetches a page of SubUserReceiver data. The constructor wraps the callback in a
 * SubUserReceiverHandler stored as the inherited dataReciver. getSubFindPage then hands that
 * handler and a new SubUserReceiver to DataInvokeUtil.getSubFindPage, together with the uid,
 * token, page and spide_id.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.SubUserReceiver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class SubUserInvoker extends BaseDataInvoker {
	public SubUserInvoker(DataInvokeCallBack<SubUserReceiver> dataInvokeCallBack) {
		dataReciver = new SubUserReceiverHandler(dataInvokeCallBack);
	}

	class SubUserReceiverHandler extends BaseDataReciverHandler<SubUserReceiver>{

		public SubUserReceiverHandler(
				DataInvokeCallBack<SubUserReceiver> dataInvokeCallBack) {
			super(dataInvokeCallBack);
		}
		
	}

	public void getSubFindPage(String uid ,String token , int currentPage, String spide_id) {
		DataInvokeUtil.getSubFindPage(uid ,token ,currentPage ,spide_id ,
				(LoadNetworkBack<? extends IJsonParsable>) dataReciver, new SubUserReceiver());
	}

}
