/*
 * Supplies shared fragment plumbing for views: lifecycle hooks for subclasses to fill, optional
 * EventBus registration, keyboard helpers, toasts, a reusable progress dialog, empty-state layout
 * helpers and RxJava subscription tracking. onCreate calls initBefore, which creates the
 * CompositeDisposable. onCreateView inflates getContentId() and sets mContext. onViewCreated then
 * registers with EventBus if asked and calls init(view) followed by initData(). onDestroy
 * unregisters and runs unDispose, which clears the composite shared by both addDispose overloads.
 */
package com.zenreren.cpk12.baselibrary.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment base class
 */
public abstract class BaseFragment extends Fragment implements IView {

    /**
     * Context
     */
    protected Context mContext;

    /**
     * Input method manager
     */
    private InputMethodManager inputManager;

    /**
     * Progress dialog
     */
    private ProDialog mProDialog;

    /**
     * Holds the RxJava subscriptions of this fragment
     */
    protected CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBefore runs before any view exists, so the composite is ready before init or
        // initData start subscriptions.
        initBefore();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getContentId(), container, false);
        // Either branch sets mContext before onViewCreated, so init and initData can rely on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext = getContext();
        } else {
            mContext = getActivity();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same flag is read again in onDestroy, so an override should return a constant value,
        // keeping register and unregister paired.
        if (isRegisteredEventBus())
            EventBusUtils.register(this);

        // init(view) runs before initData, so views found in init exist when data loading starts.
        init(view);
        initData();
    }

    /**
     * Layout resource ID of this fragment
     *
     * @return layout resource ID
     */
    protected abstract int getContentId();

    /**
     * Runs before the view is created
     */
    protected void initBefore() {
        // A composite is created only when none exists; after unDispose has set it to null, a
        // later call creates a fresh one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    protected void init(View view) {
    }

    /**
     * Data initialization, e.g. network requests
     */
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isRegisteredEventBus())
            EventBusUtils.unregister(this);

        // Runs after super.onDestroy and disposes every tracked subscription along with the
        // composite.
        unDispose();
    }

    /**
     * Whether to register EventBus
     *
     * @return true to register this fragment with EventBus
     */
    public boolean isRegisteredEventBus() {
        // Defaults to false; subclasses return true to receive onReceiveEvent and
        // onReceiveStickyEvent calls on the main thread.
        return false;
    }

    /**
     * Receive EventBus event message
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
    }

    /**
     * Receive sticky EventBus event message
     *
     * @param message
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage message) {
    }

    /**
     * Hide Keyboard
     */
    public void hideKeyboard() {
        // The input manager is looked up once and cached for later calls.
        if (inputManager == null) {
            inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        int status = getActivity().getWindow().getAttributes().softInputMode;

        // If the keyboard is set hidden or nothing is focused, there is nothing to hide
        if (status == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                || getActivity().getCurrentFocus() == null) {
            return;
        }

        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with a forced-show request.
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Show Keyboard
     */
    public void showInput(EditText editText) {
        // The field takes focus first so the keyboard request applies to it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 1);
    }

    /**
     * showToast
     *
     * @param resId
     */
    public void toast(int resId) {
        ToastUtil.show(getContext().getApplicationContext(), resId, 1);
    }

    /**
     * showToast
     *
     * @param str
     */
    public void toast(String str) {
        ToastUtil.show(getContext().getApplicationContext(), str, 1);
    }

    /**
     * Shows the progress dialog, creating it on first use
     */
    @Override
    public void showProcessDialog() {
        // The first call builds and shows the dialog; later calls reuse that instance and call
        // show() only when it is hidden, so repeated calls never stack dialogs.
        if (mProDialog == null) {
            mProDialog = ProDialog.show(getActivity());
        } else {
            if (!mProDialog.isShowing()) {
                mProDialog.show();
            }
        }
    }

    /**
     * Dismisses the progress dialog
     */
    @Override
    public void dismissProcessDialog() {
        if (mProDialog != null && mProDialog.isShowing()) {
            // The dialog is cancelled but kept, so the next showProcessDialog reuses it.
            mProDialog.cancel();
        }
    }

    @Override
    public void loadToastError(String message) {
        // An exclamation mark is appended, so "Load failed" is shown as "Load failed!".
        ToastUtil.toast(getContext(), message + "!");
    }

    public void loadEmptyError(EmptyLayout layout, String error) {
        layout.setVisibility(View.VISIBLE);
        // loadEmptyError and loadEmptyNoData both make the layout visible and pass type 3 with
        // their text; hideEmpty reverses this with GONE.
        layout.setErrorType(3, error);
    }

    public void loadEmptyNoData(EmptyLayout layout, String nodata) {
        layout.setVisibility(View.VISIBLE);
        layout.setErrorType(3, nodata);
    }

    public void hideEmpty(EmptyLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * Adds a Disposable to the composite
     *
     * @param disposable
     */
    public void addDispose(Disposable disposable) {
        if (disposable.isDisposed()) {
            disposable.dispose();
        }
        // Once unDispose has nulled or disposed the composite, the disposable is not tracked at
        // all.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.add(disposable);
        }
    }

    public <T> void addDispose(Observable<T> observable, DisposableObserver<T> observer) {
        if (observer.isDisposed()) {
            observer.dispose();
        }
        // The observable gets the shared schedulers from ScheduleTransformer; subscribeWith
        // returns the observer itself, which is then tracked like any other disposable.
        addDispose(observable.compose(ScheduleTransformer.commonSchedulers()).subscribeWith(observer));
    }

    /**
     * Clears all subscriptions and drops the composite
     */
    public void unDispose() {
        if (mCompositeDisposable != null) {
            // clear() disposes each held subscription; the field is then nulled, so addDispose
            // adds nothing until initBefore runs again.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Refreshes the current fragment
     */
    public void refreshCurrentFragment() {
    }
}
