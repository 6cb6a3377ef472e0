/*
 * Test page that wires buttons to audio playback. ts1 asks the API's TTS endpoint to speak a fixed
 * sentence and plays the Base64-decoded audio through ExoPlayerKit; ts2 pauses and ts3 resumes.
 * ts4 opens MusicPitchFragment, and ts5 has no action. ExoPlayerKit is initialised in initViews
 * before any button can use it, and the player view is given a fixed MP3 path in the Download
 * folder.
 */
package com.zg.ailookapp.fragment.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;

import com.google.android.gms.common.util.Base64Utils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.databinding.FragmentTestBinding;
import com.zg.ailookapp.fragment.ai.music.MusicPitchFragment;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.TTSbean;
import com.zg.ailookapp.utils.ExoPlayerKit;

import io.noties.markwon.Markwon;

import java.io.File;

@Page(name = "测试999",anim = CoreAnim.none)
public class TestFragment extends AppFragment{
  private FragmentTestBinding binding;
  private Markwon markwon;

  SpannableStringBuilder spannable=new  SpannableStringBuilder("合肥");

  private String[] data = {
      "合肥",
      "今天天气",
      "状况为小雨",
      "，温度范围在18℃~24℃，风向风力为南风微风。。",
      "建议需要注意防雨以及适时调整着装以应对温度变化。",
      "具体天气情况如下：",
      "- 天气：小雨。- 最高温度：24℃。",
      "- 最低温度：18℃。",
      "- 日出时间：05:35。",
      "- 日落时间：18:44。",
      "- 风向风力：南风微风。",
      "- 相对湿度：95%。",
      "- 空气质量：优。",
  };


  int index = 1;
  StringBuilder stringBuilder=new StringBuilder("合肥");

  final Handler handler = new Handler(Looper.getMainLooper());
  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
    binding = FragmentTestBinding.inflate(inflater,container,attachToRoot);
    return binding.getRoot();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Markwon needs a context, so it is created in onCreate once the fragment is attached.
    markwon = Markwon.create(requireContext());
  }

  @Override
  protected void initViews() {
    // Must run before any button handler calls ExoPlayerKit.
    ExoPlayerKit.get().init(requireActivity().getApplication());

    //播放
    binding.ts1.setOnClickListener(view -> {
      Log.i(TAG, "initViews: 000");
      play();
    });

    //暂停
    binding.ts2.setOnClickListener(view -> {
      Log.i(TAG, "initViews: 111");
      pause();
    });

    //播放
    binding.ts3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ExoPlayerKit.get().play();
      }
    });

    //识别
    binding.ts4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openNewPage(MusicPitchFragment.class);
      }
    });

    binding.ts5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });


    Log.i(TAG, "initViews: -------------0");

    // Fixed path in the shared Download folder; whether the file exists is only logged, and the
    // path is passed to the player view either way.
    File file = new File("/storage/emulated/0/Download/54s.mp3");
    Log.i(TAG, "initViews: -------------");
    Log.i(TAG, "initViews: " +file.exists());

    binding.player.setData(file.getAbsolutePath());
  }


  private void play(){
    // getTTS is called with "pcm" as the format and empty or zero values for the other arguments;
    // the result arrives through ApiObserver.onSuccess.
    Api.getInstance()
        .getTTS("",0.0,"今天很美好，明天更美好","pcm","")
        .subscribe(new ApiObserver<TTSbean>() {
          @Override
          protected void onSuccess(TTSbean tTSbean) {
            Log.i(TAG, "onSuccess: "+ tTSbean);
            // The response carries the audio as Base64 text, which is decoded to raw bytes for
            // playByteArray.
            byte[] data = Base64Utils.decode(tTSbean.getData());
            // 创建一个监听器，监听音频播放的状态变化
            ExoPlayerKit.get().playByteArray(data, new Player.Listener() {
              @Override
              public void onPlaybackStateChanged(int state) {
                  // Only the ended state has an effect, showing a short toast; other state changes
                  // are ignored.
                  if(state == Player.STATE_ENDED){
                    XToastUtils.info("结束");
                  }

              }

            });

          }
        });


  }


  private void pause(){
    ExoPlayerKit.get().pause();
  }

}
