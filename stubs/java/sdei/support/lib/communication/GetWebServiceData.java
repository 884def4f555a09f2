// Stand-in for the sdei support library (sdei.support.lib), written from this app's callers; not the library's code.
package sdei.support.lib.communication;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import sdei.support.lib.interfaces.CallBack;

/**
 * Runs one Retrofit call off the main thread and reports it to a {@link CallBack} on the main
 * thread: (response, taskId, HTTP code, null) when a 2xx response came back, (response, taskId,
 * HTTP code, the error body's text or "HTTP code") for any other response, or
 * (null, taskId, 0, message) when the call failed.
 */
public class GetWebServiceData {

    private final CallBack callBack;
    private final int taskId;
    private final Call call;

    public GetWebServiceData(CallBack callBack, int taskId, Call call) {
        this.callBack = callBack;
        this.taskId = taskId;
        this.call = call;
    }

    /**
     * Starts the call on a worker thread and returns at once.
     */
    public void getWebServiceData() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                String error = null;
                try {
                    response = call.execute();
                    if (!response.isSuccessful()) {
                        error = errorText(response);
                    }
                } catch (IOException e) {
                    error = messageOf(e);
                } catch (RuntimeException e) {
                    // A reply the converter cannot read, or a call already executed, fails the
                    // same way as a network error instead of killing the worker thread.
                    error = messageOf(e);
                }
                final Response result = response;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (result != null) {
                            callBack.onResult(result, taskId, result.code(), failure);
                        } else {
                            callBack.onResult(null, taskId, 0, failure);
                        }
                    }
                });
            }
        }, "GetWebServiceData-" + taskId);
        worker.setDaemon(true);
        worker.start();
    }

    private static String errorText(Response response) throws IOException {
        String text = response.errorBody() != null ? response.errorBody().string().trim() : "";
        return text.isEmpty() ? "HTTP " + response.code() : text;
    }

    private static String messageOf(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
