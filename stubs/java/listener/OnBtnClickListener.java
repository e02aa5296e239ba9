// Small replacement for the app-update library's update-button callback: written from the app's callers.
package listener;

public interface OnBtnClickListener {
    /** Returns true when the click is handled here; false lets the download start. */
    boolean onClick();
}
