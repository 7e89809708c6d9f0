/*
 * Review-prompt callback that keeps the review manager; the startup callback passed in is not
 * stored.
 */
package app.base;

import app.aggregation.review.EllaLixManager;

public class EllaLixCallback implements EllaLixManager.ReviewPromptCallback {

    public final EllaLixManager review;

    public EllaLixCallback(final TalnolorBaseActivity.StartupCallback screen, final EllaLixManager review) {
        this.review = review;
    }
}
