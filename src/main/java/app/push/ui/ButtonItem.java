/*
 * Tree node for a button row: AddButtonViewHolder shows the payload as the button text and
 * attaches onClickListener to it.
 */
package app.push.ui;

import android.view.View;

import app.connection.details.TreeRecyclerAdapter.TreeNode;

public class ButtonItem extends TreeNode {

    public final View.OnClickListener onClickListener;

    /**
     * @param payload text for button
     */
    public ButtonItem(int viewType, CharSequence payload, View.OnClickListener onClickListener) {
        super(viewType, payload);
        this.onClickListener = onClickListener;
    }

}
