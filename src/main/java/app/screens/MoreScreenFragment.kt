/*
 * Builds the "more" screen from a JSON raw resource. Each configured group becomes an inflated
 * container with an optional title view and one settings button per item. Titles, descriptions and
 * icons in the config are resource names that are resolved at runtime. The parsed group list is
 * cached in the fragment, so later view creations reuse it. The constructor requests menu setup
 * and schedules showing with the given back screen.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.format.UiHelpers
import com.google.gson.Gson
import app.ui.BaseFragment
import app.util.ImageUtils
import de.talnolor.android.R
import de.talnolor.data.more.MoreScreenBase
import de.talnolor.data.more.MoreScreenGroup
import de.talnolor.ui.view.ComplexSettingsButton

class MoreScreenFragment(backScreen: BaseFragment?) : BaseFragment() {

    /**
     * Lazy, so the resource is parsed on first access from onCreateView. use closes the reader
     * even if Gson throws. If groupList is null, the screen shows no groups.
     */
    private val moreScreenGroups: List<MoreScreenGroup>? by lazy {
        resources.openRawResource(R.raw.haf_config_more_screen).bufferedReader().use { reader ->
            Gson().fromJson(reader, MoreScreenBase::class.java).groupList
        }
    }

    init {
        requestMenuSetup()
        scheduleShow(backScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTitle(requireContext().resources.getString(de.talnolor.common.R.string.haf_nav_title_more))
        val more = inflater.inflate(R.layout.haf_screen_more, container, false) as ViewGroup
        val groupContainer = more.findViewById<ViewGroup>(R.id.container_more_screen) as ViewGroup

        moreScreenGroups?.forEach { moreScreenGroup ->
            val groupContainerInflate = inflater.inflate(R.layout.haf_group_container_more, groupContainer, false) as LinearLayout
            // A group with an empty title gets no title view, so its buttons start at the top of
            // its container.
            if (moreScreenGroup.title.isNotEmpty()) {
                (inflater.inflate(R.layout.haf_group_title_more, groupContainerInflate, false) as TextView).also {
                    it.text = UiHelpers.getStringByName(it.context, moreScreenGroup.title, "")
                    groupContainerInflate.addView(it)
                }
            }
            moreScreenGroup.itemList.forEach { moreScreenItem ->
                (inflater.inflate(R.layout.haf_complex_button_more, groupContainerInflate, false) as ComplexSettingsButton).run {
                    setSummaryText(UiHelpers.getStringByName(context, moreScreenItem.desc, ""))
                    setTitleText(UiHelpers.getStringByName(context, moreScreenItem.title, ""))
                    setLeftImage(ImageUtils.loadDrawableByName(context, moreScreenItem.icon))
                    // The listener receives the fragment, the inflater and the outer container,
                    // not just the item.
                    setOnClickListener(MoreItemClickListener(moreScreenItem, this@MoreScreenFragment, inflater, groupContainer))
                    groupContainerInflate.addView(this)
                    // last() is matched with equals, so any item equal to the final one also loses
                    // its bottom divider. With distinct items, only the final button is affected.
                    if (moreScreenItem == moreScreenGroup.itemList.last()) {
                        setDividerBottomVisibility(false)
                    }
                }
            }
            // The group container is attached only after all of its title and buttons have been
            // added.
            groupContainer.addView(groupContainerInflate)
        }
        return more
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
