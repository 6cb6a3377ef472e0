/*
 * Edits one field of the cached user, either the name or the height. The title argument sets the
 * mode for every later step. Arguments are read in onCreate, and initViews fills the form. Two
 * triggers, the confirm button and the title bar "保存" action, do the same work: validate the
 * input, parse the height, check the token through Api.isUserToken, then call
 * setUserUpdateInfoSafe. When the response code is "200", the change is written into UserManager's
 * user and updateInfo is called. Only the save action then posts the title on the event bus and
 * pops back.
 */
package com.zg.ailookapp.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.utils.TextUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentUpdUserInfoBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.UserManager;

@Page(anim = CoreAnim.none, name = "修改用户信息")
public class UpdUserInfoFragment extends AppFragment {
    /**
     * Set in initViews from UserManager. The save action changes this object in place and passes
     * it back through setUser.
     */
    private UserInfo user;
    /**
     * Initial input text, placed in the field only when a cached user exists.
     */
    private String val;

    public UpdUserInfoFragment() {
    }

    FragmentUpdUserInfoBinding binding;

    /**
     * The mode switch as well as the bar title: exactly "修改用户名" selects name mode, and any other
     * value selects height mode.
     */
    private String title;
    private String subTitle;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The boolean named savedInstanceState is passed as the attach-to-parent flag of the
        // binding's inflate.
        binding = FragmentUpdUserInfoBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys "title", "content" and "val" feed the title, the label above the input and the
        // prefilled text.
        title = getArguments().getString("title");
        subTitle = getArguments().getString("content");
        val = getArguments().getString("val");
    }

    @Override
    protected void initViews() {
        // Rounds ll1 with radius 12 on a near-white fill whose ARGB alpha byte is B3.
        BackUtils.allRoundedCorner(binding.ll1, 12, Color.parseColor("#B3FDFDFD"));


        binding.tvContentTitle.setText(subTitle);
        user = UserManager.getInstance().user;
        // Without a cached user the input keeps its layout default instead of val.
        if (user != null) {
            binding.etUpdateContent.setText(val);

        }

        // The tip under the input is hidden in name mode and shown in height mode.
        if (title.equals("修改用户名")) {
            binding.etUpdateTip.setVisibility(View.GONE);

        } else {
            binding.etUpdateTip.setVisibility(View.VISIBLE);

        }

        binding.btnUpdUserConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input gets a prompt that matches the mode, and no request is sent.
                if (TextUtils.isEmpty(binding.etUpdateContent.getText().toString())) {
                    if (title.equals("修改用户名")) {
                        ToastUtils.toast(requireActivity(), "请输入用户名");
                    } else {
                        ToastUtils.toast(requireActivity(), "请输入身高");
                    }
                } else {
                    String content = binding.etUpdateContent.getText().toString();
                    double height;
                    try {
                        // In name mode the cached height is resent unchanged. In height mode
                        // "172.5" gives 172.5, while "abc" throws and shows the height prompt,
                        // returning before any request.
                        height = title.equals("修改用户名") ? user.getHeight() : Double.parseDouble(content);
                    } catch (NumberFormatException e) {
                        ToastUtils.toast(requireActivity(), "请输入身高");
                        return;
                    }
                    // The update request is made only when the token check reports true; on false
                    // nothing happens.
                    Api.getInstance().isUserToken(success -> {
                        if (success) {
                            // Same argument choice as the save action, except that birthday comes
                            // from the cached user rather than "".
                            Api.getInstance()
                                    .setUserUpdateInfoSafe(title.equals("修改用户名") ? content : user.getRealName(),
                                            title.equals("修改用户名") ? content : user.getUserName(),
                                            height,
                                            user.getBirthday()).subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String resultInfo) {
                                    Log.i(TAG, "onSuccess: " + resultInfo.toString());
                                    BaseResponse statsRes = GsonUtils.fromJson(resultInfo, BaseResponse.class);
                                    // Any other code leaves local data unchanged, with no message.
                                    if (statsRes.getCode().equals("200")) {
                                        if (isAdded()) ToastUtils.toast(requireActivity(), "===用户信心修改成功==="); //回答到达前本页已移除时不提示
                                        // Local sync stores what was sent: in name mode the input as
                                        // both names, each only when it differs from the cached user;
                                        // otherwise the height.
                                        if (title.equals("修改用户名")) {
                                            // Each name is compared and stored separately, so
                                            // updateInfo can run twice. For example, userName "a"
                                            // and realName "b" with input "c" gives two calls,
                                            // while realName already equal to "c" gives one.
                                            if (user != null && !user.getUserName().equals(content)) {
                                                UserManager.getInstance().user.setUserName(content);
                                                UserManager.getInstance().updateInfo();
                                            }
                                            if (user != null && !user.getRealName().equals(content)) {
                                                UserManager.getInstance().user.setRealName(content);
                                                UserManager.getInstance().updateInfo();
                                            }
                                        } else {
                                            // Writes to UserManager's current user, not the local
                                            // field. This path posts no event and stays on the
                                            // page.
                                            UserManager.getInstance().user.setHeight(height);
                                            UserManager.getInstance().updateInfo();
                                        }
                                    }
                                }
                            });

                        }
                    });


                }
            }
        });
    }

    @Override
    protected TitleBar initTitle() {
        // Sets the title text and action colour, and adds the "保存" text action.
        TitleBar titleBar = super.initTitle();
        titleBar.setTitle(title);
        titleBar.setActionTextColor(getContext().getColor(R.color.textColor));
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @SingleClick
            @Override
            public void performAction(View view) {
                // Same empty check and prompts as the confirm button.
                if (TextUtils.isEmpty(binding.etUpdateContent.getText().toString())) {
                    if (title.equals("修改用户名")) {
                        ToastUtils.toast(requireActivity(), "请输入用户名");
                    } else {
                        ToastUtils.toast(requireActivity(), "请输入身高");
                    }
                } else {
                    String content = binding.etUpdateContent.getText().toString();
                    double height;
                    try {
                        // Same height rule as the confirm button: name mode reuses the cached
                        // height, and unparsable height input stops here with a prompt.
                        height = title.equals("修改用户名") ? user.getHeight() : Double.parseDouble(content);
                    } catch (NumberFormatException e) {
                        ToastUtils.toast(requireActivity(), "请输入身高");
                        return;
                    }
                    Api.getInstance().isUserToken(success -> {
                        if (success) {
                            // In name mode the input is sent as both user name and real name, and
                            // height stays unchanged. Otherwise the names stay unchanged and the
                            // input, already parsed above, is the new height. Birthday is sent as "".
                            Api.getInstance()
                                    .setUserUpdateInfoSafe(title.equals("修改用户名") ? content : user.getRealName(),
                                            title.equals("修改用户名") ? content : user.getUserName(),
                                            height,
                                            "").subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String resultInfo) {
                                    Log.i(TAG, "onSuccess: " + resultInfo.toString());
                                    BaseResponse statsRes = GsonUtils.fromJson(resultInfo, BaseResponse.class);
                                    // Only a "200" code changes local state, notifies and leaves
                                    // the page.
                                    if (statsRes.getCode().equals("200")) {
                                        if (isAdded()) ToastUtils.toast(requireActivity(), "用户信息修改成功"); //回答到达前本页已移除时不提示
                                        if (title.equals("修改用户名")) {
                                            // Name mode overwrites both names with the same input.
                                            user.setUserName(content);
                                            user.setRealName(content);
                                        } else {
                                            user.setHeight(height);
                                        }

                                        // Hands the changed object back to UserManager before
                                        // updateInfo, so the manager holds the same instance.
                                        UserManager.getInstance().setUser(user);
                                        UserManager.getInstance().updateInfo();

                                        // Posts the title string, which is the mode marker, on the
                                        // event bus, then closes the page.
                                        EventBusUtils.post(title);
                                        popToBack();
                                    }
                                }
                            });

                        }
                    });

                }
            }
        });
        return titleBar;
    }
}
