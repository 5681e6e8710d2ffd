/*
 * Has no members; its TreeItemClass annotation links this type to AnswerItem.
 */
package app.treeitem;

import com.tools.proxy.free.home.item.AnswerItem;
import com.tools.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;

@TreeItemClass(iClass = AnswerItem.class)
public abstract class AnswerTreeItem {

}
