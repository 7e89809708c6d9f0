/*
 * Describes offline package data for a zoomable item, with two package strings and a nullable
 * offline-only flag. Through the super calls it inherits the zoom range and includes it in
 * equality and hashing.
 */
package de.talnolor.maps.pojo;

public class OfflineSupport extends Zoomable {

    public String basePackage;

    public String extensionPackage;

    public Boolean isOnlyOffline;

    public String getBasePackage() {
        return this.basePackage;
    }

    public String getExtensionPackage() {
        return this.extensionPackage;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    /**
     * A null flag is read as false. Once setIsOnlyOffline has run, the field holds a value boxed
     * from a primitive and is never null again.
     */
    public boolean isOnlyOffline() {
        return this.isOnlyOffline != null && this.isOnlyOffline;
    }

    public void setIsOnlyOffline(boolean isOnlyOffline) {
        this.isOnlyOffline = isOnlyOffline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || OfflineSupport.class != o.getClass()) return false;
        // This runs after the exact class test, so the parent's instanceof check always passes
        // here and only the two zoom levels are compared there.
        if (!super.equals(o)) return false;

        OfflineSupport that = (OfflineSupport) o;

        if (this.basePackage != null ? !this.basePackage.equals(that.basePackage) : that.basePackage != null)
            return false;
        if (this.extensionPackage != null ? !this.extensionPackage.equals(that.extensionPackage) : that.extensionPackage != null)
            return false;
        return this.isOnlyOffline != null ? this.isOnlyOffline.equals(that.isOnlyOffline) : that.isOnlyOffline == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.basePackage != null ? this.basePackage.hashCode() : 0);
        result = 31 * result + (this.extensionPackage != null ? this.extensionPackage.hashCode() : 0);
        result = 31 * result + (this.isOnlyOffline != null ? this.isOnlyOffline.hashCode() : 0);
        return result;
    }

}
