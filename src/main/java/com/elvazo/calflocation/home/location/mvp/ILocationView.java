/*
 * Callbacks for a position upload and a trajectory result. Both default to no-ops, so implementers
 * override only what they use.
 */
package com.elvazo.calflocation.home.location.mvp;

import com.elvazo.calflocation.home.location.positiontrack.TrajectoryBean;
import com.elvazo.lib_base.mvp.IBaseView;
import com.elvazo.lib_network.bean.BaseBean;

public interface ILocationView extends IBaseView{

    default void uplMyPositSuccess(BaseBean baseBean){}
    default void getFriendsTraSuccess(TrajectoryBean bean){}

}
