/*
 * Shows a full-screen tutorial as swipeable pages of heading, description and image, read from
 * string and typed resource arrays, with tablet variants when AppUtils.enabled is set. The dialog
 * decides right-to-left before building the inner adapter, which then stores the pages reversed,
 * and it starts the pager on the last index so the first page is shown. The adapter inflates each
 * page, advances on tap and reports each newly shown page to Webbug. The close text tracks an
 * event and dismisses the dialog.
 */
package app.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.AppConfig;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;

import java.util.LinkedList;
import java.util.List;

/**
 * das Tutorial mit Hilfe Bildern
 */
public class TutorialDialog extends Dialog {
  public ViewPager pager;

  // pages are shown in reverse order when this is set (right-to-left layout)
  public boolean isRightToLeft;

  public TutorialDialog(Context context) {
    super(context, android.R.style.Theme_Light_NoTitleBar);
    setContentView(R.layout.haf_dialog_tutorial);

    // Reversed pages start on the last index so the first page appears first.
    isRightToLeft = AppUtils.isRightToLeft(getContext());

    // Initialisiere den Pager mit dem TutorialPagerAdapter
    pager = findViewById(de.talnolor.common.R.id.pager_tutorial);
    // The adapter reads isRightToLeft in its constructor, so the flag must be set before this
    // line.
    pager.setAdapter(new TutorialPagerAdapter(context));
    // Example: three headings in right-to-left give start index 2, which holds the first heading
    // after reversal.
    int currentPage = isRightToLeft ? context.getResources()
        .getStringArray(R.array.haf_tutorial_head).length - 1 : 0;
    pager.setCurrentItem(currentPage);

    CirclePageIndicator indicator = findViewById(de.talnolor.common.R.id.page_indicator_tutorial);
    indicator.setViewPager(pager);

    pager.setContentDescription(context.getString(de.talnolor.common.R.string.haf_nav_title_tutorial));

    TextView tvClose = findViewById(de.talnolor.common.R.id.text_tutorial_close);
    // The close text view is optional in the layout; without it, no close handler is attached
    // here.
    if (tvClose != null) {
      tvClose.setText(getContext().getString(de.talnolor.common.R.string.haf_tutorial_close));
      tvClose.setOnClickListener(new CloseClickListener());
    }
  }

  public class TutorialPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements View.OnClickListener {
    public Context context;
    public List<String> headings;
    public List<String> descriptions;
    public List<Integer> imageResIds;
    /**
     * Counts the headings. The description and image lists are filled to the same size, so the
     * headings decide how many pages exist.
     */
    public int pageCount;
    /**
     * -1 matches no page index, so the first finishUpdate always tracks a page.
     */
    public int lastTrackedPage = -1;

    public TutorialPagerAdapter(Context context) {
      this.context = context;
      this.imageResIds = new LinkedList<>();
      this.headings = new LinkedList<>();
      this.descriptions = new LinkedList<>();

      String[] headings = context.getResources().getStringArray(AppUtils.enabled
          ? R.array.haf_tutorial_head_tablet : R.array.haf_tutorial_head);
      String[] descriptions = context.getResources().getStringArray(AppUtils.enabled
          ? R.array.haf_tutorial_desc_tablet : R.array.haf_tutorial_desc);
      int maxPositionIndex = headings.length - 1;

      for (int index = 0; index < headings.length; index++) {
        pageCount++;
        // Example: three headings in right-to-left are stored as entries 2, 1, 0, so position 0
        // shows the last array entry.
        this.headings.add(isRightToLeft ? headings[maxPositionIndex - index] : headings[index]);
        // Some array may not have descriptions; missing ones are kept empty so they stay with their heading
        int descIndex = isRightToLeft ? maxPositionIndex - index : index;
        this.descriptions.add(descriptions.length > descIndex ? descriptions[descIndex] : "");
        this.imageResIds.add(isRightToLeft ? getImageResource(maxPositionIndex - index)
            : getImageResource(index));
      }
    }

    // removes the view of a page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    // creates the view of a page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = null;
      // In picture-only mode the text views are not filled; the text can instead become the
      // image's content description below.
      if (AppConfig.instance.settings.getBoolean("TUTORIAL_PICTURE_ONLY", false)) {
        view = LayoutInflater.from(context).inflate(R.layout.haf_view_tutorial_pic_item, container,
            false);
      } else {
        view = LayoutInflater.from(context).inflate(R.layout.haf_view_tutorial_item, container,
            false);
        TextView textView = view.findViewById(de.talnolor.common.R.id.text_tutorial_item_head);
        textView.setText(headings.get(position));

        textView = view.findViewById(de.talnolor.common.R.id.text_tutorial_item_desc);
        textView.setText(descriptions.get(position));
      }

      ImageView imageView = view.findViewById(de.talnolor.common.R.id.image_tutorial_item);
      if (imageResIds.get(position) != null) {
        imageView.setImageResource(imageResIds.get(position));
        // The content description is set only when the heading list and this page's description
        // are both non-empty, with the two joined by a newline.
        if (AppConfig.instance.settings.getBoolean("TUTORIAL_PICTURE_ONLY", false) &&
            !headings.isEmpty() && !descriptions.get(position).isEmpty()) {
          imageView.setContentDescription(headings.get(position) + "\n" + descriptions.get(position));
        }
      }

      // Tapping anywhere on a page advances the pager through onClick.
      view.setOnClickListener(this);

      container.addView(view, 0);
      return view;
    }

    // tracks the current page once per page change
    @Override
    public void finishUpdate(ViewGroup container) {
      // finishUpdate runs after each pager update; the lastTrackedPage check stops repeated
      // reports for the same page, and nothing is tracked without an owner activity.
      int currentPage = pager.getCurrentItem();

      Activity activity = getOwnerActivity();
      if (activity != null && currentPage != lastTrackedPage) {
        lastTrackedPage = currentPage;
        // Page numbers are reported one-based, so index 0 becomes tutorial-page-1.
        Webbug.trackScreen(activity, "tutorial-page-" + (currentPage + 1));

        // Zusätzlich noch ein track-call mit der Seitennummer als Parameter
        Webbug.trackScreen(activity, "tutorial", new Webbug.Param("page",
            String.valueOf(currentPage + 1)));
      }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    // number of pages
    @Override
    public int getCount() {
      return pageCount;
    }

    @Override
    public void onClick(View view) {
      // Example: with four pages, index 3 fails 3 + 1 < 4, so the last page stays put.
      if (pager.getCurrentItem() + 1 < pageCount) {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
      }
    }

    /**
     * Returns the image resource at index from the phone or tablet array, or the default tutorial
     * image when that entry has no resource id. The typed array is recycled before returning.
     */
    public int getImageResource(int index) {
      TypedArray resources = context.getResources().obtainTypedArray(
          AppUtils.enabled
              ? R.array.haf_tutorial_images_tablet : R.array.haf_tutorial_images
      );

      int resId = resources.getResourceId(
          index,
          R.drawable.haf_tutorial_default_image
      );

      resources.recycle();

      return resId;
    }
  }

  public class CloseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
      Webbug.trackEvent("tutorial-closed");
      dismiss();
    }
  }
}
