/*
 * Shows the faces registered on a connected device as a list and lets the user delete or rename
 * them, talking to the device only through Bluetooth messages. The list is requested in initData,
 * and replies arrive on the main thread in msgEvent, which is registered in initViews and
 * unregistered in onDestroyView. A delete or edit click sends a request and stores the affected
 * bean in fields. The later tip reply uses those fields to remove the row, refresh it or roll the
 * edit back. Rows live in the list that backs the adapter, and an empty view replaces them when
 * none remain.
 */
package com.zg.ailookapp.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.FaceBean;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.service.BleClientService;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 人脸列表
 */
@Page(name = "人脸列表", anim = CoreAnim.none)
public class FaceFragment extends ListFragment<FaceBean> {
    /**
     * Bean of the last delete or edit request; a tip reply removes or refreshes this row.
     */
    private FaceBean selectedFaceBean;
    /**
     * Bean changed by the last edit, and the target when a failed edit is rolled back.
     */
    private FaceBean editedFaceBean;
    /**
     * Name and relation held before the last edit, restored into editedFaceBean on failure.
     */
    private String previousUserName;
    private String previousUserRelation;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in initViews, so no event reaches this fragment after its
        // views are gone.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event) {
        XLogUtils.ld(TAG, "msgEvent 接收：" + event.toString());
        // Only device messages are handled here; other BleEvent codes are ignored.
        if (event.getCode() == BleClientService.MSG_DEV_MESSAGE) {
            ControlModel controlModel = event.getControlModel();
            XLogUtils.ld(TAG, "msgEvent 接收：" + controlModel.toString());
            switch (controlModel.getMsgTag()) {
                case MsgTag.faceList:
                    Log.i(TAG, "熟人列表: " + controlModel.getMsg());
                    // The message body is a JSON array of faces, parsed straight into FaceBean
                    // rows.
                    List<FaceBean> faceBeans = GsonUtils.fromJsonToList(controlModel.getMsg(), FaceBean.class);
                    // An empty array changes nothing, so the empty view set up in initViews stays.
                    if (!faceBeans.isEmpty()) {
                        // showEmpty clears the list's background, so the rounded white background
                        // is set again before rows appear.
                        BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
                        adapter.setUseEmpty(false);
                        // New rows are appended to the list that the adapter displays.
                        list.addAll(faceBeans);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case MsgTag.tipMsg:
                    // A tip message carries its own JSON object, parsed as a BleEvent to read its
                    // text and code.
                    BleEvent bleEvent = GsonUtils.fromJson(controlModel.getMsg(), BleEvent.class);
                    // Deletion success is matched by exact text, failure by prefix, so a failure
                    // text may carry extra detail after the prefix.
                    if(bleEvent.getMessage().equals("人脸删除成功")){
                        // The row is removed only now, after the device confirms, using the bean
                        // stored when the delete was confirmed.
                        list.remove(selectedFaceBean);
                        if (list.isEmpty()) {
                            showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    } else if(bleEvent.getMessage().startsWith("人脸删除失败")){
                        // The raw tip JSON is shown as the error text, so the dialog takes its
                        // failure look.
                        showDialog("人脸删除失败", controlModel.getMsg());
                    }
                    // 1034: face update succeeded, 1035: face update failed
                    if(bleEvent.getCode() == 1034){
                        // indexOf locates the edited bean in the list, and only that row is
                        // redrawn with its new name and relation.
                        adapter.notifyItemChanged(list.indexOf(selectedFaceBean));
                    }else if(bleEvent.getCode() == 1035){
                        // The bean was changed before sending, so the stored values are put back
                        // and every row is redrawn.
                        editedFaceBean.setUserName(previousUserName);
                        editedFaceBean.setUserRelation(previousUserRelation);
                        adapter.notifyDataSetChanged();
                        showDialog("人脸修改失败", controlModel.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // Runs from ListFragment.onCreate, before the views and the event subscription exist; the
        // reply is handled in msgEvent.
        sendBluetoothMessage(MsgTag.operation, "getFaceList");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Events are received from view creation until the view is destroyed.
        EventBusUtils.register(this);

        // Only the delete and edit icons inside a row raise child clicks.
        adapter.addChildClickViewIds(R.id.iv_del, R.id.iv_edit);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter is backed by list, so the adapter position indexes list directly.
                FaceBean bean = list.get(position);
                Log.i(TAG, "onItemChildClick: " + bean.toString());
                switch (view.getId()) {
                    case R.id.iv_del:
                        MessageDialog
                                .build()
                                .setStyle(IOSStyle.style())
                                .setTheme(DialogX.THEME.LIGHT)
                                .setTitle("提示")
                                .setMessage("您确定要删除" + bean.getUserName() + "吗？")
                                .setOkButton("确定")
                                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                    @Override
                                    public boolean onClick(MessageDialog baseDialog, View v) {
                                        // The bean is sent as JSON; the row stays until the device
                                        // confirms the deletion.
                                        sendBluetoothMessage(MsgTag.facedelet, GsonUtils.toJson(bean));

                                        selectedFaceBean = bean;
                                        baseDialog.dismiss();
                                        return true;
                                    }
                                })
                                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                .setCancelButton("取消")
                                .show();
                        break;
                    case R.id.iv_edit:
                        // Opens an edit form prefilled with the row's current name and relation.
                        CustomDialog
                                .show(new OnBindView<CustomDialog>(R.layout.dialog_edit_face) {
                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {
                                        ImageView ivCancel = v.findViewById(R.id.iv_cancle);
                                        ivCancel.setVisibility(View.VISIBLE);
                                        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
                                        EditText editText = v.findViewById(R.id.et_name);
                                        EditText editRelation = v.findViewById(R.id.et_relation);
                                        BackUtils.allRoundedCorner(editText, 5, Color.parseColor("#EBEBEB"));
                                        BackUtils.allRoundedCorner(editRelation, 5, Color.parseColor("#EBEBEB"));
                                        editText.setText(bean.getUserName());
                                        editRelation.setText(bean.getUserRelation());
                                        ivCancel.setOnClickListener(v0 ->
                                                dialog.dismiss()
                                        );
                                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The text is trimmed, so a name made only of
                                                // spaces fails the empty check.
                                                String trim = editText.getText().toString().trim();
                                                // An empty name shows a toast and leaves the dialog
                                                // open with the bean unchanged.
                                                if (TextUtils.isEmpty(trim)) {
                                                    ToastUtils.toast(FaceFragment.this.getContext(), "输入的姓名不能为空");
                                                    return;
                                                }
                                                String trim1 = editRelation.getText().toString();
                                                // An empty relation is rejected the same way.
                                                if (TextUtils.isEmpty(trim1)) {
                                                    ToastUtils.toast(FaceFragment.this.getContext(), "输入的关系不能为空");
                                                    return;
                                                }
                                                // The bean is changed before the device answers. If
                                                // the reply carries 1035, the previous values are
                                                // restored.
                                                editedFaceBean = bean;
                                                // The old values are saved before the bean changes,
                                                // because msgEvent needs them for a rollback.
                                                previousUserName = bean.getUserName();
                                                previousUserRelation = bean.getUserRelation();
                                                bean.setUserName(trim);
                                                bean.setUserRelation(trim1);
                                                // The JSON sent already holds the new values, and
                                                // the row shows them once a success reply refreshes
                                                // it.
                                                sendBluetoothMessage(MsgTag.faceedit, GsonUtils.toJson(bean));

                                                selectedFaceBean = bean;
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }).
                                setMaskColor(Color.parseColor("#80000000"));
                        break;

                }
            }
        });

        // list is a fragment field, so it can still hold rows when the view is created again.
        if (list.isEmpty()) {
            showEmpty();
        } else {
            BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
            adapter.setUseEmpty(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the background and shows the shared empty view with a face image and a
     * no-acquaintances message.
     */
    private void showEmpty() {
        binding.rv.setBackground(null);
        adapter.setUseEmpty(true);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        ivEmpty.setImageResource(R.mipmap.ic_face_nobody);
        tvEmpty.setText("暂无熟人注册");
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected BaseQuickAdapter<FaceBean, BaseViewHolder> getAdapter() {
        // Rows come from list, the same object msgEvent and the click handlers change.
        return new BaseQuickAdapter<FaceBean, BaseViewHolder>(R.layout.adapter_face, list) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, FaceBean item) {
                helper.setText(R.id.tv_username, item.getUserName());
                helper.setText(R.id.tv_relation, item.getUserRelation());
                helper.getView(R.id.iv_del).setContentDescription("删除");
                // Hides iv0 in every row and, below, always shows the edit icon.
                helper.setGone(R.id.iv0, true);
                // The divider is hidden only on the last row: with three items, the item at
                // position 2 equals size minus 1 and gets no gap.
                if ((getData().size() - 1) == getItemPosition(item)) {
                    helper.setVisible(R.id.gap, false);
                } else {
                    helper.setVisible(R.id.gap, true);
                }
                helper.setGone(R.id.iv_edit, false);
                helper.getView(R.id.iv_edit).setContentDescription("编辑信息");
            }
        };
    }

    /**
     * Static, so it reads no fragment state; the title and text come only from its arguments.
     */
    private static void showDialog(String titleStr, String errorStr) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_acquaintance) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvName = v.findViewById(R.id.tv_name);
                ImageView ivStatus = v.findViewById(R.id.iv_status);
                TextView tvErrorMsg = v.findViewById(R.id.tv_error_msg);
                TextView tvNegative = v.findViewById(R.id.tv_negative);
                TextView tvPositive = v.findViewById(R.id.tv_positive);

                tvName.setText(titleStr);
                // An empty error text gives the success image and text; any other text gives the
                // failure image and shows that text.
                if (TextUtils.isEmpty(errorStr)) {
                    tvErrorMsg.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.drawable.ic_face_success);
                    tvPositive.setText("继续添加");
                    
                } else {
                    ivStatus.setImageResource(R.drawable.ic_face_failure);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(errorStr);
                    tvPositive.setText("重新添加");
                }
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Both buttons only close the dialog; neither starts a new add or retry.
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
