/*
 * Gives typed access to the fifteen views of the fragment_map_search layout, whose root is a
 * RelativeLayout rather than the LinearLayout used by the other bindings here. inflate produces
 * the tree, attaches it to a parent only on request, and passes the layout root to bind. bind
 * resolves each id in a fixed order and keeps the current id, so the first missing view is
 * reported by resource name in a NullPointerException. Only when all fifteen are present does it
 * call the private constructor.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

public final class FragmentMapSearchBinding implements ViewBinding {
    /**
     * Typed RelativeLayout because bind casts the root to that type, and getRoot returns this
     * exact instance.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton ibSearch;

    @NonNull
    public final ImageView iv2;

    @NonNull
    public final ImageView ivReturn;

    @NonNull
    public final ImageView ivShare;

    /**
     * XUILinearLayout and MaterialEditText come from the XUI widget library, so the layout must
     * declare those classes or subclasses under these ids.
     */
    @NonNull
    public final XUILinearLayout llMapSearch;

    @NonNull
    public final ImageView mapAddaddress;

    @NonNull
    public final ImageView mapLocate;

    /**
     * The id map_location must resolve to a ConstraintLayout, not to an ImageView like the
     * neighbouring map_ views.
     */
    @NonNull
    public final ConstraintLayout mapLocation;

    @NonNull
    public final ImageView mapReturn;

    /**
     * bind only locates this MaterialEditText; it sets no listeners or text.
     */
    @NonNull
    public final MaterialEditText mapSearch;

    @NonNull
    public final ImageView mapSignalState;

    @NonNull
    public final TextView tvMapDetail;

    @NonNull
    public final TextView tvMapName;

    @NonNull
    public final TextView tvMapSearch;

    @NonNull
    public final TextView tvNavi;

    /**
     * Takes all fifteen views in declaration order. bind is the only caller and passes them
     * already null-checked.
     */
    private FragmentMapSearchBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton ibSearch, @NonNull ImageView iv2, @NonNull ImageView ivReturn,
            @NonNull ImageView ivShare, @NonNull XUILinearLayout llMapSearch,
            @NonNull ImageView mapAddaddress, @NonNull ImageView mapLocate,
            @NonNull ConstraintLayout mapLocation, @NonNull ImageView mapReturn,
            @NonNull MaterialEditText mapSearch, @NonNull ImageView mapSignalState,
            @NonNull TextView tvMapDetail, @NonNull TextView tvMapName,
            @NonNull TextView tvMapSearch, @NonNull TextView tvNavi) {
        this.rootView = rootView;
        this.ibSearch = ibSearch;
        this.iv2 = iv2;
        this.ivReturn = ivReturn;
        this.ivShare = ivShare;
        this.llMapSearch = llMapSearch;
        this.mapAddaddress = mapAddaddress;
        this.mapLocate = mapLocate;
        this.mapLocation = mapLocation;
        this.mapReturn = mapReturn;
        this.mapSearch = mapSearch;
        this.mapSignalState = mapSignalState;
        this.tvMapDetail = tvMapDetail;
        this.tvMapName = tvMapName;
        this.tvMapSearch = tvMapSearch;
        this.tvNavi = tvNavi;
    }

    /**
     * Returns the RelativeLayout itself, narrowing ViewBinding's View return type so callers need
     * no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static FragmentMapSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false means this call returns the layout root, which is what bind expects,
        // while parent still shapes the layout params.
        View root = inflater.inflate(R.layout.fragment_map_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapSearchBinding bind(@NonNull View rootView) {
        // Holds the id under test so the error path after the block knows which lookup failed.
        int id;
        missingId: {
            id = R.id.ib_search;
            // findChildViewById searches rootView's descendants for this id. A null result means
            // the layout lacks that view and jumps to the error path.
            ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }

            id = R.id.iv2;
            ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
            if (iv2 == null) {
                break missingId;
            }

            id = R.id.iv_return;
            ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
            if (ivReturn == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.ll_map_search;
            XUILinearLayout llMapSearch = ViewBindings.findChildViewById(rootView, id);
            if (llMapSearch == null) {
                break missingId;
            }

            id = R.id.map_addaddress;
            ImageView mapAddaddress = ViewBindings.findChildViewById(rootView, id);
            if (mapAddaddress == null) {
                break missingId;
            }

            id = R.id.map_locate;
            ImageView mapLocate = ViewBindings.findChildViewById(rootView, id);
            if (mapLocate == null) {
                break missingId;
            }

            id = R.id.map_location;
            // A view of a different class under map_location throws ClassCastException at this
            // assignment instead of taking the missing-id path.
            ConstraintLayout mapLocation = ViewBindings.findChildViewById(rootView, id);
            if (mapLocation == null) {
                break missingId;
            }

            id = R.id.map_return;
            ImageView mapReturn = ViewBindings.findChildViewById(rootView, id);
            if (mapReturn == null) {
                break missingId;
            }

            id = R.id.map_search;
            MaterialEditText mapSearch = ViewBindings.findChildViewById(rootView, id);
            if (mapSearch == null) {
                break missingId;
            }

            id = R.id.map_signal_state;
            ImageView mapSignalState = ViewBindings.findChildViewById(rootView, id);
            if (mapSignalState == null) {
                break missingId;
            }

            id = R.id.tv_map_detail;
            TextView tvMapDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvMapDetail == null) {
                break missingId;
            }

            id = R.id.tv_map_name;
            TextView tvMapName = ViewBindings.findChildViewById(rootView, id);
            if (tvMapName == null) {
                break missingId;
            }

            id = R.id.tv_map_search;
            TextView tvMapSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvMapSearch == null) {
                break missingId;
            }

            id = R.id.tv_navi;
            TextView tvNavi = ViewBindings.findChildViewById(rootView, id);
            if (tvNavi == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null. The RelativeLayout cast
            // fails with ClassCastException for any other root type.
            return new FragmentMapSearchBinding((RelativeLayout) rootView, ibSearch, iv2, ivReturn,
                    ivShare, llMapSearch, mapAddaddress, mapLocate, mapLocation, mapReturn,
                    mapSearch, mapSignalState, tvMapDetail, tvMapName, tvMapSearch, tvNavi);
        }
        // For example, if the first fourteen ids resolve but tv_navi does not, id holds
        // R.id.tv_navi and its full package:type/entry name is put in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a layout missing any listed view fails at bind time, before callers
        // touch the fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
