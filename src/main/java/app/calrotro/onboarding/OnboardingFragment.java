/*
 * Full-screen onboarding flow that steps through six pages in a pager with swiping disabled. The
 * constructor builds the page list, which is shared by the pager adapter and the view model. The
 * view model owns the selected index and derives button visibility and the next button's enabled
 * state from it. Button clicks only call selectPage, and an observer on the index moves the pager.
 * Closing restores drawer and back and, when a listener is present, stores the finished flag and
 * clears the stack for the current tag.
 */
package app.calrotro.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.base.ActivityHolderListener;
import app.base.HomeSettings;
import app.base.ScreenHost;
import app.base.TalnolorBaseActivity;
import app.emergency.EmergencyContactModule;
import app.emergency.EmergencyContactNavigator;
import app.format.UiHelpers;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.DisableableViewPager;

import java.util.ArrayList;
import java.util.List;

public class OnboardingFragment extends LiveDataBindingFragment
{
    public final OnboardingListener listener;
    /**
     * Page order is fixed in the constructor: permission, emergency contact, avatar, home item,
     * favorite item, final page.
     */
    public final List<OnboardingPage> pages = new ArrayList<>();
    public DisableableViewPager viewPager;
    public OnboardingPagerAdapter pagerAdapter;
    public final OnboardingViewModel viewModel;
    public View previousButton;
    public View nextButton;
    public View closeButton;

    public OnboardingFragment(ScreenHost host, OnboardingListener listener)
    {
        super(host);
        this.listener = listener;
        pages.add(new PermissionPage(talnolorContext));

        EmergencyContactModule emergencyContactModule = new EmergencyContactModule(getContext());
        EmergencyContactNavigator emergencyNavigator =
                new EmergencyContactNavigator(talnolorContext, talnolorContext.getMapDialogs(), emergencyContactModule);
        pages.add(new EmergencyContactPage(requireContext(), this, emergencyContactModule, emergencyNavigator));
        pages.add(new AvatarPage(talnolorContext, this));
        pages.add(new RalneVikItemPage(talnolorContext, this, RalneVikItemPage.RalneVikKind.HOME));
        pages.add(new RalneVikItemPage(talnolorContext, this, RalneVikItemPage.RalneVikKind.FAVORITE));
        pages.add(new LayoutPage(getContext(), de.talnolor.android.R.layout.haf_view_calrotro_onboarding_page_done));
        // Built last, after all six pages exist, because its constructor selects page 0 and reads
        // that page's state source.
        viewModel = new OnboardingViewModel(pages);

        // Assigned to the inherited pendingAction field; it reads viewPager, so it only works once
        // onCreateView has set that field. On the first page it pushes a screen instead of
        // stepping back.
        pendingAction = () ->
        {
            int currentPage = viewPager.getCurrentItem();
            if (currentPage > 0)
            {
                // Back steps to the previous page first.
                viewModel.selectPage(currentPage - 1);
            } else
            {
                getNavigator().pushScreen(null, null, 9);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Drawer and back stay off for the whole flow; only the close button turns them on again.
        getNavigator().setDrawerEnabled(false);
        getNavigator().setBackEnabled(false);
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_onboarding, container, false);

        viewPager = view.findViewById(R.id.navigation_swipe);
        previousButton = view.findViewById(R.id.button_previous_item);
        nextButton = view.findViewById(R.id.button_next_item);
        closeButton = view.findViewById(R.id.button_close);

        pagerAdapter = new OnboardingPagerAdapter(pages);
        // User swiping is off, so pages change only through selectPage and the index observer
        // below, which uses setCurrentItemIgnoreDisabled.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator = view.findViewById(R.id.navigation_page_indicator);
        indicator.setViewPager(viewPager);

        // Out-of-range indexes are dropped by selectPage, so pressing previous on page 0 does
        // nothing.
        previousButton.setOnClickListener((View v) ->
                viewModel.selectPage(viewPager.getCurrentItem() - 1));
        nextButton.setOnClickListener((View v) ->
        {
            // The current page decides when to continue: it gets the step to the next page as a
            // callback and may run it at once, after saving, or not at all, as when permissions
            // are denied.
            pages.get(viewPager.getCurrentItem()).runAction(() ->
                    viewModel.selectPage(viewPager.getCurrentItem() + 1));
        });
        closeButton.setOnClickListener((View v) ->
        {
            getNavigator().setDrawerEnabled(true);
            getNavigator().setBackEnabled(true);
            // Without a listener only drawer and back are restored; a listener that is not an
            // ActivityHolderListener makes the cast throw.
            if (listener != null) {
                ActivityHolderListener finishHandler = (ActivityHolderListener) listener;
                // Marks onboarding as done before showing the start screen (the setting the
                // activity reads to choose its stack).
                HomeSettings.getInstance().appSettings.put("calroTroOnboarding", "1");
                TalnolorBaseActivity controller = finishHandler.screen;
                controller.clearStackFor(controller.getCurrentTag());
            }
        });

        bindVisibility(previousButton, viewModel.canGoBack);
        if (nextButton != null) {
            UiHelpers.bindVisibility(nextButton, this, viewModel.canGoForward);
        }
        if (closeButton != null) {
            // Example with six pages: on index 5 canGoForward is false and isLastPage true, so
            // next hides and close appears; on indexes 0 to 4 it is the other way round.
            UiHelpers.bindVisibility(closeButton, this, viewModel.isLastPage);
        }
        if (nextButton != null) {
            // Next is enabled from finishEnabled, which mirrors the selected page's state flag and
            // is false on the last page.
            UiHelpers.bindEnabled(nextButton, this, viewModel.finishEnabled);
        }

        viewModel.selectedIndex.observe(this, index ->
        {
            // The index is checked against the adapter before moving, and the keyboard is hidden
            // first so input from a form page does not stay open over the next page.
            if (index != null && index >= 0 && index < pagerAdapter.getCount())
            {
                AppUtils.hideKeyboard(getContext(), viewPager);
                viewPager.setCurrentItemIgnoreDisabled(index);
            }
        });

        return view;
    }

    @Override
    public boolean isOverlay()
    {
        return true;
    }

    /**
     * Back is refused while onboarding runs, in line with setBackEnabled(false) in onCreateView.
     */
    @Override
    public boolean isBackAllowed()
    {
        return false;
    }

    public interface OnboardingListener
    {
    }
}
