/*
 * Declares indexed access to messages, with positions bounded by getMessageCount.
 */
package app.push;

/** Источник сообщений */
public interface MessageSource {
    Message getMessage(int index);

    int getMessageCount();
}
