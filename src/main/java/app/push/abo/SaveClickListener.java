/*
 * Passes a tap on the save button to AboBoardingFragment.submitSubscription, which builds the
 * subscription and opens the edit screen.
 */
package app.push.abo;

import android.view.View;

public class SaveClickListener implements View.OnClickListener {
    public final AboBoardingFragment screen;

    public SaveClickListener(AboBoardingFragment aboBoardingFragment) {
        screen = aboBoardingFragment;
    }

    @Override
    public void onClick(View view) {
        screen.submitSubscription();
    }
}
