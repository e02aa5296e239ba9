/*
 * Adapter that binds each emergency contact's phone number to a row and lets the user delete it.
 * The delete button asks for confirmation, then calls SecurityModel directly with the contact id;
 * on success it calls the registered RefreshListener, which the fragment uses to reload the list.
 * No row is removed locally.
 */
package com.elvazo.calflocation.home.security;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.security.mvp.SecurityModel;
import com.elvazo.calflocation.home.security.mvp.UrgentFriendsBean;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.lib_base.ConfirmNDialog;
import com.elvazo.lib_network.bean.BaseBean;

public class UrgentFriendsAdapter extends BaseQuickAdapter<UrgentFriendsBean.SecurityBean, BaseViewHolder> {
    RefreshListener refreshListener;

    public UrgentFriendsAdapter() {
        super(R.layout.urgent_friends_iten);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UrgentFriendsBean.SecurityBean bean) {
        baseViewHolder.setText(R.id.mPhone,bean.getPhoneNumber());
        baseViewHolder.getView(R.id.mDelete).setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                // A new SecurityModel is created for each deletion, outside the presenter; only a
                // successful response triggers the refresh, so a failed delete leaves the shown
                // list unchanged.
                new ConfirmNDialog(getContext()).contentText("您确定要删除该紧急联系人吗")
                        .cancelText("取消").sureText("删除")
                        .sureListener(dialog -> new SecurityModel().deleteEmeCon(String.valueOf(bean.getContactId()), new SimpleHttpDataListener<BaseBean>() {
                            @Override
                            public void onDataSuccess(BaseBean baseBean) {
                                if(refreshListener!=null){
                                    refreshListener.refresh();
                                }
                            }
                        })).show();
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and with none set a
     * successful delete refreshes nothing.
     */
    void setOnRefreshListener(RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void refresh();
    }
}
