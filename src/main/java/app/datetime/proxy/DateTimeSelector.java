package app.datetime.proxy;

import app.datetime.Refreshable;

/**
 * Refreshable proxy: capable of refreshing and providing requestData
 */
public interface DateTimeSelector extends Refreshable, DateTimeProxy {
}
