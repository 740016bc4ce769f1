/*
 * Changes the signed-in Firebase user's password from the fragment's three input fields. The new
 * password and its repeat must match, must be non-empty, and must pass Utils.isValidPassword. The
 * user is then reauthenticated with their email and current password, and only after that succeeds
 * is updatePassword called. Each outcome is shown as a Snackbar. After a success, a delayed action
 * opens the profile editor once the Snackbar's 3000 ms have passed. destroy() clears the view, and
 * every asynchronous callback checks for that before touching it.
 */
package com.obveria.personalprofile.presentation.presenters.impl;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obveria.personalprofile.R;
import com.obveria.personalprofile.presentation.presenters.CustomizePasswordPresenter;
import com.obveria.personalprofile.presentation.ui.fragments.CustomizePasswordFragment;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

public class CustomizePasswordPresenterImpl extends AbstractPresenter implements CustomizePasswordPresenter {

    private final static String TAG = CustomizePasswordPresenterImpl.class.getSimpleName();
    private CustomizePasswordFragment view;
    /**
     * Read once in the constructor, so it reflects whoever was signed in when the presenter was
     * built.
     */
    private FirebaseUser curretUser;

    public CustomizePasswordPresenterImpl(Executor mExecutor, MainThread mMainThread, CustomizePasswordFragment view) {
        super(mExecutor, mMainThread);
        this.view = view;
        this.curretUser = FirebaseAuth.getInstance().getCurrentUser();


    }

    @Override
    public void onChangePasswordButtonClicked() {
        // check if both fields are the same and once done, check again if they are not blank
        if (twoPasswordsAreSame(view.getInputPassword(), view.getInputPasswordRepeat()) && passwordIsValid(view.getInputPassword()) && passwordIsValid(view.getInputPasswordRepeat())){
            //and the password has a valid structure
            if(Utils.isValidPassword(view.getInputPassword())){
                // The credential pairs the account's email with the current password the user
                // typed, which Firebase needs before it accepts a password change.
                AuthCredential credential = EmailAuthProvider.getCredential(curretUser.getEmail(), view.getInputCurrentPassword());
                // Prompt the user to re-provide their sign-in credentials
                curretUser.reauthenticate(credential)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
                                // The task finishes asynchronously and may complete after
                                // destroy() has set view to null, so the callback stops here
                                // instead of using it.
                                if (view == null) {
                                    return;
                                }
                                if(task.isSuccessful()){
                                    // Now change the password
                                    curretUser.updatePassword(view.getInputPassword())
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
                                                    // The second task can also outlive the view, so the
                                                    // same null check is repeated.
                                                    if (view == null) {
                                                        return;
                                                    }
                                                    if (task.isSuccessful()) {
                                                        Snackbar bar = Snackbar.make(view.getView(), view.getString(R.string.password_changed_ok), Snackbar.LENGTH_LONG);
                                                        // The length is fixed at 3000 ms and then read back,
                                                        // so the delayed navigation below waits exactly as
                                                        // long as the Snackbar is shown.
                                                        bar.setDuration(3000);
                                                        int duration = bar.getDuration();
                                                        bar.show();
                                                        // The Handler binds to the thread this listener runs
                                                        // on, which is the main thread for Firebase
                                                        // listeners added without an executor, so the
                                                        // navigation also runs there.
                                                        Handler handler = new Handler();
                                                        handler.postDelayed(() -> {
                                                            // Runs once the snackbar has been on screen for its whole duration
                                                            if (view != null) {
                                                                view.showProfileEditorView();
                                                            }
                                                        }, duration);
                                                    } else {
                                                        Snackbar.make(view.getView(), view.getString(R.string.error_password), Snackbar.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                }else{
                                    // A failed reauthentication is logged and the user is told.
                                    Log.d(TAG,"Error auth failed");
                                    // Reauthentication failure, such as a wrong current password,
                                    // shows the same error_password message as a failed update.
                                    Snackbar.make(view.getView(), view.getString(R.string.error_password), Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });

            }else {
                // A new password that fails Utils.isValidPassword is answered with the
                // change_password_title string as the message.
                Snackbar.make(view.getView(), view.getString(R.string.change_password_title), Snackbar.LENGTH_SHORT).show();
            }
        }else{
            // Reached when the two fields differ or either one is empty.
            Snackbar.make(view.getView(), view.getString(R.string.empty_password), Snackbar.LENGTH_SHORT).show();
        }
    }


    private boolean twoPasswordsAreSame(String pwd1, String pwd2) {
        // Plain equality: the check is case sensitive and pwd1 must not be null.
        return pwd1.equals(pwd2);
    }

    private boolean passwordIsValid(String pwd) {
        // Only the empty string is rejected, so a value of spaces, for example "  ", passes this
        // check.
        return !pwd.equals("");
    }

    @Override
    public void create() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Clearing the view is what the null checks in the Firebase callbacks rely on.
        view = null;
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
