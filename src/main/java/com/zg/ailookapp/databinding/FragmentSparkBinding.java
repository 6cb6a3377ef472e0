/*
 * Holds the RelativeLayout root of the fragment_spark layout together with typed references to its
 * twenty-three required child views, among them a MaterialEditText and an XUIFrameLayout from the
 * XUI library. Both inflate overloads build the tree from the layout resource and pass its root to
 * bind. bind finds each child by id in a fixed order and either returns a binding with every field
 * set or throws. One more field, rlRoot, is not looked up at all: bind takes it from the root
 * itself, so rlRoot and getRoot return the same object.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.layout.XUIFrameLayout;
import com.zg.ailookapp.R;

/**
 * The private constructor leaves bind as the only way to create an instance, and all fields are
 * final, so a binding never changes after it is built.
 */
public final class FragmentSparkBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field holds the child bind found for the matching layout id, typed as bind cast
     * it, and is never null on a returned binding.
     */
    @NonNull
    public final TextView aiBtnVoice;

    @NonNull
    public final Button aiChatImage;

    /**
     * Typed as the XUI MaterialEditText, so the element with id ai_chat_input must be that class
     * or a subclass, or bind throws ClassCastException at its lookup.
     */
    @NonNull
    public final MaterialEditText aiChatInput;

    @NonNull
    public final LinearLayout aiChatLinearLayout;

    @NonNull
    public final Button aiChatRequest;

    @NonNull
    public final Button aiChatStart;

    @NonNull
    public final Button aiChatStop;

    @NonNull
    public final ConstraintLayout clFunction;

    @NonNull
    public final ConstraintLayout clShow;

    @NonNull
    public final ImageButton ibSearch;

    @NonNull
    public final ImageView ivGoDown;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llShow;

    /**
     * Although it shares its prefix with the LinearLayout llShow, this field and llShowTitle are
     * TextViews and llShowLogo is an ImageView.
     */
    @NonNull
    public final TextView llShowContent;

    @NonNull
    public final ImageView llShowLogo;

    @NonNull
    public final TextView llShowTitle;

    /**
     * Refers to the very object held in rootView, so changes made through either field act on one
     * view.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final NestedScrollView svContent;

    @NonNull
    public final TextView tvCall;

    @NonNull
    public final TextView tvHistory;

    @NonNull
    public final TextView tvImage;

    @NonNull
    public final TextView tvNet;

    @NonNull
    public final TextView tvVideo;

    @NonNull
    public final XUIFrameLayout xllAiSearch;

    /**
     * rootView and rlRoot arrive as two parameters, yet bind passes the same view for both; many
     * parameters share a type, so their order must match the argument list in bind exactly, as a
     * swap would still compile.
     */
    private FragmentSparkBinding(@NonNull RelativeLayout rootView, @NonNull TextView aiBtnVoice,
                                 @NonNull Button aiChatImage, @NonNull MaterialEditText aiChatInput,
                                 @NonNull LinearLayout aiChatLinearLayout, @NonNull Button aiChatRequest,
                                 @NonNull Button aiChatStart, @NonNull Button aiChatStop,
                                 @NonNull ConstraintLayout clFunction, @NonNull ConstraintLayout clShow,
                                 @NonNull ImageButton ibSearch, @NonNull ImageView ivGoDown,
                                 @NonNull LinearLayout llContainer, @NonNull LinearLayout llShow,
                                 @NonNull TextView llShowContent, @NonNull ImageView llShowLogo,
                                 @NonNull TextView llShowTitle, @NonNull RelativeLayout rlRoot,
                                 @NonNull NestedScrollView svContent, @NonNull TextView tvCall,
                                 @NonNull TextView tvHistory, @NonNull TextView tvImage, @NonNull TextView tvNet,
                                 @NonNull TextView tvVideo, @NonNull XUIFrameLayout xllAiSearch) {
        this.rootView = rootView;
        this.aiBtnVoice = aiBtnVoice;
        this.aiChatImage = aiChatImage;
        this.aiChatInput = aiChatInput;
        this.aiChatLinearLayout = aiChatLinearLayout;
        this.aiChatRequest = aiChatRequest;
        this.aiChatStart = aiChatStart;
        this.aiChatStop = aiChatStop;
        this.clFunction = clFunction;
        this.clShow = clShow;
        this.ibSearch = ibSearch;
        this.ivGoDown = ivGoDown;
        this.llContainer = llContainer;
        this.llShow = llShow;
        this.llShowContent = llShowContent;
        this.llShowLogo = llShowLogo;
        this.llShowTitle = llShowTitle;
        this.rlRoot = rlRoot;
        this.svContent = svContent;
        this.tvCall = tvCall;
        this.tvHistory = tvHistory;
        this.tvImage = tvImage;
        this.tvNet = tvNet;
        this.tvVideo = tvVideo;
        this.xllAiSearch = xllAiSearch;
    }

    /**
     * Returns the root typed as RelativeLayout, identical to rlRoot.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent: the root receives no layout params from a container and stays
     * unattached until the caller adds it.
     */
    @NonNull
    public static FragmentSparkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSparkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // false is passed even when attaching is requested, because with true the inflater returns
        // the parent instead of the layout root and the RelativeLayout casts in bind would fail.
        View root = inflater.inflate(R.layout.fragment_spark, parent, false);
        // parent must be non-null whenever attachToParent is true; the root is attached before
        // bind runs, so a later missing-view exception leaves it in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in the order shown and stops at the first missing id, so with several
     * absent only the earliest is named; a child of the wrong class throws ClassCastException
     * instead.
     */
    @NonNull
    public static FragmentSparkBinding bind(@NonNull View rootView) {
        // Leaves the block as soon as a required child view is missing; id then names it.
        int id;
        // Only a break leaves this block without returning, and every break follows a null lookup.
        missingId: {
            id = R.id.ai_btn_voice;
            TextView aiBtnVoice = ViewBindings.findChildViewById(rootView, id);
            if (aiBtnVoice == null) {
                break missingId;
            }

            id = R.id.ai_chat_image;
            Button aiChatImage = ViewBindings.findChildViewById(rootView, id);
            if (aiChatImage == null) {
                break missingId;
            }

            id = R.id.ai_chat_input;
            MaterialEditText aiChatInput = ViewBindings.findChildViewById(rootView, id);
            if (aiChatInput == null) {
                break missingId;
            }

            id = R.id.ai_chat_linearLayout;
            LinearLayout aiChatLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (aiChatLinearLayout == null) {
                break missingId;
            }

            id = R.id.ai_chat_request;
            Button aiChatRequest = ViewBindings.findChildViewById(rootView, id);
            if (aiChatRequest == null) {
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

            id = R.id.cl_function;
            ConstraintLayout clFunction = ViewBindings.findChildViewById(rootView, id);
            if (clFunction == null) {
                break missingId;
            }

            id = R.id.cl_show;
            ConstraintLayout clShow = ViewBindings.findChildViewById(rootView, id);
            if (clShow == null) {
                break missingId;
            }

            id = R.id.ib_search;
            ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }

            id = R.id.iv_go_down;
            ImageView ivGoDown = ViewBindings.findChildViewById(rootView, id);
            if (ivGoDown == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.ll_show;
            LinearLayout llShow = ViewBindings.findChildViewById(rootView, id);
            if (llShow == null) {
                break missingId;
            }

            id = R.id.ll_show_content;
            TextView llShowContent = ViewBindings.findChildViewById(rootView, id);
            if (llShowContent == null) {
                break missingId;
            }

            id = R.id.ll_show_logo;
            ImageView llShowLogo = ViewBindings.findChildViewById(rootView, id);
            if (llShowLogo == null) {
                break missingId;
            }

            id = R.id.ll_show_title;
            TextView llShowTitle = ViewBindings.findChildViewById(rootView, id);
            if (llShowTitle == null) {
                break missingId;
            }

            // This cast sits between the ll_show_title and sv_content lookups: a root that is not
            // a RelativeLayout throws ClassCastException here once the first sixteen children were
            // found, before sv_content and the later ids are checked, while a missing earlier id
            // is still reported first.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.sv_content;
            NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
            if (svContent == null) {
                break missingId;
            }

            id = R.id.tv_call;
            TextView tvCall = ViewBindings.findChildViewById(rootView, id);
            if (tvCall == null) {
                break missingId;
            }

            id = R.id.tv_history;
            TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvHistory == null) {
                break missingId;
            }

            id = R.id.tv_image;
            TextView tvImage = ViewBindings.findChildViewById(rootView, id);
            if (tvImage == null) {
                break missingId;
            }

            id = R.id.tv_net;
            TextView tvNet = ViewBindings.findChildViewById(rootView, id);
            if (tvNet == null) {
                break missingId;
            }

            id = R.id.tv_video;
            TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvVideo == null) {
                break missingId;
            }

            // xll_ai_search is the last lookup; getting past it means every required child exists.
            id = R.id.xll_ai_search;
            XUIFrameLayout xllAiSearch = ViewBindings.findChildViewById(rootView, id);
            if (xllAiSearch == null) {
                break missingId;
            }

            // Casts the root a second time; this cannot fail, since the same cast already
            // succeeded for rlRoot.
            return new FragmentSparkBinding((RelativeLayout) rootView, aiBtnVoice, aiChatImage, aiChatInput,
                    aiChatLinearLayout, aiChatRequest, aiChatStart, aiChatStop, clFunction, clShow, ibSearch,
                    ivGoDown, llContainer, llShow, llShowContent, llShowLogo, llShowTitle, rlRoot, svContent, tvCall,
                    tvHistory, tvImage, tvNet, tvVideo, xllAiSearch);
        }
        // Turns the id that failed into its package:type/entry name; if tv_history is the first
        // absent view, the message ends with id/tv_history.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
