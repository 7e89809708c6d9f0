package app.map.layer;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A hint whose task runs while the text is shown.
 */
public class RunnableHintMessage extends MapHintKey {
    public Runnable task;
    /**
     * Construct a hint message with a type, a text and a task
     * @param type    Hint type
     * @param text  Hint message content
     * @param task  Task to run while the hint is shown
     */
    public RunnableHintMessage(TalnolorDataTypes.MapHintType type, String text, Runnable task) {
        super(type, text);
        this.task = task;
    }
}
