/*
 * Binds each followed user's position to a list row showing their avatar, name, time and last
 * location.
 */
package com.elvazo.calflocation.home.homepage;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvazo.calflocation.R;
import com.elvazo.lib_imageloader.ImageLoader;

public class HPRcAdapter extends BaseQuickAdapter<MyConcernBean.HPRcPosition, BaseViewHolder> {

    public HPRcAdapter() {
        super(R.layout.home_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConcernBean.HPRcPosition item) {
        ImageLoader.getInstance().displayImage(item.getUserAvatar(),helper.getView(R.id.mAvatar));
        helper.setText(R.id.mName,item.getUserName());
        helper.setText(R.id.mTime,item.getLocationTimeString());
        // A null or empty location shows the no-position text in place of an empty field after the
        // label.
        helper.setText(R.id.mPosition,"最后的位置："+(TextUtils.isEmpty(item.getLocation())?"暂无位置信息":item.getLocation()));
    }
}
