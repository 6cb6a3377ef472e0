/*
 * Shows the signed-in user's saved places in a list whose rows a BaseQuickAdapter draws straight
 * from the inherited list, loaded through Api.getAddressList. Tapping a row's more icon opens a
 * bottom sheet to rename the place (showUpdateDialog, then updateAddress) or delete it
 * (delAddress). After each confirmed rename, delete or reload after an add, list is updated and
 * sendToDevice pushes every place as JSON over sendBluetoothMessage. The title bar's add action
 * opens BaiduMapPointFragment, and a main-thread EventBus handler reloads the list when the "添加成功"
 * string is posted. The EventBus registration made in initViews is removed in onDestroyView.
 */
package com.zg.ailookapp.fragment.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.fragment.utilities.BaiduMapPointFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.model.NavLocModel;
import com.zg.ailookapp.model.bean.AddressBean;
import com.zg.ailookapp.model.bean.AddressListBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "常用地点", anim = CoreAnim.none)
public class LocationFragment extends ListFragment<AddressBean> {

    /**
     * Makes addTitle run once per fragment instance, although getData can run again from the
     * empty-view retry.
     */
    private boolean isAddTitle = false;

    @Override
    protected void initData() {
        // No request is made when no user is signed in, so the list keeps the state initViews set
        // up.
        getData();
    }

