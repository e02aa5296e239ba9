/*
 * Message list screen, opened only for a logged-in user; otherwise the login screen opens instead.
 * Pull-to-refresh, the adapter's refresh callback and delete-all all reload from page 0 through
 * getMessageList(false). Load-more calls getMessageList(true). Both paths report back through
 * onResponseMsg or onResponseMsgError, where isRefresh true means a load-more page.
 */
package com.elvazo.calflocation.home.homepage.message;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.ConfirmNDialog;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

public class MessageActivity extends BaseActivity implements IMessageView {
    private AppToolBar appToolBar;
    private MessagePresenter presenter;
    private MsgAdapter adapter;
    private RecyclerView vRc;
    private SmartRefreshLayout vRefreshLayout;

    public static void start(Context context) {
        if (DB.isLogging()) {
            ActivityPromoter.startActivity(context, new Intent(context, MessageActivity.class));
        } else {
            LoginActivity.startActivity(context);
        }
    }

    @Override
    protected void initView() {
        StatusBarUtils.darkMode(ViewUtils.getActivity(this), false);
        appToolBar = findViewById(R.id.mAppToolBar);
        vRefreshLayout = findViewById(R.id.mRefreshLayout);
        vRefreshLayout.setRefreshHeader(new ClassicsHeader(vRefreshLayout.getContext()));
        vRefreshLayout.setRefreshFooter(new ClassicsFooter(vRefreshLayout.getContext()));
        vRc = findViewById(R.id.mRc);
        vRc.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter();
        presenter = new MessagePresenter();
        presenter.setView(this);
    }

    @Override
    protected void initListener() {
        appToolBar.setOnItemClickListener(position -> {
            // Left icon closes the screen; the first right icon deletes all messages after
            // confirmation.
            switch (position) {
                case AppToolBar.ID_LEFT_ICON:
                    finish();
                    break;
                case AppToolBar.ID_RIGHT_ICON_1:
                    new ConfirmNDialog(this).contentText("您确定要删除全部消息吗？").sureText("确定").cancelText("取消").sureListener(v -> {
                        presenter.deleteMsgAll();
                    }).show();
                    break;
            }
        });
        // After a single message is deleted or answered in the list, the adapter asks for the
        // first page again.
        adapter.setOnRefreshListener(() -> presenter.getMessageList(false));
        vRefreshLayout.setOnRefreshListener(refreshLayout -> presenter.getMessageList(false));
        vRefreshLayout.setOnLoadMoreListener(refreshLayout -> presenter.getMessageList(true));
    }

    @Override
    protected void initData() {
        presenter.getMessageList(false);
    }

    @Override
    public void onResponseMsg(MsgBean msgBean, boolean isRefresh) {
        // Both indicators are stopped on every response, because the same callback serves refresh
        // and load-more.
        vRefreshLayout.finishRefresh();
        vRefreshLayout.finishLoadMore();
        // A null bean comes from the presenter when no further page exists; the spinner stops and
        // the list stays as it is.
        if (msgBean == null) return;
        if (isRefresh) {
            // A load-more page is appended to the existing items.
            adapter.addData(msgBean.getList());
        } else {
            adapter.setList(msgBean.getList());
            // The adapter is attached only when a first-page result arrives, so the list stays
            // empty until one does.
            vRc.setAdapter(adapter);
        }
    }

    @Override
    public void onResponseMsgError(boolean isRefresh) {
        // Passing false ends both indicators in their failed state.
        vRefreshLayout.finishRefresh(false);
        vRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void onDeleteMsgAll(MsgBean msgBean) {
        // The returned bean is not shown; the list is reloaded from the first page instead.
        presenter.getMessageList(false);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_message;
    }
}
