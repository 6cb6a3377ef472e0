/*
 * Shows the shared static settings held in ConfigItem and lets the user change them, then sends
 * them as JSON over Bluetooth on save. initViews copies each ConfigItem field into its switch,
 * slider, radio button or text box. initListeners writes every user change straight back to the
 * same static field, so edits are already in ConfigItem before save is pressed and stay there if
 * the page is left without saving. Some switches also show or hide the row of controls that
 * belongs to them.
 */
package com.zg.ailookapp.fragment.device;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.qualara.commoncore.StringUtils;
import com.qualara.commoncore.log.XLogUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.launcher.XRouter;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.config.ConfigItem;
import com.zg.ailookapp.databinding.FragmentConfigBinding;
import com.zg.ailookapp.model.MsgTag;

@Page(name = "参数配置")
public class ConfigFragment extends BaseFragment {

    /**
     * Set in onCreateContentView; every other method reaches its views through it, so the layout
     * must be inflated before initViews or initListeners run.
     */
    FragmentConfigBinding binding;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentConfigBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // Lets XRouter fill route parameters into this fragment before the views are set up.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        binding.isDebugLog.setSwitchIsChecked(ConfigItem.isDebugLog);
        binding.isDemoMode.setSwitchIsChecked(ConfigItem.isDemoMode);
        binding.isVoice.setSwitchIsChecked(ConfigItem.isVoice);
        // The speech-rate row is visible only while voice is on; the isVoice listener keeps the
        // same rule when the switch changes.
        binding.llSpeechRate.setVisibility(ConfigItem.isVoice ? View.VISIBLE : View.GONE);
        // Speech rate slider runs from 5 to 20 in steps of 1.
        binding.speechRateProgess.setRange(5, 20).setSpan(1).setValue(ConfigItem.speechRate);

        binding.rbLeftHand.setChecked(ConfigItem.isLfetHand);
        // The two radio buttons get opposite states, so one hand is always shown as selected.
        binding.rbRightHand.setChecked(!ConfigItem.isLfetHand);

        binding.isAssisted.setSwitchIsChecked(ConfigItem.isAssisted);

        binding.isSceneIdentify.setSwitchIsChecked(ConfigItem.isSceneIdentify);
        binding.llSceneIdentify.setVisibility(ConfigItem.isSceneIdentify ? View.VISIBLE : View.GONE);
        // Video delay slider runs from 0 to 60 in steps of 1, shown only while scene
        // identification is on.
        binding.videoEfficiencyProgess.setRange(0, 60).setSpan(1).setValue(ConfigItem.videoTimeDelay);

        binding.isFaceDetect.setSwitchIsChecked(ConfigItem.isFaceDetect);
        binding.isOcrDetect.setSwitchIsChecked(ConfigItem.isOcrDetect);

        binding.isAvoiding.setSwitchIsChecked(ConfigItem.isAvoiding);
        binding.llAvoiding.setVisibility(ConfigItem.isAvoiding ? View.VISIBLE : View.GONE);
        // Forward obstacle range runs from 50 to 500 and side range from 10 to 100.
        binding.obstacleRangeProgess.setRange(50, 500).setValue(ConfigItem.obstacleRange);
        binding.obstacleSideRangeProgess.setRange(10, 100).setValue(ConfigItem.obstacleSideRange);

