/*
 * Lets the user pick exactly four tools out of a fixed list of thirteen, shown as two lists: the
 * chosen tools and the rest. The first split comes from the user's comma-separated commonFun
 * string, taking names in NAMES order up to four. Tapping an item moves it between the lists.
 * Saving sends the joined names to the server; only on code 200 does it update the local user,
 * post the string on EventBus and close the page.
 */
package com.zg.ailookapp.fragment.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentCommonToolBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.CommonToolBean;
import com.zg.ailookapp.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑常用工具：从发现页的工具中选出四个，保存到服务器（SetUserUpdateCommonFun），
 * 再以 EventBus 字符串把 "a,b,c,d" 交给设备页的常用工具栏。
 */
@Page(name = "常用工具")
public class CommonToolFragment extends BaseFragment {
    /** 常用工具的个数 */
    private static final int COUNT = 4;
    /** 可选工具，与设备页 HomeFragment 的名称、图标一致 */
    private static final String[] NAMES = {"红绿灯识别", "AI聊天", "视频聊天", "语音聊天", "AI绘图", "音乐创作",
            "人声/伴奏提取", "在线文字识别", "文本转语音", "语音转文本", "音频转视频", "视频转音频", "二维码生成与识别"};
    /**
     * Parallel to NAMES: IMAGES[i] is the icon for NAMES[i], so both arrays must keep the same
     * order and length.
     */
    private static final int[] IMAGES = {R.mipmap.find_trafficlight, R.mipmap.find_aichat, R.mipmap.find_videochat,
            R.mipmap.find_voicechat, R.mipmap.find_aipainting, R.mipmap.find_musiccomposition, R.mipmap.find_extraction,
            R.mipmap.find_textrecognition, R.mipmap.find_convertvoice, R.mipmap.find_converttext,
            R.mipmap.find_convertvideo, R.mipmap.find_vconvertvoice, R.mipmap.find_qrcode};

    private FragmentCommonToolBinding binding;
    /**
     * chosen and others back the two adapters directly, so moving an item between them and
     * refreshing both adapters is all the list state there is.
     */
    private final List<CommonToolBean> chosen = new ArrayList<>();
    private final List<CommonToolBean> others = new ArrayList<>();
    private BaseQuickAdapter<CommonToolBean, BaseViewHolder> chosenAdapter, othersAdapter;

    @NonNull
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentCommonToolBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // A missing user or an empty string gives no current tools, so all thirteen start in
        // others.
        String fun = UserManager.getInstance().user == null ? "" : UserManager.getInstance().user.getCommonFun();
        List<String> current = new ArrayList<>();
        if (!TextUtils.isEmpty(fun)) {
            // Names are trimmed, so a saved string with spaces after the commas still matches
            // NAMES.
            for (String s : fun.split(",")) current.add(s.trim());
        }
        for (int i = 0; i < NAMES.length; i++) {
            // Order follows NAMES, not the saved string; names not in NAMES are ignored, and a
            // fifth match would go to others.
            CommonToolBean bean = new CommonToolBean(NAMES[i], IMAGES[i]);
            (current.contains(NAMES[i]) && chosen.size() < COUNT ? chosen : others).add(bean);
        }
        chosenAdapter = adapter(chosen, true);
        othersAdapter = adapter(others, false);
        binding.rvAdd.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvAdd.setAdapter(chosenAdapter);
        binding.rvPlus.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvPlus.setAdapter(othersAdapter);
        // 点已选的移出，点未选的加入（最多四个）
        chosenAdapter.setOnItemClickListener((a, v, position) -> move(chosen, others, position));
        // Adding is refused once four are chosen, so chosen never exceeds COUNT; removing is
        // always allowed.
        othersAdapter.setOnItemClickListener((a, v, position) -> {
            if (chosen.size() >= COUNT) {
                XToastUtils.info("最多选择" + COUNT + "个常用工具");
                return;
            }
            move(others, chosen, position);
        });
        showCount();
    }

    @Override
    protected void initListeners() {
        binding.tvConnect.setOnClickListener(v -> save());
    }

    /**
     * One adapter type serves both lists; added picks the hint text, the iv_del visibility and the
     * accessibility text, e.g. "AI聊天，已添加".
     */
    private BaseQuickAdapter<CommonToolBean, BaseViewHolder> adapter(List<CommonToolBean> data, boolean added) {
        return new BaseQuickAdapter<CommonToolBean, BaseViewHolder>(R.layout.adapter_find, data) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CommonToolBean item) {
                holder.setText(R.id.tv_username, item.getTitle());
                holder.setText(R.id.tv_relation, added ? "点击移除" : "点击添加");
                holder.setImageResource(R.id.iv0, item.getImage());
                holder.setGone(R.id.iv_del, !added);
                holder.setGone(R.id.gap, true);
                holder.itemView.setContentDescription(item.getTitle() + (added ? "，已添加" : "，未添加"));
            }
        };
    }

    private void move(List<CommonToolBean> from, List<CommonToolBean> to, int position) {
        // remove returns the item at position, which is appended to the end of the target list;
        // both adapters are redrawn in full because both lists changed.
        to.add(from.remove(position));
        chosenAdapter.notifyDataSetChanged();
        othersAdapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        binding.tvToUse.setText("已添加 " + chosen.size() + "/" + COUNT);
    }

    private void save() {
        // Saving requires exactly four tools; fewer are rejected with a hint.
        if (chosen.size() != COUNT) {
            XToastUtils.info("请选择" + COUNT + "个常用工具");
            return;
        }
        List<String> names = new ArrayList<>();
        for (CommonToolBean b : chosen) names.add(b.getTitle());
        // E.g. four picks give "红绿灯识别,AI聊天,视频聊天,语音聊天", the same format initViews splits.
        String fun = TextUtils.join(",", names);
        Api.getInstance().setUserUpdateInfoCommonTool(fun).subscribe(new ApiObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                BaseResponse response = GsonUtils.fromJson(s, BaseResponse.class);
                // A non-200 code shows the server message and keeps the page open, with nothing
                // stored locally.
                if (!"200".equals(response.getCode())) {
                    XToastUtils.error(response.getMessage());
                    return;
                }
                // The local user, updateInfo and the EventBus listeners all get the same joined
                // string before the page closes.
                UserManager.getInstance().user.setCommonFun(fun);
                UserManager.getInstance().updateInfo();
                EventBusUtils.post(fun);
                popToBack();
            }
        });
    }
}
