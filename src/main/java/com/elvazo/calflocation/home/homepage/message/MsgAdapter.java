/*
 * Binds message items for the list. Every item shows a delete button when the message allows
 * deletion. Only items with messageType 2 and respondState 0 also show a pair of respond buttons.
 * Each action calls HomeModel, and on success calls refreshListener, which MessageActivity wires
 * to reload the first page.
 */
package com.elvazo.calflocation.home.homepage.message;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.homepage.mvp.HomeModel;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.lib_base.ConfirmNDialog;
import com.elvazo.lib_network.bean.BaseBean;

public class MsgAdapter extends BaseQuickAdapter<MsgBean.MsgDataBean, BaseViewHolder> {
    /**
     * Set through setOnRefreshListener and null-checked before every use, so actions still run
     * without one.
     */
    RefreshListener refreshListener;

    public MsgAdapter() {
        super(R.layout.message_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgBean.MsgDataBean dataBean) {
        ImageView avatar = holder.getView(R.id.mAvatar);
        // Every item gets the same icon, whatever the message.
        avatar.setImageResource(R.mipmap.message_icon);
        holder.getView(R.id.mDelete).setVisibility(dataBean.getAllowDelete() ? View.VISIBLE : View.GONE);
        // Any other type or respond state hides the respond buttons.
        holder.getView(R.id.mBtLayout).setVisibility((dataBean.getRespondState() == 0 && dataBean.getMessageType() == 2) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.mMessage, dataBean.getContent());
        holder.setText(R.id.mTime, dataBean.getCreateTimeString());
        holder.setText(R.id.mTitle, dataBean.getMessageTitle());
        // Listeners are rebound on each bind because holders are reused, so each click captures
        // the item currently shown.
        holder.getView(R.id.mDelete).setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                // The delete request is sent only after the user confirms in the dialog.
                new ConfirmNDialog(getContext()).contentText("您确定要删除本消息吗").cancelText("取消").sureText("删除").sureListener(view -> {
                    HomeModel model = new HomeModel();
                    // Only onDataSuccess is overridden, so the list refreshes only after a
                    // successful delete.
                    model.deleteMsg(String.valueOf(dataBean.getMessageId()), new SimpleHttpDataListener<BaseBean>() {
                        @Override
                        public void onDataSuccess(BaseBean data) {
                            if (refreshListener != null) {
                                refreshListener.refresh();
                            }
                        }
                    });
                }).show();
            }
        });
        holder.getView(R.id.mCancel).setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                HomeModel model = new HomeModel();
                // The cancel button sends "0" as the response value; the confirm button below
                // sends "1" for the same message ID.
                model.RespondRelationship(String.valueOf(dataBean.getMessageId()), "0", new SimpleHttpDataListener() {
                    @Override
                    public void onDataSuccess(Object o) {
                        if (refreshListener != null) {
                            refreshListener.refresh();
                        }
                    }
                });
            }
        });

        holder.getView(R.id.mSure).setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                HomeModel model = new HomeModel();
                model.RespondRelationship(String.valueOf(dataBean.getMessageId()), "1", new SimpleHttpDataListener() {
                    @Override
                    public void onDataSuccess(Object o) {
                        if (refreshListener != null) {
                            refreshListener.refresh();
                        }
                    }
                });
            }
        });
    }

    /**
     * Package-private, so only classes in this package can register the callback.
     */
    void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void refresh();
    }
}
