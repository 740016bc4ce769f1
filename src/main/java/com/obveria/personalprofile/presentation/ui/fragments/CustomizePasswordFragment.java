/*
 * Password-change screen that builds a CustomizePasswordPresenterImpl on the shared worker pool
 * and main thread, binds the new-password fields once the view exists, forwards the submit click,
 * and answers the presenter's reads of the three inputs. Both a successful change and the back
 * button open the personal profile through Actions, and tapping the content area hides the
 * keyboard.
 */
package com.obveria.personalprofile.presentation.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.personalprofile.Actions;
import com.obveria.personalprofile.R;
import com.obveria.personalprofile.R2;
import com.obveria.personalprofile.presentation.presenters.CustomizePasswordPresenter;
import com.obveria.personalprofile.presentation.presenters.impl.CustomizePasswordPresenterImpl;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;

public class CustomizePasswordFragment extends Fragment implements CustomizePasswordPresenter.View, IOnBackPressed {

    /**
     * Bound in onViewCreated, so it is null until the view has been created.
     */
    @BindView(R2.id.input_password)
    EditText inputPassword;

    @BindView(R2.id.input_password_repeat)
    EditText inputPassworRepeat;

    private CustomizePasswordPresenter presenter;

    public static CustomizePasswordFragment newInstance() {
        return new CustomizePasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter that is already set is kept; creating it here, before the view exists, means
        // it is ready for every later callback.
        if (presenter == null) {
            presenter = new CustomizePasswordPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customize_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter together with the fragment.
        presenter.destroy();
    }

    @OnClick(R2.id.submit_btn)
    public void onChangePasswordButtonClicked() {
        presenter.onChangePasswordButtonClicked();
    }

    @OnClick(R2.id.contentContainer)
    public void onMainContainerClick() {
        // Closes the soft keyboard for this window; requireActivity and requireView throw when the
        // fragment is detached or has no view.
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
    }

    @Override
    public String getInputCurrentPassword() {
        // This field is not bound, so it is looked up on every call; requireView throws before
        // onCreateView or after the view is gone.
        return ((EditText) requireView().findViewById(R.id.input_password_current)).getText().toString();
    }

    @Override
    public String getInputPassword() {
        return inputPassword.getText().toString();
    }

    @Override
    public String getInputPasswordRepeat() {
        return inputPassworRepeat.getText().toString();
    }

    @Override
    public void showProfileEditorView() {
        Actions.openPersonalProfile(this);
    }

    @Override
    public boolean onBackPressed() {
        Actions.openPersonalProfile(this);
        // Returns true after navigating on every back press.
        return true;
    }
}
