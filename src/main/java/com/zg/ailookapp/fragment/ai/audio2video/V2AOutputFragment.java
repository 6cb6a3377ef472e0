/*
 * Shows a list of converted audio items passed in as arguments, plays them one at a time, and
 * exports all of them into a folder the user picks through the Storage Access Framework. Pressing
 * export opens a directory picker, and the granted tree URI goes to copyAudiosTo. That method
 * copies each item on a plain background thread and posts progress text to a loading dialog on the
 * UI thread. The cancelled flag is shared between the dialog's close callback and that worker
 * thread. When an export ends with no cancel and no failed item, and also when the user presses
 * back, the source files are deleted and the page is closed.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBackgroundMaskClickListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.qualara.commoncore.KeyboardUtils;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.ToastUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.V2AAListAdapter;
import com.zg.ailookapp.databinding.FragmentV2aResultBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.ai.audio2video.detail.SingleBgExecutor;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Page(name = "转换完成", extra = R.mipmap.ic_widget_camera)
public class V2AOutputFragment extends AppFragment implements View.OnClickListener {
    FragmentV2aResultBinding binding;
    private V2AAListAdapter adapter;
    /**
     * Replaced in initArgs by the argument list, so the adapter built in initViews and every
     * export loop work on that same list object.
     */
    private List<VideoBean> list = new ArrayList<>();
    private SingleBgExecutor executor ;
    private String taskId;
    private ConverLoadingDialog loadingDialog;
    private String type = "mp3";
    private String quality = "128k";
    /**
     * Index of the item the export worker is on. The worker writes it and the posted UI runnables
     * read it when they run, not when they are posted, so the dialog shows whatever index is
     * current at that moment.
     */
    int num = 1;
    /**
     * Volatile because the dialog's close callback sets it on the UI thread while the export
     * thread reads it at the start of each item.
     */
    private volatile boolean cancelled;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentV2aResultBinding.inflate(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        // The arguments must carry a parcelable list under "data"; if it is missing, the list is
        // null and the loop below throws.
        list = getArguments().getParcelableArrayList("data");
        for (int i = 0; i < list.size(); i++) {
            Log.e(TAG, "initArgs: " + list.get(i).toString());
        }
        executor = new SingleBgExecutor();
    }

    @Override
    protected void initViews() {
        binding.tvTitle.setText("转换完成");
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // initTitle makes the status bar translucent, so the content draws under it; pushing the
        // custom title row down by the status bar height keeps it visible.
        params.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(params);
        BackUtils.allRoundedCorner(binding.rv, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.ll1, 8, Color.parseColor("#B3FDFDFD"));
        BackUtils.allRoundedCorner(binding.ll2, 8, Color.parseColor("#B3FDFDFD"));
        binding.ll1.setVisibility(View.GONE);
        binding.ll2.setVisibility(View.GONE);
        binding.ivImport.setVisibility(View.GONE);

        BackUtils.allRoundedCorner(binding.tvConvertMany, 8, Color.parseColor("#3a3a3a"));
        binding.tvConvertMany.setText("全部导出");
        adapter = new V2AAListAdapter(list);
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rv.setAdapter(adapter);
        // With no item animator, notifyItemChanged after a rename or a play toggle redraws the row
        // without the default change animation.
        binding.rv.setItemAnimator(null);
        adapter.addChildClickViewIds(
                R.id.iv_play,
                R.id.tv_state
        );
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tap on the state text is forwarded as a click on the sibling play icon in the
                // same row. That click comes back into this listener through the else branch, so
                // both views toggle playback the same way.
                if (view.getId() == R.id.tv_state) {
                    ConstraintLayout layout = (ConstraintLayout) view.getParent();
                    ImageView iv = layout.findViewById(R.id.iv_play);
                    iv.performClick();
                } else {
                    V2AOutputFragment.this.adapter.togglePlay(position);
                }
            }
        });
        // Built once with the text for item 1 of N; the export loop rewrites the text for each
        // item before the copy runs.
        this.loadingDialog = new ConverLoadingDialog(requireContext(), true,"正在导出（" + 1 + "/" + this.list.size() + "）...");
        loadingDialog.setOnCloseDialogListener(new ConverLoadingDialog.OnCloseDialogListener() {
            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: 手动关闭");
                // The flag stops the export loop before its next item, but a copy already in
                // progress still runs to its end.
                cancelled = true;
                executor.cancel(taskId,true);
            }
        });
        binding.rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_mp3) {
                    // Records the chosen format; any checked id other than the mp3 button counts
                    // as wav.
                    type="mp3";
                }else {
                    type="wav";
                }
            }
        });
        binding.rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than the 128k and 192k buttons falls through to 320k.
                if (i == R.id.rb_128) {
                    quality="128k";
                }else if (i == R.id.rb_192) {
                    quality="192k";
                }else {
                    quality="320k";
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        binding.ivBack.setOnClickListener(this);
        binding.tvConvertMany.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Source files are deleted before leaving, the same as after a finished
            // export.
            clear();
            popToBack();

        } else if (v.getId() == R.id.tv_convert_many) {
            // The OpenDocumentTree contract takes no input, so null is passed; the chosen folder
            // arrives in saveDirLauncher's callback.
            saveDirLauncher.launch(null);
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is started.
     */
    private final ActivityResultLauncher<Uri> saveDirLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(),
                    uri -> {
                        // A null URI means the user closed the picker without choosing a folder.
                        if (uri == null) return;
                        // Taking a persistable grant keeps read and write access to the folder
                        // after this activity ends.
                        requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        copyAudiosTo(uri); // 批量保存
                    });

    /**
     * 批量新建音频文件并把内容拷入目标目录
     */
    private void saveMultipleFiles(Uri treeUri) {
        // Creates documents with the picked tree URI passed straight in as the parent. Each
        // IOException is swallowed, so a failed item is skipped silently, and the dialog is hidden
        // once the loop is done.
        new Thread(()->{
            for (int i = 0; i < list.size(); i++) {
                this.num = i;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.showDialog();
                        }
                        loadingDialog.updateText("正在导出（" + (num +1) + "/" + list.size() + "）...");
                    }
                });
                Uri srcUri = list.get(i).uri;
                String name = list.get(i).name;
                // An item with no name is saved as audio_ plus its index, so item 2 becomes
                // audio_2.mp3.
                if (name == null) name = "audio_" + i + ".mp3";
                // 计算 mime
                String mime = requireActivity().getContentResolver().getType(srcUri);
                try {
                    if (mime == null) mime = "audio/mpeg";
                    // 在目标目录创建文档
                    Uri fileUri = DocumentsContract.createDocument(
                            requireActivity().getContentResolver(),
                            treeUri,
                            mime,
                            name
                    );
                    if (fileUri != null) {
                        // 复制内容
                        try (InputStream is = requireActivity().getContentResolver().openInputStream(srcUri);
                             OutputStream os = requireActivity().getContentResolver().openOutputStream(fileUri)) {
                            // When either stream cannot be opened, the document stays created but
                            // empty.
                            if (is != null && os != null) {
                                byte[] buf = new byte[8192];
                                int len;
                                while ((len = is.read(buf)) > 0) {
                                    os.write(buf, 0, len);
                                }
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
            }
            ThreadUtils.runOnUiThread(()->{
                loadingDialog.hideDialog();
            });
        }).start();
    }

    /**
     * 批量复制音频到 SAF 树
     *
     * @param treeUri SAF 授权的目录
     */
    private void copyAudiosTo(Uri treeUri) {
        cancelled = false;
        // A one-element array so the lambdas can set it while the reference stays effectively
        // final.
        final boolean[] failed = {false};
        new Thread(() -> {
            for (int i = 0; i < list.size(); i++) {
                // Checked once per item, before anything is copied.
                if (cancelled) break;
                this.num = i;
                ThreadUtils.runOnUiThread(() -> {
                    if (cancelled) return;
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.showDialog();
                    }
                    loadingDialog.updateText("正在导出（" + (num + 1) + "/" + list.size() + "）...");
                });

                // The item's URI string is used as a local file path. Paths that do not exist are
                // skipped without marking the export as failed, so they do not stop the source
                // files from being deleted afterwards.
                File inputFile = new File(list.get(i).uri.toString());
                if (!inputFile.exists()) {
                    continue;
                }
                // 计算 mime
                String mime = getMime(inputFile.getAbsolutePath());
                // The target document takes the source file's own name, extension included.
                String fileName = inputFile.getName();
                try {
                    // 在目标目录创建文件
                    Uri dstUri = createFileInTree(treeUri, mime, fileName);
                    if (dstUri == null) {
                        failed[0] = true;
                        continue;
                    }
                    // 复制内容
                    try (InputStream fis = new FileInputStream(inputFile); OutputStream os = requireActivity().getContentResolver().openOutputStream(dstUri)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = fis.read(buf)) > 0) {
                            os.write(buf, 0, len);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "copyAudiosTo: ", e);
                    failed[0] = true;
                }
            }
            // This runs once after the loop. Unless the export was cancelled or an item failed, it
            // also deletes the source files and leaves the page.
            ThreadUtils.runOnUiThread(() -> {
               loadingDialog.hideDialog();
               if (cancelled) return;
               if (failed[0]) {
                   XToastUtils.info("部分文件导出失败");
                   return;
               }
               clear();
               XToastUtils.info("全部导出成功~");
               // Tells other screens listening on the event bus that this conversion flow is over
               // before the page pops.
               EventBusUtils.post("退出视频转音频");
               popToBack();
            });
        }).start();
    }

    // 简单字符串转 mime
    private String getMime(String path) {
        if (path.endsWith(".mp3")) return "audio/mpeg";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".m4a")) return "audio/mp4";
        return "audio/*";
    }

    /**
     * 在 SAF 树内创建文件并返回 ContentUri
     */
    private Uri createFileInTree(Uri treeUri, String mime, String displayName) {
        // createDocument needs a document URI as the parent, so the picked tree URI is turned into
        // the URI of the tree's root document first. A FileNotFoundException yields null, which
        // copyAudiosTo counts as a failed item.
        Uri tree = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        try {
            return DocumentsContract.createDocument(
                    requireActivity().getContentResolver(), tree, mime, displayName);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "createFileInTree: ", e);
            return null;
        }
    }

    /**
     * Strips the last extension from the item's name, so "song.final.mp3" gives "song.final"; a
     * name with no dot gives lastIndexOf -1, and substring then throws.
     */
    private String getName(int pos) {
        int i = this.list.get(pos).name.lastIndexOf(".");
        return this.list.get(pos).name.substring(0,i);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player is shared through ExoPlayerKit.get(), so leaving this page stops any preview
        // so it does not keep playing.
        if (ExoPlayerKit.get().isPlaying()) {
            ExoPlayerKit.get().stop();
        }
    }

    /**
     * Same extension stripping as getName(int), applied to a given string.
     */
    private String getName(String name){
        return name.substring(0, name.lastIndexOf("."));
    }

    private void clear(){
        for (VideoBean videoBean : list) {
            File file = new File(videoBean.uri.toString());
            // The file is removed from disk right away.
            file.delete();
        }
    }

    /**
     * Returning null means no TitleBar is created; the layout's own title row is used instead.
     */
    @Override
    protected TitleBar initTitle() {
        StatusBarUtils.setStatusBarDarkMode(getActivity());
        StatusBarUtils.translucent(getActivity(), Color.parseColor("#1C1D21"));
        return null;
    }

    /**
     * Draws the status bar in the given colour and picks dark or light icons from that colour's
     * brightness.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();

        // 允许绘制背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 取消透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置状态栏颜色
        window.setStatusBarColor(color);

        // 设置状态栏字体颜色（亮色/深色）
        View decorView = window.getDecorView();
        boolean isLightColor = isLightColor(color);
        int uiVisibility = decorView.getSystemUiVisibility();
        if (isLightColor) {
            uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(uiVisibility);
    }

    /**
     * Weighted brightness with range 0 to 255; above 186 counts as light. For #1C1D21, 0.299*28 +
     * 0.587*29 + 0.114*33 ≈ 29.2, so it is dark; white scores 255 and is light.
     */
    private static boolean isLightColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        double luminance = 0.299 * red + 0.587 * green + 0.114 * blue;
        return luminance > 186;
    }

    /**
     * Rename dialog for the item at pos: the field is pre-filled with the current base name, and
     * confirming keeps the old extension.
     */
    private void showDialog(int pos){
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_input_code) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ImageView ivCancle = v.findViewById(R.id.iv_cancle);
                ivCancle.setVisibility(View.VISIBLE);
                TextView tv_error_msg = v.findViewById(R.id.tv_error_msg);
                TextView tv_name = v.findViewById(R.id.tv_name);
                tv_name.setText("重命名");

                KeyboardUtils.showSoftInput();
                TextView tv_confirm = v.findViewById(R.id.tv_confirm);
                EditText et_code = v.findViewById(R.id.et_code);
                et_code.setHint("");
                et_code.setText(TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")));
                // Replaces the timestamp set on the line above, so the field opens with the item's
                // base name.
                et_code.setText(getName(list.get(pos).name));
                ivCancle.setOnClickListener(view -> {
                    KeyboardUtils.hideSoftInput(et_code);
                    dialog.dismiss();
                });

                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nName = et_code.getText().toString();
                        if (TextUtils.isEmpty(nName)) {
                            ToastUtils.toast(getContext(),"输入的内容不能为空");
                            return;
                        }
                        // Example: for "song.mp3" the base name is "song"; entering "track" gives
                        // "track" + ".mp3" = "track.mp3", and then only that row is refreshed.
                        String oName = getName(pos);
                        // Entering the unchanged base name leaves the item untouched and just
                        // closes the dialog.
                        if(!nName.equals(oName)){
                            String oName1 = list.get(pos).name;
                            list.get(pos).name = nName+oName1.replace(oName,"");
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
                // The keyboard is hidden before the mask click is handled; the callback returns
                // false.
                KeyboardUtils.hideSoftInput(requireActivity());
                return false;
            }
        }).setMaskColor(Color.parseColor("#80000000"));
    }
}
