/*
 * Builds the header of a connection request form: a vertical LinearLayout that inflates one of two
 * header layouts, picks an options control from configuration and looks up its child views into
 * nullable fields. Configuration flags are read once per instance from AppConfig and decide the
 * theme, which options control exists and which views start hidden. After construction, setActions
 * wires click, search and swipe listeners to a TripPlannerController, and setViewModel binds the
 * same views to properties of a RequestOptionsViewModel under a LifecycleOwner. The two setup
 * calls are independent of each other, and both skip any view the inflated layout does not
 * contain.
 */
package de.talnolor.ui.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import app.base.AppConfig
import app.format.UiHelpers.bindLoading
import app.format.UiHelpers.bindState
import app.format.UiHelpers.bindText
import app.format.UiHelpers.bindVisible
import app.tripplanner.search.TripPlannerController
import app.ui.request.listeners.CheckedToggleClickListener
import app.ui.request.listeners.SearchButtonListener
import app.ui.request.listeners.UndoDeleteSwipeListener
import app.ui.request.viewmodel.RequestOptionsViewModel
import app.util.ImageUtils
import app.util.ViewUtils
import app.ui.binding.CheckableBinding
import app.ui.binding.ContentDescriptionResBinding
import app.ui.binding.DescriptionTextBinding
import app.ui.binding.SelectedBinding
import app.ui.binding.SummaryTextBinding
import app.ui.binding.SwipeEnabledBinding

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView

import unnamed.TripPlannerClickListener

/**
 * All three constructors run the same body; Kotlin runs the property initializers after the super
 * call and before that body, so every flag below has already been read when the layout is chosen.
 */
