/*
 * Binds the fragment_ai layout to public final fields: a RelativeLayout root with eleven required
 * children, namely buttons, image buttons, an EditText, text views and two LinearLayouts. inflate
 * produces the view tree and passes its root to bind. bind looks up each child by ID in field
 * order and calls the private constructor only when all eleven are present, so no field of any
 * instance is null.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentAiBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout so getRoot can return the narrow type; bind's cast fails with
   * ClassCastException for any other root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton aiBtnImg;

  @NonNull
  public final ImageButton aiBtnVoice;

  @NonNull
  public final Button aiChatImage;

  @NonNull
  public final EditText aiChatInput;

  @NonNull
  public final LinearLayout aiChatLinearLayout;

  @NonNull
  public final TextView aiChatNotification;

  @NonNull
  public final Button aiChatRequest;

  @NonNull
  public final TextView aiChatSpeak;

  @NonNull
  public final Button aiChatStart;

  @NonNull
  public final Button aiChatStop;

  @NonNull
  public final LinearLayout llInput;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentAiBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton aiBtnImg,
      @NonNull ImageButton aiBtnVoice, @NonNull Button aiChatImage, @NonNull EditText aiChatInput,
      @NonNull LinearLayout aiChatLinearLayout, @NonNull TextView aiChatNotification,
      @NonNull Button aiChatRequest, @NonNull TextView aiChatSpeak, @NonNull Button aiChatStart,
      @NonNull Button aiChatStop, @NonNull LinearLayout llInput) {
    this.rootView = rootView;
    this.aiBtnImg = aiBtnImg;
    this.aiBtnVoice = aiBtnVoice;
    this.aiChatImage = aiChatImage;
    this.aiChatInput = aiChatInput;
    this.aiChatLinearLayout = aiChatLinearLayout;
    this.aiChatNotification = aiChatNotification;
    this.aiChatRequest = aiChatRequest;
    this.aiChatSpeak = aiChatSpeak;
    this.aiChatStart = aiChatStart;
    this.aiChatStop = aiChatStop;
    this.llInput = llInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout root, not the parent, and that root
    // is what bind must receive; addView below does the attaching. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error code
    // below, with id still set. For example, if the first four lookups succeed and
    // ai_chat_linearLayout is absent, id equals R.id.ai_chat_linearLayout and the last six lookups
    // never run.
    missingId: {
      id = R.id.ai_btn_img;
      ImageButton aiBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (aiBtnImg == null) {
        break missingId;
      }

      id = R.id.ai_btn_voice;
      ImageButton aiBtnVoice = ViewBindings.findChildViewById(rootView, id);
      if (aiBtnVoice == null) {
        break missingId;
      }

      id = R.id.ai_chat_image;
      Button aiChatImage = ViewBindings.findChildViewById(rootView, id);
      if (aiChatImage == null) {
        break missingId;
      }

      id = R.id.ai_chat_input;
      EditText aiChatInput = ViewBindings.findChildViewById(rootView, id);
      if (aiChatInput == null) {
        break missingId;
      }

      id = R.id.ai_chat_linearLayout;
      LinearLayout aiChatLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiChatLinearLayout == null) {
        break missingId;
      }

      id = R.id.ai_chat_notification;
      TextView aiChatNotification = ViewBindings.findChildViewById(rootView, id);
      if (aiChatNotification == null) {
        break missingId;
      }

      id = R.id.ai_chat_request;
      Button aiChatRequest = ViewBindings.findChildViewById(rootView, id);
      if (aiChatRequest == null) {
        break missingId;
      }

      id = R.id.ai_chat_speak;
      TextView aiChatSpeak = ViewBindings.findChildViewById(rootView, id);
      if (aiChatSpeak == null) {
        break missingId;
      }

      id = R.id.ai_chat_start;
      Button aiChatStart = ViewBindings.findChildViewById(rootView, id);
      if (aiChatStart == null) {
        break missingId;
      }

      id = R.id.ai_chat_stop;
      Button aiChatStop = ViewBindings.findChildViewById(rootView, id);
      if (aiChatStop == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; the root is cast here, after the
      // children are found.
      return new FragmentAiBinding((RelativeLayout) rootView, aiBtnImg, aiBtnVoice, aiChatImage,
          aiChatInput, aiChatLinearLayout, aiChatNotification, aiChatRequest, aiChatSpeak,
          aiChatStart, aiChatStop, llInput);
    }
    // Converts the failing numeric ID into its package:id/entry resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
