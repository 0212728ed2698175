package com.ixnevex.model.component;

/**
 * 关于组件样式
 */
public  class ComponentType {
	/**
	 * Counts all declared fields minus 2. With the 15 fields here, that gives 13.
	 */
	public final static int ComponetLength = ComponentType.class.getDeclaredFields().length - 2;//每次要统计的时候字段都是自动的计算好的
	public final static int gongge = 1;//宫格
	public final static int Groupingpalace = 2;//编组
	public final static int Equalbanner = 3;
	public final static int AloneTitle = 4;//单独标题
	public final static int SliceLine = 5;//切线
	public final static int CatalogEssenceListStyle = 6;//目录精编 list
	/**
	 * 108 falls outside the 1 to 13 sequence, so the highest value is not the count.
	 */
	public final static int CatalogEssenceGridStyle = 108;//目录精编 grid
	public final static int TongLanStyle = 7;//瞳览 影视
	
	public final static int TongLanHengFu = 8;//瞳览
	public final static int ScrollbroadcastStyle = 9;//滚动广播
	public final static int Scrollbroadcast = 10;//滚动广播
	public final static int TABLE_NAV_GRID = 11;//导航
	public final static int TABLE_NAV_EQUALS = 12;//不定职导航
	public final static int SMALL_VIDEO_TABLE = 13;//综合新闻
}
