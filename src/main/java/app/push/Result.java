package app.push;

/**
 * Результат с состоянием и данными
 * @param <T> тип данных
 */
public class Result<T> {
    /** сообщение об ошибке */
    public final CharSequence errorMessage;
    /**
     * Состояние результата; при ERROR сообщение задано в errorMessage.
     */
    public final Status status;
    /**
     * Может быть null и при успехе, и при ошибке.
     */
    public final T value;

    public Result(Status status, T data, CharSequence message) {
        this.status = status;
        this.value = data;
        this.errorMessage = message;
    }

    /** Успешный результат */
    public static <T> Result<T> success(T data) {
        return new Result<>(Status.SUCCESS, data, null);
    }

    /** Ошибка с сообщением и данными */
    public static <T> Result<T> error(CharSequence msg, T data) {
        return new Result<>(Status.ERROR, data, msg);
    }

    /** Загрузка, данные могут быть уже доступны */
    public static <T> Result<T> loading(T data) {
        return new Result<>(Status.LOADING, data, null);
    }
}
