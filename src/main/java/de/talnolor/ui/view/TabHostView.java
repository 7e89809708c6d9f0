/*
 * Hosts tabs whose content is shown by fragments in a ViewPager through a TabHostPagerAdapter, and
 * remembers the last chosen tab for each set of tabs. Callers first call setup with an indicator
 * type and a FragmentManager, which runs TabHost.setup and creates the adapter. They then call
 * setTabDefinitions, which builds one indicator and one adapter entry per RssTabItem and restores
 * the saved tab. When the view is detached from its window, the current tab tag is written to the
 * "tabhost" store under a key made from all tab tags.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.ui.BaseFragment;
import app.core.ui.RssTabItem;
import app.connection.details.TabHostPagerAdapter;
import app.util.ViewUtils;

import de.talnolor.common.R;

import java.util.List;

/**
 * TabHost view contains the tab titles and the viewpager for its
 * fragment content
 */
public class TabHostView extends TabHost {

	/**
	 * Tabs in display order. getCurrentTabContent, buildTabKey and createIndicatorView read its
	 * tags or size, so it must be set before they run.
	 */
	public List<RssTabItem> tabDefinitions;

	/**
	 * When true, a single tab shows no indicator row.
	 */
	public boolean hideSingleTab = true;
	public boolean saveLastTab = true;
	public IndicatorType indicatorType;
	public TabHostPagerAdapter tabAdapter;
	/**
	 * Kept here so a listener set before initAdapter is handed to each new adapter.
	 */
	public TabHost.OnTabChangeListener tabChangeListener;
	public ViewPager tabPager;

	public enum IndicatorType {
		TEXT,
		ICON,
		@SuppressWarnings("WeakerAccess")
		CUSTOM,
		HOME_MODULE
	}

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHostView(Context context) {
        super(context);
    }

	/**
	 * Creates the pager adapter for the tabs
	 */
	public final void initAdapter(FragmentManager fragmentManager) {
		// The pager is looked up only once. Its layout id is then replaced by ViewUtils.nextId(),
		// so a later lookup by R.id.tabpager would no longer find it.
		if (tabPager == null) {
			tabPager = findViewById(R.id.tabpager);
			if (tabPager != null) {
				tabPager.setId(ViewUtils.nextId());
			}
		}

		// A fresh adapter replaces any earlier one, and clearAllTabs removes the old tabs to match
		// the empty adapter. The stored listener is then applied to the new adapter.
		tabAdapter = new TabHostPagerAdapter(fragmentManager, this, tabPager);
		clearAllTabs();
		setOnTabChangeListener(tabChangeListener);
	}

	/**
	 * Icon-only indicator. The title resource appears only in the accessibility description,
	 * together with the 1-based position and the tab count.
	 */
	private static View createIndicatorIcon(Context c, LayoutInflater inflater, ViewGroup rootView, int iconResId, int titleResId, int indexOfTab, int tabCount) {
		ImageView view = (ImageView) inflater.inflate(de.talnolor.android.R.layout.haf_tabhost_indicator_icon, rootView, false);
		view.setImageResource(iconResId);
		String description = c.getResources().getString(R.string.haf_descr_tabhostview_tabdescription, c.getString(titleResId), indexOfTab, tabCount);
		view.setContentDescription(description);
		return view;
	}

	/**
	 * @return currently shown tab content
	 */
	public BaseFragment getCurrentTabContent() {
		// Compares each tag with equals against the current tab tag and returns null when none
		// matches.
		for (int i = 0; i < tabDefinitions.size(); ++i) {
			if (tabDefinitions.get(i).tag.equals(getCurrentTabTag())) {
				return tabDefinitions.get(i).fragment;
			}
		}
		return null;
	}

	public void setTabsVisible(boolean visible) {
	}

	/**
	 * @return key, values for storing
	 */
	public final String buildTabKey() {
		// E.g. tags "map" and "list" give "tab|map|list", so another set or order of tags has its
		// own saved entry.
		String key = "tab";
		for (int i = 0; i < tabDefinitions.size(); ++i) {
			key += "|" + tabDefinitions.get(i).tag;
		}
		return key;
	}

