/*
 * Shows one guide chapter, fetched by its "id" argument, as a title, an HTML body that can be
 * folded away, a video button and an audio button. The chapter request starts in onCreate, and its
 * result is stored in courseBean, which both button handlers read. courseBean stays null until the
 * response arrives, so taps before then only show a toast. Audio plays inside the app through the
 * player helper returned by ExoPlayerKit.get(), with isPause and listener keeping the play/pause
 * icon in step with it. Video is handed to an external app through an ACTION_VIEW intent.
 */
package com.zg.ailookapp.fragment.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentDeviceGuideDetailBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.CourseBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BrandUtils;
import com.zg.ailookapp.utils.ExoPlayerKit;
import com.zg.ailookapp.utils.OnThrottleClickListener;

import java.util.List;

@Page(name = "设备操作指引详情",anim = CoreAnim.none)
public class DeviceGuideDetailFragment extends AppFragment {
    FragmentDeviceGuideDetailBinding binding;
    /**
     * Chapter returned by getChapter; it stays null until onSuccess runs.
     */
    private CourseBean courseBean;;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        binding=FragmentDeviceGuideDetailBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    /**
     * Set only when the user pauses through the audio button, so the next tap resumes instead of
     * starting the track again; it is cleared on resume and when playback ends.
     */
    private boolean isPause = false;
    private ExoPlayer player;
    /**
     * Passed with each fresh play call. When the track reaches its end, the listener restores the
     * play icon and label and clears isPause, so the next tap starts the audio from the beginning.
     */
    Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {

            if (playbackState == Player.STATE_ENDED) {
                binding.ivPlayAudio.setImageResource(R.drawable.ic_text_play_voice);
                binding.llAudio.setContentDescription("播放音频");
                isPause=false;
            } else if (playbackState == Player.STATE_READY) {
                if(ExoPlayerKit.get().isPlaying()){
                }
            }
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         player= ExoPlayerKit.get().getPlayer();
         initData();
    }

    protected void initData(){
        // getArguments() must be non-null here. A missing "id" key falls back to 0, which is sent
        // as the string "0".
        Api.getInstance().getChapter(String.valueOf(getArguments().getInt("id",0)))
                .subscribe(new ApiObserver<CourseBean>() {
                    @Override
                    protected void onSuccess(CourseBean result) {
                        courseBean=result;
                        Log.i(TAG, "onSuccess: "+courseBean.toString());
                        binding.tvTitle.setText(courseBean.title);
                        // textContent is parsed as HTML in legacy mode, so block elements in it
                        // are separated by blank lines in the TextView.
                        binding.tvContent.setText(Html.fromHtml(courseBean.textContent,Html.FROM_HTML_MODE_LEGACY));
                    }
                });
    }
    @Override
    protected void initViews() {
        BackUtils.allRoundedCorner(binding.llVideo,8,Color.parseColor("#F5F6F7"));
        BackUtils.allRoundedCorner(binding.llAudio,8,Color.parseColor("#F5F6F7"));
        BackUtils.allRoundedCorner(binding.rl,8,Color.parseColor("#F5F6F7"));
        binding.llVideo.setOnClickListener(new OnThrottleClickListener(250L) {
            @Override
            public void onSingleClick(View v) {
                // A tap before the chapter has loaded, or on a chapter without video, ends here
                // with a toast.
                if (courseBean == null || TextUtils.isEmpty(courseBean.videoUrl)) {
                    XToastUtils.info("找不到视频~");
                    return;
                }
                // Any URL containing "http" anywhere is used as it stands. Other values are
                // treated as paths and appended to Api.baseUrl with its last character removed, so
                // a base ending in a slash joined to a path starting with one yields a single
                // slash.
                if(courseBean.videoUrl.contains("http")){
                    playVideo(courseBean.videoUrl);
                }else {
                    playVideo(Api.baseUrl.substring(0,Api.baseUrl.length()-1)+courseBean.videoUrl);
                }
            }
        });
        binding.llAudio.setOnClickListener(new OnThrottleClickListener(250L) {
            @Override
            public void onSingleClick(View v) {
                if (courseBean == null || TextUtils.isEmpty(courseBean.audioUrl)) {
                    XToastUtils.info("找不到音频~");
                    return;
                }
                // The button has three states: a playing track is paused and marked with isPause,
                // a paused one is resumed, and otherwise the track is started fresh. Only a fresh
                // start passes listener, which is what handles the end of the track.
                if(ExoPlayerKit.get().isPlaying()){
                    binding.ivPlayAudio.setImageResource(R.drawable.ic_text_play_voice);
                    binding.llAudio.setContentDescription("播放音频");
                    ExoPlayerKit.get().pause();
                    isPause=true;
                }else {
                    binding.ivPlayAudio.setImageResource(R.drawable.ic_text_pause_voice);
                    binding.llAudio.setContentDescription("暂停音频");
                    if(isPause){
                        isPause=false;
                        ExoPlayerKit.get().resume();
                    }else {
                        if(courseBean.audioUrl.contains("http")){
                            ExoPlayerKit.get().play(courseBean.audioUrl, listener);;
                        }else {
                            // Relative audio paths are joined to the base URL the same way as
                            // video paths.
                            ExoPlayerKit.get().play(Api.baseUrl.substring(0,Api.baseUrl.length()-1)+courseBean.audioUrl, listener);;
                        }
                    }
                }
            }
        });

        binding.ivShow.setOnClickListener(new OnThrottleClickListener(250L) {
            @Override
            public void onSingleClick(View v) {
                // The body's visibility is the only state for this toggle. The arrow icon and the
                // accessibility label switch with it, so a screen reader announces the action the
                // next tap will take.
                if(binding.tvContent.getVisibility()==View.GONE){
                    binding.tvContent.setVisibility(View.VISIBLE);
                    binding.ivShow.setImageResource(R.drawable.ic_goto_up);
                    binding.ivShow.setContentDescription("隐藏文本");
                }else {
                    binding.tvContent.setVisibility(View.GONE);
                    binding.ivShow.setImageResource(R.drawable.ic_goto_down);
                    binding.ivShow.setContentDescription("显示文本");
                }
            }
        });
    }

