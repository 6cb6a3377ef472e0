/*
 * Shows the user's nickname, birthday and height, and lets the user edit them. A nickname or
 * height tap opens a separate edit page with a Bundle. When a String is posted on the EventBus,
 * msgEvent reloads the user from UserManager and refreshes the matching row. The birthday is
 * edited in place: a TimePickerDialog result is sent to the server through Api and, on code "200",
 * saved into UserManager. Clicks pass through the AOP join point in onClick before they reach
 * onClick$$...$$AndroidAOP.
 */
package com.zg.ailookapp.fragment.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentUserInfoBinding;
import com.zg.ailookapp.dialog.TimePickerDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(anim = CoreAnim.none, name = "个人资料")
public class UserInfoFragment extends AppFragment implements View.OnClickListener {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentUserInfoBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    FragmentUserInfoBinding binding;
    /**
     * A copy of UserManager's user, taken in initViews and again in each msgEvent. When it is null
     * the rows stay blank and the nickname and height taps do nothing.
     */
    private UserInfo user;

    @Override
    protected void initViews() {
        // Only the first and last rows get rounded corners, top and bottom respectively, with
        // radius 12, so the three rows read as one block.
        BackUtils.topRoundedCorner(binding.tvNickName, 12, getContext().getColor(R.color.cornerColor));
        BackUtils.bottomRoundedCorner(binding.tvBodyHeight, 12, getContext().getColor(R.color.cornerColor));
        user = UserManager.getInstance().user;
        if (user != null) {
            binding.tvNickName.setRightString(user.getUserName());
            binding.tvBirthday.setRightString(user.getBirthday());
            // Height is shown with a cm suffix, so 175 becomes "175cm"; msgEvent uses the same
            // format.
            binding.tvBodyHeight.setRightString(user.getHeight() + "cm");
        }
        binding.tvNickName.setOnClickListener(this);
        binding.tvBirthday.setOnClickListener(this);
        binding.tvBodyHeight.setOnClickListener(this);
    }

    @AopKeep
    public final void onClick$$28c74205fb9dcd55f35d55c2971185a1$$AndroidAOP(View v) {
        // A new Bundle for each click; title, content and val are the keys passed to the opened
        // page.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_nick_name:
                if (user == null) break;
                bundle.putString("title", "修改用户名");
                bundle.putString("content", "请输入用户名");
                bundle.putString("val", user.getUserName());
                openNewPage("修改用户信息", bundle);
                break;
            case R.id.tv_birthday:
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(true, 2);
                // The row shows res as soon as the picker returns, before the server answers. The
                // stored user changes only on a "200" response; otherwise the row shows res while
                // the stored birthday keeps its old value.
                timePickerDialog.setIRes(res -> {
                    Log.e("devlog", "onResult: " + res);
                    binding.tvBirthday.setRightString(res);
                    Api.getInstance().isUserToken(b -> {
                        if (b) { //表示已经登录了
                            // Sends the stored real name, user name and height unchanged along
                            // with the new birthday, so only the birthday changes.
                            Api.getInstance().setUserUpdateInfoSafe(UserManager.getInstance().user.getRealName(), UserManager.getInstance().user.getUserName(), UserManager.getInstance().user.getHeight(), res).subscribe(new ApiObserver<String>() {
                                @Override
                                protected void onSuccess(String data) {
                                    Log.i(UserInfoFragment.this.TAG, "onSuccess: " + data.toString());
                                    BaseResponse baseResponse = GsonUtils.fromJson(data, BaseResponse.class);
                                    if (baseResponse.getCode().equals("200")) {
                                        XToastUtils.info("修改生日成功~");
                                        user.setBirthday(res);
                                        UserManager.getInstance().setUser(user);
                                        UserManager.getInstance().updateInfo();
                                    }
                                }
                            });
                        }
                    });
                });
                timePickerDialog.show(getChildFragmentManager(), "TimePickerDialog");
                break;
            case R.id.tv_body_height:
                if (user == null) break;
                bundle.putString("title", "修改身高");
                bundle.putString("content", "请输入身高");
                // Height is passed as a String through concatenation, so 175 becomes "175".
                bundle.putString("val", user.getHeight() + "");
                openNewPage("修改用户信息", bundle);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so the subscription outlives each view.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String msg) {
        user = UserManager.getInstance().user;
        if (msg.equals("修改身高")) {
            binding.tvBodyHeight.setRightString(user.getHeight() + "cm");
        } else {
            binding.tvNickName.setRightString(user.getUserName());
        }
    }

    // 点击经 AOP 切点转发到 onClick$$...$$AndroidAOP 执行
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        // Uses the same join-point lookup as UploadlogFragment. The key, method names and View
        // argument must match UserInfoFragment$Invoke6ad8e2c68d8cbe20de92502ad807969b, which casts
        // args[0] to View.
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_mine_UserInfoFragment$Invoke6ad8e2c68d8cbe20de92502ad807969b",
                    UserInfoFragment.class, this, "onClick", "onClick$$28c74205fb9dcd55f35d55c2971185a1$$AndroidAOP",
                    false);
            // When isInit is true, only the target and view are updated. Otherwise the types,
            // parameter name and Invoke instance are set first.
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new UserInfoFragment$Invoke6ad8e2c68d8cbe20de92502ad807969b());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // Ends in the Invoke class calling
            // onClick$$28c74205fb9dcd55f35d55c2971185a1$$AndroidAOP with the view set above.
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where rethrow is called, so any Throwable leaves
        // onClick unwrapped without a throws clause.
        throw (T) thrown;
    }
}
