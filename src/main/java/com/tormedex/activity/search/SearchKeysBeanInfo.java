/*
 * Holds one suggestion-word result in a single serializable field.
 */
package com.tormedex.activity.search;

import com.tormedex.bean.AutoSearchLenovoBeanInfo;

import java.io.Serializable;

/**
 * 联想词结果（按输入缓存）
 */
public class SearchKeysBeanInfo implements Serializable {

    public AutoSearchLenovoBeanInfo mSearchKeys;
}
