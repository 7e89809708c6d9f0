/*
 * Declares an empty interface for contact storage, which ContactDaoImpl implements.
 */
package app.emergencycontact.storage;

public interface ContactDao{
}
