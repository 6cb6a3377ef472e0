/*
 * Wraps the view tree of the fragment_separation layout in one object that holds its
 * ConstraintLayout root and typed references to thirty-one required child views, so callers reach
 * each widget through a field instead of repeated id lookups. Both inflate overloads build the
 * tree from the layout resource and hand its root to bind. bind finds every child by id, checks
 * that each one is present, and passes them all to the private constructor. bind either returns a
 * fully populated binding or throws, so callers never see a partly filled one. Beyond these final
 * view references the class keeps no state.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

/**
 * Only bind creates instances, since the constructor is private; with the class final and every
 * field final, the set of view references is fixed once built.
 */
public final class FragmentSeparationBinding implements ViewBinding {
    /**
     * The root view handed to bind, cast to ConstraintLayout; it stays private and is reached
     * through getRoot, as the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below holds the child view bind found for the matching layout id, with the
     * type bind cast it to; none is null on a returned binding, and none changes afterwards.
     */
    @NonNull
    public final TextView btnConvert;

    @NonNull
    public final ConstraintLayout clPitch;

    @NonNull
    public final ConstraintLayout flPlay;

    @NonNull
    public final ImageView ibAdd;

    @NonNull
    public final ImageView ibPlus;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivImport;

    @NonNull
    public final ImageView ivMusicShare;

    @NonNull
    public final LinearLayout llBtn;

    @NonNull
    public final FrameLayout llTitle;

    /**
     * Declared as AppCompatSeekBar, so the element with id music_seekBar must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatSeekBar musicSeekBar;

    /**
     * rb1, rb2, rb3 and rg are four independent lookups; bind only requires each id to resolve and
     * does not check that the buttons sit inside the group.
     */
    @NonNull
    public final RadioButton rb1;

    @NonNull
    public final RadioButton rb2;

    @NonNull
    public final RadioButton rb3;

    @NonNull
    public final RadioGroup rg;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView t1;

    @NonNull
    public final TextView t3;

    @NonNull
    public final ImageView textBackward;

    @NonNull
    public final ImageView textCycle;

    @NonNull
    public final ImageView textForward;

    @NonNull
    public final ImageView textPlay;

    @NonNull
    public final TextView textTimes;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvLookMusic;

    @NonNull
    public final TextView tvPitchNum;

    @NonNull
    public final TextView tvPitchReset;

    @NonNull
    public final TextView tvStart;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUpdName;