	public void saveCurrentTab() {
		// Nothing is written when saving is off or no tab is current.
		KeyValueStore store = StorageManager.openStore("tabhost");
		if (saveLastTab && getCurrentTabTag() != null) {
			store.put(buildTabKey(), getCurrentTabTag());
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		saveCurrentTab();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	/**
	 * @param tabChangeListener listener to notify on tab changes
	 */
	public void setOnTabChangeListener(TabHost.OnTabChangeListener tabChangeListener) {
		// The TabHost implementation is not called; the listener is stored and passed to the
		// adapter, which receives the tab changes.
		this.tabChangeListener = tabChangeListener;
		if (tabAdapter != null) {
			tabAdapter.tabChangeListener = tabChangeListener;
		}
	}

	/**
	 * @param showLast whether to save and restore the last selected tab
	 */
	public void setSaveLastTab(boolean showLast) {
		this.saveLastTab = showLast;
	}

	public void setTabDefinitions(List<RssTabItem> tabDefinitions) {
		// A null list is ignored and the current tabs stay.
		if (tabDefinitions == null) return;

		this.tabDefinitions = tabDefinitions;

		buildTabs();

		// The saved tag is restored only when an entry exists for exactly this set of tags.
		if (saveLastTab) {
			KeyValueStore store = StorageManager.openStore("tabhost");
			if (store.contains(buildTabKey())) {
				setCurrentTabByTag(store.getString(buildTabKey()));
			}
		}

		// hide tab indicators if enabled
		ViewUtils.setVisibilityOr(this.getTabWidget(), tabAdapter.getCount() > 1 || !hideSingleTab, GONE);
	}

	/**
	 * Must run before setTabDefinitions. TabHost.setup is required before tabs are added, and
	 * buildTabs needs indicatorType and tabAdapter.
	 */
	public void setup(IndicatorType indicatorType, FragmentManager fragmentManager) {
		super.setup();

		this.indicatorType = indicatorType;
		initAdapter(fragmentManager);
	}

	public final void buildTabs() {
		int tabCount = tabDefinitions.size();
		// Positions are 1-based for the descriptions, e.g. the second of three tabs is described
		// as 2 of 3.
		int index = 1;
		getTabWidget().removeAllViews();

		for (RssTabItem tabItem : tabDefinitions) {

			TabHost.TabSpec tabSpec;

			// TEXT uses the text layout without an icon, ICON an image-only indicator, and
			// HOME_MODULE its own layout with the icon. CUSTOM and a null type fall back to the
			// text layout with the item's icon.
			if (indicatorType == IndicatorType.TEXT) {
				tabSpec = newTabSpec(tabItem.tag).setIndicator(createIndicatorView(tabItem.titleResId, 0, de.talnolor.android.R.layout.haf_tabhost_indicator_text, index));
			} else if (indicatorType == IndicatorType.ICON) {
				tabSpec = newTabSpec(tabItem.tag).setIndicator(createIndicatorIcon(getContext(), LayoutInflater.from(getContext()), (ViewGroup) findViewById(android.R.id.tabs), tabItem.iconResId, tabItem.titleResId, index, tabCount));
			} else if (indicatorType == IndicatorType.HOME_MODULE) {
				View view = createIndicatorView(tabItem.titleResId, tabItem.iconResId, de.talnolor.android.R.layout.haf_tabhost_indicator_home_module, index);
				tabSpec = newTabSpec(tabItem.tag).setIndicator(view);
			} else {
				View view = createIndicatorView(tabItem.titleResId, tabItem.iconResId, de.talnolor.android.R.layout.haf_tabhost_indicator_text, index);
				tabSpec = newTabSpec(tabItem.tag).setIndicator(view);
			}

			// register the tab with the pager adapter
			BaseFragment fragment = tabItem.fragment;
			Bundle args = new Bundle();
			// The TabHost content is an empty view from EmptyTabContentFactory, and the page
			// itself is the fragment registered in the adapter. A null fragment gives a TabInfo
			// with no fragment class.
			tabSpec.setContent(new TabHostPagerAdapter.EmptyTabContentFactory(tabAdapter.tabHost.getContext()));
			TabHostPagerAdapter.TabInfo tabInfo = new TabHostPagerAdapter.TabInfo(tabSpec.getTag(), fragment != null ? fragment.getClass() : null, args);
			tabInfo.fragment = fragment;
			// Each entry is added to the adapter just before addTab, and the adapter is notified
			// per tab, so the adapter list and the TabHost tabs keep the same order.
			tabAdapter.tabs.add(tabInfo);
			tabAdapter.tabHost.addTab(tabSpec);
			tabAdapter.notifyDataSetChanged();

			index++;
		}
	}

	public View createIndicatorView(@StringRes int tabTitleRes, @DrawableRes int tabDrawableResId, @LayoutRes int layoutResId, int index) {
		TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layoutResId, (ViewGroup) findViewById(android.R.id.tabs), false);
		view.setText(tabTitleRes);

		String description = getResources().getString(R.string.haf_descr_tabhostview_tabdescription, getContext().getString(tabTitleRes), index, tabDefinitions.size());
		view.setContentDescription(description);

		// A drawable id of 0 means no icon; otherwise the icon is placed left of the text.
		if (tabDrawableResId != 0) {
			view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), tabDrawableResId), null, null, null);
		}
		return view;
	}

	@FunctionalInterface
	public interface TabTitleProvider {
		String getTitle();
	}

}
