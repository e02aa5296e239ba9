// Small replacement for the app-update library's download callback: written from the app's callers.
package listener;

/** All methods are called on the main thread. */
public interface UpdateDownloadListener {
    void onStart();

    /** progress: 0-100 */
    void onDownload(int progress);

    void onFinish();

    void onError(Throwable t);
}
