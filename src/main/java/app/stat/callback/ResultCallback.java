/*
 * Carries a result as an integer code, message and typed data.
 */
package app.stat.callback;

public interface ResultCallback<T> {
    void onResult(int code, String msg, T data);
}
