/*
 * Screen for managing emergency contacts and sending a help request. It builds the contact list,
 * wires dialogs to a SecurityPresenter, and receives results back through the ISecurityView
 * callbacks. Adding a contact, deleting one from the adapter, showing the screen again and the
 * initial data load all end in presenter.getEmergencyList(), whose result switches between the
 * list and the empty image. initView must run before initListener and initData, since both use the
 * presenter and adapter it creates. The add-contact dialog is kept in a field so activity and
 * permission results can be forwarded to it.
 */
package com.elvazo.calflocation.home.security;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.security.mvp.ISecurityView;
import com.elvazo.calflocation.home.security.mvp.SecurityPresenter;
import com.elvazo.calflocation.home.security.mvp.UrgentFriendsBean;
import com.elvazo.calflocation.utils.OnVipClickListener;
import com.elvazo.lib_base.BaseLazyFragment;
import com.elvazo.lib_base.ConfirmNDialog;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_utils.ToastUtils;
import com.elvazo.lib_xmmap.XMMap;

import java.util.List;

public class SecurityFragment extends BaseLazyFragment implements ISecurityView {
    private AppToolBar vAppToolBar;
    private TextView vAdUrgentBt;
    private TextView vSendHelp;
    private TextView vTitle;
    private RecyclerView vRc;
    private ImageView vEmptyView;
    private SecurityPresenter presenter;
    private UrgentFriendsAdapter adapter;

    public static SecurityFragment newInstance() {
        return new SecurityFragment();
    }

    @Override
    public void initView() {
        vAdUrgentBt = findViewById(R.id.mAddUrgentFriends);
        vSendHelp = findViewById(R.id.mSendHelp);
        vTitle = findViewById(R.id.mTitle);
        vEmptyView = findViewById(R.id.mEmptyView);
        vRc = findViewById(R.id.mRc);
        vRc.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UrgentFriendsAdapter();
        vRc.setAdapter(adapter);
        vAppToolBar = findViewById(R.id.mAppToolBar);
        // The presenter's success callbacks reach this fragment through getView(), so setView must
        // happen before any request is started.
        presenter = new SecurityPresenter();
        presenter.setView(this);
    }

    @Override
    public void initListener() {
        vAppToolBar.setOnItemClickListener(type -> {
            // The first right icon opens the usage help dialog; other items are ignored.
            if (type == AppToolBar.ID_RIGHT_ICON_1) {
                new ConfirmNDialog(getContext())
                        .titleText("使用帮助")
                        .contentText("1.预先添加紧急联系人 \n 2.紧急状态下，点击\"发出紧急求助\"发起求助")
                        .cancelText("关闭")
                        .show();
            }
        });
        vAdUrgentBt.setOnClickListener(new OnVipClickListener() {
            @Override
            public void onVipClick(View view) {
                // Stored in the field rather than a local so onActivityResult and
                // onRequestPermissionsResult can reach the open dialog; each click replaces the
                // previous instance.
                confirmNDialog = new ConfirmNDialog(getContext());
                // Confirming passes the raw input text to the presenter with no format check here;
                // a successful add leads to addUrgContactsSuccess, which reloads the list.
                confirmNDialog.titleText("添加紧急联系人")
                        .inPutText("请输入对方手机号")
                        .cancelText("取消").sureText("确定")
                        .cancelListener(dialog -> {
                        }).sureListener(dialog -> presenter.addUrgentContacts(confirmNDialog.getInputString()))
                        .show();
            }
        });

        vSendHelp.setOnClickListener(new OnVipClickListener() {
            @Override
            public void onVipClick(View view) {
                new ConfirmNDialog(getContext())
                        .titleText("求助提示")
                        .contentText("是否对所有紧急联系人发出求助信息？")
                        .cancelText("取消").sureText("确定")
                        .sureListener(dialog -> {
                            // The location is read from the XMMap default store under POSITION; an
                            // empty or missing value shows a failure toast and sends no request.
                            if (!TextUtils.isEmpty(XMMap.getDefault().getString("POSITION"))) {
                                presenter.sendHelp(XMMap.getDefault().getString("POSITION"));
                            } else {
                                ToastUtils.showToast("定位失败！");
                            }
                        })
                        .show();
            }
        });

        // Fires after a row's contact is deleted on the server, so the list is reloaded instead of
        // edited locally.
        adapter.setOnRefreshListener(()->{
            presenter.getEmergencyList();
        });
    }

    private ConfirmNDialog confirmNDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the most recent add-contact dialog receives results; if none has been opened yet,
        // results are dropped.
        if (confirmNDialog != null) {
            confirmNDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (confirmNDialog != null) {
            confirmNDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initData() {
        presenter.getEmergencyList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the title and list are hidden and the empty image
        // shown until the reload answers in getEmeListSuccess.
        if (!hidden) {
            vTitle.setVisibility(View.GONE);
            vRc.setVisibility(View.GONE);
            vEmptyView.setVisibility(View.VISIBLE);
            presenter.getEmergencyList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_security;
    }

    @Override
    public void addUrgContactsSuccess(BaseBean baseBean) {
        // Reloads rather than inserting a row, so each row comes from the server with the contact
        // id that deletion needs.
        presenter.getEmergencyList();
    }

    @Override
    public void getEmeListSuccess(UrgentFriendsBean result) {
        List<UrgentFriendsBean.SecurityBean> list = result.getList();
        adapter.setList(list);
        // With a list of size 0, the title and list are hidden and the empty image shown; one or
        // more entries reverse all three.
        vTitle.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        vRc.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        vEmptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sendHelp(BaseBean baseBean) {
        ToastUtils.showToast("发送紧急求救成功");
    }
}
