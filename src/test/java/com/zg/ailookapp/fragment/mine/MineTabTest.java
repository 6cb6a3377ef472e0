package com.zg.ailookapp.fragment.mine;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.dialog.TimePickerDialog;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab (我的) and the pages it opens, with the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        MinePages.waitOutSingleClick();
    }

    @After
    public void tearDown() {
        MinePages.rememberTaps();
    }

    private static String right(BaseActivity page, int id) {
        return ((SuperTextView) AiPages.view(page, id)).getRightString();
    }

    /** The signed-in user as the server has it now. */
    static UserInfo serverUser() {
        UserInfo[] out = new UserInfo[1];
        Api.getInstance().getUserTokenUserInfo().subscribe(new ApiObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                out[0] = data;
            }
        });
        TestBackend.await(() -> out[0] != null);
        return out[0];
    }

    /** Edits one field on 修改用户信息 and saves it with the title bar's 保存. */
    private static void edit(BaseActivity info, int row, String value) {
        BaseActivity edit = MinePages.tapOpen(info, row);
        assertTrue(AiPages.page(edit) instanceof UpdUserInfoFragment);
        AiPages.type(edit, R.id.et_update_content, value);
        AiPages.find(edit.getWindow().getDecorView(), v -> v instanceof TextView
                && "保存".contentEquals(((TextView) v).getText())).performClick();
        AiPages.awaitToast("用户信息修改成功");
        TestBackend.await(edit::isFinishing);
    }

    @Test
    public void profileEditsNameHeightAndBirthday() {
        HomeActivity home = AiPages.login(MinePages.newPhone());
        BaseActivity info = MinePages.tapOpen(MinePages.mine(home), R.id.tv_self);
        UserInfoFragment page = AiPages.page(info);
        assertEquals(serverUser().getUserName(), right(info, R.id.tv_nick_name));

        edit(info, R.id.tv_nick_name, "小明");
        TestBackend.await(() -> "小明".equals(right(info, R.id.tv_nick_name)));
        edit(info, R.id.tv_body_height, "175");
        TestBackend.await(() -> right(info, R.id.tv_body_height).startsWith("175"));

        AiPages.view(info, R.id.tv_birthday).performClick();
        TestBackend.await(() -> page.getChildFragmentManager().findFragmentByTag("TimePickerDialog") != null
                && page.getChildFragmentManager().findFragmentByTag("TimePickerDialog").getView() != null);
        View picker = page.getChildFragmentManager().findFragmentByTag("TimePickerDialog").getView();
        ((NumberPicker) picker.findViewById(R.id.number_picker_year)).setValue(1990);
        ((NumberPicker) picker.findViewById(R.id.number_picker_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.number_picker_date)).setValue(20);
        picker.findViewById(R.id.button_confirm).performClick();
        AiPages.awaitToast("修改生日成功~");
        assertEquals("1990-05-20", right(info, R.id.tv_birthday));

        UserInfo server = serverUser();
        assertEquals("小明", server.getUserName());
        assertEquals(175.0, server.getHeight(), 0.01);
        assertTrue(server.getBirthday(), server.getBirthday().startsWith("1990-05-20"));
    }
}
