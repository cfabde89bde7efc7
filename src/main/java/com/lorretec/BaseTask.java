/*
 * Two-step unit of work; TaskRunner runs both steps on its background thread.
 */
package com.lorretec;

/**
 * Work for TaskRunner: doInBackground's result is handed to onSuccess.
 */
public abstract class BaseTask {
    public abstract Object doInBackground();

    public abstract void onSuccess(Object result);
}
