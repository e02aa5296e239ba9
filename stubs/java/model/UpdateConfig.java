// Small replacement for the app-update library's update settings: written from the app's callers (plain fields).
package model;

public class UpdateConfig {
    private boolean force;
    private int notifyImgRes;
    private boolean showDownloadingToast = true;
    private int downloadBy;
    private boolean alwaysShow;
    private boolean alwaysShowDownLoadDialog;

    /** A forced update can't be left with the back key. */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }

    public void setDownloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }
}
