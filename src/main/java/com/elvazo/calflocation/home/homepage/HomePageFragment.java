/*
 * Lists the last known positions of the user and of the people they follow. The first row is
 * always the user's own, named "我", with the location stored under "POSITION" in XMMap. When
 * logged in, the presenter fetches the list and onResponseMyConcern puts the own row in front.
 * When logged out, only the own row is shown. The list is rebuilt on first load, on resume, on
 * being shown again, and on pull to refresh. A row tap sends a guest to login and a non-member to
 * the VIP page; only members reach the position track.
 */
package com.elvazo.calflocation.home.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.homepage.addfriends.AddFriendsActivity;
import com.elvazo.calflocation.home.homepage.message.MessageActivity;
import com.elvazo.calflocation.home.homepage.message.MsgBean;
import com.elvazo.calflocation.home.homepage.mvp.HomePresenter;
import com.elvazo.calflocation.home.homepage.mvp.IHomeView;
import com.elvazo.calflocation.home.location.positiontrack.PositionTrackActivity;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.calflocation.utils.OnVipClickListener;
import com.elvazo.lib_base.BaseLazyFragment;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_xmmap.XMMap;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseLazyFragment implements IHomeView {

    private AppToolBar appToolBar;
    private TextView vAddMyFrBt;/*添加好友按钮*/
    private RecyclerView vRc;
    private HPRcAdapter adapter;
    private SmartRefreshLayout vRefreshLayout;
    /**
     * This presenter has this fragment as its view, separate from the activity's presenter, so
     * list responses arrive here.
     */
    private HomePresenter homePresenter;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }
    @Override
    public void initView() {
        appToolBar = findViewById(R.id.mAppToolBar);
        vAddMyFrBt = findViewById(R.id.mAddMyFriends);
        vRefreshLayout = findViewById(R.id.mRefreshLayout);
        vRefreshLayout.setRefreshHeader(new ClassicsHeader(vRefreshLayout.getContext()));
        // Only pull-down refresh is enabled; the whole list comes back in a single response.
        vRefreshLayout.setEnableLoadMore(false);
        vRc = findViewById(R.id.mRc);
        vRc.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HPRcAdapter();
        vRc.setAdapter(adapter);

        homePresenter = new HomePresenter();
        homePresenter.setView(this);
    }

    @Override
    public void initListener() {
        appToolBar.setOnItemClickListener(i -> {
            // The first right icon opens the message screen; other items are ignored.
            if (i == AppToolBar.ID_RIGHT_ICON_1) {
                MessageActivity.start(getContext());
            }
        });

        // The tap runs through onVipClick, so any check done by OnVipClickListener comes before
        // the add-friends screen opens.
        vAddMyFrBt.setOnClickListener(new OnVipClickListener() {
            @Override
            public void onVipClick(View view) {
                AddFriendsActivity.start(getActivity());
            }
        });


        adapter.setOnItemClickListener((adapter, view, position) -> {
            if(DB.isLogging()){
                // Any status other than 1 counts as non-member and opens the VIP page.
                if (DB.getVipStatus() != 1) {//非会员
                    VipActivity.startActivity(getContext());
                } else {//会员进入位置轨迹
                    // Passes the tapped row's friend id as a string, together with its user name.
                    PositionTrackActivity.start(getContext(), String.valueOf(this.adapter.getItem(position).getFriendId()), this.adapter.getItem(position).getUserName());
                }
            }else {
                LoginActivity.startActivity(getContext());
            }

        });

        vRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When logged in, the refresh indicator is stopped in onResponseMyConcern. When
                // logged out, the list is built here and the indicator is stopped at once.
                if(DB.isLogging()){
                    homePresenter.getMyConcernP();
                }else {
                    List<MyConcernBean.HPRcPosition> rcBeans = new ArrayList<>();
                    MyConcernBean.HPRcPosition myPosition = new MyConcernBean.HPRcPosition();
                    myPosition.setLocation(XMMap.getDefault().getString("POSITION"));
                    myPosition.setUserName("我");
                    rcBeans.add(myPosition);
                    adapter.setList(rcBeans);
                    vRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Same split as on refresh, but no refresh indicator is running here to stop.
        if (DB.isLogging()) {
            homePresenter.getMyConcernP();
        } else {
            List<MyConcernBean.HPRcPosition> rcBeans = new ArrayList<>();
            MyConcernBean.HPRcPosition myPosition = new MyConcernBean.HPRcPosition();
            myPosition.setLocation(XMMap.getDefault().getString("POSITION"));
            myPosition.setUserName("我");
            rcBeans.add(myPosition);
            adapter.setList(rcBeans);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次再一次显示首页的时候刷新信息
        if (DB.isLogging()) {
            homePresenter.getMyConcernP();
        } else {
            List<MyConcernBean.HPRcPosition> rcBeans = new ArrayList<>();
            MyConcernBean.HPRcPosition myPosition = new MyConcernBean.HPRcPosition();
            myPosition.setLocation(XMMap.getDefault().getString("POSITION"));
            myPosition.setUserName("我");
            rcBeans.add(myPosition);
            adapter.setList(rcBeans);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The activity switches tabs by hide and show, which does not call onResume, so coming
        // back to this tab reloads the list here.
        if(!hidden){
            if(DB.isLogging()){
                homePresenter.getMyConcernP();
            }else {
                List<MyConcernBean.HPRcPosition> rcBeans = new ArrayList<>();
                MyConcernBean.HPRcPosition myPosition = new MyConcernBean.HPRcPosition();
                myPosition.setLocation(XMMap.getDefault().getString("POSITION"));
                myPosition.setUserName("我");
                rcBeans.add(myPosition);
                adapter.setList(rcBeans);
            }
        }
    }

    @Override
    public void onResponseMyConcern(BaseBean<MyConcernBean> bean) {
        // Stops the indicator whether or not a pull-to-refresh started this request.
        vRefreshLayout.finishRefresh();
        List<MyConcernBean.HPRcPosition> rcBeans = bean.getData().getList();
        MyConcernBean.HPRcPosition myPosition = new MyConcernBean.HPRcPosition();
        myPosition.setLocation(XMMap.getDefault().getString("POSITION"));
        myPosition.setUserName("我");
        // Example: two followed users from the server give three rows, own row first. A null or
        // empty list gives the own row alone.
        if (rcBeans != null && rcBeans.size() != 0) {
            rcBeans.add(0, myPosition);
        } else {
            rcBeans = new ArrayList<>();
            rcBeans.add(myPosition);
        }
        adapter.setList(rcBeans);
    }

    @Override
    public void onGetUnreadCountSuccess(MsgBean bean) {
        // Any unread count above zero shows the marked message icon; zero or less shows the plain
        // one.
        if (bean.getUnreadCount() > 0) {
            appToolBar.setRightIcon1(R.mipmap.home_message_true);
        } else {
            appToolBar.setRightIcon1(R.mipmap.home_message);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_homepage;
    }
}
