/*
 * Serializes an object to JSON with Gson inside a MyAsyncTask and passes the string to a callback.
 * send builds a fresh task per call, attaches the callback and starts it with myexec.
 * doInBackground converts the first argument with toJson. onPostExecute forwards the result to
 * deliverResult, which calls the superclass handler and then the callback.
 */
package com.ximalaya.xiaoya.utils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

public class JsonUtil extends MyAsyncTask {

    @Override
    protected Object doInBackground(Object[] objects) {
        return toJson(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }

    public static void send(Object object, IResult callback) {
        JsonUtil task = new JsonUtil();
        task.setResultCallback(callback);
        task.myexec(object);
    }

    /**
     * Only the first argument is serialized. No arguments, a null array or a Gson failure yield
     * "", which the callback still receives.
     */
    protected String toJson(Object... objs) {
        String result = "";
        if (objs != null && objs.length > 0) {
            try {
                Gson gson = new Gson();
                result = gson.toJson(objs[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (resultCallback != null){
            resultCallback.onResult(result);
        }
    }

    private IResult resultCallback;

    /**
     * send sets this before starting the task; with no callback, the result is passed only to the
     * superclass handler.
     */
    public void setResultCallback(IResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    public interface IResult{
        void onResult(String reuslt);
    }
}
