package com.tools.proxy.free.location.view.treerecyclerview.adpater;

/** Which rows a tree list starts with: the top level, or every expanded group's children too. */
public enum TreeRecyclerType {
    SHOW_DEFAULT,
    SHOW_EXPAND,
    SHOW_ALL
}
