/*
 * Turns the request logger's observed list of log ids into a two-level tree for a debug list. Each
 * id becomes a LogFile. The files are sorted, then grouped under collapsible header nodes whose
 * text is the file's relative date. Every emission builds a new root, which replaces the adapter's
 * tree. Header rows toggle when tapped, and entry rows open a details activity for their file.
 */
package app.debug

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.connection.details.TreeRecyclerAdapter
import app.connection.details.TreeRecyclerAdapter.TreeNode
import app.connection.details.TreeRecyclerAdapter.TreeViewHolder
import app.format.UiHelpers
import app.httplog.LogSink
import app.httplog.RequestLogger
import app.push.DateTime
import app.util.DurationFormat
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.common.R
import java.text.SimpleDateFormat
import java.util.Date

class LogTreeAdapter(private val context: Context, private val lifecycleOwner: LifecycleOwner) :
    TreeRecyclerAdapter<TreeViewHolder>() {

    init {
        // The id list is read from the log folder before observing, so the tree shows the
        // entries already written.
        LogSink.Companion(null).getInstance().clearLogs(context)

        (LogSink.Companion(null).getInstance() as RequestLogger).logIds.observe(lifecycleOwner, Observer { ids ->
            if (ids != null) {
                // A fresh root per emission means any expand state the user set before is lost.
                val root = LogNode()
                val files = ids.map { LogFile(it) }.sortedWith(DescendingTimeComparator<LogFile>())

                for (logFile in files) {
                    val timestamp = DateTime().apply {
                        // The zone offset is added to the raw timestamp before both the header
                        // text and the entry time are formatted.
                        setMillis(logFile.timestamp + zoneOffset)
                    }

                    val parentText = UiHelpers.formatDateWithRelative(
                        context,
                        timestamp,
                        true,
                        DurationFormat.NORMAL
                    )

                    // A new formatter is built for each file, using the app's timestamp pattern
                    // and the configuration locale.
                    val formatter = SimpleDateFormat(
                        context.getString(R.string.haf_timestamp_format),
                        context.resources.configuration.locale
                    )

                    // Headers are matched by their text, so files whose relative date text is the
                    // same share one header; the search is a linear scan of the root's children.
                    var parent = root.getChildren().filterIsInstance<LogNode>()
                        .firstOrNull { (it.payload as String) == parentText }

                    if (parent == null) {
                        // view type 1 is the collapsible day header
                        parent = LogNode(1, parentText).also {
                            it.expanded = false
                            root.addChild(it)
                        }
                    }

                    // Only leaf entries carry a file, and the click handler uses this to tell them
                    // apart from headers.
                    parent.addChild(
                        LogNode(
                            text = formatter.format(Date(timestamp.localMillis)),
                            file = logFile
                        )
                    )
                }
                // Only the first header in sorted order starts expanded.
                root.getChildren().firstOrNull()?.let {
                    it.expanded = true
                }
                root.apply {
                    setRoot(this, false)
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder {
        // Type 1 gets the day-header layout and every other type gets the entry layout; both are
        // bound by LogNodeViewHolder.
        val layoutId = when(viewType) {
            1 -> de.talnolor.android.R.layout.haf_view_log_day
            else -> de.talnolor.android.R.layout.haf_view_log_entry
        }
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
            .let { LogNodeViewHolder(it) }
    }

    inner class LogNodeViewHolder(itemView: View) : TreeViewHolder(itemView) {

        override fun onResult(node: TreeNode) {
            val file = (node as? LogNode)?.file

            with(itemView as TextView) {
                text = (node as? LogNode)?.let { it.payload as String }

                setOnClickListener {
                    when (file) {
                        // A row without a file is a header, so a tap flips its expansion and
                        // refreshes its icon.
                        null -> getNode()?.also {
                            it.setExpanded(!it.expanded)
                            updateExpandIcon(this, it)
                        }
                        else -> {
                            Intent(this@LogTreeAdapter.context, LogDetailsActivity::class.java).apply {
                                // The extra key says timestamp, but the full filename is what is
                                // passed.
                                putExtra("logEntryTimestamp", file.filename)
                            }.also {
                                this@LogTreeAdapter.context.startActivity(it)
                            }
                        }
                    }
                }
            }
            // Also runs at bind time, so the icon matches the node's current expansion.
            updateExpandIcon(itemView as TextView, node)
        }

        fun updateExpandIcon(textView: TextView, node: TreeNode) {
            // Nodes without children return here and their drawable is not touched.
            if (node.getChildren().isEmpty()) return
            textView.setCompoundDrawablesWithIntrinsicBounds(
                if (node.expanded) de.talnolor.android.R.drawable.haf_ic_collapse else de.talnolor.android.R.drawable.haf_ic_expand,
                0,
                0,
                0
            )
        }
    }

    class LogFile(val filename: String) {
        /**
         * The part before the first underscore is parsed, so "12345_abc" gives 12345. A name with
         * no underscore is parsed whole, and a non-numeric prefix makes toLong throw.
         */
        val timestamp = filename.split('_').getOrNull(0)?.toLong() ?: 0L
    }

    /**
     * Type 0 is an entry row. The text given here is what the adapter later reads back as the
     * node's String payload.
     */
    class LogNode(type: Int = 0, text: String = "", val file: LogFile? = null) :
        TreeNode(type, text)

}
