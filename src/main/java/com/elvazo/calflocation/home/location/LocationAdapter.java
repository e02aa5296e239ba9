/*
 * Binds followed users' last known locations to a list that mixes two row kinds: a user row and an
 * add-friends row.
 */
package com.elvazo.calflocation.home.location;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.homepage.MyConcernBean;
import com.elvazo.lib_imageloader.ImageLoader;

public class LocationAdapter extends BaseMultiItemQuickAdapter<MyConcernBean.HPRcPosition, BaseViewHolder> {

    public LocationAdapter() {
        super();
        addItemType(0, R.layout.location_list_item);
        addItemType(1, R.layout.location_addfriends_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConcernBean.HPRcPosition item) {
        // Only rows whose index is 0 get data bound; an index-1 row, such as the placeholder
        // LocationFragment prepends, shows its layout unchanged.
        if (item.getIndex() == 0) {
            ImageLoader.getInstance().displayImage(item.getUserAvatar(), helper.getView(R.id.mAvatar));
            helper.setText(R.id.mName, item.getUserName());
            helper.setText(R.id.mTime, item.getLocationTimeString());
            helper.setText(R.id.mPosition, "最后的位置：" + item.getLocation());
        }
    }
}
