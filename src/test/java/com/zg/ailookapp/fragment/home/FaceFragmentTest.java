/*
 * Tests the face list page against the device returned by DevicePages.connect. Faces seeded on the
 * device appear after the page sends getFaceList. The delete and edit dialogs send 23| and 24|
 * messages whose JSON carries the user name, and both the page's list and the device's own list
 * must follow. A device with no faces shows the empty-list text, and an edit with a blank name is
 * stopped by a toast before any 24| message is sent.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.device.DevicePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.device.DevicePages.awaitSent;
import static com.zg.ailookapp.fragment.device.DevicePages.awaitToast;
import static com.zg.ailookapp.fragment.device.DevicePages.clickText;
import static com.zg.ailookapp.fragment.device.DevicePages.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Acquaintances' faces (人脸列表) registered on the stand-in glasses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FaceFragmentTest {
    private StandInDevice device;

    @Before
    public void setUp() {
        device = DevicePages.connect();
    }

    @After
    public void tearDown() {
        DevicePages.disconnect();
    }

    /** Taps the edit or delete icon of the row showing this name. */
    private static void tapInRow(BaseActivity page, String name, int iconId) {
        // Climbs two parents from the name TextView to its row, so the icon is looked up only
        // within that row.
        TextView nameView = findText(page, name);
        assertNotNull(name, nameView);
        View row = (View) nameView.getParent().getParent();
        TestBackend.click(row.findViewById(iconId));
    }

    private static BaseActivity openList(String... names) {
        BaseActivity page = DevicePages.open(FaceFragment.class);
        // Waits until every given text is on screen; called with the empty-list text, it waits for
        // that text instead of a name.
        TestBackend.await(() -> Arrays.stream(names).allMatch(n -> findText(page, n) != null));
        return page;
    }

    @Test
    public void listsEditsAndDeletesFaces() {
        device.addFace("张三", "同事");
        device.addFace("李四", "朋友");
        BaseActivity page = openList("张三", "李四");
        awaitSent(device, "2|getFaceList");
        assertNotNull(findText(page, "同事"));

        tapInRow(page, "李四", R.id.iv_del);
        clickText(page, "确定");
        // awaitSent returns the message, so its JSON can be checked for the deleted name.
        assertTrue(awaitSent(device, "23|").contains("\"userName\":\"李四\""));
        TestBackend.await(() -> findText(page, "李四") == null);
        // Only 张三 is left on the device afterwards.
        assertEquals(Arrays.asList("张三/同事"), device.faceNames());

        tapInRow(page, "张三", R.id.iv_edit);
        EditText name = DevicePages.await(page, R.id.et_name);
        EditText relation = page.getWindow().getDecorView().findViewById(R.id.et_relation);
        name.setText("张三丰");
        relation.setText("老师");
        clickText(page, "确定");
        assertTrue(awaitSent(device, "24|").contains("\"userName\":\"张三丰\""));
        TestBackend.await(() -> Arrays.asList("张三丰/老师").equals(device.faceNames()));
        TestBackend.await(() -> findText(page, "张三丰") != null && findText(page, "老师") != null);
    }

    @Test
    public void refusesAnEmptyNameAndShowsTheEmptyList() {
        BaseActivity empty = openList("暂无熟人注册");
        // The empty page is left before a face is added, so the next page loads a fresh list.
        DevicePages.leave(empty);

        device.addFace("王五", "邻居");
        BaseActivity page = openList("王五");
        tapInRow(page, "王五", R.id.iv_edit);
        EditText name = DevicePages.await(page, R.id.et_name);
        name.setText("");
        clickText(page, "确定");
        awaitToast("输入的姓名不能为空");
        assertTrue(device.received.stream().noneMatch(s -> s.startsWith("24|")));
    }
}
