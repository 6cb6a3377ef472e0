/*
 * Shows one drawn image full screen with two text tabs, a description and the creation text, plus
 * actions to share, save to the gallery and, for history entries, delete. initArgs reads the
 * arguments. For a fresh image it sends the image as base64 with a text prompt and puts the last
 * message of the reply into answer. History entries skip that request; on the first share or save
 * they download the remote image and cache it in downloadFile. Clicks reach onClick, which hands
 * them to a join point that runs the switch in
 * onClick$$f40bcae187bcd54558b7bf3529ae8071$$AndroidAOP, and the status bar is recoloured dark
 * when the fragment attaches.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.qualara.smoothhttp.callbacks.DownloadCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentDrawLookBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.TimbreBean;
import com.zg.ailookapp.utils.AudioFileUtil;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Page(name = "AI绘图查看", anim = CoreAnim.none)
public class DrawLookFragment extends AppFragment implements View.OnClickListener {
    FragmentDrawLookBinding binding;
    private String speaker;
    private String speakerType;
    private String speed;
    private int speakerSex = 1;
    /**
     * Set only in history mode, from the imgId argument, and sent as the single id when the user
     * confirms deletion.
     */
    private int imgId;
    private TimbreBean timbreBean;
    private boolean isPauseConvert = false;
    private boolean isPause = false;
    /**
     * True when the type argument equals history. It decides whether path is downloaded or read as
     * a local file, and whether the description tab is hidden.
     */
    private boolean isHistory = false;
    /**
     * Description text from the image reply. Only a fresh image sets it, so in history mode it
     * stays null and sharing passes a null title.
     */
    String answer;
    /**
     * Image location from the arguments: opened as a local file for a fresh image, passed to
     * downloadPicture in history mode.
     */
    private String path;
    private String createStr;
    /**
     * Local copy of a history image, set by the first download that finishes from share or save,
     * so later clicks reuse it instead of downloading again.
     */
    File downloadFile;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean savedInstanceState) {
        binding = FragmentDrawLookBinding.inflate(inflater, parent, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    private ConverLoadingDialog loadingDialog;

    @Override
    protected void initViews() {
        // Default tab state: the description side gets the brighter translucent white (alpha 0x1A)
        // and the creation side the dimmer one (alpha 0x05), as in the tv_title_des branch of the
        // click handler.
        BackUtils.leftRoundedCorner(binding.tvTitleDes, 8, Color.parseColor("#1AFFFFFF"));
        BackUtils.rightRoundedCorner(binding.tvTitleCreate, 8, Color.parseColor("#05FFFFFF"));
        BackUtils.allRoundedCorner(binding.flShare, 8, Color.parseColor("#1AFFFFFF"));
        BackUtils.allRoundedCorner(binding.flDownload, 8, Color.parseColor("#1AFFFFFF"));
        Glide.with(requireActivity()).load(path).into(binding.ivLook);
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在生成描述中...");
        // History entries have no description request, so the description tab is hidden and the
        // creation tab is drawn solid with createStr shown. The title and imgId come from the same
        // arguments.
        if (isHistory) {
            binding.tvTitleDes.setVisibility(View.GONE);
            binding.tvTitleCreate.setTextColor(Color.parseColor("#F8F8F8"));
            binding.tvTitleCreate.setBackgroundColor(Color.parseColor("#1C1D21"));
            binding.tvResult.setText(createStr);
            binding.tvTlTitle.setText(getArguments().getString("title"));
            imgId = getArguments().getInt("imgId");
            binding.tvTlTitle.setVisibility(View.VISIBLE);
            binding.ivDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Every clickable view uses this fragment as its listener, so all of them pass through the
        // join point in onClick.
        binding.ivBack.setOnClickListener(this);
        binding.ivDel.setOnClickListener(this);
        binding.flShare.setOnClickListener(this);
        binding.flDownload.setOnClickListener(this);
        binding.tvTitleDes.setOnClickListener(this);
        binding.tvTitleCreate.setOnClickListener(this);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // createStr and path are read in both modes. A missing type defaults to an empty string,
        // so only the exact value history turns on history mode.
        createStr = getArguments().getString("createStr");
        path = getArguments().getString("path");
        String type = getArguments().getString("type", "");
        isHistory = type.equals("history");
        if (!isHistory) {
            List<ImageDescription> imageDescriptions = new ArrayList<>();
            // Builds a two-message request, both with role user: the image as base64 first, then a
            // text prompt asking for a plain, non-markdown description.
            Bitmap bitmap = BitmapUtils.getBitmap(path, false);
            ImageDescription imageDescription = new ImageDescription();
            imageDescription.setContent(BitmapUtils.bitmapToBase64(bitmap));
            imageDescription.setType("image");
            imageDescription.setRole("user");
            imageDescriptions.add(imageDescription);

            ImageDescription imageDescription2 = new ImageDescription();
            imageDescription2.setContent("请描述下这张图片的内容。不要markdown格式的回答。");
            imageDescription2.setType("text");
            imageDescription2.setRole("user");
            imageDescriptions.add(imageDescription2);
            Api.getInstance().getImageDescription(imageDescriptions).subscribe(new ApiObserver<String>() {
                @Override
                protected void onSuccess(String data) {
                    // A reply that arrives after the page was left is dropped, so answer stays
                    // unset and the view is not touched. One that arrives while paused is shown.
                    if (!isAdded()) {
                        return;
                    }
                    Log.i(TAG, "onSuccess:图片理解= " + data);
                    List<ImageDescription> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The reply is a JSON string. Only when code is the string 200 is the obj
                        // array parsed, each element separately with Gson; any other code leaves
                        // the text as it was.
                        if (jsonObject.getString("code").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("obj");

                            for (int j = 0; j < jsonArray.length(); j++) {
                                list.add(GsonUtils.fromJson(jsonArray.getString(j), ImageDescription.class));
                            }
                            // The last entry is taken as the answer, so obj needs at least one
                            // element. With two entries, index 1 is read.
                            Log.i(TAG, "onSuccess: " + list.get(list.size() - 1).getContent());
                            answer = list.get(list.size() - 1).getContent();
                            binding.tvResult.setText(answer);
                        }
                    } catch (JSONException e) {
                        // A malformed reply shows a generic error text before the exception is
                        // rethrown unchecked.
                        binding.tvResult.setText("未知错误");
                        throw new RuntimeException(e);
                    }
                }

                @Override
                protected void onFailure(SmoothHttpThrowable throwable) {
                    // Shows the failure message where the description would be, then lets the base
                    // observer handle the failure as well.
                    binding.tvResult.setText(throwable.getMessage());
                    super.onFailure(throwable);
                }
            });
        }
    }

    /**
     * Click body reached through the join point and the Invoke class; it dispatches on the clicked
     * view's id.
     */
    @AopKeep
    public final void onClick$$f40bcae187bcd54558b7bf3529ae8071$$AndroidAOP(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popToBack();
                break;
            case R.id.iv_del:
                // Deletion asks for confirmation first. On OK the request goes out with a
                // one-element id list, and the dialog is dismissed at once without waiting for the
                // reply.
                MessageDialog.build().setStyle(IOSStyle.style()).setTheme(DialogX.THEME.LIGHT).setTitle("提示").setMessage("是否删除当前历史图片?").setOkButton("确定").setOkButtonClickListener((dialog, v1) -> {
                    Api.getInstance().drawImgDelHistory(Collections.singletonList(imgId)).subscribe(new ApiObserver<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean data) {
                            // Only the toast depends on data. The deleteImG event and the return
                            // to the previous page happen for every successful reply, true or
                            // false.
                            if (data) {
                                XToastUtils.info("删除成功~");
                            }
                            EventBusUtils.post("deleteImG");
                            DrawLookFragment.this.popToBack();
                        }
                    });
                    dialog.dismiss();
                    return true;
                }).setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14)).setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14)).setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(16)).setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16)).setCancelButton("取消").setCancelButtonClickListener((baseDialog, v12) -> {
                    baseDialog.dismiss();
                    return true;
                }).setBackgroundColor(Color.WHITE).show();
                break;
            case R.id.fl_share:
                // History images are remote, so the first share downloads the image to a file
                // named from the current time in yyyyMMddHHmmss form: a 14-digit stamp followed by
                // .jpeg. Fresh images are shared straight from their local path.
                if (isHistory) {
                    if (downloadFile == null) {
                        Api.getInstance().downloadPicture(path, TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")) + ".jpeg", new DownloadCallBack() {
                            @Override
                            public void onFinish(boolean success, File downloadFile) {
                                // The success flag is not checked; a non-null file alone lets the
                                // share go ahead. It is cached before the isAdded check, so a
                                // later click can reuse it.
                                if (downloadFile == null) return;
                                DrawLookFragment.this.downloadFile = downloadFile;
                                if (!isAdded()) return; // the page was left before the download finished
                                shareImage(requireContext(), downloadFile, answer);
                            }

                            @Override
                            public void onProgressUpdate(int i) {
                                Log.i(TAG, "onProgressUpdate: " + i);
                            }
                        });
                    } else {
                        shareImage(requireContext(), downloadFile, answer);
                    }
                } else {
                    shareImage(requireContext(), new File(path), answer);
                }
                break;
            case R.id.fl_download:
                // Saving follows the same download-once rule as sharing. The gallery display name
                // is the nameNoExt field that AudioFileUtil.parseAudio returns for the image file.
                if (isHistory) {
                    if (downloadFile == null) {
                        Api.getInstance().downloadPicture(path, TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")) + ".jpeg", new DownloadCallBack() {
                            @Override
                            public void onFinish(boolean success, File downloadFile) {
                                if (downloadFile == null) return;
                                DrawLookFragment.this.downloadFile = downloadFile;
                                if (!isAdded()) return; // the page was left before the download finished
                                AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(downloadFile);
                                // The downloaded file is decoded into a Bitmap, which GalleryUtil
                                // writes as a JPEG.
                                GalleryUtil.saveImageToGallery(requireContext(), BitmapUtils.getBitmap(downloadFile.getAbsolutePath(), false), audioInfo.nameNoExt);
                                XToastUtils.success("已保存到相册~");
                            }

                            @Override
                            public void onProgressUpdate(int i) {
                                Log.i(TAG, "onProgressUpdate: " + i);
                            }
                        });
                    } else {
                        AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(downloadFile);
                        GalleryUtil.saveImageToGallery(requireContext(), BitmapUtils.getBitmap(downloadFile.getAbsolutePath(), false), audioInfo.nameNoExt);
                        XToastUtils.success("已保存到相册~");
                    }
                } else {
                    // Fresh images are local, so nothing is downloaded: path is parsed for the
                    // name and decoded directly.
                    AudioFileUtil.AudioInfo audioInfo = AudioFileUtil.parseAudio(new File(path));
                    GalleryUtil.saveImageToGallery(requireContext(), BitmapUtils.getBitmap(path, false), audioInfo.nameNoExt);
                    XToastUtils.success("已保存到相册~");
                }
                break;
            // Tab switch: the tapped side gets the brighter background and textNoColor, the other
            // side the dimmer background and textTipColor, and tvResult shows answer. In history
            // mode this tab is hidden, so only the creation tab can be tapped.
            case R.id.tv_title_des:
                BackUtils.leftRoundedCorner(binding.tvTitleDes, 8, Color.parseColor("#1AFFFFFF"));
                BackUtils.rightRoundedCorner(binding.tvTitleCreate, 8, Color.parseColor("#05FFFFFF"));
                binding.tvTitleDes.setTextColor(getResources().getColor(R.color.textNoColor));
                binding.tvTitleCreate.setTextColor(getResources().getColor(R.color.textTipColor));
                binding.tvResult.setText(answer);
                break;
            // Mirror of the description tab: it highlights the creation side and shows createStr.
            case R.id.tv_title_create:
                BackUtils.leftRoundedCorner(binding.tvTitleDes, 8, Color.parseColor("#05FFFFFF"));
                BackUtils.rightRoundedCorner(binding.tvTitleCreate, 8, Color.parseColor("#1AFFFFFF"));
                binding.tvTitleDes.setTextColor(getResources().getColor(R.color.textTipColor));
                binding.tvTitleCreate.setTextColor(getResources().getColor(R.color.textNoColor));
                binding.tvResult.setText(createStr);
                break;
            default:
                break;
        }
    }

    /**
     * Shares a file through the system chooser, with content as both the extra title and the
     * chooser title. FileProvider.getUriForFile needs a provider declared with the authority
     * package name plus .fileprovider, with configured paths that cover imageFile; otherwise it
     * throws IllegalArgumentException. The read-grant flag lets the receiving app open the content
     * Uri.
     */
    public static void shareImage(Context context, File imageFile, String content) {
        Log.i("Zxd", "shareImage: "+context.getPackageName());
        // 获取Uri
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*"); // 图片类型
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TITLE, content);

        // 授予临时权限
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, content));
    }




    @Override
    public void onPause() {
        super.onPause();
        // Set between onPause and onResume so callers can tell whether the page is in the
        // background.
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Recolours the host activity's status bar to the page's dark background once the fragment
        // attaches, when getActivity already returns the host.
        setStatusBarColor(getActivity(), Color.parseColor("#1C1D21"));
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
     * setStatusBarColor to take effect. The icon style is then chosen from the colour's
     * brightness.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusColor); // 设置状态栏背景色
        View decor = window.getDecorView();
        boolean isLight = isLightColor(statusColor); // 判断颜色是否为浅色
        // Starts from the current flags and changes only the light-status-bar bit, so any other
        // system UI flags already set are kept.
        int visibility = decor.getSystemUiVisibility();

        if (isLight) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 黑色图标
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 白色图标
        }
        decor.setSystemUiVisibility(visibility);
    }

    private static boolean isLightColor(int color) {
        // Weighted luma on a 0 to 255 scale; alpha is ignored. For #1C1D21 it gives 28*0.299 +
        // 29*0.587 + 33*0.114 ≈ 29.2, below 186, so the colour counts as dark and the icons stay
        // white.
        double brightness = (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114);
        return brightness > 186;
    }

    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        try {
            AndroidAopJoinPoint joinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_draw_DrawLookFragment$Invoke85227b7616b98e82d68054c1b091881d",
                    DrawLookFragment.class, this, "onClick", "onClick$$f40bcae187bcd54558b7bf3529ae8071$$AndroidAOP",
                    false);
            // The join point for this method is fetched by the Invoke class name. On first use it
            // is filled with the argument types, the parameter names, the void return and the
            // invoker; later clicks only refresh the target and the clicked view.
            if (joinPoint.isInit()) {
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            } else {
                joinPoint.setCutMatchClassNames(new String[0]);
                joinPoint.setArgClasses(new Class[]{View.class});
                joinPoint.setParamNames(new String[]{"v"});
                joinPoint.setReturnClass(void.class);
                joinPoint.setInvokeMethod(new DrawLookFragment$Invoke85227b7616b98e82d68054c1b091881d());
                joinPoint.setTarget(this);
                joinPoint.setArgs(new Object[]{v});
            }
            // runs the click aspect, which then calls the real click handler above
            joinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // Any throwable from the click body or the aspect, checked ones included, leaves
            // unchanged through rethrow$.
            throw rethrow$(throwable);
        }
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
