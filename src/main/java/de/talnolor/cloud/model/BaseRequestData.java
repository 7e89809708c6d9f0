package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class BaseRequestData {

    @JsonField
    public String dId;

    @JsonField
    public Integer interVersion;

    @JsonField
    public String platform;

    @JsonField
    public String swName;

    @JsonField
    public String swVersion;

    /**
     * The builder for the base request data attributes.
     * <p>
     * This is an abstract builder, which has to be inherited in concrete builders.
     *
     * @param <T> The base class the builder operates on
     * @param <S> The actual builder class
     */
    public abstract static class Builder<T extends BaseRequestData, S extends Builder<T, S>>
    {
        /**
         * The one instance being filled; create() hands out this same object, so calling setters
         * after create() still changes it.
         */
        public T data;

        public Builder(T data)
        {
            this.data = data;
        }

        /**
         * Typed as the base class so the shared setters can reach the base fields for any T.
         */
        private BaseRequestData getData()
        {
            return data;
        }

        public T create() {
            return data;
        }

        public S setInterVersion(Integer interVersion)
        {
            this.getData().interVersion = interVersion;
            return getThis();
        }

        public S setPlatform(String platform)
        {
            this.getData().platform = platform;
            return getThis();
        }

        public S setSwName(String swName)
        {
            this.getData().swName = swName;
            return getThis();
        }

        public S setSwVersion(String swVersion)
        {
            this.getData().swVersion = swVersion;
            return getThis();
        }

        public S setdId(String dId)
        {
            this.getData().dId = dId;
            return getThis();
        }

        // Returns this builder as its concrete subtype.
        public abstract S getThis();
    }
}
