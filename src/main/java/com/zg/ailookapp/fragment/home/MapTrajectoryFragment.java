/*
 * Shows the list of saved trajectories from a device linked over Bluetooth, and lets the user
 * rename, delete or start navigation on each entry. Every operation is a request sent with
 * sendBluetoothMessage, and the UI changes only when a reply arrives through the EventBus handler
 * msgEvent. A row click stores the selected item and its index in the bean and pos fields. Later
 * replies read those fields, so a rename or delete reply is applied to whichever row was clicked
 * last. EventBus registration in initViews is paired with unregistration in onDestroyView.
 */
package com.zg.ailookapp.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xutil.data.DateUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.bean.MapTrajectoryBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "轨迹列表", anim = CoreAnim.none)
public class MapTrajectoryFragment extends ListFragment<MapTrajectoryBean.ItemBean> {

    /**
     * Adapter position of the row last clicked; code 1065 in msgEvent writes the renamed item back
     * at this index.
     */
    private int pos;

    @Override
    protected void initData() {
        // Requests the list from the device; the reply comes back tagged MsgTag.trajectoryList and
        // is handled in msgEvent, not here.
        sendBluetoothMessage(MsgTag.operation, "getTrajectoryList");
    }

    /**
     * Item of the row last clicked, shared by the dialogs and by the code 1064 and 1065 replies in
     * msgEvent.
     */
    private MapTrajectoryBean.ItemBean bean;