class ConnectionRequestHeaderView : LinearLayout {
    /**
     * Selects the compact header layout and, together with darkCompactStyle, the theme overlay and
     * the inverse or compact variants of the options control.
     */
    @JvmField val compactStyle = AppConfig.instance.settings.getBoolean("REQUEST_COMPACT_STYLE", false)
    /**
     * Only consulted when compactStyle is true; defaults to the dark variant.
     */
    @JvmField val darkCompactStyle = AppConfig.instance.settings.getBoolean("COMPACT_STYLE_DARK", true)
    /**
     * When true no options control is inflated, so optionsButton and optionsToggle both stay null
     * and their listeners and bindings are skipped by the safe calls.
     */
    @JvmField val optionsDisabled = AppConfig.instance.settings.getBoolean("DISABLE_CONNECTION_REQUEST_OPTIONS", false)
    /**
     * Used only outside complex mode, and only for the text options button; the toggle variants
     * ignore it.
     */
    @JvmField val optionsInScreen = AppConfig.instance.settings.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)
    /**
     * Takes precedence over optionsInScreen: the complex button and its divider are passed true,
     * while the text button, toggle and description view are passed false, each with GONE as the
     * other visibility.
     */
    @JvmField val optionButtonComplex = AppConfig.instance.settings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
    /**
     * Checked before useToggleOptions, so if both are set the image variant wins.
     */
    @JvmField val useImageOptions = AppConfig.instance.isRequestOptionButtonAsIcon
    @JvmField val useToggleOptions = AppConfig.instance.isRequestOptionButtonAsToggle
    @JvmField val startAtCurrentPos = AppConfig.instance.settings.getBoolean("REQUEST_START_CURRENT_POS", true)
    /**
     * Passed on to the description view's reset button: true gives GONE and false gives VISIBLE.
     */
    @JvmField val hideResetButton = AppConfig.instance.isRequestOptionsResetEnabled
    /**
     * Compared against OFFLINE in the constructor; offline search hides the current position
     * button.
     */
    @JvmField val connectionMode = AppConfig.instance.searchMethod

    /**
     * Each view field is null when the chosen layout has no view with the matching id;
     * optionsButton and optionsToggle are never both non-null.
     */
    @JvmField val optionsButton: TextView?
    @JvmField val optionsToggle: CompoundButton?
    @JvmField val startInput: TextView?
    @JvmField val targetInput: TextView?
    @JvmField val startDivider: View?
    @JvmField val targetDivider: View?
    @JvmField val currentPosButton: ImageButton?
    @JvmField val switchDirectionButton: ImageButton?
    @JvmField val nowButton: TextView?
    @JvmField val optionsComplexButton: ComplexButton?
    @JvmField val searchButton: OnlineOfflineSearchButton?
    @JvmField val optionsDescription: OptionDescriptionView?
    @JvmField val dateTimeButton: View?

    constructor(context: Context) : super(context) {
        // Layout params set here apply when the view is created in code; inflation from XML or
        // addView with explicit params replaces them.
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        if (compactStyle) {
            // The overlay is applied to the context's theme before inflation, because themed
            // attributes in the layout are resolved while it is inflated; force true lets the
            // compact style override attributes already set in the theme.
            context.theme.applyStyle(if (darkCompactStyle) R.style.HaConTheme_DarkCompactStyle else R.style.HaConTheme_LightCompactStyle, true)
            // attachToRoot true adds the inflated content as children of this view, so the
            // findViewById calls below search it.
            LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header_compact, this, true)
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.haf_view_connection_request_header, this, true)
        }

        // The options control is inflated as image toggle, toggle button or text button, depending on the config
        val optionStub: ViewStub? = findViewById(de.talnolor.common.R.id.button_options)
        // A missing stub or disabled options leaves both option fields null; every branch must
        // assign both vals, since Kotlin requires each val to be definitely assigned exactly once.
        if (optionStub!=null && !optionsDisabled) {
            if (useImageOptions) {
                // Example: compact with dark style gives the inverse image layout; compact with
                // light style, or no compact style at all, gives the plain image layout.
                optionStub.layoutResource = if (compactStyle && darkCompactStyle)
                    R.layout.haf_view_imagebutton_options_inverse
                else
                    R.layout.haf_view_imagebutton_options
                // inflate replaces the stub in the hierarchy and returns the inflated root, which
                // for this layout is cast directly to the toggle; a root of another type throws
                // ClassCastException.
                optionsToggle = optionStub.inflate() as CompoundButton
                optionsButton = null

            } else if (useToggleOptions) {
                optionStub.layoutResource = if (compactStyle && darkCompactStyle)
                    R.layout.haf_view_togglebutton_options_compact
                else
                    R.layout.haf_view_togglebutton_options
                // Here the inflated root is a container, so the toggle is looked up inside it
                // under the same id the stub had.
                val root = optionStub.inflate()
                optionsToggle = root.findViewById(de.talnolor.common.R.id.button_options)
                optionsButton = null
            } else {
                // Unlike the image and toggle variants, the text button's layout depends on
                // compactStyle alone, not on darkCompactStyle.
                optionStub.layoutResource = if (compactStyle)
                    R.layout.haf_view_button_options_compact
                else
                    R.layout.haf_view_button_options
                optionsButton = optionStub.inflate() as TextView
                optionsToggle = null
            }
        }
        else {
            optionsButton = null
            optionsToggle = null
        }
        // These lookups run after the stub has been inflated, so they search the final hierarchy;
        // any id absent from the chosen layout yields null.
        startInput = findViewById(de.talnolor.common.R.id.input_start)
        targetInput = findViewById(de.talnolor.common.R.id.input_target)
        startDivider = findViewById(de.talnolor.common.R.id.input_start_divider)
        targetDivider = findViewById(de.talnolor.common.R.id.input_target_divider)
        currentPosButton = findViewById(de.talnolor.common.R.id.button_current_position)
        switchDirectionButton = findViewById(de.talnolor.common.R.id.button_switch_direction)
        nowButton = findViewById(de.talnolor.common.R.id.button_now)
        optionsComplexButton = findViewById(de.talnolor.common.R.id.button_options_complex)
        searchButton = findViewById(de.talnolor.common.R.id.button_search)
        optionsDescription = findViewById(de.talnolor.common.R.id.options_description)
        dateTimeButton = findViewById(de.talnolor.common.R.id.button_datetime)

        // Applied to the current position button before its visibility is decided below, whether
        // or not it is later hidden.
        ImageUtils.flattenImage(currentPosButton)

        // In complex mode the text button and toggle are given GONE here even when they were
        // inflated above; setViewModel later passes optionsDescription to bindVisible, so that
        // view's visibility may be set again there.
        if (optionButtonComplex) {
            ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.divider_options_complex), true, View.GONE)
            ViewUtils.setVisibilityOr(optionsComplexButton, true, View.GONE)
            ViewUtils.setVisibilityOr(optionsButton, false, View.GONE)
            ViewUtils.setVisibilityOr(optionsToggle, false, View.GONE)
            ViewUtils.setVisibilityOr(optionsDescription, false, View.GONE)
        } else {
            // Only the text button depends on optionsInScreen; an inflated toggle keeps the
            // visibility from its layout.
            ViewUtils.setVisibilityOr(optionsButton, optionsInScreen, View.GONE)
            optionsDescription?.setResetButtonVisibility(if (hideResetButton) View.GONE else View.VISIBLE)
        }

        // INVISIBLE, not GONE, keeps the button's space in the layout so neighbouring views do not
        // shift; example: offline search with startAtCurrentPos true still hides it.
        if (connectionMode == MainConfig.SearchMethod.OFFLINE || !startAtCurrentPos) {
            currentPosButton?.let { it.visibility = View.INVISIBLE }
        }
    }

    /**
     * Same steps as the single-argument constructor, with attrs passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        if (compactStyle) {
            context.theme.applyStyle(if (darkCompactStyle) R.style.HaConTheme_DarkCompactStyle else R.style.HaConTheme_LightCompactStyle, true)
            LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header_compact, this, true)
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.haf_view_connection_request_header, this, true)
        }

        // The options control is inflated as image toggle, toggle button or text button, depending on the config
        val optionStub: ViewStub? = findViewById(de.talnolor.common.R.id.button_options)
        if (optionStub!=null && !optionsDisabled) {
            if (useImageOptions) {
                optionStub.layoutResource = if (compactStyle && darkCompactStyle)
                    R.layout.haf_view_imagebutton_options_inverse
                else
                    R.layout.haf_view_imagebutton_options
                optionsToggle = optionStub.inflate() as CompoundButton
                optionsButton = null

            } else if (useToggleOptions) {
                optionStub.layoutResource = if (compactStyle && darkCompactStyle)
                    R.layout.haf_view_togglebutton_options_compact
                else
                    R.layout.haf_view_togglebutton_options
                val root = optionStub.inflate()
                optionsToggle = root.findViewById(de.talnolor.common.R.id.button_options)
                optionsButton = null
            } else {
                optionStub.layoutResource = if (compactStyle)
                    R.layout.haf_view_button_options_compact
                else
                    R.layout.haf_view_button_options
                optionsButton = optionStub.inflate() as TextView
                optionsToggle = null
            }
        }
        else {
            optionsButton = null
            optionsToggle = null
        }
        startInput = findViewById(de.talnolor.common.R.id.input_start)
        targetInput = findViewById(de.talnolor.common.R.id.input_target)
        startDivider = findViewById(de.talnolor.common.R.id.input_start_divider)
        targetDivider = findViewById(de.talnolor.common.R.id.input_target_divider)
        currentPosButton = findViewById(de.talnolor.common.R.id.button_current_position)
        switchDirectionButton = findViewById(de.talnolor.common.R.id.button_switch_direction)
        nowButton = findViewById(de.talnolor.common.R.id.button_now)
        optionsComplexButton = findViewById(de.talnolor.common.R.id.button_options_complex)
        searchButton = findViewById(de.talnolor.common.R.id.button_search)
        optionsDescription = findViewById(de.talnolor.common.R.id.options_description)
        dateTimeButton = findViewById(de.talnolor.common.R.id.button_datetime)

        ImageUtils.flattenImage(currentPosButton)

        if (optionButtonComplex) {
            ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.divider_options_complex), true, View.GONE)
            ViewUtils.setVisibilityOr(optionsComplexButton, true, View.GONE)
            ViewUtils.setVisibilityOr(optionsButton, false, View.GONE)
            ViewUtils.setVisibilityOr(optionsToggle, false, View.GONE)
            ViewUtils.setVisibilityOr(optionsDescription, false, View.GONE)
        } else {
            ViewUtils.setVisibilityOr(optionsButton, optionsInScreen, View.GONE)
            optionsDescription?.setResetButtonVisibility(if (hideResetButton) View.GONE else View.VISIBLE)
        }

        if (connectionMode == MainConfig.SearchMethod.OFFLINE || !startAtCurrentPos) {
            currentPosButton?.let { it.visibility = View.INVISIBLE }
        }
    }

    /**
     * Same steps again, also passing defStyle to the superclass; a change to the setup has to be
     * made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        if (compactStyle) {
            context.theme.applyStyle(if (darkCompactStyle) R.style.HaConTheme_DarkCompactStyle else R.style.HaConTheme_LightCompactStyle, true)
            LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header_compact, this, true)
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.haf_view_connection_request_header, this, true)
        }

        // The options control is inflated as image toggle, toggle button or text button, depending on the config
        val optionStub: ViewStub? = findViewById(de.talnolor.common.R.id.button_options)
        if (optionStub!=null && !optionsDisabled) {
            if (useImageOptions) {
                optionStub.layoutResource = if (compactStyle && darkCompactStyle)
                    R.layout.haf_view_imagebutton_options_inverse
                else
                    R.layout.haf_view_imagebutton_options
                optionsToggle = optionStub.inflate() as CompoundButton
                optionsButton = null

            } else if (useToggleOptions) {
                optionStub.layoutResource = if (compactStyle && darkCompactStyle)
                    R.layout.haf_view_togglebutton_options_compact
                else
                    R.layout.haf_view_togglebutton_options
                val root = optionStub.inflate()
                optionsToggle = root.findViewById(de.talnolor.common.R.id.button_options)
                optionsButton = null
            } else {
                optionStub.layoutResource = if (compactStyle)
                    R.layout.haf_view_button_options_compact
                else
                    R.layout.haf_view_button_options
                optionsButton = optionStub.inflate() as TextView
                optionsToggle = null
            }
        }
        else {
            optionsButton = null
            optionsToggle = null
        }

        startInput = findViewById(de.talnolor.common.R.id.input_start)
        targetInput = findViewById(de.talnolor.common.R.id.input_target)
        startDivider = findViewById(de.talnolor.common.R.id.input_start_divider)
        targetDivider = findViewById(de.talnolor.common.R.id.input_target_divider)
        currentPosButton = findViewById(de.talnolor.common.R.id.button_current_position)
        switchDirectionButton = findViewById(de.talnolor.common.R.id.button_switch_direction)
        nowButton = findViewById(de.talnolor.common.R.id.button_now)
        optionsComplexButton = findViewById(de.talnolor.common.R.id.button_options_complex)
        searchButton = findViewById(de.talnolor.common.R.id.button_search)
        optionsDescription = findViewById(de.talnolor.common.R.id.options_description)
        dateTimeButton = findViewById(de.talnolor.common.R.id.button_datetime)

        ImageUtils.flattenImage(currentPosButton)

        if (optionButtonComplex) {
            ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.divider_options_complex), true, View.GONE)
            ViewUtils.setVisibilityOr(optionsComplexButton, true, View.GONE)
            ViewUtils.setVisibilityOr(optionsButton, false, View.GONE)
            ViewUtils.setVisibilityOr(optionsToggle, false, View.GONE)
            ViewUtils.setVisibilityOr(optionsDescription, false, View.GONE)
        } else {
            ViewUtils.setVisibilityOr(optionsButton, optionsInScreen, View.GONE)
            optionsDescription?.setResetButtonVisibility(if (hideResetButton) View.GONE else View.VISIBLE)
        }

        if (connectionMode == MainConfig.SearchMethod.OFFLINE || !startAtCurrentPos) {
            currentPosButton?.let { it.visibility = View.INVISIBLE }
        }
    }

    /**
     * Attaches listeners built around the controller; views missing from the layout are skipped by
     * the safe calls, and calling this again replaces the click listeners set before.
     */
    fun setActions(tripPlannerController: TripPlannerController) {
        searchButton?.setOnSearchListener(SearchButtonListener(tripPlannerController))

        // Each input and button gets its own TripPlannerClickListener, told apart only by the
        // integer passed along with the controller.
        startInput?.setOnClickListener(TripPlannerClickListener(0, tripPlannerController))
        targetInput?.setOnClickListener(TripPlannerClickListener(1, tripPlannerController))
        currentPosButton?.setOnClickListener(TripPlannerClickListener(2, tripPlannerController))
        switchDirectionButton?.setOnClickListener(TripPlannerClickListener(3, tripPlannerController))
        nowButton?.setOnClickListener(TripPlannerClickListener(4, tripPlannerController))

        // One listener instance, which also receives this header, is shared by all four options
        // views, so whichever options control is present triggers the same handling.
        val optionsClickListener = CheckedToggleClickListener(this, tripPlannerController)

        optionsButton?.setOnClickListener(optionsClickListener)
        optionsToggle?.setOnClickListener(optionsClickListener)

        optionsComplexButton?.setOnClickListener(optionsClickListener)
        optionsDescription?.setOnClickListener(optionsClickListener)
        // The reset button inside the description view gets a separate TripPlannerClickListener,
        // not the shared options listener.
        optionsDescription?.setResetClickListener(TripPlannerClickListener(5, tripPlannerController))
        // Swipes on the description are handled by an UndoDeleteSwipeListener on the same
        // controller; whether swiping is enabled is bound in setViewModel.
        optionsDescription?.setOnSwipeListener(UndoDeleteSwipeListener(tripPlannerController))
    }

    /**
     * Each call registers fresh observers tied to owner's lifecycle; calling it twice with a live
     * owner leaves both sets of bindings active rather than replacing the first.
     */
    fun setViewModel(viewModel: RequestOptionsViewModel, owner: LifecycleOwner) {
        startInput?.let {
            bindText(it, owner, viewModel.fromName)
            // fromName drives the text and fromLocation the state of the start input; the target
            // input below mirrors this with the to-prefixed properties.
            bindState(it, owner, viewModel.fromLocation)
            // The input field's spoken description follows fromDescription.
            viewModel.fromDescription.observe(owner, ContentDescriptionResBinding<Any>(it))
            viewModel.fromSelected.observe(owner, SelectedBinding<Any>(it))
            // loadingState is bound to most controls in this method, but not to
            // optionsComplexButton or optionsDescription.
            bindLoading(it, owner, viewModel.loadingState)
        }
        // The divider's selected state follows the same selection as its input, so both are
        // highlighted together.
        startDivider?.let {
            viewModel.fromSelected.observe(owner, SelectedBinding<Any>(it))
        }
        targetInput?.let {
            bindText(it, owner, viewModel.toName)
            bindState(it, owner, viewModel.toLocation)
            viewModel.toDescription.observe(owner, ContentDescriptionResBinding<Any>(it))
            viewModel.toSelected.observe(owner, SelectedBinding<Any>(it))
            bindLoading(it, owner, viewModel.loadingState)
        }
        targetDivider?.let {
            viewModel.toSelected.observe(owner, SelectedBinding<Any>(it))
        }
        currentPosButton?.let {
            bindLoading(it, owner, viewModel.loadingState)
            // The current position button's state follows dragFromTarget, not fromLocation.
            bindState(it, owner, viewModel.dragFromTarget)
        }
        switchDirectionButton?.let {
            bindLoading(it, owner, viewModel.loadingState)
            // The switch button's visibility follows viaEmpty.
            bindVisible(it, owner, viewModel.viaEmpty)
        }
        nowButton?.let {
            bindLoading(it, owner, viewModel.loadingState)
            bindVisible(it, owner, viewModel.requestNowVisible)
        }
        // The text options button only gets the loading binding; unlike the toggle, it is not tied
        // to optionsDescriptionPresent.
        optionsButton?.let {
            bindLoading(it, owner, viewModel.loadingState)
        }
        optionsToggle?.let {
            bindLoading(it, owner, viewModel.loadingState)
            // The toggle's checkable state is driven by optionsDescriptionPresent, next to its
            // loading binding.
            viewModel.optionsDescriptionPresent.observe(owner, CheckableBinding<Any>(it))
        }
        optionsComplexButton?.let {
            // The same optionsDescription value feeds both the complex button's summary and the
            // description view's text below.
            viewModel.optionsDescription.observe(owner, SummaryTextBinding<Any>(it))
        }
        searchButton?.let {
            bindLoading(it, owner, viewModel.loadingState)
            // The search button's visibility follows loadingVisible, separately from its
            // loadingState binding.
            bindVisible(it, owner, viewModel.loadingVisible)
        }
        optionsDescription?.let {
            viewModel.optionsDescription.observe(owner, DescriptionTextBinding<Any>(it))
            bindVisible(it, owner, viewModel.optionsDescriptionVisible)

            // Whether the description view accepts swipes follows swipeToDeleteEnabled; the swipe
            // handler itself comes from setActions.
            viewModel.swipeToDeleteEnabled.observe(owner, SwipeEnabledBinding<Any>(it))
        }
        // The date and time button is bound only to loading state; setActions registers no
        // listener on it.
        dateTimeButton?.let {
            bindLoading(it, owner, viewModel.loadingState)
        }
    }
}
