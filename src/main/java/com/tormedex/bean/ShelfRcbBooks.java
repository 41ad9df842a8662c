package com.tormedex.bean;

import java.io.Serializable;

/**
 * 书架推荐书籍的配置, kept in AppState while the app runs: rcbBookId is the book the shelf
 * recommendation starts from.
 */
public class ShelfRcbBooks implements Serializable {

    public String rcbBookId;
}
