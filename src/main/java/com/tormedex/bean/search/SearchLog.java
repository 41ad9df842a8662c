package com.tormedex.bean.search;

import java.io.Serializable;

/**
 * 搜索点击记录: what was clicked (id, name), its kind (type) and its position (index).
 */
public class SearchLog implements Serializable {

    public String id;

    public String name;

    public String type;

    public int index;
}