    /**
     * Only bind calls this, after every lookup succeeded; it stores the arguments without checks,
     * so their order must match the parameter list exactly, since many share a type and a swap
     * would still compile.
     */
    private FragmentSeparationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConvert,
                                      @NonNull ConstraintLayout clPitch, @NonNull ConstraintLayout flPlay,
                                      @NonNull ImageView ibAdd, @NonNull ImageView ibPlus, @NonNull ImageView ivBack,
                                      @NonNull ImageView ivImport, @NonNull ImageView ivMusicShare,
                                      @NonNull LinearLayout llBtn, @NonNull FrameLayout llTitle,
                                      @NonNull AppCompatSeekBar musicSeekBar, @NonNull RadioButton rb1,
                                      @NonNull RadioButton rb2, @NonNull RadioButton rb3, @NonNull RadioGroup rg,
                                      @NonNull RecyclerView rv, @NonNull TextView t1, @NonNull TextView t3,
                                      @NonNull ImageView textBackward, @NonNull ImageView textCycle,
                                      @NonNull ImageView textForward, @NonNull ImageView textPlay,
                                      @NonNull TextView textTimes, @NonNull TextView tvDuration,
                                      @NonNull TextView tvFileName, @NonNull TextView tvLookMusic,
                                      @NonNull TextView tvPitchNum, @NonNull TextView tvPitchReset,
                                      @NonNull TextView tvStart, @NonNull TextView tvTitle,
                                      @NonNull TextView tvUpdName) {
        this.rootView = rootView;
        this.btnConvert = btnConvert;
        this.clPitch = clPitch;
        this.flPlay = flPlay;
        this.ibAdd = ibAdd;
        this.ibPlus = ibPlus;
        this.ivBack = ivBack;
        this.ivImport = ivImport;
        this.ivMusicShare = ivMusicShare;
        this.llBtn = llBtn;
        this.llTitle = llTitle;
        this.musicSeekBar = musicSeekBar;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rg = rg;
        this.rv = rv;
        this.t1 = t1;
        this.t3 = t3;
        this.textBackward = textBackward;
        this.textCycle = textCycle;
        this.textForward = textForward;
        this.textPlay = textPlay;
        this.textTimes = textTimes;
        this.tvDuration = tvDuration;
        this.tvFileName = tvFileName;
        this.tvLookMusic = tvLookMusic;
        this.tvPitchNum = tvPitchNum;
        this.tvPitchReset = tvPitchReset;
        this.tvStart = tvStart;
        this.tvTitle = tvTitle;
        this.tvUpdName = tvUpdName;
    }

    /**
     * Returns the root already typed as ConstraintLayout, the same object for the binding's whole
     * life.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller adds it to a view hierarchy itself.
     */
    @NonNull
    public static FragmentSeparationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSeparationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater always gets false: with true it would return the parent rather than the
        // layout's own root, and bind's cast to ConstraintLayout would then fail; a non-null
        // parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_separation, parent, false);
        // When attachToParent is true, parent must be non-null, as addView is called on it
        // directly; the root is attached before bind runs, so if bind then throws, the view stays
        // added to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the thirty-one children by id in the order of the field list and stops at the first
     * one missing, so when several are absent only the earliest in that order is reported. Each
     * result is cast to the declared local type, so a view of the wrong class throws
     * ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public static FragmentSeparationBinding bind(@NonNull View rootView) {
        // Leaves the block as soon as a required child view is missing; id then names it.
        int id;
        // Each path that finds everything returns inside the block, so control reaches the code
        // after it only through a break.
        missingId: {
            // btn_convert is checked first; if it is absent, no other id is looked up.
            id = R.id.btn_convert;
            TextView btnConvert = ViewBindings.findChildViewById(rootView, id);
            if (btnConvert == null) {
                break missingId;
            }

            id = R.id.cl_pitch;
            ConstraintLayout clPitch = ViewBindings.findChildViewById(rootView, id);
            if (clPitch == null) {
                break missingId;
            }

            id = R.id.fl_play;
            ConstraintLayout flPlay = ViewBindings.findChildViewById(rootView, id);
            if (flPlay == null) {
                break missingId;
            }

            id = R.id.ib_add;
            ImageView ibAdd = ViewBindings.findChildViewById(rootView, id);
            if (ibAdd == null) {
                break missingId;
            }

            id = R.id.ib_plus;
            ImageView ibPlus = ViewBindings.findChildViewById(rootView, id);
            if (ibPlus == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_import;
            ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
            if (ivImport == null) {
                break missingId;
            }

            id = R.id.iv_music_share;
            ImageView ivMusicShare = ViewBindings.findChildViewById(rootView, id);
            if (ivMusicShare == null) {
                break missingId;
            }

            id = R.id.ll_btn;
            LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
            if (llBtn == null) {
                break missingId;
            }

            id = R.id.ll_title;
            FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.music_seekBar;
            AppCompatSeekBar musicSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (musicSeekBar == null) {
                break missingId;
            }

            id = R.id.rb1;
            RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
            if (rb1 == null) {
                break missingId;
            }

            id = R.id.rb2;
            RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
            if (rb2 == null) {
                break missingId;
            }

            id = R.id.rb3;
            RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
            if (rb3 == null) {
                break missingId;
            }

            id = R.id.rg;
            RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
            if (rg == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.t1;
            TextView t1 = ViewBindings.findChildViewById(rootView, id);
            if (t1 == null) {
                break missingId;
            }

            id = R.id.t3;
            TextView t3 = ViewBindings.findChildViewById(rootView, id);
            if (t3 == null) {
                break missingId;
            }

            id = R.id.text_backward;
            ImageView textBackward = ViewBindings.findChildViewById(rootView, id);
            if (textBackward == null) {
                break missingId;
            }

            id = R.id.text_cycle;
            ImageView textCycle = ViewBindings.findChildViewById(rootView, id);
            if (textCycle == null) {
                break missingId;
            }

            id = R.id.text_forward;
            ImageView textForward = ViewBindings.findChildViewById(rootView, id);
            if (textForward == null) {
                break missingId;
            }

            id = R.id.text_play;
            ImageView textPlay = ViewBindings.findChildViewById(rootView, id);
            if (textPlay == null) {
                break missingId;
            }

            id = R.id.text_times;
            TextView textTimes = ViewBindings.findChildViewById(rootView, id);
            if (textTimes == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_look_music;
            TextView tvLookMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvLookMusic == null) {
                break missingId;
            }

            id = R.id.tv_pitch_num;
            TextView tvPitchNum = ViewBindings.findChildViewById(rootView, id);
            if (tvPitchNum == null) {
                break missingId;
            }

            id = R.id.tv_pitch_reset;
            TextView tvPitchReset = ViewBindings.findChildViewById(rootView, id);
            if (tvPitchReset == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // tv_upd_name is the last lookup; getting past it means every required child exists.
            id = R.id.tv_upd_name;
            TextView tvUpdName = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdName == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups succeeded, so a root of another class
            // throws ClassCastException even when every child was found.
            return new FragmentSeparationBinding((ConstraintLayout) rootView, btnConvert, clPitch, flPlay, ibAdd,
                    ibPlus, ivBack, ivImport, ivMusicShare, llBtn, llTitle, musicSeekBar, rb1, rb2, rb3, rg, rv, t1, t3,
                    textBackward, textCycle, textForward, textPlay, textTimes, tvDuration, tvFileName, tvLookMusic,
                    tvPitchNum, tvPitchReset, tvStart, tvTitle, tvUpdName);
        }
        // Resolves the numeric id left in id to its resource name in package:type/entry form; for
        // example, if tv_duration is the first absent view, the message ends with id/tv_duration.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException carrying that name, so the
        // failure points at the layout id rather than at a later null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
