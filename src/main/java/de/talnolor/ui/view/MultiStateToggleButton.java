package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;

import app.map.layer.MobilityMapController;
import app.map.overlay2.MapModeController;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A toggle button to show multiple states.
 */
public class MultiStateToggleButton extends LinearLayout {

    private static final int POSITION_LEFT = 1;
    private static final int POSITION_RIGHT = 2;

    /**
     * If true, a click flips only that button; if false, a click selects that button and clears
     * all the others.
     */
    public boolean multiSelect = false;
    public List<View> buttons;
    public SelectionChangedListener selectionListener;
    public MapContentVisibilityListener mapContentVisibilityListener;
    /**
     * These fall back to default layouts when no attributes are given.
     */
    public int leftLayoutId;
    public int singleLayoutId;
    public int rightLayoutId;

    /**
     * Creates a new instance of this view.
     *
     * @param context Context used to create the view.
     */
    public MultiStateToggleButton(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * Creates a new instance of this view.
     *
     * @param context Context used to create the view.
     * @param attrs   Used to inflate the view.
     */
    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Creates a new instance of this view.
     *
     * @param context      Context used to create the view.
     * @param attrs        Used to inflate the view.
     * @param defStyleAttr Default style attribute.
     */
    public MultiStateToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * The orientation and gravity are set even without attributes. Each layout id falls back to a
     * default layout when no AttributeSet or attribute is given.
     */
    public final void readAttributes(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        leftLayoutId = R.layout.haf_view_mstb_left;
        singleLayoutId = R.layout.haf_view_mstb_single;
        rightLayoutId = R.layout.haf_view_mstb_right;

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateToggleButton, 0, 0);
            try {
                multiSelect = a.getBoolean(R.styleable.MultiStateToggleButton_mstbMultiSelect, false);
                leftLayoutId = a.getResourceId(R.styleable.MultiStateToggleButton_mstbLeftLayout, R.layout.haf_view_mstb_left);
                singleLayoutId = a.getResourceId(R.styleable.MultiStateToggleButton_mstbSingleLayout, R.layout.haf_view_mstb_single);
                rightLayoutId = a.getResourceId(R.styleable.MultiStateToggleButton_mstbRightLayout, R.layout.haf_view_mstb_right);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (mapContentVisibilityListener != null) {
            // The listener is cast to MapModeController.ToggleSelectionListener, so any other
            // implementation throws ClassCastException here.
            MapModeController c = ((MapModeController.ToggleSelectionListener) mapContentVisibilityListener).controller;
            MobilityMapController mobilityController = c.mapScreen.mapSource;
            // When the view becomes visible again, the selection is resynced with the current map
            // mode. If that mode is absent, indexOf gives -1, which clears every button in
            // single-select mode.
            if (mobilityController != null && visibility == VISIBLE) {
                setValue(c.modeSelection.mapModes.indexOf(mobilityController.mapMode));
            }
        }
    }

    /**
     * Can be used to disable/enable the button.
     * Implemented by setting the enabled state on all child views.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setOnMapContentVisibilityChangedListener(MapContentVisibilityListener listener) {
        mapContentVisibilityListener = listener;
    }

    /**
     * Sets the callback to be informed about changing selection elements.
     *
     * @param listener Listener.
     */
    public void setOnSelectionChangedListener(SelectionChangedListener listener) {
        selectionListener = listener;
    }

    /**
     * Initializes the button. A tag, a image, a text and a state must be
     * available for each element.
     *
     * @param tags         Tags of the state pressed.
     * @param texts        Texts to display. Can be null.
     * @param descriptions Content descriptions. Can be null.
     * @param images       Images to display. Can be null.
     * @param states       The on/off states of each state.
     */
    public void setElements(String[] tags, CharSequence[] texts, CharSequence[] descriptions, @DrawableRes int[] images, boolean[] states) {
        // Determine the number of the desired elements.
        int elements = Math.max(texts != null ? texts.length : 0, images != null ? images.length : 0);

        // Check the elements.
        if (elements == 0) {
            throw new IllegalArgumentException("neither texts nor images are setup");
        }
        // Each element needs exactly one tag, because getSelectedTags reports selection by tag.
        if (tags == null || tags.length != elements) {
            throw new IllegalArgumentException("wrong number of tags specified");
        }
        // Do the images and texts fit to the number of states?
        boolean setStates = (states != null && elements == states.length);

        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buttons = new ArrayList<>(elements);
        for (int i = 0; i < elements; i++) {
            // Inflate the layout matching the position of the element.
            ComplexToggleButton btToggle;

            // With only one element, i == 0 wins, so a single button uses the left layout and
            // never the right one.
            if (i == 0) {
                btToggle = (ComplexToggleButton) inflater.inflate(leftLayoutId, this, false);
            } else if (i == elements - 1) {
                btToggle = (ComplexToggleButton) inflater.inflate(rightLayoutId, this, false);
            } else {
                btToggle = (ComplexToggleButton) inflater.inflate(singleLayoutId, this, false);
            }


            btToggle.setTag(tags[i]);

            // Set content.
            btToggle.setText(texts != null ? texts[i] : "");
            btToggle.setContentDescription(descriptions != null ? descriptions[i] : "");
            if (images != null && images[i] != 0) {
                btToggle.setImageResource(images[i]);
            }
            final int position = i;
            btToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValue(position);
                }
            });

