/*
 * Keeps the values of one push channel in public fields; the id, the channel type and the
 * parameter list reference are fixed after construction. Categories are copied on get and set,
 * while parameters are copied on get and replaced in place on set.
 */
package app.push;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all relevant notification data.
 */
public class PushInfoImpl implements PushInfo {

    public final String id;
    public String name;
    public String description;
    public final PushInfo.PushChannel type;
    public final List<PushInfo.PushParam> params;
    /**
     * Stored as given by the constructor, but replaced by a copy on each setCategories call.
     */
    public List<PushInfo.PushCategory> categories;
    public String token;
    public boolean active;

    public PushInfoImpl(String id,
                        String name,
                        String description,
                        boolean active,
                        PushInfo.PushChannel type,
                        List<PushInfo.PushCategory> categories,
                        String token,
                        List<PushInfo.PushParam> params) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.active = active;
        this.type = type;
        this.categories = categories;
        this.token = token;
        this.params = params;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public PushChannel getType() {
        return this.type;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void setActive(boolean set) {
        this.active = set;
    }

    @Override
    public List<PushCategory> getCategories() {
        // Returns a copy, so callers cannot change the stored list; a null category list throws
        // NullPointerException here.
        return new ArrayList<>(this.categories);
    }

    @Override
    public void setCategories(List<PushCategory> categories) {
        this.categories = new ArrayList<>(categories);
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public List<PushParam> getParams() {
        return new ArrayList<>(this.params);
    }

    @Override
    public void setParams(List<PushParam> params) {
        // The final list from the constructor is emptied and refilled, so the list object passed
        // in there changes too.
        this.params.clear();
        this.params.addAll(params);
    }
}
