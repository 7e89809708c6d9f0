/*
 * Shows a BuildInfoFieldItem as "name = value" in the row's TextView and leaves the text unchanged
 * for any other node.
 */
package app.debug

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.connection.details.TreeRecyclerAdapter.TreeNode
import app.connection.details.TreeRecyclerAdapter.TreeViewHolder

class KeyValueViewHolder(itemView: View): TreeViewHolder(itemView) {

    override fun onResult(node: TreeNode) {
        // The item view is assumed to be a TextView.
        if(node is BuildInfoFieldItem) {
            (itemView as TextView).text = SpannableStringBuilder(node.name)
                .append(" = ")
                .append(node.value)
        }
    }

}