    private void getData() {

        if (UserManager.getInstance().user != null) {
            Api.getInstance().getAddressList(UserManager.getInstance().user.getUserID(), "")
                    .subscribe(new ApiObserver<AddressListBean>() {
                        @Override
                        protected void onSuccess(AddressListBean data) {
                            Log.i(TAG, "onSuccess 639: " + data.getPageCount());
                            // The header is added on the first successful response, whether or not
                            // it returned any places.
                            if (!isAddTitle){
                                addTitle();
                                isAddTitle = true;
                            }

                            // An empty result shows the no-address image and hint, and makes the
                            // empty view a retry button that runs the whole load again.
                            if (data.getResult().isEmpty()) {
                                binding.rv.setBackground(null);
                                adapter.setUseEmpty(true);
                                ImageView iv = emptyView.findViewById(R.id.iv_empty);
                                TextView tv = emptyView.findViewById(R.id.tv_empty);
                                iv.setImageResource(R.drawable.ic_noaddress);
                                tv.setText("常用地点为空， 点击右上角添加常用地点");
                                adapter.setEmptyView(emptyView);
                                emptyView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LocationFragment.this.getData();
                                    }
                                });
                            } else {
                                // A non-empty result gets a white background with 6dp rounded
                                // corners behind the rows.
                                BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
                                // Clearing before addAll replaces the contents, so a repeated load
                                // does not duplicate entries.
                                list.clear();
                                list.addAll(data.getResult());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a header label and inserts it at child index 0 of the binding root, so it sits above
     * the list.
     */
    private void addTitle(){
        TextView textView = new TextView(requireContext());
        textView.setText("常用地点");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top and bottom margins are raw pixel values, while the left margin is converted from
        // 16dp.
        titleParams.topMargin = 10;
        titleParams.leftMargin = SizeUtils.dp2px(16);
        titleParams.bottomMargin = 5;
        titleParams.gravity = Gravity.LEFT;
        textView.setLayoutParams(titleParams);
        textView.setTextColor(getContext().getColor(R.color.textColor));
        textView.setTextSize(13f);
        binding.getRoot().addView(textView, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Paired with the unregister in onDestroyView, so msgEvent only receives events while this
        // view exists.
        EventBusUtils.register(this);
        // Only taps on the iv_del icon reach the child click listener below.
        adapter.addChildClickViewIds(R.id.iv_del);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The bean and position are captured when the sheet opens, and both the rename and
                // delete rows reuse them.
                AddressBean bean = list.get(position);
                // The sheet reuses the dialog_photo layout, turning its two rows in1 and in2 into
                // rename and delete. It sits at the bottom over a semi-transparent black mask.
                CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_photo) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        View in1 = v.findViewById(R.id.in1);
                        View in2 = v.findViewById(R.id.in2);
                        TextView tv1 = in1.findViewById(R.id.tv_title);
                        TextView tv2 = in2.findViewById(R.id.tv_title);
                        // Clears the rows' compound drawables so they show only their text.
                        tv1.setCompoundDrawables(null, null, null, null);
                        tv2.setCompoundDrawables(null, null, null, null);
                        tv1.setText("修改备注");
                        tv2.setText("删除");
                        tv2.setTextColor(Color.parseColor("#DF4545"));
                        TextView cancel = v.findViewById(R.id.tv_cancel_select);
                        cancel.setOnClickListener(view -> dialog.dismiss());

                        in1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showUpdateDialog(bean, position);
                                dialog.dismiss();
                            }
                        });

                        in2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Deletes on the server by CommonAddressID; the local list changes
                                // only when the server returns true.
                                Api.getInstance().delAddress(bean.getCommonAddressID()).subscribe(new ApiObserver<Boolean>() {
                                    @Override
                                    protected void onSuccess(Boolean data) {
                                        if (data) {
                                            ToastUtils.toast(LocationFragment.this.getContext(), "已经删除");
                                            // Removes by the position captured when the sheet
                                            // opened, then pushes the shortened list to the device
                                            // before the redraw.
                                            list.remove(position);
                                            sendToDevice();
                                            adapter.notifyDataSetChanged();
                                            // Once the last place is removed, the adapter switches
                                            // to its empty view and the rounded background is
                                            // dropped.
                                            if (list.isEmpty()) {
                                                adapter.setUseEmpty(true);
                                                binding.rv.setBackground(null);
                                            }
                                            dialog.dismiss();
                                        }
                                    }
                                });

                            }
                        });
                    }

                }).setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.BOTTOM);

                Log.i(TAG, "onItemChildClick: " + bean.toString());

            }
        });

        // Sets the view up to match list's current contents before any response arrives. The empty
        // branch mirrors the one in getData.
        if (list.isEmpty()) {
            binding.rv.setBackground(null);
            adapter.setUseEmpty(true);
            ImageView iv = emptyView.findViewById(R.id.iv_empty);
            TextView tv = emptyView.findViewById(R.id.tv_empty);
            iv.setImageResource(R.drawable.ic_noaddress);
            tv.setText("常用地点为空， 点击右上角添加常用地点");
            adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData();
                }
            });
        } else {
            BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
            // In the non-empty case the empty view is switched off explicitly before the refresh.
            adapter.setUseEmpty(false);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows a centered dialog that edits the custom name of the given bean and saves it with
     * updateAddress.
     */
    private void showUpdateDialog(AddressBean bean, int position) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_confirm) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView cancle = v.findViewById(R.id.iv_cancle);
                // The casts expect the close icon's parent to be a FrameLayout laid out inside a
                // LinearLayout; any other layout throws ClassCastException.
                FrameLayout frameLayout = (FrameLayout) cancle.getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.topMargin = 20;
                frameLayout.setLayoutParams(layoutParams);
                TextView title = v.findViewById(R.id.tv_name);
                EditText ed = v.findViewById(R.id.ed_input);
                Button commit = v.findViewById(R.id.btn_ok);

                // The input field and the dialog root each get a rounded fill, in two different
                // grays.
                BackUtils.allRoundedCorner(ed, 12, Color.parseColor("#E8E8E8"));
                BackUtils.allRoundedCorner(v, 12, Color.parseColor("#F8F8F8"));
                title.setText("修改备注");
                ed.setHint("请输入备注信息");

                cancle.setOnClickListener(view -> dialog.dismiss());
                commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // TextUtils.isEmpty only checks for null or zero length, so
                        // whitespace-only input is accepted. Empty input shows a toast and leaves
                        // the dialog open.
                        if (TextUtils.isEmpty(ed.getText().toString())) {
                            ToastUtils.toast(view.getContext(), "请输入备注信息");
                        } else {
                            // The new name is written onto the bean held in list before the
                            // request is sent.
                            bean.setCustomizeName(ed.getText().toString());
                            Api.getInstance().updateAddress(bean).subscribe(new ApiObserver<Boolean>() {
                                @Override
                                protected void onSuccess(Boolean data) {
                                    if (data) {
                                        ToastUtils.toast(view.getContext(), "修改成功~");
                                        // notifyItemChanged redraws only the edited row, after the
                                        // device has been sent the updated list.
                                        list.set(position, bean);
                                        sendToDevice();
                                        adapter.notifyItemChanged(position);
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
            }

        }).setMaskColor(Color.parseColor("#80000000")).setAlign(CustomDialog.ALIGN.CENTER);
    }

    @NonNull
    @Override
    protected BaseQuickAdapter<AddressBean, BaseViewHolder> getAdapter() {
        // Backed directly by the fragment's list, so changes made to list appear once the adapter
        // is notified. Each row shows the custom name in tv_username and the address text in
        // tv_relation.
        return new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.adapter_face, list) {


            @Override
            protected void convert(@NonNull BaseViewHolder helper, AddressBean item) {
                helper.setText(R.id.tv_username, item.getCustomizeName());
                helper.setText(R.id.tv_relation, item.getAddressInfo());
                helper.setImageResource(R.id.iv0, R.drawable.ic_record_locate);
                helper.setImageResource(R.id.iv_del, R.drawable.ic_more);
                helper.getView(R.id.iv_del).setContentDescription("修改或删除常用地点");
                // Hide the divider under the last item
                if (getData().size()-1 == getItemPosition(item)){
                    // getData here is the adapter's data accessor, not the fragment's loader. With
                    // three places, size()-1 is 2, so only the row at position 2 hides its gap.
                    helper.setVisible(R.id.gap, false);
                }else {
                    // The else branch is needed because view holders are recycled. A row reused
                    // from a former last item would otherwise keep its gap hidden.
                    helper.setVisible(R.id.gap, true);
                }


            }
        };
    }

    @Override
    protected TitleBar initTitle() {
        // Keeps the inherited title bar and appends an add action to it.
        TitleBar titleBar = super.initTitle();


        TitleBar.ImageAction imageAction = new TitleBar.ImageAction(R.drawable.ic_add_device) {
            @SingleClick
            @Override
            public void performAction(View view) {

                // Forwards the "location" string from this page's arguments; getArguments() must
                // be non-null here.
                openNewPage(BaiduMapPointFragment.class, "location", getArguments().getString("location"));


            }
        };
        titleBar.addAction(imageAction);
        // The action's view only exists after addAction, so the accessibility description is set
        // after adding it.
        titleBar.getViewByAction(imageAction).setContentDescription("增加常用地点");

        return titleBar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String event) {

        // Only this exact string triggers a reload; any other string event is ignored.
        if (event.equals("添加成功")) {

            if (UserManager.getInstance().user != null) {
                Api.getInstance().getAddressList(UserManager.getInstance().user.getUserID(), "")
                        .subscribe(new ApiObserver<AddressListBean>() {
                            @Override
                            protected void onSuccess(AddressListBean data) {
                                // When the first place arrives after an empty state, this restores
                                // the rounded background and turns the empty view off.
                                if (adapter.isUseEmpty()) {
                                    BackUtils.allRoundedCorner(binding.rv, SizeUtils.dp2px(6), Color.WHITE);
                                    adapter.setUseEmpty(false);
                                }
                                list.clear();
                                list.addAll(data.getResult());
                                // Unlike the initial load in getData, this reload also pushes the
                                // new list to the device.
                                sendToDevice();
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    // Sends the saved places as "latitude,longitude" pairs to the connected device
    private void sendToDevice() {

        // Builds one entry per saved place, in the same order as list.
        List<NavLocModel> locList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // For example, a place named Home at latitude 30.5 and longitude 114.3 becomes a
            // NavLocModel with name Home and location "30.5,114.3".
            String local = "" + list.get(i).getUcAddressLatitude() + "," + list.get(i).getUcAddressLongitude();

            NavLocModel loc = new NavLocModel(list.get(i).getCustomizeName(), local);
            locList.add(loc);
        }

        // Logs the same JSON that is sent, at error level.
        XLogUtils.e(GsonUtils.toJson(locList));

        // The list is serialized again here and sent under the MsgTag.destNavList tag.
        sendBluetoothMessage(MsgTag.destNavList, GsonUtils.toJson(locList));

    }


}