    private void playVideo(String url){
        // When BrandUtils.isVivo() is true, the intent is resolved and its handlers are counted
        // before launch. The user then gets a toast instead of a failed launch when no player
        // exists, and a chooser when several do. Otherwise the intent is started directly and a
        // missing handler is caught.
        if(BrandUtils.isVivo()){
            Uri fileUri = Uri.parse(url);
            // 创建一个Intent来请求用户选择视频播放器
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "video/*");
            // NEW_TASK lets the external player launch into a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = requireActivity().getPackageManager();
            ResolveInfo resolveInfo;
            // The ResolveInfoFlags overload exists only from Android 13 (TIRAMISU), so older
            // releases use the int-flags form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT,
                // which are the ones startActivity can launch for an implicit intent.
                resolveInfo = packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
            } else {
                resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            }

            if (resolveInfo == null) {
                XToastUtils.info("未找到可以播放此视频的应用");
                return;
            }
            try {
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (activities.isEmpty()) {
                    XToastUtils.info("未找到可以播放此视频的应用");
                } else if (activities.size() == 1) {
                    // 如果只有一个应用可以处理，直接开启
                    startActivity(intent);
                } else {
                    // 如果有多个应用可以处理，弹出选择器
                    Intent chooser = Intent.createChooser(intent, "选择播放器");
                    startActivity(chooser);
                }
            } catch (ActivityNotFoundException e) {
                XToastUtils.info("未找到可以播放此视频的应用");
            } catch (SecurityException e) {
                // Thrown when the resolved activity cannot be started by this app, for example
                // when it is not exported.
                XToastUtils.info("没有权限启动播放器");
            }
        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                XToastUtils.info("未找到可以播放此视频的应用");
            }
        }

    }

    /**
     * Hands an audio URL to an external app in the same way as the direct video path, with a toast
     * when no handler exists. The in-app audio button uses the player helper instead.
     */
    private void playAudio(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            XToastUtils.info("未找到可以播放此视频的应用");
        }
    }
}
