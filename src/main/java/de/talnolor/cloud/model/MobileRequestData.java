/*
 * Adds a client name and a mobile flag to the base request fields, with an abstract builder that
 * the login, logout and refresh builders extend.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

/**
 * The common attributes of the mobile request data objects. Attributes are the clientName and the
 * mobile flag.
 */
public class MobileRequestData extends BaseRequestData
{
    @JsonField
    public String clientName;

    @JsonField
    public Boolean mobile;

    public abstract static class Builder<T extends MobileRequestData, S extends BaseRequestData.Builder<T, S>>
            extends BaseRequestData.Builder<T, S>
    {
        public Builder(T data)
        {
            super(data);
        }

        /**
         * Needed because the base builder's getData is private and typed to BaseRequestData; data
         * is declared as T, which is bounded by MobileRequestData.
         */
        private MobileRequestData getData()
        {
            return (MobileRequestData) this.data;
        }

        public S setClientName(String clientName)
        {
            this.getData().clientName = clientName;
            return getThis();
        }
        /**
         * The flag is boxed, so it stays null until this setter is called.
         */
        public S setMobile(Boolean mobile)
        {
            this.getData().mobile = mobile;
            return getThis();
        }
    }
}
