package app.screens;

/**
 * Marks the train search screens; their menu offers the trip planner instead of "my train".
 */
public interface TrainScreen {
}
