/*
 * Keeps the three tab fragments in one array. Each is added to the container the first time its
 * tab is shown and afterwards only shown or hidden, so every page keeps its state. A static field
 * tracks the newest instance; when another is created, the older one unregisters, removes its
 * fragments and finishes. BLE events arrive on the main thread through EventBus. toMessage and
 * devicePush turn them into Messages, which go to the handler the device page sets through
 * setFHandler; a tip event also shows a toast.
 */
package com.zg.ailookapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.databinding.ActivityHomeBinding;
import com.zg.ailookapp.fragment.HomeFragment;
import com.zg.ailookapp.fragment.mine.FindFragment;
import com.zg.ailookapp.fragment.mine.MineFragment;
import com.zg.ailookapp.model.BleEvent;
import com.zg.ailookapp.model.ControlModel;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.service.BleClientService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录后的主页：底部三个标签（设备、发现、我的），并把蓝牙服务的 BleEvent 转成设备页 handler 读取的消息：
 * what=12 连接状态（arg1 5 已连接，4/6 断开）；what=11 设备推送（arg1 111 电量，110 网络，112 音量，
 * 12 锁定状态，71 轨迹录制，99 打开激活）。
 */
public class HomeActivity extends BaseActivity {
    /** 标签页的名称，与各页面的 @Page 名称一致 */
    private static final String[] TABS = {"设备", "发现", "我的"};

    /** 当前的主页：进程里只有一个（manifest 中 singleTask） */
    private static HomeActivity current;

    ActivityHomeBinding binding;
    private final Fragment[] pages = new Fragment[3];
    private Handler fHandler;

    @Override
    protected View getCustomRootView() {
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < TABS.length; i++) {
            // After recreation the fragment manager already holds the pages under their tab tags.
            // Finding them here keeps showTab from adding duplicates.
            pages[i] = getSupportFragmentManager().findFragmentByTag(TABS[i]);
        }
        for (String tab : TABS) {
            binding.tabs.addTab(binding.tabs.newTab().setText(tab).setContentDescription(tab));
        }
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Any selection made while the tabs were added came before the listener existed, so the
        // current page is shown directly. A position of -1, meaning none is selected, falls back
        // to tab 0.
        showTab(binding.tabs.getSelectedTabPosition() < 0 ? 0 : binding.tabs.getSelectedTabPosition());
        // An older live home is retired, so only one instance receives BLE events and feeds a
        // device handler.
        if (current != null && current != this && !current.isDestroyed()) {
            current.retire();
        }
        current = this;
        EventBusUtils.register(this);
    }

    /** 另一个主页已创建：这个不再接收蓝牙事件，移除标签页（它们也登记了 EventBus）并结束 */
    private void retire() {
        EventBusUtils.unregister(this);
        // Clearing the handler keeps anything still queued here from reaching the old device page.
        fHandler = null;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (page != null) ft.remove(page);
        }
        // commitNowAllowingStateLoss removes the pages at once, even after this activity has saved
        // its state.
        ft.commitNowAllowingStateLoss();
        finish();
    }

    /** 再次启动（如导航中设备断开）时回到设备页 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only while it still points here, so a retired older instance
        // does not erase the newer one.
        if (current == this) current = null;
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /** 选中第 index 个标签 */
    public void selectTab(int index) {
        TabLayout.Tab tab = binding.tabs.getTabAt(index);
        // An already-selected tab is not selected again. That call would only reach
        // onTabReselected, which does nothing.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index && pages[i] == null) {
                // Index 0 is HomeFragment, 1 is FindFragment and 2 is MineFragment. Each is
                // created only on its first showing.
                pages[i] = i == 0 ? new HomeFragment() : i == 1 ? new FindFragment() : new MineFragment();
                ft.add(R.id.fragment_container, pages[i], TABS[i]);
            } else if (pages[i] != null) {
                if (i == index) ft.show(pages[i]);
                else ft.hide(pages[i]);
            }
        }
        // commitNow applies the add, show and hide synchronously, before this method returns.
        ft.commitNow();
    }

    /** 设备页登记接收蓝牙消息的 handler */
    public void setFHandler(Handler handler) {
        this.fHandler = handler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleEvent event) {
        Message msg = toMessage(event);
        // Messages are dropped while the device page has no handler set, or after retire has
        // cleared it.
        if (msg != null && fHandler != null) {
            fHandler.sendMessage(msg);
        }
        // The tip toast is independent of the message above, so it shows even when no handler is
        // set.
        if (event.getCode() == BleClientService.MSG_TIP && !TextUtils.isEmpty(event.getMessage())) {
            XToastUtils.toast(event.getMessage());
        }
    }

    /** BleEvent 转为设备页的消息；与设备页无关的事件返回 null */
    static Message toMessage(BleEvent event) {
        switch (event.getCode()) {
            case BleClientService.MSG_DISCONNECT:
            case BleClientService.MSG_DEV_CONNECT:
            case BleClientService.MSG_DEV_DISCONNECT:
                // arg1 carries the event code itself, so the page tells connect from disconnect by
                // its value.
                return message(12, event.getCode(), 0, null);
            case BleClientService.MSG_DEV_MESSAGE:
                ControlModel model = event.getControlModel();
                // A device message without a ControlModel produces no message.
                return model == null ? null : devicePush(model.getMsgTag(), model.getMsg());
            default:
                return null;
        }
    }

    private static Message devicePush(String tag, String content) {
        try {
            // A null tag makes the switch throw NullPointerException, which the catch below turns
            // into null.
            switch (tag) {
                case MsgTag.voltage: {//电量@充电状态
                    String[] s = content.split("@");
                    // Content "80@1" gives arg2 1 and obj "80". Plain "80" gives arg2 0, and
                    // "80@x" throws NumberFormatException and returns null.
                    return message(11, 111, s.length > 1 ? Integer.parseInt(s[1].trim()) : 0, s[0].trim());
                }
                case MsgTag.network: {//{"netType":6,"name":"..."}
                    // {"netType":6,"name":"x"} gives arg2 6 and obj "x", and a missing name gives
                    // "". A missing netType or empty content throws and returns null.
                    JsonObject json = GsonUtils.fromJson(content, JsonObject.class);
                    String name = json.has("name") ? json.get("name").getAsString() : "";
                    return message(11, 110, json.get("netType").getAsInt(), name);
                }
                case MsgTag.volume:
                    return message(11, 112, 0, content.trim());
                case MsgTag.lockStatus:
                    return message(11, 12, 0, content.trim());
                case MsgTag.trajectory:
                    return message(11, 71, 0, content);
                case MsgTag.activeStatus://设备未激活：打开激活页
                    // Content "1" or " 1 " sends nothing. Any other value sends arg1 99 with the
                    // untrimmed text.
                    return "1".equals(content.trim()) ? null : message(11, 99, 0, content);
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, whether a bad number, bad JSON or a null tag or content, means
            // no message is sent.
            return null;//设备发来的内容格式不对
        }
    }

    private static Message message(int what, int arg1, int arg2, Object obj) {
        // Message.obtain takes a message from the pool; the Handler returns it to the pool after
        // dispatch.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }
}
