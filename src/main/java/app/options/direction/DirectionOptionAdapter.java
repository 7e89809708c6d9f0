/*
 * Builds the option views for a station table query: options of the direction type are handled
 * here, and every other type is passed to the base builder. The direction row shows the first of
 * the query's possible destinations. It is redrawn by an observeState callback whenever the held
 * query changes. Its delete button clears the destinations and pushes the query back into the
 * state holder, which triggers that same callback. Taps on the direction text go to
 * textClickListener, which is read only while the row is built.
 */
package app.options.direction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.connection.details.OptionViewBuilder;
import app.search.t2.ResultHolder;
import app.stationtable4.StationTableQuery;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import androidx.lifecycle.LifecycleOwner;

public class DirectionOptionAdapter extends OptionViewBuilder<StationTableQuery> {

    /**
     * The base constructor takes the state holder last, so the arguments are reordered here.
     */
    public DirectionOptionAdapter(Context context, ResultHolder<StationTableQuery> stateHolder, LifecycleOwner lifecycleOwner, OptionUiGroup optionsDefinition) {
        super(context, lifecycleOwner, optionsDefinition, stateHolder);
    }

    @Override
    public void resetDefinition(OptionUiDefinition definition, StationTableQuery request) {
        // Resetting the direction option clears the destinations to null rather than restoring a
        // default; all other option types keep the base reset behaviour.
        if (definition.getType() == OptionUiDefinition.Type.DIRECTION) {
            request.possibleDestinations = null;
        } else {
            super.resetDefinition(definition, request);
        }
    }

    @Override
    public void addDefinition(ViewGroup optionsContainer, OptionUiDefinition definition) {
        if (OptionUiDefinition.Type.DIRECTION.equals(definition.getType())) {
            // The row is inflated without attaching so that its listeners and observer are wired
            // first; it is added to the container explicitly at the end.
            ViewGroup optionView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_option_direction, optionsContainer, false);

            TextView inputDirection = optionView.findViewById(de.talnolor.common.R.id.input_direction);
            // textClickListener is read only here, so it must be assigned before this row is
            // built; assigning it later does not reach rows that already exist.
            if (inputDirection != null && textClickListener != null) {
                inputDirection.setOnClickListener(textClickListener);
            }

            View btnDelete = optionView.findViewById(de.talnolor.common.R.id.button_direction_delete);
            if (btnDelete != null) {
                btnDelete.setOnClickListener(new DeleteClickListener());
            }

            observeState(query -> {
                // A null query is ignored, so the text and button keep whatever the previous
                // update set.
                if (query == null) {
                    return;
                }
                Location[] possibleDirections = query.possibleDestinations;

                if (inputDirection != null) {
                    // Only the first destination is shown; for example, destinations [A, B]
                    // display A, with a content description built from A's name.
                    if (possibleDirections != null && possibleDirections.length > 0) {
                        inputDirection.setText(possibleDirections[0].getName());
                        inputDirection.setContentDescription(context.getString(de.talnolor.common.R.string.haf_descr_direction_text, possibleDirections[0].getName()));
                    } else {
                        inputDirection.setText(null);
                        inputDirection.setContentDescription(null);
                    }
                }
                if (btnDelete != null) {
                    // The delete button is visible only while at least one destination exists, so
                    // an empty array hides it just like null does.
                    if (possibleDirections != null && possibleDirections.length > 0) {
                        btnDelete.setVisibility(View.VISIBLE);
                    } else {
                        btnDelete.setVisibility(View.GONE);

                        if (inputDirection != null) {
                            inputDirection.setContentDescription(null);
                        }
                    }
                }
            });

            optionsContainer.addView(optionView);
        } else {
            super.addDefinition(optionsContainer, definition);
        }
    }

    public View.OnClickListener textClickListener;

    public class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The current query is changed in place and then re-applied, so observers such as the
            // callback above redraw with empty text and a hidden button.
            StationTableQuery request = stateHolder.getResult();
            request.possibleDestinations = null;
            stateHolder.applyResult(request);
        }
    }
}
