package com.evterio.base.mvp.model;

/**
 * Model基类
 * <p>Presenter的第一个泛型参数; 数据请求都写在各个Presenter里, 这里不放任何内容
 */
public class BaseModel {

}
