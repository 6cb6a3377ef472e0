/*
 * Shows a list of videos handed in through the arguments and converts each one to an audio file.
 * The user can rename, remove or re-import videos and pick the output format and bitrate before
 * starting a batch conversion. `onClick` starts one background task on `SingleBgExecutor`, which
 * calls `FFmpegUtil.videoToAudio` once per item. Completion callbacks are counted in `num` and
 * their paths are collected in `data`, while `loadingDialog` shows the progress. When the last
 * callback arrives, the results are wrapped as `VideoBean`s and `V2AOutputFragment` is opened.
 * `initArgs` must run before `initViews`, because the views read `list` at once.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.V2AListAdapter;
import com.zg.ailookapp.databinding.FragmentV2aResultBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.audio2video.detail.SingleBgExecutor;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "视频转音频", extra = R.mipmap.ic_widget_camera)
public class V2AResultFragment extends AppFragment implements View.OnClickListener {
    /**
     * Inflated in `onCreateContentView` and used for every view access afterwards.
     */
    FragmentV2aResultBinding binding;

    /**
     * Replaced by the argument list in `initArgs`. The same instance is given to the adapter, so
     * removals, renames and in-place refills here show up in the list.
     */
    private List<VideoBean> list = new ArrayList<>();
    private V2AListAdapter adapter;

    private int selectedNum = 0;

    /**
     * Output extension and bitrate handed to `FFmpegUtil`. They are set by the `rg1` and `rg2`
     * listeners and read by the background task while it runs.
     */
    private String type = "mp3";
    private String quality = "128k";
    /**
     * Runs the conversion job and returns the id that the dialog's cancel uses.
     */
    private SingleBgExecutor executor;
    private ConverLoadingDialog loadingDialog;


    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean savedInstanceState) {
        binding = FragmentV2aResultBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        EventBusUtils.register(this);
        // The caller must put a parcelable list under "data". Later code calls `list.size()`
        // without a null check.
        list = getArguments().getParcelableArrayList("data");
        executor = new SingleBgExecutor();
    }

    @Override
    protected void initViews() {
        // Pushes the title row down by the status bar height, since `initTitle` makes the status
        // bar translucent over the content.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);

        BackUtils.allRoundedCorner(binding.rv, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.ll1, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.ll2, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.tvConvertMany, 8, Color.parseColor("#3a3a3a"));

        binding.tvConvertMany.setText("批量转换（" + list.size() + "）");


        adapter = new V2AListAdapter(list);
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rv.setAdapter(adapter);
        // No item animator, so `notifyItemChanged` after a rename redraws the row without an
        // animation.
        binding.rv.setItemAnimator(null);

        // Only these two ids are registered, so any child click that is not `iv_edit` is a delete.
        adapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_del);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_edit) {
                    showDialog(position);
                } else {
                    // After a removal, the button label and the dialog's starting text are
                    // refreshed so the next run shows the new total.
                    list.remove(position);
                    adapter.notifyItemRemoved(position);
                    binding.tvConvertMany.setText("批量转换（" + list.size() + "）");

                    loadingDialog.updateText("正在转换为音频（1/" + list.size() + "）...");
                }
            }
        });

        // Cancelling passes `taskId` to `executor.cancel`. `taskId` stays null until a conversion
        // has been started.
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在转换为音频（1/" + list.size() + "）...");
        loadingDialog.setOnCloseDialogListener(new ConverLoadingDialog.OnCloseDialogListener() {
            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: 手动关闭");
                executor.cancel(taskId, true);
            }
        });

        binding.rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_mp3) {
                    type = "mp3";
                } else {
                    type = "wav";
                }
            }
        });

        binding.rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_128) {
                    quality = "128k";
                } else if (checkedId == R.id.rb_192) {
                    quality = "192k";
                } else {
                    quality = "320k";
                }
            }
        });


        // Sends the current list under "rechoose" with the flag "type" set to true. The chooser's
        // answer comes back to `onFragmentResult` under request code 901.
        binding.ivImport.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("rechoose", (ArrayList<? extends Parcelable>) list);
            bundle.putBoolean("type", true);
            openPageForResult(V2AChooseFragment.class, bundle, 901);
        });


    }

    @Override
    protected void initListeners() {
        binding.ivBack.setOnClickListener(this);
        binding.tvConvertMany.setOnClickListener(this);
    }

    /**
     * One-based count of finished conversion callbacks, reset to 1 at the start of each run and
     * compared with `list.size()` to spot the last one.
     */
    int num = 1;

    /**
     * Output paths in callback order. A failed conversion adds null.
     */
    private List<String> data = new ArrayList<>();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            popToBack();
        } else if (id == R.id.tv_convert_many) {
            // With nothing to convert, the dialog is never shown and no task is started.
            if (list.isEmpty()) {
                XToastUtils.info("请先导入视频~");
                return;
            }
            data.clear();
            loadingDialog.showDialog();

            // The executor returns an id at once, and the loop then runs off the main thread.
            taskId = executor.execute(() -> {
                num = 1;
                for (int i = 0; i < list.size(); i++) {
                    // Every output goes to the "audios" folder under the app's external files
                    // directory.
                    File file = new File(requireContext().getExternalFilesDir(null), "audios");
                    Log.i(TAG, "uri: " + list.get(i).uri);

                    String name = getName(i);

                    // The target is the source name without its extension plus the chosen type.
                    // For example, "clip.mp4" with mp3 gives audios/clip.mp3.
                    File file1 = new File(file, getName(i) + "." + type);
                    Log.i(TAG, "file: " + file1.getAbsolutePath() + "\t " + file1.exists());

                    // A leftover file with the same name is deleted first, so a re-run writes a
                    // fresh output.
                    if (file1.exists()) {
                        Log.e(TAG, "onClick: 删除文件");
                        boolean delete = file1.delete();
                        Log.i(TAG, "delete: " + delete);
                    }
                    Log.i(TAG, "i===: " + i + name + "\t" + list.get(i).name + "\t type=" + type + "\t quality=" + quality);
                    FFmpegUtil.videoToAudio(requireContext(), list.get(i).uri, file, name, type, quality, (outputPath) -> {
                        String msg = (outputPath != null) ? "128k MP3 完成：\n" + outputPath : "失败";
                        Log.e(TAG, msg);

                        // The path is added before the count check, so failed items also count
                        // towards completion.
                        data.add(outputPath);
                        // With three items, the first two callbacks raise `num` to 2 and 3 and
                        // show 2/3 and 3/3. The third callback sees `num` == 3 and finishes the
                        // batch.
                        if (num == list.size()) {
                            loadingDialog.dismiss();
                            // The dialog text is reset to 1/N so the next run starts from the
                            // first step.
                            loadingDialog.updateText("正在转换为音频（1/" + list.size() + "）...");


                            Log.e(TAG, "onClick: 跳转");
                            List<VideoBean> data1 = new ArrayList<>();
                            for (int i1 = 0; i1 < data.size(); i1++) {
                                // failed conversions report a null path
                                if (data.get(i1) == null) {
                                    continue;
                                }

                                Log.e(TAG, "跳转的: " + data.get(i1));
                                File audioFile = new File(data.get(i1));

                                AudioFileUtil.AudioInfo info = AudioFileUtil.parseAudio(audioFile);
                                // Each audio file becomes a `VideoBean`. Its Uri is parsed from
                                // the path, its name comes from `AudioFileUtil`, its size from the
                                // file length and its duration from `ExoPlayerKit`.
                                data1.add(new VideoBean(Uri.parse(data.get(i1)), info.fileName, audioFile.length(), ExoPlayerKit.get().getDurationByFile(data.get(i1))));
                            }

                            openNewPage(V2AOutputFragment.class, "data", data1);
                        } else {
                            num++;
                            loadingDialog.updateText("正在转换为音频（" + num + "/" + list.size() + "）...");

                        }

                    });
                }
            });


        }
    }

    /**
     * Strips the extension from the item's name at the last dot, so "a.b.mp4" gives "a.b". The
     * name must contain a dot, or `lastIndexOf` returns -1 and `substring` throws.
     */
    private String getName(int i) {
        int i1 = list.get(i).name.lastIndexOf(".");
        return list.get(i).name.substring(0, i1);
    }

    /**
     * Same stripping for a raw string, with the same need for a dot.
     */
    private String getName(String str) {
        return str.substring(0, str.lastIndexOf("."));
    }

    @Override
    protected TitleBar initTitle() {
        // Returning null means no `TitleBar` is built, and the layout's own `llTitle` row serves
        // as the header.
        StatusBarUtils.setStatusBarDarkMode(getActivity());
        StatusBarUtils.translucent(getActivity(), Color.parseColor("#1C1D21"));

        return null;
    }


    /**
     * Adding `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` and clearing the translucent flag are both needed
     * before `setStatusBarColor` takes effect. The icon colour is then picked from the brightness
     * of the colour.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();

        // 设置状态栏背景色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);

        // 适配文字/图标颜色
        View decorView = window.getDecorView();
        boolean isLightColor = isLightColor(color);

        int flags = decorView.getSystemUiVisibility();
        if (isLightColor) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 深色文字/图标
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 浅色文字/图标
        }

        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Weighted luma on a 0–255 scale. For #1C1D21: 28×0.299 + 29×0.587 + 33×0.114 ≈ 29.2,
        // which is below 186, so the light-status-bar flag is cleared. Pure white gives 255 and
        // sets it.
        double brightness = (red * 0.299 + green * 0.587 + blue * 0.114);
        return brightness > 186; // 亮度阈值
    }


    /**
     * Rename dialog for the item at `pos`, built from the shared code-input layout with its title
     * changed.
     */
    private void showDialog(int pos) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
            @Override
            public void onBind(CustomDialog dialog, View v) {

                ImageView iv_cancle = v.findViewById(R.id.iv_cancle);
                iv_cancle.setVisibility(View.VISIBLE);
                TextView tv_error_msg = v.findViewById(R.id.tv_error_msg);
                TextView tv_name = v.findViewById(R.id.tv_name);
                tv_name.setText("重命名");
                KeyboardUtils.showSoftInput();

                TextView tv_confirm = v.findViewById(R.id.tv_confirm);
                EditText et_code = v.findViewById(R.id.et_code);


                et_code.setHint("");


                et_code.setText(TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")));

                // The field ends up holding the current name without its extension, because this
                // call replaces the text set just above.
                et_code.setText(getName(list.get(pos).name));

                iv_cancle.setOnClickListener(v1 -> {
                    KeyboardUtils.hideSoftInput(et_code);
                    dialog.dismiss();
                });

                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String s = et_code.getText().toString();


                        // Blank input is refused and the dialog stays open.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.toast(getContext(), "输入的内容不能为空");
                            return;
                        }

                        String name = getName(pos);
                        // The original extension is kept by appending the part of the old name
                        // after the base. For example, "clip.mp4" renamed to "song" becomes
                        // "song.mp4". An unchanged base skips the update.
                        if (!s.equals(name)) {
                            String name2 = list.get(pos).name;
                            list.get(pos).name = s + name2.substring(name.length());
                            adapter.notifyItemChanged(pos);

                        }

                        dialog.dismiss();
                    }
                });
            }
        }).setOnBackgroundMaskClickListener(new OnBackgroundMaskClickListener<CustomDialog>() {
            @Override
            public boolean onClick(CustomDialog dialog, View v) {
                Log.i(TAG, "onClick: bbb");
                // A tap on the mask hides the keyboard.
                KeyboardUtils.hideSoftInput(requireActivity());

                return false;
            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }

    /**
     * Delivered on the main thread for string events posted through the event bus. Only the exact
     * text "退出视频转音频" closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(String msg) {
        if (msg.equals("退出视频转音频")) {
            popToBack();
        }
    }

    /**
     * Id of the running conversion, kept so the dialog's cancel can stop it.
     */
    private String taskId;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 901) {
            // Only an OK result with a non-empty list replaces the items. The replacement is done
            // in place so the adapter keeps the same list, and an empty result leaves the current
            // items as they are.
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<VideoBean> data1 = data.getParcelableArrayListExtra("data");
                if (!data1.isEmpty()) {
                    list.clear();
                    list.addAll(data1);
                    adapter.notifyDataSetChanged();

                    binding.tvConvertMany.setText("批量转换（" + list.size() + "）");
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in `initArgs`, so a destroyed page no longer receives
        // string events.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
