/*
 * Runs an AI drawing screen: the user types a prompt and sees a live character counter, and a
 * random button can fill in a sample prompt. The convert button sends the prompt to Api.drawImg,
 * downloads each returned image, then opens a viewer page with the file path and prompt. Every
 * click goes through onClick, which builds or reuses an AndroidAopJoinPoint so the @SingleClick
 * aspect wraps the switch body in onClick$$94241ed0fddcc23e98959147ece24c09$$AndroidAOP. binding
 * must be set by onCreateContentView before initViews and initListeners use it, and loadingDialog
 * is shared across the asynchronous request and download callbacks.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;
import com.flyjingfish.android_aop_annotation.aop_anno.AopKeep;
import com.flyjingfish.android_aop_annotation.utils.ObjectGetUtils;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.TimeUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.qualara.smoothhttp.callbacks.DownloadCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.databinding.FragmentDrawBinding;
import com.zg.ailookapp.dialog.ConverLoadingDialog;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.TimbreBean;
import com.zg.ailookapp.utils.BackUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registers this fragment with XPage under the given page name, with no transition animation.
 */
@Page(name = "AI绘图", anim = CoreAnim.none)
public class DrawFragment extends AppFragment implements View.OnClickListener {

    /**
     * Null until onCreateContentView runs; every other method reaches its views through it.
     */
    FragmentDrawBinding binding;
    /**
     * Created in initViews, shown when a draw request starts, and dismissed on failure, on an
     * empty result, or when a download finishes.
     */
    ConverLoadingDialog loadingDialog;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentDrawBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // onAttach makes the status bar translucent, so content draws under it; the title row is
        // pushed down by exactly the status bar height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.llTitle.setLayoutParams(layoutParams);
        binding.ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        BackUtils.allRoundedCorner(binding.btnConvert, 8, getResources().getColor(R.color.textColor));
        BackUtils.allRoundedCorner(binding.llProduce, 8, getResources().getColor(R.color.cornerColor));

