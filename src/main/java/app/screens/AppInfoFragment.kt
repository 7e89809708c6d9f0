package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.base.AppConfig
import app.location.item.DebugInfoDialog
import app.ui.BaseFragment
import app.util.AppUtils
import app.util.ViewUtils
import de.talnolor.common.R

class AppInfoFragment(backScreen: BaseFragment?) : BaseFragment() {

    init {
        requestMenuSetup()
        scheduleShow(backScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTitle(requireContext().resources.getString(R.string.haf_settings_about))
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_app_info, container, false) as ViewGroup

        // The dialog is the source of the activity strings and the info rows. The same instance
        // also backs the legal-text click listener.
        val info = DebugInfoDialog(activity)
        view.findViewById<TextView?>(R.id.text_title)?.text = info.activity.getString(de.talnolor.android.R.string.haf_app_name)
        view.findViewById<TextView?>(R.id.text_app_info_copyright)?.text = info.activity.getString(R.string.haf_info_copyright, AppUtils.getBuildYear())
        val legalInfoTextView: View? = view.findViewById<View?>(R.id.text_app_info_legal)
        legalInfoTextView?.setOnClickListener(ItemClickListener(info))

        val infoTable = view.findViewById<TableLayout?>(R.id.table_app_info)
        infoTable?.let {
            // The setting is read with a default of true, and View.GONE is passed as the
            // alternative visibility. Rows are added whatever the result.
            ViewUtils.setVisibilityOr(infoTable, AppConfig.instance.settings.getBoolean("SETTINGS_SHOW_SYSTEM_INFO", true), View.GONE)
            for (infoLine: DebugInfoDialog.InfoItem in info.infoItems) {
                val row = inflater.inflate(de.talnolor.android.R.layout.haf_row_app_info, infoTable, false) as TableRow
                val labelView = row.findViewById<TextView>(R.id.text_app_info_label)
                val valueView = row.findViewById<TextView>(R.id.text_app_info_value)
                ViewUtils.setText(labelView, infoLine.label)

                val value = infoLine.value
                valueView?.text = value

                val action = infoLine.action
                // Only rows that carry an action get a click listener on their value view. The
                // other rows show plain text.
                if (action != null) {
                    valueView?.setOnClickListener(RunnableClickListener(action))
                }
                infoTable.addView(row)
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
