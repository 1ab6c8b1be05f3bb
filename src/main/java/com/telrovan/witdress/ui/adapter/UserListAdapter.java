/*
 * Binds each UserInfo in a list to an item_user_sel row, showing its phone number in one text view
 * styled from the CSSwit singleton.
 */
package com.telrovan.witdress.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.telrovan.witdress.R;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.adapter.baseadapter.BaseRecyclerViewAdapter;
import com.telrovan.witdress.ui.adapter.baseadapter.BaseRecyclerViewHolder;
import com.telrovan.witdress.witdiv.CSSwit;

import java.util.List;

public class UserListAdapter extends  BaseRecyclerViewAdapter<UserInfo> {
    public UserListAdapter(Context context, List<UserInfo> items) {
        super(context, items, R.layout.item_user_sel);

    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, UserInfo item,int position, boolean selectable) {
        TextView tv = holder.findView(R.id.tv_phone);
        // The size unit is raw pixels (COMPLEX_UNIT_PX), so the CSSwit value is applied unscaled.
        // The padding that follows sets only the left and top edges.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,CSSwit.getInstance().textSize);
        tv.setPadding(CSSwit.getInstance().padding,CSSwit.getInstance().padding,0,0);
        tv.setText(item.getUserPhone());
    }
}
