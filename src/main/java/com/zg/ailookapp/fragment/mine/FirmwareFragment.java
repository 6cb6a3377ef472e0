/*
 * Shows the firmware-upgrade page. "Upgrade now" sends a Bluetooth message tagged MsgTag.operation
 * with "startUpdate", and "Upgrade later" pops back to the previous page.
 */
package com.zg.ailookapp.fragment.mine;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentFirmWareBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.utils.BackUtils;

@Page(name = "固件升级", anim = CoreAnim.none)
public class FirmwareFragment extends AppFragment implements View.OnClickListener {
    FragmentFirmWareBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentFirmWareBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Both buttons get 8-radius rounded corners in cornerColor, and the feedback field gets
        // them in textColor.
        BackUtils.allRoundedCorner(binding.btnNowUpdate, 8, getResources().getColor(R.color.cornerColor));
        BackUtils.allRoundedCorner(binding.btnWaitUpdate, 8, getResources().getColor(R.color.cornerColor));
        BackUtils.allRoundedCorner(binding.etFeedback, 8, getResources().getColor(R.color.textColor));

        Log.i(TAG, "initViews: " + getActivity());

        // Both buttons share this fragment as their listener; onClick tells them apart by view ID.
        binding.btnNowUpdate.setOnClickListener(this);
        binding.btnWaitUpdate.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_now_update) {//立即升级
            // Only sends the start command; nothing here waits for a reply or leaves the page.
            sendBluetoothMessage(MsgTag.operation, "startUpdate");
        } else if (id == R.id.btn_wait_update) {//稍后升级
            popToBack();
        }
    }
}
