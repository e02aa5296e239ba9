/*
 * Forwards location requests from the view to a LocationModel that it owns, and routes successful
 * responses back to the attached ILocationView. setView must be called before any response
 * arrives, because each success handler calls getView(). Only onDataSuccess is overridden in these
 * listeners.
 */
package com.elvazo.calflocation.home.location.mvp;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.location.positiontrack.TrajectoryBean;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

public class LocationPresenter extends BasePresenter<ILocationView> {
    private final LocationModel model;

    public LocationPresenter() {
        model = new LocationModel();
    }

    public void uploadMyPosition(String longitude,String latitude,String location) {
        model.uploadMyPosition( longitude, latitude, location,new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean baseBean) {
                getView().uplMyPositSuccess(baseBean);
            }
        });
    }

    public void friendsTrajectory(String startTime, String endTime,String friendId) {
        model.friendsTrajectory( startTime,endTime,friendId, new SimpleHttpDataListener<BaseBean<TrajectoryBean>>() {
            @Override
            public void onDataSuccess(BaseBean<TrajectoryBean> trajectoryBeanBaseBean) {
                // Only the payload is passed on, and it may be null; the view treats null as no
                // track.
                getView().getFriendsTraSuccess(trajectoryBeanBaseBean.getData());
            }
        });
    }

    public void myselfTrajectory(String startTime, String endTime) {
        model.myselfTrajectory( startTime,endTime, new SimpleHttpDataListener<BaseBean<TrajectoryBean>>() {
            @Override
            public void onDataSuccess(BaseBean<TrajectoryBean> trajectoryBeanBaseBean) {
                // Own-track results reuse the friend callback, so one view method draws both kinds
                // of track.
                getView().getFriendsTraSuccess(trajectoryBeanBaseBean.getData());
            }
        });
    }
}
