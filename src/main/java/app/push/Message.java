/*
 * Declares the contents of one message: body and indexed texts, priority, category, severity,
 * style, tags, locations, link and route identity.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.MessageStyleType;
import de.talnolor.data.Location;

import java.util.Set;

public interface Message {
    String getBody();

    String getBodyAt(int index);

    String getTextAt(int index);

    int getPriorityLevel();

    int getCategory();

    int getDuration();

    String getSource();

    Location getTarget();

    String getLink();

    Location getLocation();

    String getCode();

    MessageStyleType getStyle();

    String getTitle();

    String getType();

    boolean isUrgent();

    int getSeverity();

    /**
     * Теги сообщения
     */
    Set<String> getTags();

    RouteIdentity getSotInfo();
}
