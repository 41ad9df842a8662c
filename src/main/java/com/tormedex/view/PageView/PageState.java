package com.tormedex.view.PageView;

/**
 * State of the paging footer at the end of a list: more is being loaded, nothing more to load, or
 * the last load failed.
 */
public enum PageState {
    Loading,
    NoMore,
    Failed
}
