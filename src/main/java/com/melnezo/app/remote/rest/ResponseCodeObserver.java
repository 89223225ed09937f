package com.melnezo.app.remote.rest;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 *
 * @param <T> The expected response body type being sent in the response
 *
 */
public abstract class ResponseCodeObserver<T> implements Observer {

    private CompositeDisposable disposables;
    private int statusCode;

    /**
     * Disposables may be null, in which case subscriptions are not tracked.
     */
    public ResponseCodeObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(Object o) {
        // Expects Retrofit Response emissions. Any other type throws ClassCastException.
        handleResponse((Response) o);
    }

    /**
     * Only code 200 counts as success. 201, 204 and every other code go to onHttpError. A null
     * response is ignored.
     */
    public void handleResponse(Response<T> response){
        if (response != null) {

            // we've got a response
            if (response.code() == HttpURLConnection.HTTP_OK)
                onSuccess(response.body()); // for ease of use, eagerly return the body
            else
                onHttpError(new HttpException(response), response.code()); // additional response details left to observer implementation
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // HttpException errors reach onHttpError with their status code, matching non-200
        // responses seen in onNext.
        if (e instanceof HttpException) {
            statusCode = ((HttpException) e).response().code();
            onHttpError(e, statusCode);
        } else {
            onFailure(e); // a non-http error or network error
        }
    }

    @Override
    public void onComplete() {
        // unused
    }

    public abstract void onSuccess(T responseBody);

    /**
     * A non-http error. This means no response at all was received from the server.
     */
    public abstract void onFailure(Throwable throwable);

    public abstract void onHttpError(Throwable e, int httpErrorCode);

}
