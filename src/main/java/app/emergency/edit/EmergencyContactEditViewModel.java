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

import g.o.q;
import g.o.s;
import g.o.t;

public class EmergencyContactEditViewModel implements PageStateSource
{
  public final s<FormattedText> titleState = new s<>();
  public final s<String> nameInput = new s<>();
  public final s<String> phoneInput = new s<>();
  public final s<Drawable> photoDrawable = new s<>();
  public final s<Boolean> contactExists = new ThreadSafeLiveData<>(false);
  public final EmergencyContactRepository repository;
  public final ContactIconProvider iconProvider;
  public EmergencyContact contact;
  /**
   * Enabled only when inputs are valid and at least one differs from the loaded contact.
   */
  public final LiveData<Boolean> saveEnabled = new SaveEnabledMediator();
  /**
   * Requires valid inputs but ignores whether anything changed; it drives the page visibility.
   */
  public final q<Boolean> saveEnabledState = new q<>();

  public EmergencyContactEditViewModel(EmergencyContactRepository repository, ContactIconProvider iconProvider)
  {
    this.repository = repository;
    this.iconProvider = iconProvider;
    this.saveEnabledState.a(this.nameInput, new t<String>()
    {
      @Override
      public void a(String input)
      {
        updateSaveEnabled();
      }
    });
    this.saveEnabledState.a(this.phoneInput, new t<String>()
    {
      @Override
      public void a(String input)
      {
        updateSaveEnabled();
      }
    });
    this.saveEnabledState.a(this.photoDrawable, new t<Drawable>()
    {
      @Override
      public void a(Drawable drawable)
      {
        updateSaveEnabled();
      }
    });
  }

  /**
   * A null contact means this is a new entry, so it is inserted; otherwise the loaded copy is
   * updated in place.
   */
  public void save(){
    if (contact == null) {
      EmergencyContact[] contacts = {new EmergencyContact(nameInput.a(), phoneInput.a(), photoDrawable.a())};
      repository.executor.execute(repository.new InsertTask(contacts));
    } else {
      contact.setName(nameInput.a());
      contact.setPhoneNumber(phoneInput.a());
      contact.setDrawable(photoDrawable.a());
      EmergencyContact[] contacts = {contact};
      repository.executor.execute(repository.new UpdateTask(contacts));
    }
  }

  private void updateSaveEnabled()
  {
    this.saveEnabledState.a(this.isNonEmpty(this.nameInput.a()) &&
        this.isNonEmpty(this.phoneInput.a()) &&
        this.photoDrawable.a() != null);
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
      // Works on a copy, so edits do not touch the caller's contact until it is saved.
      this.contact = new EmergencyContact(contact);
      this.titleState.a(new FormattedText(R.string.emergency_title_editscreen_edit));
      this.nameInput.a(this.contact.getName());
      this.phoneInput.a(this.contact.getPhoneNumber());
      this.photoDrawable.a(this.contact.getDrawable());
      this.contactExists.a(true);
    } else {
      this.contact = null;
      this.titleState.a(new FormattedText(R.string.emergency_title_editscreen_new));
      // The new-contact branch uses b instead of a, which differs from the edit branch.
      this.nameInput.b("");
      this.phoneInput.b("");
      Drawable defaultIcon = g.i.b.a.c(iconProvider.context, de.talnolor.android.R.drawable.haf_onboarding_contact);
      this.photoDrawable.b(defaultIcon);
      this.contactExists.a(false);
    }
  }

  public class SaveEnabledMediator extends q<Boolean>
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
      this.a(EmergencyContactEditViewModel.this.nameInput, new NameObserver(this, EmergencyContactEditViewModel.this));
      this.a(EmergencyContactEditViewModel.this.phoneInput, new PhoneObserver(this, EmergencyContactEditViewModel.this));
      this.a(EmergencyContactEditViewModel.this.photoDrawable, new PhotoObserver(this, EmergencyContactEditViewModel.this));
    }

    public void recalculate()
    {
      // For a new contact every changed flag is true, so only validity decides.
      this.b((this.nameValid && this.phoneValid && this.photoSet) &&
          (this.nameChanged || this.phoneChanged || this.photoChanged));
    }
  }
}
