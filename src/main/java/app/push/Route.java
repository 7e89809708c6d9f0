package app.push;

import java.util.List;

/**
 * Внешнее содержимое (ссылка): основная запись, альтернативные записи и подпись.
 */
public interface Route {
    String getName();

    List<Typed> getStops();

    Typed getOrigin();
}