        binding.isUpDown.setSwitchIsChecked(ConfigItem.isUpDown);
        binding.llUpdown.setVisibility(ConfigItem.isUpDown ? View.VISIBLE : View.GONE);
        // Distances are shown as decimal text; the TextWatchers in initListeners parse them back
        // into ConfigItem.
        binding.etBottomDistance.setText(String.valueOf(ConfigItem.bottomRange));
        binding.etTopDistance.setText(String.valueOf(ConfigItem.topRange));
        binding.etStepDistance.setText(String.valueOf(ConfigItem.stepDistance));
        binding.etHeightDistance.setText(String.valueOf(ConfigItem.heightDistance));
        binding.etShoulderDistance.setText(String.valueOf(ConfigItem.shoulderDistance));
    }

    @Override
    protected void initListeners() {
        // Settings reach ConfigItem as they change, so saving only serialises the current fields,
        // sends them under MsgTag.setting, and closes the page.
        binding.btnSaveConfig.setOnClickListener(view -> {
            sendBluetoothMessage(MsgTag.setting, ConfigItem.getConfigJson());
            popToBack();
        });
        binding.isDebugLog.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            ConfigItem.isDebugLog = isChecked;
            // The logger is switched at once, not only when the settings are saved.
            XLogUtils.getInstance().setDebugLog(ConfigItem.isDebugLog);
        });
        binding.isDemoMode.setSwitchCheckedChangeListener((buttonView, isChecked) -> ConfigItem.isDemoMode = isChecked);
        binding.isVoice.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            ConfigItem.isVoice = isChecked;
            binding.llSpeechRate.setVisibility(ConfigItem.isVoice ? View.VISIBLE : View.GONE);
        });
        binding.isAssisted.setSwitchCheckedChangeListener((buttonView, isChecked) -> ConfigItem.isAssisted = isChecked);
        binding.isSceneIdentify.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            ConfigItem.isSceneIdentify = isChecked;
            binding.llSceneIdentify.setVisibility(ConfigItem.isSceneIdentify ? View.VISIBLE : View.GONE);
        });
        binding.isFaceDetect.setSwitchCheckedChangeListener((buttonView, isChecked) -> ConfigItem.isFaceDetect = isChecked);
        binding.isOcrDetect.setSwitchCheckedChangeListener((buttonView, isChecked) -> ConfigItem.isOcrDetect = isChecked);
        binding.isAvoiding.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            ConfigItem.isAvoiding = isChecked;
            binding.llAvoiding.setVisibility(ConfigItem.isAvoiding ? View.VISIBLE : View.GONE);
        });
        binding.isUpDown.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            ConfigItem.isUpDown = isChecked;
            binding.llUpdown.setVisibility(ConfigItem.isUpDown ? View.VISIBLE : View.GONE);
        });
        binding.speechRateProgess.setOnValueListener(value -> ConfigItem.speechRate = value);
        binding.videoEfficiencyProgess.setOnValueListener(value -> ConfigItem.videoTimeDelay = value);

        binding.obstacleRangeProgess.setOnValueListener(value -> ConfigItem.obstacleRange = value);
        binding.obstacleSideRangeProgess.setOnValueListener(value -> ConfigItem.obstacleSideRange = value);
        binding.rgOftenHand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any id other than the left-hand button
                // counts as right hand.
                ConfigItem.isLfetHand = (i == R.id.rb_leftHand);
            }
        });

        binding.etBottomDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns early, so ConfigItem keeps its previous value instead
                // of failing to parse.
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                // Reads the box again rather than s; both hold the same text at this point.
                String str = binding.etBottomDistance.getText().toString();
                if (!StringUtils.isEmpty(str)) {
                    try {
                        // Text such as "12a", or a number beyond the int range, throws here and is
                        // ignored. Unlike the step, height and shoulder boxes, any int is stored.
                        ConfigItem.bottomRange = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        // Text that does not fit an int leaves the last stored value.
                    }
                }
            }
        });
        binding.etTopDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                String str = binding.etTopDistance.getText().toString();
                if (!StringUtils.isEmpty(str)) {
                    try {
                        // Same rule as the bottom distance: any int is stored, and text that does
                        // not parse leaves the old value.
                        ConfigItem.topRange = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        // Text that does not fit an int leaves the last stored value.
                    }
                }
            }
        });

        binding.etStepDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                int str;
                try {
                    // A parse failure returns, leaving the previous stepDistance untouched.
                    str = Integer.parseInt(binding.etStepDistance.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Values outside 20 to 150 are replaced with 60. Typing "15" stores 60 while the
                // box still shows 15. Typing "100" first stores 60 for "1", then 60 for "10", and
                // finally 100.
                if (str > 150 || str < 20) {
                    str = 60;
                }
                ConfigItem.stepDistance = str;
            }
        });

        binding.etHeightDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                int str;
                try {
                    // A parse failure returns, leaving the previous heightDistance untouched.
                    str = Integer.parseInt(binding.etHeightDistance.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Values outside 50 to 250 are replaced with 175, so "180" is stored as is and
                // "30" stores 175.
                if (str > 250 || str < 50) {
                    str = 175;
                }
                ConfigItem.heightDistance = str;
            }
        });

        binding.etShoulderDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                int str;
                try {
                    // A parse failure returns, leaving the previous shoulderDistance untouched.
                    str = Integer.parseInt(binding.etShoulderDistance.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Values outside 20 to 150 are replaced with 50. For example, "45" is stored as is
                // and "200" stores 50.
                if (str > 150 || str < 20) {
                    str = 50;
                }
                ConfigItem.shoulderDistance = str;
            }
        });
    }
}
