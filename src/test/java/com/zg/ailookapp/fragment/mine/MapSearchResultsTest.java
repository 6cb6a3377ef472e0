/*
 * Opens the map search page through MapRig, types a query into the search bar's field, submits it
 * with the keyboard's search action and waits for Query: plus the query to be shown.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The material search page (MapSRFragment, "地图搜索结果"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MapSearchResultsTest {

    @Test
    public void aSubmittedQueryIsShown() {
        BaseActivity page = new MapRig().open(MapSRFragment.class);
        // The EditText is reached by position: first child of the first child of map_search.
        ViewGroup bar = (ViewGroup) ((ViewGroup) page.findViewById(R.id.map_search)).getChildAt(0);
        EditText query = (EditText) bar.getChildAt(0);
        query.setText("天安门");
        // Fires the search action as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> MapRig.findText(page.getWindow().getDecorView(), "Query: 天安门") != null);
    }
}
