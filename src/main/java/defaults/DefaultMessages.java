/*
 * Empty message source with zero messages; other placeholders extend it to inherit that answer.
 */
package defaults;

import app.push.Message;
import app.push.MessageSource;

public class DefaultMessages implements MessageSource {
    @Override
    public Message getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }
}
