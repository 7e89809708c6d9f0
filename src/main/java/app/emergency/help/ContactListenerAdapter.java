/*
 * Carries the adapter so that a row's click handlers can reach its action listener.
 */
package app.emergency.help;

public class ContactListenerAdapter implements ContactItem.ContactListener {

    public final ContactAdapter adapter;

    public ContactListenerAdapter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

}
