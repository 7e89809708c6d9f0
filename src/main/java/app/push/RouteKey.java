package app.push;

/**
 * Ключ маршрута; сортировка по id по возрастанию.
 */
public class RouteKey implements Comparable {

    public final int id;
    public final String label;
    public final String name;
    public final int x;
    public final int y;

    /**
     * Параметры раскладываются так: x идёт в id, label2 в name, name в label, costs2 в x, costs1 в
     * y.
     */
    public RouteKey(String label1, int x, String label2, String name, int iconRes, int costs2, int costs1) {
        this.id = x;
        this.name = label2;
        this.label = name;
        this.x = costs2;
        this.y = costs1;
    }

    public int compareTo(Object other) {
        return this.id - ((RouteKey) other).id;
    }

    /**
     * Формат "x,y,id". Пример: x=3, y=4, id=7 дают "3,4,7".
     */
    public String toKeyString() {
        return String.valueOf(this.x) + "," + String.valueOf(this.y) + "," + String.valueOf(this.id);
    }
}
