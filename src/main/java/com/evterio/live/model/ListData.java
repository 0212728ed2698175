/*
 * Generic holder for a paged list; results stays null until set and is returned as the same
 * reference.
 */
package com.evterio.live.model;

import java.util.List;

/**
 * 分页接口返回的data部分: {results:[...]}
 *
 * @param <T> 列表元素的类型
 */
public class ListData<T> {

    private List<T> results;

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
