/*
 * Shows a ConfigHeaderItem's title in the row's TextView and leaves the text unchanged for any
 * other node.
 */
package app.debug

import android.view.View
import android.widget.TextView
import app.connection.details.TreeRecyclerAdapter.TreeNode
import app.connection.details.TreeRecyclerAdapter.TreeViewHolder

class PlainTextViewHolder(itemView: View): TreeViewHolder(itemView) {

    override fun onResult(node: TreeNode) {
        if(node is ConfigHeaderItem) {
            (itemView as TextView).text = node.title
        }
    }

}
