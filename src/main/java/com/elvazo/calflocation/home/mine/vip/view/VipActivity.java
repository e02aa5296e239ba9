/*
 * Screen that lists the plans, lets the user pick one and opens PayDialog to pay for it. initView
 * creates the presenter, adapter and list and registers for payment results. initListener and
 * initData both use objects that initView creates, so they need it to run first. When the list
 * arrives the first row is preselected. Payment outcomes come back through the PayResultListener
 * methods, and only success closes the screen.
 */
package com.elvazo.calflocation.home.mine.vip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.WebActivity;
import com.elvazo.calflocation.home.mine.vip.model.bean.VipListBean;
import com.elvazo.calflocation.home.mine.vip.presenter.VipPresenter;
import com.elvazo.calflocation.home.mine.vip.view.adapter.VipListAdapter;
import com.elvazo.calflocation.wxapi.pay.PayListenerUtils;
import com.elvazo.calflocation.wxapi.pay.PayResultListener;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ToastUtils;

public class VipActivity extends BaseActivity implements IVipView, PayResultListener {

    private AppToolBar mAppToolBar;
    private RecyclerView vVipList;
    private TextView vPay;
    private CheckBox checkbox;
    private TextView mAgreement;

    private VipPresenter vipPresenter;
    private VipListAdapter vipListAdapter;

    /**
     * Static entry point, so callers open this screen through ActivityPromoter without building
     * the intent themselves.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    protected void initView() {
        vipPresenter = new VipPresenter();
        vipPresenter.setView(this);

        StatusBarUtils.darkMode(this, false);
        mAppToolBar = findViewById(R.id.mAppToolBar);
        vVipList = findViewById(R.id.vVipList);
        vPay = findViewById(R.id.vPay);
        checkbox = findViewById(R.id.checkbox);
        mAgreement = findViewById(R.id.mAgreement);

        vipListAdapter = new VipListAdapter();
        vVipList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        vVipList.setAdapter(vipListAdapter);

        // Registers this screen with PayListenerUtils so that it receives the onPaySuccess,
        // onPayError and onPayCancel callbacks below.
        PayListenerUtils.getInstance(this).addListener(this);
    }

    @Override
    protected void initListener() {
        mAppToolBar.setOnItemClickListener(type -> {
            // The left icon also reports RESULT_OK to the caller; every toolbar item finishes
            // the screen.
            if (type == AppToolBar.ID_LEFT_ICON){
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
        vipListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a row only changes the adapter's selection; nothing is requested until the
            // pay button is tapped.
            vipListAdapter.setSelect(position);
        });

        vPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The agreement checkbox gates payment. The dialog gets the adapter's current
                // selected id, which stays null until some row has been selected.
                if (checkbox.isChecked()) {
                    String selectId = vipListAdapter.getSelectId();
                    PayDialog payDialog = new PayDialog(vPay.getContext(), selectId);
                    payDialog.show();
                } else {
                    ToastUtils.showToast("请同意会员服务协议后支付");
                }
            }
        });

        mAgreement.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WebActivity.startActivity(getBaseContext(), WebActivity.URL.URL_PRIVACY_POLICY);
            }
        });
    }

    @Override
    protected void initData() {
        vipPresenter.getVipList();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void onGetVipListSuccess(VipListBean data) {
        vipListAdapter.setList(data.getList());
        // The check guards setSelect(0), which would index past the end of an empty list.
        if (!vipListAdapter.getData().isEmpty()) {
            // Preselecting the first row gives getSelectId a value, so paying without tapping a
            // row buys the first plan.
            vipListAdapter.setSelect(0);
        }
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showToast("开通成功！");
        // Only success closes the screen; error and cancel just show a toast and leave the screen
        // open, so the user can pay again.
        finish();
    }

    @Override
    public void onPayError() {
        ToastUtils.showToast("开通失败！");
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showToast("开通已取消！");
    }
}
