/*
 * Builds the screen for rating one connection section and stores the result. The constructor
 * creates one FeedbackEntry keyed by the section's route identity and wires a finish menu action
 * to submitFeedback. onCreateView fills in the product line, departure and arrival stops, a delay
 * bar, four rating bars, a category button, a photo button and a free-text field. The summary
 * rating is kept in step with an optional RatingListener in both directions. submitFeedback
 * appends the entry to the shared FeedbackRepository and then pushes the parent fragment.
 */
package c.a.feedback;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.format.UiHelpers;
import app.push.ConnectionSection;
import app.push.Holder;
import app.push.Product;
import app.push.StopInfo;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripInfo;
import app.ui.BaseFragment;
import app.util.ProductIcon;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FeedbackConnectionFragment extends BaseFragment {

    /**
     * Screen that submitFeedback pushes once the entry is stored.
     */
    public BaseFragment parentFragment;
    /**
     * One entry per fragment; submitFeedback adds this same object, so submitting twice stores it
     * twice, and later rating changes also reach what is stored.
     */
    public final FeedbackEntry feedbackEntry;
    public final ConnectionSection connection;

    /**
     * Optional; when null, the summary rating is neither loaded from it nor reported to it.
     */
    public RatingListener ratingListener;


    public interface RatingListener {
        float getTotalRating();
        void setTotalRating(float value);
    }

    public FeedbackConnectionFragment(
            BaseFragment fragment, ConnectionSection connection) {
        super();
        this.parentFragment = fragment;
        this.connection = connection;
        // The key comes from getConnectionKey, so the constructor needs a connection that is a
        // Trip.
        feedbackEntry = new FeedbackEntry(getConnectionKey(connection));

        scheduleShow(fragment);
        addMenuAction(
                R.string.haf_feedback_screen_conn_button_finish,
                        0,
                        this::submitFeedback);
    }

    public static String getConnectionKey(ConnectionSection connection) {
        // Throws ClassCastException for any section that is not a Trip.
        Trip trip = (Trip) connection;
        return trip.getRouteIdentity().getKey();
    }

    public final void submitFeedback() {
        FeedbackRepository repository = FeedbackRepository.getInstance();
        FeedbackEntry entry = feedbackEntry;
        // Appends to the key's existing list or starts a new one, so entries for the same
        // connection accumulate.
        if (repository.cache.containsKey(entry.connectionId)) {
            repository.cache.get(entry.connectionId).add(entry);
        } else {
            LinkedList<FeedbackEntry> entries = new LinkedList<>();
            entries.add(entry);
            repository.cache.put(entry.connectionId, entries);
        }
        // Added on every submit, even when the key is already listed, so keys can repeat.
        repository.keys.add(entry.connectionId);

        getNavigator().pushScreen(
                parentFragment,
                        null,
                        9
        );
    }


    public final void bindRatingBar(View screen, FeedbackEntry feedbackEntry, int ratingBarResourceId) {
        RatingBar ratingBar = screen.findViewById(ratingBarResourceId);
        ratingBar.setOnRatingBarChangeListener ( new RatingBar.OnRatingBarChangeListener(){

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each listener compares against the id it was bound with, so one method serves
                // all four bars.
                if (ratingBarResourceId == de.talnolor.android.R.id.haf_feedback_screen_ratingBar_summaryrating) {
                    feedbackEntry.rating = rating;
                    // fromUser is false for setRating calls, so the initial value loaded from
                    // ratingListener in onCreateView updates the entry without being sent back to
                    // it.
                    if(  ratingListener != null && fromUser) {
                        ratingListener.setTotalRating(rating);
                    }
                } else if(ratingBarResourceId == de.talnolor.android.R.id.haf_feedback_screen_ratingBar_temperature) {
                    // only the summary rating is stored
                } else if(ratingBarResourceId == de.talnolor.android.R.id.haf_feedback_screen_ratingBar_cleanness) {
                    // only the summary rating is stored
                } else if(ratingBarResourceId == de.talnolor.android.R.id.haf_feedback_screen_ratingBar_friendliness) {
                    // only the summary rating is stored
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach because getString needs the fragment attached to a context.
        setTitle(getString(R.string.haf_feedback_screen_conn_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = inflater.inflate(de.talnolor.android.R.layout.haf_screen_feedback_connection, container, false);

        ConnectionSection connection = this.connection;
        FeedbackEntry feedbackEntry = this.feedbackEntry;
        ProductIcon productIcon = ProductIcon.create(getContext(), connection);

        // product icon and product line
        PerlView perlView = screen.findViewById(de.talnolor.android.R.id.haf_feedback_conn_perl_view);
        ImageView iconView = screen.findViewById(R.id.image_product_icon);
        TextView textView = screen.findViewById(R.id.text_product);

        perlView.setColor(productIcon.getProductCode());
        Context context = this.requireContext();
        List attributes = Collections.emptyList();
        String formatString = context.getResources().getString(R.string.haf_productline_format);
        // The format string holds three placeholder keys, replaced in turn by product text,
        // attribute icons and direction; Product sections use their icon's short text, and others
        // use a leg description.
        String temp = formatString.replace(context.getResources().getString(R.string.haf_productline_product_key), (connection instanceof Product) ? ((Product) connection).getIcon().getShortText() : UiHelpers.describeLeg(context, connection));
        StringBuilder builder = new StringBuilder();
        // The list is empty, so the loop adds nothing and the attribute placeholder becomes an
        // empty string.
        Iterator iterator = attributes.iterator();

        while(iterator.hasNext()) {
            Holder attrHolder = (Holder)iterator.next();
            // Each attribute becomes an img tag whose src is the TripInfo id, which imageGetter
            // resolves to a drawable.
            builder.append("<img src='");
            builder.append(((TripInfo)attrHolder.getItem()).getId());
            builder.append("' /> ");
        }

        String withAttributes = temp.replace(context.getResources().getString(R.string.haf_productline_attribute_icon_key), builder.toString());
        // Only Trip sections have a direction; others fill the placeholder with an empty string.
        String direction = connection instanceof Trip ? UiHelpers.getDirectionText(context, (Trip)connection) : "";

        temp = withAttributes.replace(context.getResources().getString(R.string.haf_productline_direction_key), direction);
        // A trailing line break is cut, compared case-insensitively; 6, 5 and 4 are the lengths of
        // "<BR />", "<BR/>" and "<BR>", so "RE 5<br/>" becomes "RE 5".
        if (temp.toUpperCase(Locale.ROOT).endsWith("<BR />")) {
            temp = temp.substring(0, temp.length() - 6);
        }

        if (temp.toUpperCase(Locale.ROOT).endsWith("<BR/>")) {
            temp = temp.substring(0, temp.length() - 5);
        }

        if (temp.toUpperCase(Locale.ROOT).endsWith("<BR>")) {
            temp = temp.substring(0, temp.length() - 4);
        }

        // Html.fromHtml calls this for each img src to get a sized drawable.
        Html.ImageGetter imageGetter = (source) -> {
            return UiHelpers.getSizedDrawable(context, source);
        };
        boolean isTransfer = connection instanceof Transfer;
        textView.setText(Html.fromHtml(temp, imageGetter, (Html.TagHandler)null));
        iconView.setImageDrawable(productIcon.getIcon());

        // setup departure stop
        StopLineView departureView = screen.findViewById(de.talnolor.android.R.id.haf_feedback_screen_conn_departure_view);
        departureView.setMinimumHeight(requireContext().getResources().getDimensionPixelSize(de.talnolor.android.R.dimen.haf_feedback_screen_conn_line_height));
        StopInfo departureStop = connection.getDepartureStop();
        ProductIcon iconDep = ProductIcon.create(getContext(), connection);
        boolean isTrip = connection instanceof Trip;
        // The cancelled flag is true only for a Trip whose problem state is CANCEL; the isTrip
        // test guards the cast.
        departureView.setStop(departureStop, iconDep, false, true, false, null, isTrip && ( (Trip) connection).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, connection instanceof Transfer, null, null);

        // setup arrival stop
        StopLineView arrivalView = screen.findViewById(de.talnolor.android.R.id.haf_feedback_screen_conn_arrival_view);
        arrivalView.setMinimumHeight(requireContext().getResources().getDimensionPixelSize(de.talnolor.android.R.dimen.haf_feedback_screen_conn_line_height));
        StopInfo arrivalStop = connection.getArrivalStop();
        ProductIcon iconArr = ProductIcon.create(getContext(), connection);
        arrivalView.setStop(arrivalStop, iconArr, true, false, false, null, isTrip && ( (Trip) connection).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, connection instanceof Transfer, null, null);

        // --- delay ---
        // setup delay view
        TextView delayLabel = screen.findViewById(de.talnolor.android.R.id.haf_feedback_screen_conn_value_delay);
        // The label starts at "0" to match progress 0, because DelaySeekBarListener is attached
        // only afterwards and so is not called for these initial settings.
        delayLabel.setText(String.valueOf(0));

        SeekBar delayBar = screen.findViewById(de.talnolor.android.R.id.haf_feedback_screen_conn_seek_delay);
        delayBar.setProgress(0);
        // A max of 21 gives positions 0 to 21; DelaySeekBarListener labels position 21 with the
        // max-delay text.
        delayBar.setMax(21);
        delayBar.setProgress(0);
        delayBar.setOnSeekBarChangeListener(new DelaySeekBarListener(this, screen, delayLabel, feedbackEntry));



        // --- evaluations ---
        bindRatingBar(screen, feedbackEntry, de.talnolor.android.R.id.haf_feedback_screen_ratingBar_temperature);
        // Binding happens before the initial rating below, so that setRating already reaches the
        // entry through this listener.
        bindRatingBar(screen, feedbackEntry, de.talnolor.android.R.id.haf_feedback_screen_ratingBar_summaryrating);
        bindRatingBar(screen, feedbackEntry, de.talnolor.android.R.id.haf_feedback_screen_ratingBar_friendliness);
        bindRatingBar(screen, feedbackEntry, de.talnolor.android.R.id.haf_feedback_screen_ratingBar_cleanness);

        // Restores the shared total rating onto the summary bar; its change event also sets
        // feedbackEntry.rating.
        if (ratingListener != null) {
            RatingBar ratingBar  = screen.findViewById(de.talnolor.android.R.id.haf_feedback_screen_ratingBar_summaryrating);
            ratingBar.setRating(ratingListener.getTotalRating());
        }


        // ---- category button ----
        // FeedbackCategoryChoiceDialog
        ComplexButton categoryButton = screen.findViewById(de.talnolor.android.R.id.haf_feedback_category_button);
        // The category dialog only updates this button's summary text.
        categoryButton.setOnClickListener(new CategoryButtonClickListener(this, categoryButton));


        // --- photo button ---
        ComplexButton photoButton = screen.findViewById(de.talnolor.android.R.id.haf_feedback_photo_button);
        // The camera launch is hosted by the activity that holds this inflated screen.
        photoButton.setOnClickListener(new CameraPhotoClickListener(this, screen));

        // --- freetext_field ---
        EditText freetextField = screen.findViewById(de.talnolor.android.R.id.haf_feedback_freetext_field);
        freetextField.setImeActionLabel("Custom text",KeyEvent.KEYCODE_ENTER);


        return screen;
    }
}
