/*
 * Holds the edit form state for one emergency contact as LiveData. loadContact fills the inputs
 * from an existing contact or from empty defaults. save turns the current values into an insert or
 * update queued on the repository's executor. Two flags are derived from the same three inputs:
 * saveEnabled also requires a change from the loaded contact and drives the save button, while
 * saveEnabledState only checks validity and is what getVisibility returns.
 */
package app.emergency.edit;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.emergency.ContactIconProvider;
import data.emergencycontact.EmergencyContactRepository;
import app.calrotro.onboarding.PageStateSource;
import app.ui.binding.FormattedText;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class EmergencyContactEditViewModel implements PageStateSource
{
  public final MutableLiveData<FormattedText> titleState = new MutableLiveData<>();
  public final MutableLiveData<String> nameInput = new MutableLiveData<>();
  public final MutableLiveData<String> phoneInput = new MutableLiveData<>();
  public final MutableLiveData<Drawable> photoDrawable = new MutableLiveData<>();
  public final MutableLiveData<Boolean> contactExists = new ThreadSafeLiveData<>(false);
  public final EmergencyContactRepository repository;
  public final ContactIconProvider iconProvider;
  /**
   * Null while a new contact is edited. Otherwise it holds the object built in loadContact, which
   * save writes to and the change observers compare against.
   */
  public EmergencyContact contact;
  /**
   * This field must stay below nameInput, phoneInput and photoDrawable. The mediator's constructor
   * adds them as sources, and if it ran earlier those fields would still be null.
   */
  public final LiveData<Boolean> saveEnabled = new SaveEnabledMediator();
  public final MediatorLiveData<Boolean> saveEnabledState = new MediatorLiveData<>();

  public EmergencyContactEditViewModel(EmergencyContactRepository repository, ContactIconProvider iconProvider)
  {
    this.repository = repository;
    this.iconProvider = iconProvider;
    // Like any MediatorLiveData, saveEnabledState only receives these source changes while it has
    // an active observer itself.
    this.saveEnabledState.addSource(this.nameInput, new Observer<String>()
    {
      @Override
      public void onChanged(String input)
      {
        updateSaveEnabled();
      }
    });
    this.saveEnabledState.addSource(this.phoneInput, new Observer<String>()
    {
      @Override
      public void onChanged(String input)
      {
        updateSaveEnabled();
      }
    });
    this.saveEnabledState.addSource(this.photoDrawable, new Observer<Drawable>()
    {
      @Override
      public void onChanged(Drawable drawable)
      {
        updateSaveEnabled();
      }
    });
  }

  public void save(){
    // A null contact means the form was opened for a new contact, so a new record is inserted.
    // Otherwise the loaded contact is overwritten with the inputs and an update is queued.
    if (contact == null) {
      EmergencyContact[] contacts = {new EmergencyContact(nameInput.getValue(), phoneInput.getValue(), photoDrawable.getValue())};
      repository.executor.execute(repository.new InsertContactsTask(contacts, null));
    } else {
      contact.setName(nameInput.getValue());
      contact.setPhoneNumber(phoneInput.getValue());
      contact.setDrawable(photoDrawable.getValue());
      EmergencyContact[] contacts = {contact};
      repository.executor.execute(repository.new UpdateContactsTask(contacts, null));
    }
  }

  private void updateSaveEnabled()
  {
    // Uses postValue, so the result is applied later on the main thread. For example, name "Ann",
    // phone "" and a set photo gives false because the phone is empty.
    this.saveEnabledState.postValue(this.isNonEmpty(this.nameInput.getValue()) &&
        this.isNonEmpty(this.phoneInput.getValue()) &&
        this.photoDrawable.getValue() != null);
  }

  public final boolean isNonEmpty(String text)
  {
    return text != null && text.length() > 0;
  }

  @Override
  public LiveData<Boolean> getVisibility()
  {
    return this.saveEnabledState;
  }

  public void loadContact(EmergencyContact contact)
  {
    if (contact != null) {
      this.contact = new EmergencyContact(contact);
      // contact is assigned before the inputs are posted, so the change observers compare the
      // incoming values against this contact. For an existing contact the values are posted and
      // arrive later; for a new contact the inputs are set at once, which requires the main
      // thread.
      this.titleState.postValue(new FormattedText(R.string.emergency_title_editscreen_edit));
      this.nameInput.postValue(this.contact.getName());
      this.phoneInput.postValue(this.contact.getPhoneNumber());
      this.photoDrawable.postValue(this.contact.getDrawable());
      this.contactExists.postValue(true);
    } else {
      this.contact = null;
      this.titleState.postValue(new FormattedText(R.string.emergency_title_editscreen_new));
      this.nameInput.setValue("");
      this.phoneInput.setValue("");
      // A new contact starts with a default icon, so photoSet is already true and only name and
      // phone must be filled in before saving is enabled.
      Drawable defaultIcon = androidx.core.content.ContextCompat.getDrawable(iconProvider.context, de.talnolor.android.R.drawable.haf_onboarding_contact);
      this.photoDrawable.setValue(defaultIcon);
      this.contactExists.postValue(false);
    }
  }

  /**
   * Example: with a loaded contact named "Ann" with phone "123", typing "Anna" sets nameChanged
   * and enables saving. Clearing the phone disables it because phoneValid becomes false. Restoring
   * both values disables it again, since nothing differs any more.
   */
  public class SaveEnabledMediator extends MediatorLiveData<Boolean>
  {
    public boolean nameChanged;
    public boolean nameValid;
    public boolean phoneChanged;
    public boolean phoneValid;
    public boolean photoChanged;
    public boolean photoSet;

    // Saving is enabled when all inputs are valid and at least one of them differs from the loaded contact.
    public SaveEnabledMediator()
    {
      this.addSource(EmergencyContactEditViewModel.this.nameInput, new NameObserver(this, EmergencyContactEditViewModel.this));
      this.addSource(EmergencyContactEditViewModel.this.phoneInput, new PhoneObserver(this, EmergencyContactEditViewModel.this));
      this.addSource(EmergencyContactEditViewModel.this.photoDrawable, new PhotoObserver(this, EmergencyContactEditViewModel.this));
    }

    public void recalculate()
    {
      // setValue updates synchronously on the main thread that delivered the source change, so the
      // save button sees the new value immediately.
      this.setValue((this.nameValid && this.phoneValid && this.photoSet) &&
          (this.nameChanged || this.phoneChanged || this.photoChanged));
    }
  }
}
