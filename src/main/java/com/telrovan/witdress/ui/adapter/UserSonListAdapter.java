/*
 * Shows UserInfo records as rows with a phone number, a delete button and an admin button. Delete
 * first asks for confirmation in a SweetAlertDialog, then removes the record from the LitePal
 * database and from the adapter's list. The admin button opens a MaterialDialog that asks for a
 * password. If the password matches the stored "user_pwd" preference, the row's phone is saved as
 * "admin_user" in the same preferences store.
 */
package com.telrovan.witdress.ui.adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrovan.witdress.R;
import com.telrovan.witdress.model.UserInfo;
import com.telrovan.witdress.ui.adapter.baseadapter.BaseRecyclerViewAdapter;
import com.telrovan.witdress.ui.adapter.baseadapter.BaseRecyclerViewHolder;
import com.telrovan.witdress.util.SPMainUtils;
import com.telrovan.witdress.util.UIUtils;

import java.util.List;

import org.litepal.LitePal;

public class UserSonListAdapter extends BaseRecyclerViewAdapter<UserInfo> {

    /**
     * Kept here because the base class holds its context privately, and dialogs and preferences
     * need one.
     */
    Context context;

    public UserSonListAdapter(Context context, List<UserInfo> items) {
        super(context, items, R.layout.item_user_son);
        this.context = context;
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, UserInfo item, int position, boolean selectable) {
        holder.setText(R.id.tv_name, item.getUserPhone());

        ImageButton ibtnManager = holder.findView(R.id.ibtn_manager);
        ImageButton ibtnDel = holder.findView(R.id.ibtn_del);

        // The position is read from the holder when the button is clicked, not taken from bind
        // time. After earlier removals shift the list, this still names the row's current slot.
        ibtnDel.setOnClickListener((View v)->{
            showDeleteDialog(item, holder.getAdapterPosition(), v);
        });

        ibtnManager.setOnClickListener((View v)->{
            showAdminDialog(item, v);
        });
    }

    private void showDeleteDialog(UserInfo item, int position, View v) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定要删除吗?")
                .setConfirmText("删除")
                .setCancelText("取消")
                .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> deleteUser(item, position, sweetAlertDialog))
                .show();
    }

    /**
     * The record is deleted from the database first. Then it is removed from the list and the
     * RecyclerView is notified, and only then is the dialog closed.
     */
    private void deleteUser(UserInfo item, int position, SweetAlertDialog sweetAlertDialog) {
        LitePal.delete(UserInfo.class, item.getId());
        this.removeItem(position);
        sweetAlertDialog.dismiss();
    }

    private void showAdminDialog(UserInfo item, View v) {
        new MaterialDialog.Builder(context)
                .title("赋予管理员")
                .content("管理员密码")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入管理员密码", null, (MaterialDialog dialog, CharSequence input)-> checkAdminPassword(item, dialog, input))
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    /**
     * The input is checked in order: empty input, then a mismatch with the stored "user_pwd"
     * (default ""), then success. Each case ends in exactly one toast. Because empty input is
     * rejected first, input can never match the empty default.
     */
    private void checkAdminPassword(UserInfo item, MaterialDialog dialog, CharSequence input) {
        String adminPassword = input.toString();
        String msg;

        if(TextUtils.isEmpty(adminPassword))
            msg = "密码不能为空";
        else if(!adminPassword.equals(SPMainUtils.getInstance(context).getString("user_pwd", "")))
            msg = "管理员密码错误";
        else {
            SPMainUtils.getInstance(context).putString("admin_user", item.getUserPhone());
            msg = "修改成功";
        }

        UIUtils.showToast(msg);
    }

}
