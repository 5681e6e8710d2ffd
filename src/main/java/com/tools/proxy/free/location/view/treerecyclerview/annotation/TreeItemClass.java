package com.tools.proxy.free.location.view.treerecyclerview.annotation;

import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the tree row class that shows a data class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeItemClass {
    Class<? extends TreeNode> iClass();
}