    @Override
    protected void initViews() {
        super.initViews();
        // Registration must happen before any reply can arrive, otherwise msgEvent never receives
        // the list.
        EventBusUtils.register(this);
        // Only these three child views report clicks to the listener below.
        adapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_del, R.id.iv_play);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Saves the clicked item and index into the fields before branching, so later
                // replies know which row they refer to.
                bean = list.get(position);
                pos = position;
                Log.i(TAG, "onItemChildClick: " + bean.toString());
                int id = view.getId();
                if (id == R.id.iv_edit) {
                    showUpdateDialog(bean, position);
                } else if (id == R.id.iv_del) {
                    showDelDialog(bean, position);
                } else if (id == R.id.iv_play) {
                    // Builds the navigation payload by string concatenation; an item with id 7
                    // sends {"id":"7"}.
                    sendBluetoothMessage(MsgTag.naviTrajectory, "{\"id\":\"" + bean.getId() + "\"}");
                }
            }
        });
        // When no items are present yet, the empty view is shown; the row area loses its
        // background, and tapping the empty view sends the list request again.
        if (list.isEmpty()) {
            binding.rv.setBackground(null);
            adapter.setUseEmpty(true);
            ImageView imageView = emptyView.findViewById(R.id.iv_empty);
            TextView textView = emptyView.findViewById(R.id.tv_empty);
            imageView.setImageResource(R.drawable.ic_notrace);
            textView.setText("常用轨迹为空");
            adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 刷新数据 */
                    sendBluetoothMessage(MsgTag.operation, "getTrajectoryList");
                }
            });
        } else {
            // When items are present, the rows get a white rounded background with a 6dp radius,
            // and the empty view is switched off.
            BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
            adapter.setUseEmpty(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑弹窗
     *
     * @param position
     */
    private void showUpdateDialog(MapTrajectoryBean.ItemBean bean, int position) {
        // The shared confirm layout is reused as a rename form; the title, hint and close-button
        // margin are adjusted here.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_confirm) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView iv = v.findViewById(R.id.iv_cancle);
                // The casts assume the close icon sits in a FrameLayout inside a LinearLayout; a
                // different layout would throw ClassCastException.
                FrameLayout frameLayout = (FrameLayout) iv.getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                // Raw pixel value, not converted with SizeUtils.dp2px like the other spacing in
                // this file.
                layoutParams.topMargin = 20;
                frameLayout.setLayoutParams(layoutParams);
                TextView tv_title = v.findViewById(R.id.tv_name);
                EditText editText = v.findViewById(R.id.ed_input);
                Button btn_ok = v.findViewById(R.id.btn_ok);
                BackUtils.allRoundedCorner(editText, 12, Color.parseColor("#E8E8E8"));
                BackUtils.allRoundedCorner(v, 12, Color.parseColor("#F8F8F8"));
                tv_title.setText("修改轨迹名称");
                tv_title.setTextSize(18);
                editText.setHint("请输入轨迹名称");
                iv.setOnClickListener(v1 -> {
                    dialog.dismiss();
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank name shows a toast and keeps the dialog open; nothing is sent.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtils.toast(v.getContext(), "请输入轨迹名称");
                            return;
                        }
                        // The new name is set on the same item object the list holds, and the
                        // whole item is serialized as JSON for the rename request.
                        bean.setName(editText.getText().toString());
                        sendBluetoothMessage(MsgTag.renameTrajectory,GsonUtils.toJson(bean));
                        dialog.dismiss();
                    }
                });

            }
        }).setMaskColor(Color.parseColor("#80000000"))
                .setAlign(CustomDialog.ALIGN.CENTER);
    }

    /**
     * 删除弹窗
     *
     * @param position
     */
    private void showDelDialog(MapTrajectoryBean.ItemBean bean, int position) {
        // The item is deleted only after the device replies with code 1064; confirming here only
        // sends the request.
        MessageDialog.build()
                .setStyle(IOSStyle.style())
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle("温馨提示")
                .setMessage("请您确定是否要删除" + bean.getName() + "轨迹吗？")
                .setOkButton("确定")
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // Same {"id":"..."} payload format as the navigation request.
                        sendBluetoothMessage(MsgTag.delTrajectory,"{\"id\":\"" +bean.getId()+"\"}");
                        baseDialog.dismiss();
                        // Each button dismisses the dialog itself before returning.
                        return true;
                    }
                })
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                .setCancelButton("取消")
                .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        baseDialog.dismiss();
                        return true;
                    }
                })
                .show()
                .setMaskColor(Color.parseColor("#80000000"));
    }

    @Override
    protected BaseQuickAdapter<MapTrajectoryBean.ItemBean, BaseViewHolder> getAdapter() {
        // The adapter is backed by the shared list, so changes to list followed by a notify call
        // are what redraw the rows.
        return new BaseQuickAdapter<MapTrajectoryBean.ItemBean, BaseViewHolder>(R.layout.adapter_v2a_show_list, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MapTrajectoryBean.ItemBean bean) {
                holder.setGone(R.id.iv0, true);
                holder.setVisible(R.id.iv_play, true);
                holder.setImageResource(R.id.iv_play, R.drawable.ic_trajectory_navi);
                LinearLayout ll1 = (LinearLayout) holder.getView(R.id.ll1);
                // Keeps the first child of ll1 and hides the rest; with three children, children 1
                // and 2 become GONE.
                for (int i = 1; i < ll1.getChildCount(); i++) {
                    ll1.getChildAt(i).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name, bean.getName());
                // The item time is formatted from milliseconds with a new formatter on each bind.
                holder.setText(R.id.tv_time, DateUtils.millis2String(bean.getTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                holder.getView(R.id.iv_play).setContentDescription("导航");

                ImageView iv_play = (ImageView) holder.getView(R.id.iv_play);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_play.getLayoutParams();
                // Moves the play icon to the parent's right edge with a 5dp margin, replacing any
                // constraint it had to a sibling.
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.rightMargin = SizeUtils.dp2px(5);
                iv_play.setLayoutParams(layoutParams);

                ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) iv_del.getLayoutParams();
                // Places the delete icon to the left of the play icon, 15dp apart.
                layoutParams1.rightToLeft = R.id.iv_play;
                layoutParams1.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                layoutParams1.rightMargin = SizeUtils.dp2px(15);
                iv_del.setLayoutParams(layoutParams1);

                // Hides the divider only under the last row; with four items, position 3 hides it
                // and positions 0–2 show it.
                if (getData().size() - 1 == getItemPosition(bean)) {
                    //分割线
                    holder.setVisible(R.id.gap, false);
                } else {
                    holder.setVisible(R.id.gap, true);
                }

            }
        };
    }

    /**
     * Runs on the main thread, so the view and adapter changes below are made directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + event.toString());
        // Only device messages are handled; other event codes are logged and ignored.
        if (event.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            ControlModel msg = event.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收：" + msg.toString());
            switch (msg.getMsgTag()) {
                case MsgTag.trajectoryList:
                    Log.i(TAG, "轨迹列表: " + msg.getMsg());
                    MapTrajectoryBean bean = GsonUtils.fromJson(msg.getMsg(), MapTrajectoryBean.class);
                    // A non-empty reply is appended to the current list; an empty reply shows the
                    // same empty state as initViews.
                    if (!bean.getItems().isEmpty()) {
                        BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
                        adapter.setUseEmpty(false);
                        list.addAll(bean.getItems());
                        adapter.notifyDataSetChanged();
                    } else {
                        binding.rv.setBackground(null);
                        adapter.setUseEmpty(true);
                        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
                        TextView textView = emptyView.findViewById(R.id.tv_empty);
                        imageView.setImageResource(R.drawable.ic_notrace);
                        textView.setText("常用轨迹为空");
                        adapter.setEmptyView(emptyView);
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the empty view requests the list again.
                                sendBluetoothMessage(MsgTag.operation, "getTrajectoryList");
                            }
                        });
                    }
                    break;
                case MsgTag.tipMsg:
                    // The tip payload is itself parsed as a BleEvent, and its code selects the
                    // reaction below.
                    BleEvent mebent = GsonUtils.fromJson(msg.getMsg(), BleEvent.class);
                    if (mebent.getCode() == 1061) {
                        com.xuexiang.xutil.tip.ToastUtils.toast(mebent.getMessage());
                    } else if (mebent.getCode() == 1060) {

                    } else if (mebent.getCode() == 1040) {
                        // After this code, a "关闭所有" string event is posted and the fragment pops
                        // itself off the page stack.
                        EventBusUtils.post("关闭所有");
                        popToBack();
                    } else if (mebent.getCode() == 1064) {
                        // Removes the item stored at click time and redraws every row.
                        list.remove(this.bean);
                        adapter.notifyDataSetChanged();
                    } else if (mebent.getCode() == 1065) {
                        // Writes the renamed item back at the stored index and rebinds only that
                        // row.
                        list.set(pos, this.bean);
                        adapter.notifyItemChanged(pos);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews, so events stop reaching this fragment once its
        // view is gone.
        EventBusUtils.unregister(this);
    }
}
