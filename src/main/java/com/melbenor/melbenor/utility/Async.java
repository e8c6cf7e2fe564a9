/*
 * Runs a named method of a weakly held caller on a background thread and passes its return value
 * to a second named method on the main thread, both found by reflection. execute() expects three
 * arguments: the background method name, the callback name, and the Object[] handed to both.
 */
package com.melbenor.melbenor.utility;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class Async<T> extends AsyncTask<Object, Void, Object[]> {
  private final WeakReference<T> activityReference;

  public Async(T context){activityReference = new WeakReference<>(context);}

  @Override
  protected Object[] doInBackground(Object... params) {
    T caller = activityReference.get();
    Object[] returnArray = new Object[3];
    returnArray[0] = params[1];
    returnArray[1] = params[2];
    if (isCancelled()) return returnArray;
    try {
      returnArray[2] = caller.getClass().getMethod((String) params[0], Object[].class).invoke(caller, params[2]);
    } catch (Throwable e){
      Utility.setException(e);
    }
    return returnArray;
  }

  @Override
  protected void onPostExecute(Object[] result) {
    T caller = activityReference.get();
    // If the caller has been garbage-collected, the callback is dropped.
    if (caller == null) return;
    try {
      caller.getClass().getMethod((String) result[0], Object[].class, Object.class).invoke(caller, result[1], result[2]);
    } catch (Throwable e){
      Utility.setException(e);
    }
  }
}
