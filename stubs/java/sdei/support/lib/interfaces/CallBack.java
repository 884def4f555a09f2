// Stand-in for the sdei support library (sdei.support.lib), written from this app's callers; not the library's code.
package sdei.support.lib.interfaces;

import retrofit2.Response;

/**
 * Receives the outcome of one web call started through
 * {@link sdei.support.lib.communication.GetWebServiceData}, always on the main thread.
 */
public interface CallBack {

    /**
     * @param response the Retrofit response, or null when the call could not be made
     * @param taskID   the task id the call was started with
     * @param statusCode the HTTP status code of the response, or 0 when there is none
     * @param error    null on a response; otherwise the reason the call failed
     */
    void onResult(Response response, int taskID, int statusCode, String error);
}
