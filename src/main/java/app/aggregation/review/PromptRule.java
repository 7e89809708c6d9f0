package app.aggregation.review;

import android.database.sqlite.SQLiteDatabase;

/**
 * Rule that determines if feedback propmpt should be shown
 */
public abstract class PromptRule {

    /**
     * Returns true when the feedback prompt should be shown now; the manager is passed for rules
     * that need it.
     */
    public abstract boolean shouldPrompt(SQLiteDatabase database, EllaLixManager reviewManager);

    /**
     * A dummy prompt rule that never shows any prompts.
     */
    public static class NoPromptRule extends PromptRule {
        @Override
        public boolean shouldPrompt(SQLiteDatabase database, EllaLixManager reviewManager) {
            // Used when EllaLix is disabled.
            return false;
        }
    }
}
