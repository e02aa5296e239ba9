/*
 * Renders each plan row with its prices, badge and selection background, and keeps the id of the
 * selected plan for VipActivity to read. setSelect is the one place selection changes. It clears
 * every entry's flag, marks one entry, stores that entry's id and redraws all rows.
 */
package com.elvazo.calflocation.home.mine.vip.view.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.vip.model.bean.VipListBean;

import java.math.BigDecimal;

public class VipListAdapter extends BaseQuickAdapter<VipListBean.ListDTO, BaseViewHolder> {

    private String selectId;

    public VipListAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipListBean.ListDTO item) {
        ImageView vRecommend = helper.getView(R.id.vRecommend);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the badge shows.
        if (1 == item.getRecommend()) {
            vRecommend.setVisibility(View.VISIBLE);
        } else {
            vRecommend.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.vPrice, "¥" + convertDoubleToString(item.getPresentPrice()));
        TextView vOriginalPrice = helper.getView(R.id.vOriginalPrice);
        vOriginalPrice.setText("¥" + convertDoubleToString(item.getOriginalPrice()));
        // The original price is struck through. setFlags replaces all of the paint's flags rather
        // than adding this one.
        vOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.vTime, item.getVipExplain());
        helper.setText(R.id.vVipTips, item.getVipTips());

        // Both branches set a background, so a recycled holder never keeps the previous row's
        // highlight.
        if (item.isSelect()) {
            helper.setBackgroundResource(R.id.vItem, R.drawable.vip_item_bg_1);
        } else {
            helper.setBackgroundResource(R.id.vItem, R.drawable.vip_item_bg_0);
        }
    }

    public void setSelect(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelect(false);
        }
        // position must lie within the data, because an empty list throws here; this is why
        // VipActivity checks before it passes 0.
        getData().get(position).setSelect(true);
        selectId = getData().get(position).getVipId();
        // A full refresh is used because the previously selected row, wherever it is in the list,
        // must also redraw.
        notifyDataSetChanged();
    }

    public String getSelectId() {
        return selectId;
    }

    /**
     * Going through String.valueOf avoids binary double noise. stripTrailingZeros with
     * toPlainString drops a trailing zero without scientific notation, so 30.0 gives "30" and 19.9
     * gives "19.9".
     */
    private String convertDoubleToString(double price) {
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }
}
