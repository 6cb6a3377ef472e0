/*
 * Exercises the trajectory list page against a device that the shared MapRig connects over BLE.
 * setUp places the phone, connects, and records two trajectories by sending a start/stop pair
 * twice, then waits until the device has got both stop frames. The first test walks from the map
 * home to the list and renames, deletes and plays entries, checking each frame the device
 * receives. The second test deletes both recordings before the page opens and expects the empty
 * placeholder. tearDown closes the rig after every test.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.fragment.utilities.BaiduMapNavFragment;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Trajectories (MapTrajectoryFragment), kept by the device, from the map home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TrajectoriesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own rig and tearDown
     * closes exactly that one.
     */
    private final MapRig rig = new MapRig();

    @Before
    public void setUp() {
        rig.phoneAt(39.9087, 116.3975).connect();
        // Two start/stop pairs leave two recordings, which the tests later address as ids 1 and 2.
        for (int i = 0; i < 2; i++) {
            BleClientUtil.sendToBleService(1, "2|startTrajectoryRecord");
            BleClientUtil.sendToBleService(1, "2|stopTrajectoryRecord");
        }
        // The wait counts stop frames and needs exactly 2, so both recordings are closed before
        // any test asks for the list.
        TestBackend.await(() -> rig.device.received.stream().filter("2|stopTrajectoryRecord"::equals).count() == 2);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Counts the adapter's data list rather than the laid-out children, so it gives the number of
     * entries the page holds.
     */
    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void listsRenamesDeletesAndNavigatesTrajectories() {
        BaseActivity home = rig.open(BaiduMapNavFragment.class);
        TestBackend.click(home.findViewById(R.id.map_trajectory));
        // The list page is the activity started by tapping map_trajectory; opening it must send
        // the list request checked next.
        BaseActivity page = rig.next();
        rig.received("2|getTrajectoryList");
        RecyclerView rv = page.findViewById(R.id.rv);
        // Two rows, one per recording made in setUp; the first is named 轨迹1.
        TestBackend.await(() -> rows(rv) == 2);
        assertEquals("轨迹1", MapRig.text(MapRig.row(rv, 0), R.id.tv_name));

        TestBackend.click(MapRig.row(rv, 0).findViewById(R.id.iv_edit));
        // A one-slot array lets the lambda below store the dialog it finds, since a captured local
        // must be effectively final.
        CustomDialog[] d = new CustomDialog[1];
        // The wait holds until a CustomDialog is running and its custom view exists, so the
        // findViewById calls that follow never run on a null view.
        TestBackend.await(() -> (d[0] = (CustomDialog) BaseDialog.getRunningDialogList().stream()
                .filter(x -> x instanceof CustomDialog).findFirst().orElse(null)) != null && d[0].getCustomView() != null);
        ((EditText) d[0].getCustomView().findViewById(R.id.ed_input)).setText("去公园");
        TestBackend.click(d[0].getCustomView().findViewById(R.id.btn_ok));
        // The rename frame carries the numeric id 1 together with the new name.
        rig.received("73|{\"id\":1,\"name\":\"去公园\"");
        TestBackend.await(() -> "去公园".equals(MapRig.text(MapRig.row(rv, 0), R.id.tv_name)));

        // Deletes the second row; the confirm dialog must be accepted before the delete frame goes
        // out.
        TestBackend.click(MapRig.row(rv, 1).findViewById(R.id.iv_del));
        MapRig.confirmMessageDialog();
        // Unlike the rename frame, the delete frame carries the id as a string.
        rig.received("72|{\"id\":\"2\"}");
        TestBackend.await(() -> rows(rv) == 1);

        TestBackend.click(MapRig.row(rv, 0).findViewById(R.id.iv_play));
        rig.received("74|{\"id\":\"1\"}");
        // Playing the remaining trajectory sends frame 74 with id 1 and closes both the list page
        // and the map home beneath it.
        TestBackend.await(() -> page.isFinishing() && home.isFinishing());
    }

    @Test
    public void anEmptyListShowsItsPlaceholder() {
        // Deletes ids 1 and 2 over the same channel setUp used, before the page exists.
        for (int id = 1; id <= 2; id++) {
            BleClientUtil.sendToBleService(1, "72|{\"id\":\"" + id + "\"}");
        }
        // Id 2 is sent last, so once its frame has arrived both deletes have gone out.
        rig.received("72|{\"id\":\"2\"}");
        // Opened directly rather than through the map home.
        BaseActivity page = rig.open(MapTrajectoryFragment.class);
        rig.received("2|getTrajectoryList");
        // The placeholder text is searched for in the whole window, not only in the list.
        TestBackend.await(() -> MapRig.findText(page.getWindow().getDecorView(), "常用轨迹为空") != null);
        assertEquals(0, rows(page.findViewById(R.id.rv)));
    }
}
