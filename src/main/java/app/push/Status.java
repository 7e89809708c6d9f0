package app.push;

/**
 * Статус операции
 */
public enum Status {
    /** Успешно */
    SUCCESS,
    /** Ошибка */
    ERROR,
    /** Загрузка */
    LOADING
}