            // Add the complexToggleButton.
            addSpacer(i == 0 ? POSITION_LEFT : POSITION_RIGHT);
            addView(btToggle);

            // Set selection.
            if (setStates) {
                setButtonSelected(btToggle, states[i]);
            }

            // Save button.
            buttons.add(btToggle);
        }

        // Add right spacer view.
        addSpacer(POSITION_LEFT);

        // Run callback.
        if (selectionListener != null) {
            // This is called even when the selection did not change, unlike setValue.
            selectionListener.onSelectionChanged(getSelectedTags());
        }
    }

    /**
     * Sets the toggle buttons from array resources.
     *
     * @param tagsArrayId   Array with tags for every button.
     * @param imagesArrayId Array with images for every button.
     * @param preselect     Indices of selected buttons.
     */
    public void setIcons(@ArrayRes int tagsArrayId, @ArrayRes int imagesArrayId,
                         int... preselect) {
        // Read the resources.
        String[] tags = null;
        // A failure to read either array is swallowed here and then reported as the same
        // IllegalArgumentException as a length mismatch.
        @DrawableRes
        int[] images = null;
        try {
            images = getResources().getIntArray(imagesArrayId);
            tags = getResources().getStringArray(tagsArrayId);
        } catch (Exception e) {
            // Ignored, missing arrays are rejected below.
        }

        // Check the arrays and create the selected elements.
        if (tags == null || images == null || tags.length != images.length) {
            throw new IllegalArgumentException("wrong number of tags specified");
        }
        boolean[] selectedStates = new boolean[images.length];
        if (preselect != null) {
            // Out-of-range preselect indices are skipped silently. A duplicate index just sets the
            // same flag again.
            for (int position : preselect) {
                if (position >= 0 && position < selectedStates.length) {
                    selectedStates[position] = true;
                }
            }
        }

        // Create the toggle buttons.
        setElements(tags, null, null, images, selectedStates);
    }

    /**
     * Sets the toggle buttons from lists.
     *
     * @param tags         Array with tags for every button.
     * @param images       Array with images for every button.
     * @param descriptions Array with description for every button. Can be null.
     * @param preselect    Indices of selected buttons.
     */
    public void setIcons(List<String> tags, List<Integer> images, List<String> descriptions,
                         int... preselect) {
        // Null lists count as empty. Two empty lists pass the size check but then make setElements
        // throw, because it finds neither texts nor images.
        if (images == null) images = new ArrayList<>(0);
        if (tags == null) tags = new ArrayList<>(0);
        if (descriptions == null) descriptions = new ArrayList<>(0);

        // Check the arrays and create the selected elements.
        if (tags.size() != images.size()) {
            throw new IllegalArgumentException("wrong number of tags specified");
        }
        boolean[] selectedStates = new boolean[images.size()];
        if (preselect != null) {
            for (int position : preselect) {
                if (position >= 0 && position < selectedStates.length) {
                    selectedStates[position] = true;
                }
            }
        }

        // Create the toggle buttons.
        String[] tagArray = new String[images.size()];
        @DrawableRes int[] imageArray = new int[images.size()];
        String[] descriptionArray = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            tagArray[i] = tags.get(i);
            imageArray[i] = images.get(i);
            // Descriptions may be shorter than the images; missing entries become null, and
            // setContentDescription then receives null.
            descriptionArray[i] = i < descriptions.size() ? descriptions.get(i) : null;
        }
        setElements(tagArray, null, descriptionArray, imageArray, selectedStates);
    }

    /**
     * Sets the value of the tag position.
     *
     * @param position The description of the needed value.
     */
    public void setValue(int position) {
        String[] tagsBefore = getSelectedTags();

        for (int i = 0; i < buttons.size(); i++) {
            if (multiSelect) {
                // Multiselect. Invert the selection state.
                if (i == position) {
                    View complexToggleButton = buttons.get(i);
                    if (complexToggleButton != null) {
                        setButtonSelected(complexToggleButton, !complexToggleButton.isSelected());
                    }
                }
            } else {
                // Singleselect. The selected element is 'true', the rest is 'false'.
                if (i == position) {
                    setButtonSelected(buttons.get(i), true);
                } else if (!multiSelect) {
                    setButtonSelected(buttons.get(i), false);
                }
            }
        }

        // Run callback.
        String[] tagsAfter = getSelectedTags();
        // The listener is called only when the set of selected tags actually changed. Clicking an
        // already selected button in single-select mode therefore reports nothing.
        if (position >= 0 && position < buttons.size()
                && selectionListener != null && !Arrays.equals(tagsBefore, tagsAfter)) {
            selectionListener.onSelectionChanged(getSelectedTags());
        }
    }

    /**
     * Sets the value of the tag position.
     *
     * @param wantedValue The tag of the needed value.
     */
    public void setValueByTag(String wantedValue) {
        // Only the first button whose tag equals wantedValue is selected. A null or empty tag is
        // ignored.
        if (!TextUtils.isEmpty(wantedValue)) {
            for (int pos = 0; pos < buttons.size(); pos++) {
                Object toCheck = buttons.get(pos).getTag();
                if (wantedValue.equals(toCheck)) {
                    setValue(pos);
                    break;
                }
            }
        }
    }

    public final void addSpacer(int position) {
        // No spacer views when wrapping the content.
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // This needs layout params, which are set only after the view has been added to a parent;
        // calling setElements before that throws NullPointerException.
        if (layoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT) {
            // No spacers.
            return;
        }

        // Show spacer views for variable width.
        View spacer = new View(getContext());
        spacer.setLayoutParams(
                new LinearLayout.LayoutParams(0, 0, position));
        addView(spacer);
    }

    public final void setButtonSelected(View toggleButton, boolean isSelected) {
        // Take care for null values.
        if (toggleButton == null) {
            return;
        }

        // Set new state.
        toggleButton.setSelected(isSelected);
    }

    public final String[] getSelectedTags() {
        ArrayList<String> tagArray = new ArrayList<>();
        for (View complexToggleButton : buttons) {
            if (complexToggleButton.isSelected()) {
                // Every button must carry a non-null tag, which setElements ensures through the
                // tags array.
                tagArray.add(complexToggleButton.getTag().toString());
            }
        }
        String[] result = new String[tagArray.size()];
        result = tagArray.toArray(result);
        return result;
    }

    public interface SelectionChangedListener {
        void onSelectionChanged(String... selectedTags);
    }

    public interface MapContentVisibilityListener {

    }
}
