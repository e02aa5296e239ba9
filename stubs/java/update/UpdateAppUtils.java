// Small replacement for the app-update library's entry point: written from the app's callers.
// update() opens UpdateAppActivity from the app context; the activity shows the layout and downloads.
package update;

import android.content.Context;
import android.content.Intent;

import listener.OnBtnClickListener;
import listener.OnInitUiListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static Context context;
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    String apkUrl;
    UpdateConfig updateConfig = new UpdateConfig();
    UiConfig uiConfig = new UiConfig();
    OnInitUiListener onInitUiListener;
    UpdateDownloadListener downloadListener;
    OnBtnClickListener btnClickListener;

    public static void init(Context context) {
        UpdateAppUtils.context = context.getApplicationContext();
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    static Context getContext() {
        return context;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        this.uiConfig = config;
        return this;
    }

    public UpdateAppUtils setOnInitUiListener(OnInitUiListener listener) {
        this.onInitUiListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
        return this;
    }

    public void update() {
        Intent intent = new Intent(context, UpdateAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
