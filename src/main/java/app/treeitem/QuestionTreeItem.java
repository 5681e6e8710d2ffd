/*
 * Has no members; its TreeItemClass annotation links this type to QuestionItem.
 */
package app.treeitem;

import com.tools.proxy.free.home.item.QuestionItem;
import com.tools.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;

@TreeItemClass(iClass = QuestionItem.class)
public abstract class QuestionTreeItem {

}
