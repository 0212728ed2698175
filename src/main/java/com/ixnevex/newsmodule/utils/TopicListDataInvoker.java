/*
 * Issues topic and article list requests through DataInvokeUtil, each passing the inherited
 * dataReciver as the network callback along with a fresh object to parse the result into. The
 * overridden getArticleListById parses into ArticleListData. getTopicDetailById and getArticleById
 * both parse into TopicDetailDataReciver, so the same callback receives topic detail results from
 * either. getArticleById also forwards a cookie string with the topic and article ids.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class TopicListDataInvoker extends NewsListDataInvoker {

	public TopicListDataInvoker(
			DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
		super(dataInvokeCallBack);
	}

	@Override
	public void getArticleListById(String navigateId, String catId,
			int currentPage, int perPageSize) {
		DataInvokeUtil.getArticleListById(navigateId, catId, currentPage,
				perPageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ArticleListData());
	}
	
	public void getTopicDetailById(String topic_id,int currentPage, int perPageSize) {
		DataInvokeUtil.getTopicDetailById(topic_id, currentPage,
				perPageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,new TopicDetailDataReciver());
	}
	
	public void getArticleById(String topic_id, String articleid, String cookie, int currentPage, int perPageSize){
		DataInvokeUtil.getArticleById(topic_id,articleid,cookie,currentPage,
				perPageSize,(LoadNetworkBack<? extends IJsonParsable>) dataReciver,new TopicDetailDataReciver());
	}

}
