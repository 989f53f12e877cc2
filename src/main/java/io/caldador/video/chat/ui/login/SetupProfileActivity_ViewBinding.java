/*
 * Binds SetupProfileActivity's views and click handlers from a source view, and undoes the
 * binding. The constructor assigns each of the ten fields from d_2.e by id. It then takes the
 * birth-date text, profile image and Done button from d_2.d and gives them listeners that call
 * onBirthDateClick, onProfileClick and onDone. Those three views are kept so unbind can detach
 * their listeners.
 */
package io.caldador.video.chat.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class SetupProfileActivity_ViewBinding implements Unbinder {

  /**
   * A null target marks the binding as already cleared.
   */
  private SetupProfileActivity target;

  private View birthDateTextView;

  private View profileImageView;

  private View doneButtonView;

  public SetupProfileActivity_ViewBinding(final SetupProfileActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profileImage =
        d_2.e(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.genderIcon = d_2.e(source, R.id.gender_icon, "field 'genderIcon'", ImageView.class);
    target.displayNameIcon =
        d_2.e(source, R.id.display_name_icon, "field 'displayNameIcon'", ImageView.class);
    target.birthDateIcon =
        d_2.e(source, R.id.birthdate_icon, "field 'birthDateIcon'", ImageView.class);
    target.agreementText = d_2.e(source, R.id.agreement, "field 'agreementText'", TextView.class);
    target.birthDateText =
        d_2.e(source, R.id.birth_date_text, "field 'birthDateText'", TextView.class);
    target.displayNameInput =
        d_2.e(source, R.id.display_name_input, "field 'displayNameInput'", EditText.class);
    target.introSpinner = d_2.e(source, R.id.intro_spinner, "field 'introSpinner'", Spinner.class);
    target.genderRadio =
        d_2.e(source, R.id.gender_radio, "field 'genderRadio'", RadioGroup.class);

    // birth_date_text is both a bound field and a click target, so it is fetched twice.
    view = d_2.d(source, R.id.birth_date_text, "method 'onBirthDateClick'");
    birthDateTextView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.onBirthDateClick();
      }
    });

    view = d_2.d(source, R.id.profile_image, "method 'onProfileClick'");
    profileImageView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.onProfileClick();
      }
    });

    view = d_2.d(source, R.id.btn_done, "method 'onDone'");
    doneButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.onDone();
      }
    });
  }

  /**
   * Can succeed only once: a second call throws IllegalStateException because target is already
   * null. It then nulls all ten fields and removes the three listeners.
   */
  @Override
  public void unbind() {
    SetupProfileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.profileImage = null;
    target.genderIcon = null;
    target.displayNameIcon = null;
    target.birthDateIcon = null;
    target.agreementText = null;
    target.birthDateText = null;
    target.displayNameInput = null;
    target.introSpinner = null;
    target.genderRadio = null;

    birthDateTextView.setOnClickListener(null);
    birthDateTextView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
