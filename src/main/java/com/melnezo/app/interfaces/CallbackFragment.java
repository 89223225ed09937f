/*
 * Wraps a Retrofit callback so that a result reaches the listener only while the given fragment
 * reports its view as shown; otherwise the result is logged and dropped.
 */
package com.melnezo.app.interfaces;

import com.melnezo.app.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CallbackFragment<T> implements Callback<T> {

    public static final String TAG = "CallbackFragment";

    public interface CallbackFragmentListener<T> {

        void onResponse(Call<T> call, Response<T> response);

        void onFailure(Call<T> call, Throwable t);
    }

    private final CallbackFragmentListener<T> listener;
    private final BaseFragment fragment;

    public CallbackFragment(BaseFragment fragment, CallbackFragmentListener<T> listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // If the fragment's view is not shown when the response arrives, the listener is not
        // called, so listener code need not check fragment state itself.
        if (!fragment.isViewShown()) {
            Timber.d("onResponse: fragment is not visible so returned");
            return;
        }

        listener.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Logs the failure and the fragment's visibility flags before the check, so the failure is
        // recorded even when the listener is skipped.
        Timber.e(t, "onFailure: isVisible = "+ fragment.isVisible() + " isAdded = " + fragment.isAdded() + " isInLayout = " + fragment.isInLayout() + " getUserVisibleHint = " + fragment.getUserVisibleHint());

        if (!fragment.isViewShown()) {
            Timber.d("onResponse: fragment is not visible so returned");
            return;
        }

        listener.onFailure(call, t);
    }
}
