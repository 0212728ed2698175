package com.ixnevex.model.news;

/**
 * 专题(专辑)详情的文章列表：与栏目文章列表同样的返回(data.meta 为文章，data.paging 为分页)，
 * articleList 为文章，more 表示还有下一页
 */
public class TopicDetailDataReciver extends ArticleListData {
}
