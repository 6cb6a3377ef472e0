/*
 * Tests the favourite places list and the add-place page through MapRig, which positions the
 * phone, logs in and connects the device before each test. The list is opened from the map home's
 * add-address button. A row's delete icon opens a dialog whose two choices rename or delete, and
 * each change must show in three places: the list, the backend's address list read by
 * backendNames, and the 9| message the device receives. The add page refuses a save with no note,
 * then a save with no place, and a searched place saved under a note becomes the list's one row.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.utilities.BaiduMapNavFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.AddressBean;
import com.zg.ailookapp.model.bean.AddressListBean;
import com.zg.ailookapp.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourite places (LocationFragment) and adding one (BaiduMapPointFragment), from the map home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FavouritePlacesTest {
    private final MapRig rig = new MapRig();

    @Before
    public void setUp() {
        rig.phoneAt(39.9087, 116.3975).login().connect();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private BaseActivity openPlaces() {
        BaseActivity home = rig.open(BaiduMapNavFragment.class);
        TestBackend.click(home.findViewById(R.id.map_addaddress));
        return rig.next();
    }

    private static View dialogView() {
        // A one-element array lets the lambda store the dialog it found.
        CustomDialog[] d = new CustomDialog[1];
        // Takes the newest running CustomDialog (reduce keeps the last one) and waits until its
        // custom view exists as well.
        TestBackend.await(() -> (d[0] = (CustomDialog) BaseDialog.getRunningDialogList().stream()
                .filter(x -> x instanceof CustomDialog).reduce((a, b) -> b).orElse(null)) != null
                && d[0].getCustomView() != null);
        return d[0].getCustomView();
    }

    /** Rows of data (the adapter counts its empty view as a row). */
    private static int rows(RecyclerView rv) {
        // With no data, getItemCount can still be 1 for the empty view, while getData().size() is
        // 0.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static List<String> backendNames() {
        List<String> names = new ArrayList<>();
        // done is an array so the anonymous observer can set it; only onSuccess sets it, so the
        // await holds until the backend answers successfully.
        boolean[] done = new boolean[1];
        Api.getInstance().getAddressList(UserManager.getInstance().user.getUserID(), "").subscribe(new ApiObserver<AddressListBean>() {
            @Override
            protected void onSuccess(AddressListBean data) {
                for (AddressBean a : data.getResult()) {
                    names.add(a.getCustomizeName());
                }
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);
        return names;
    }

    @Test
    public void listsRenamesAndDeletesPlacesAndSendsThemToTheDevice() {
        rig.saveAddress("家", 39.9150, 116.4040);
        rig.saveAddress("公司", 39.9140, 116.4110);
        BaseActivity page = openPlaces();
        RecyclerView rv = page.findViewById(R.id.rv);
        TestBackend.await(() -> rows(rv) == 2);
        assertEquals("家", MapRig.text(MapRig.row(rv, 0), R.id.tv_username));

        TestBackend.click(MapRig.row(rv, 0).findViewById(R.id.iv_del));
        // in1 leads to the rename dialog, which dialogView then returns as the newest dialog.
        TestBackend.click(dialogView().findViewById(R.id.in1));
        View rename = dialogView();
        ((EditText) rename.findViewById(R.id.ed_input)).setText("老家");
        TestBackend.click(rename.findViewById(R.id.btn_ok));
        MapRig.awaitToast("修改成功~");
        // The device's 9| message must carry the new name, and the backend keeps the original
        // order.
        assertTrue(rig.received("9|").contains("\"name\":\"老家\""));
        assertEquals(List.of("老家", "公司"), backendNames());

        TestBackend.click(MapRig.row(rv, 1).findViewById(R.id.iv_del));
        // in2 deletes the second row, 公司.
        TestBackend.click(dialogView().findViewById(R.id.in2));
        MapRig.awaitToast("已经删除");
        TestBackend.await(() -> rows(rv) == 1);
        // Waits until the 9| message the device got no longer mentions 公司.
        TestBackend.await(() -> !rig.received("9|").contains("公司"));
        assertEquals(List.of("老家"), backendNames());
    }

    @Test
    public void addsASearchedPlaceUnderAName() {
        BaseActivity places = openPlaces();
        TestBackend.await(() -> MapRig.findText(places.getWindow().getDecorView(), "常用地点为空， 点击右上角添加常用地点") != null);
        TestBackend.click(MapRig.notNull(MapRig.findDescription(places.getWindow().getDecorView(), "增加常用地点")));
        BaseActivity add = rig.next();
        View save = MapRig.notNull(MapRig.findText(add.getWindow().getDecorView(), "保存"));
        // The first save has neither a note nor a place and is refused for the note; the second,
        // with a note, is refused for the place.
        TestBackend.click(save);
        MapRig.awaitToast("备注不能为空");
        ((EditText) add.findViewById(R.id.et_note)).setText("看展");
        TestBackend.click(save);
        MapRig.awaitToast("常用地点不能为空");

        EditText where = add.findViewById(R.id.et_search_address);
        where.setText("博物馆");
        where.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = add.findViewById(R.id.rv);
        // Waits for the results list to show with three matches.
        TestBackend.await(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 3);
        TestBackend.click(MapRig.row(rv, 0));
        // Choosing a result fills the search field with its name.
        assertEquals("中国国家博物馆", where.getText().toString());
        TestBackend.click(save);
        MapRig.awaitToast("添加成功");

        RecyclerView list = places.findViewById(R.id.rv);
        TestBackend.await(() -> rows(list) == 1);
        assertEquals("看展", MapRig.text(MapRig.row(list, 0), R.id.tv_username));
        assertEquals("北京市北京市东城区东长安街16号", MapRig.text(MapRig.row(list, 0), R.id.tv_relation));
        // The device gets the chosen place's coordinates as latitude,longitude with six decimals
        // each.
        assertTrue(rig.received("9|").contains("\"latlng\":\"39.905171,116.401216\""));
    }
}