        binding.etProduceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Non-empty text shows its length and darkens the clear button to #666666; empty
                // text shows "0字" and greys the button to #BBBBBB.
                if (charSequence != null && charSequence.length() > 0) {
                    byte[] bytes = charSequence.toString().getBytes(StandardCharsets.UTF_8);
                    // Counts UTF-16 chars, not bytes, so "你好" counts as 2.
                    int length = charSequence.length();
                    Log.i(TAG, "onTextChanged: length=" + length + "\t s=" + charSequence.length());
                    // Above 1000 chars it only toasts and returns, so the counter keeps its last
                    // value and the text itself is not cut.
                    if (length > 1000) {
                        XToastUtils.error("字数长度不能超过"+300);
                        return;
                    }

                    binding.tvTextNum.setText(length + "字");
                    binding.tvClear.setTextColor(Color.parseColor("#666666"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#666666")));
                } else {
                    binding.tvTextNum.setText("0字");
                    binding.tvClear.setTextColor(Color.parseColor("#BBBBBB"));
                    binding.tvClear.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#BBBBBB")));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Setting empty text fires onTextChanged, which resets the counter and greys the clear
        // button.
        binding.tvClear.setOnClickListener(view -> {
            binding.etProduceText.setText("");
        });
        // Built once here and reused for every draw request.
        loadingDialog = new ConverLoadingDialog(requireContext(), true, "正在生成中...");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the views exist, giving a translucent, light-mode status bar that the title
        // margin in initViews makes room for.
        StatusBarUtils.translucent(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // All four views share this listener, so each of their clicks passes through the join
        // point in onClick.
        binding.ivBack.setOnClickListener(this);
        binding.tvRule.setOnClickListener(this);
        binding.btnConvert.setOnClickListener(this);
        binding.tvRandom.setOnClickListener(this);
    }

    @AopKeep
    public final void onClick$$94241ed0fddcc23e98959147ece24c09$$AndroidAOP(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popToBack();
                break;
            case R.id.tv_rule:
                openNewPage(DrawHistoryFragment.class);
                break;
            case R.id.btn_convert:
                String input = binding.etProduceText.getText().toString();
                // TextUtils.isEmpty only rejects length 0, so a prompt of spaces is still sent;
                // empty input returns before the dialog is shown.
                if (TextUtils.isEmpty(input)) {
                    XToastUtils.info("请先输入文本~");
                    return;
                }
                loadingDialog.showDialog();
                //开始绘图
                Api.getInstance().drawImg(input, "", 0).subscribe(new ApiObserver<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> listResponse) {
                        // An empty list only dismisses the dialog and opens no page.
                        if (!listResponse.isEmpty()) {
                            for (String path : listResponse) {
                                Log.e(TAG, "onSuccess add: " + path);
                                // The file name is the current time to the second plus ".jpeg",
                                // e.g. a download requested at 14:05:09 on a given day ends in
                                // "140509.jpeg".
                                Api.getInstance().downloadPicture(path, TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyyMMddHHmmss")) + ".jpeg", new DownloadCallBack() {
                                    @Override
                                    public void onProgressUpdate(int progress) {
                                        Log.i(TAG, "onProgressUpdate: " + progress);
                                    }

                                    @Override
                                    public void onFinish(boolean isCancel, File file) {
                                        // Dismisses whether the download was cancelled or not; a
                                        // null file ends here without opening the viewer.
                                        Log.i(TAG, "onFinish: " + isCancel);
                                        loadingDialog.dismiss();
                                        if (file == null) return;
                                        Log.i(TAG, "onFinish: " + file.getAbsolutePath());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("path", file.getAbsolutePath());
                                        // Reads the prompt when the download finishes, not when
                                        // the request was sent, so edits made meanwhile are what
                                        // the viewer gets.
                                        bundle.putString("createStr", binding.etProduceText.getText().toString());
                                        // Opens the viewer by its registered page name; with
                                        // several paths, each finished download opens its own
                                        // page.
                                        openNewPage("AI绘图查看", bundle);
                                    }
                                });
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(SmoothHttpThrowable e) {
                        // Dismisses before the base observer handles the error, so the dialog
                        // never stays up after a failed request.
                        loadingDialog.dismiss();
                        super.onFailure(e);
                    }
                });
                break;
            case R.id.tv_random:
                // Clearing first resets the counter even if the random request later fails.
                binding.etProduceText.setText("");
                Api.getInstance().drawImgRandom().subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: " + s);
                        BaseResponse baseResponse = GsonUtils.fromJson(s, BaseResponse.class);
                        // Only fills the input when the code is "200" and the message is empty;
                        // obj is cast to CharSequence.
                        if (baseResponse != null && baseResponse.getCode().equals("200") && TextUtils.isEmpty(baseResponse.getMessage())) {
                            binding.etProduceText.setText((CharSequence) baseResponse.getObj());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // Dispatches through the AndroidAOP join point so the @SingleClick aspect runs around the click handler
    @Override
    @AopKeep
    @SingleClick
    public void onClick(View v) {
        try {
            // Looks up the join point for this class, target and method by the key string, pairing
            // the public onClick with its body method.
            AndroidAopJoinPoint androidAopJoinPoint = ObjectGetUtils.INSTANCE.getAndroidAopJoinPoint("com_zg_ailookapp_fragment_ai_draw_DrawFragment$Invoke67b3895d965257ff144744af6fd1ea41",
                    DrawFragment.class, this, "onClick", "onClick$$94241ed0fddcc23e98959147ece24c09$$AndroidAOP", false);
            // An already initialized join point only needs this click's target and view; the first
            // call also records argument types, names, return type and the invoker.
            if (androidAopJoinPoint.isInit()) {
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            } else {
                androidAopJoinPoint.setCutMatchClassNames(new String[0]);
                androidAopJoinPoint.setArgClasses(new Class[]{View.class});
                androidAopJoinPoint.setParamNames(new String[]{"v"});
                androidAopJoinPoint.setReturnClass(void.class);
                androidAopJoinPoint.setInvokeMethod(new DrawFragment$Invoke67b3895d965257ff144744af6fd1ea41());
                androidAopJoinPoint.setTarget(this);
                androidAopJoinPoint.setArgs(new Object[]{v});
            }
            // Runs the aspects around the body; the body is reached only if they proceed to the
            // invoker.
            androidAopJoinPoint.joinPointExecute(null);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so any Throwable, checked or not, leaves onClick
            // unchanged; the throw keyword only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    private int speakerSex = 1;

    private boolean isPauseConvert = false;//暂停转换

    /**
     * True between onPause and onResume.
     */
    private boolean isPause = false;//页面暂停标志

    private String speakerType;

    private String speed;
    private String speaker;

    private TimbreBean timbreBean;

    @Override
    protected TitleBar initTitle() {
        // Returning null builds no XUI title bar; the layout's own llTitle row and back icon take
        // its place.
        return null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Marks the page paused once the base pause handling is done.
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag onPause set.
        isPause = false;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception has to be
        // declared.
        throw (T) thrown;
    }
}
