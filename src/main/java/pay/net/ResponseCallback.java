/*
 * Receives the outcome of HttpHelper.postMapCallback: the body, or a code and message.
 */
package pay.net;

public interface ResponseCallback {
    void onSuccess(String result);
    void onFailure(int statusCode, String responseString);
}
