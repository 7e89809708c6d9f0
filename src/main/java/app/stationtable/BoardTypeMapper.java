/*
 * Maps a selected board type to the matching result LiveData held in the model's shared data:
 * ARRIVAL to arrivalResult and DEPARTURE to departureResult. INFO, or any value the switch does
 * not match, maps to null.
 */
package app.stationtable;

import app.push.Result;
import app.push.Walk;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

public class BoardTypeMapper implements Function<BoardType, LiveData<Result<Walk>>> {
    public final StationTableViewModel model;

    public BoardTypeMapper(StationTableViewModel model) {
        this.model = model;
    }

    @Override
    public LiveData<Result<Walk>> apply(BoardType boardType) {
        // A null board type makes this switch throw a NullPointerException.
        switch (boardType) {
            case ARRIVAL: return model.data.arrivalResult;
            case DEPARTURE: return model.data.departureResult;
            case INFO: return null;
        }
        return null;
    }
}
