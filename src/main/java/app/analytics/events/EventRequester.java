/*
 * Posts one batch of analytics JSON to the server and reports the outcome as an
 * EventUploader.UploadResult. send only unwraps the data of a RequestParams and passes it to
 * sendData. sendData checks that a network is connected, POSTs the text as UTF-8 with the timeouts
 * from SdkConfig, and sets status, details, responseBody or exception on the result.
 */
package app.analytics.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Posts a batch's JSON to the analytics server and maps the outcome to a ResultCode.
 */
public class EventRequester {

    public static final class RequestParams {
        public String mode;
        public boolean flag;
        public String data;

        public RequestParams(String mode, boolean flag, String data) {
            this.mode = mode;
            this.flag = flag;
            this.data = data;
        }

        public String getData() {
            return this.data;
        }
    }

    public EventUploader.UploadResult send(String url, Context context, RequestParams params) {
        return sendData(url, context, params.getData());
    }

    public EventUploader.UploadResult sendData(String url, Context context, String data) {
        EventUploader.UploadResult result = new EventUploader.UploadResult();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the method returns NO_CONNECTIVITY
        // before any connection is opened.
        if (network == null || !network.isConnected()) {
            result.status = EventUploader.ResultCode.NO_CONNECTIVITY;
            return result;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(SdkConfig.getConnectTimeout());
            connection.setReadTimeout(SdkConfig.getReadTimeout());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            // Closing the stream here finishes the body before getResponseCode sends the request
            // and waits for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // The code is kept as text for every answer, good or bad, e.g. "404".
            result.details = String.valueOf(code);
            // Any code outside 200 to 299, such as 301 or 500, gives SERVER_ERROR, and the
            // response body is not read.
            if (code < 200 || code >= 300) {
                result.status = EventUploader.ResultCode.SERVER_ERROR;
                return result;
            }
            // The server took the batch; only its answer could not be read.
            try (InputStream in = connection.getInputStream()) {
                result.responseBody = IOUtils.toString(in, StandardCharsets.UTF_8);
            } catch (Exception e) {
                result.status = EventUploader.ResultCode.DATA_GET_BUT_EXCEPTION;
                result.exception = e;
            }
        } catch (Exception e) {
            // Catches any other failure, such as a malformed URL, a connect or read timeout, or a
            // failed write, and keeps the exception.
            result.status = EventUploader.ResultCode.UNKNOWN_ERROR;
            result.exception = e;
        } finally {
            // The connection is null when the URL could not be parsed or opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
