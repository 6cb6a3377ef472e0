/*
 * Holds typed references to the widgets of the fragment_debugtest layout so callers reach them
 * without repeated id lookups. An instance comes either from inflate, which builds
 * R.layout.fragment_debugtest and hands the new root to bind, or from bind applied directly to a
 * view tree that already exists. bind resolves twenty-nine child ids in a fixed order: nineteen
 * buttons, two edit texts, five image buttons, two spinners and one text view. It throws a
 * NullPointerException at the first id that is absent, and only otherwise calls the private
 * constructor. Every field is final and is set once in that constructor.
 */
package com.zg.ailookapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;
import com.zg.ailookapp.R;

/**
 * Lint warnings for unused members and for non-constant resource ids are switched off for the
 * whole class. Neither suppression changes behaviour at run time.
 */
@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public final class FragmentDebugtestBinding implements ViewBinding {
    /**
     * Top of the layout. bind casts the view it is given to LinearLayout, so an instance exists
     * only when the layout's root really is a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The nineteen Button fields below are filled in the same order in which bind looks them up.
     * Each is non-null in any instance, because bind throws before construction if any id is
     * missing.
     */
    @NonNull
    public final Button btnActivation;
    @NonNull
    public final Button btnAssisted;
    @NonNull
    public final Button btnAvoiding;
    @NonNull
    public final Button btnFaceDetect;
    @NonNull
    public final Button btnGoodbye;
    @NonNull
    public final Button btnOcrDetect;
    @NonNull
    public final Button btnRestart;
    @NonNull
    public final Button btnSceneDes;
    @NonNull
    public final Button btnSceneIdentify;
    @NonNull
    public final Button btnSendspeechFor;
    @NonNull
    public final Button btnSendspeechSpinner;
    @NonNull
    public final Button btnSendspeechTxt;
    @NonNull
    public final Button btnStartNav;
    @NonNull
    public final Button btnTest1;
    @NonNull
    public final Button btnTest2;
    @NonNull
    public final Button btnTest3;
    @NonNull
    public final Button btnWakeup;
    @NonNull
    public final Button btnWork;
    @NonNull
    public final Button buttonSend;

    /**
     * Two text inputs. The binding only holds them, so reading or clearing their text is left to
     * whatever code owns this binding.
     */
    @NonNull
    public final EditText editTextOut;
    @NonNull
    public final EditText etSpeechTxt;

    /**
     * Five image buttons, matched to ids ibtn_beep, ibtn_forward, ibtn_left, ibtn_retreat and
     * ibtn_right.
     */
    @NonNull
    public final ImageButton ibtnBeep;
    @NonNull
    public final ImageButton ibtnForward;
    @NonNull
    public final ImageButton ibtnLeft;
    @NonNull
    public final ImageButton ibtnRetreat;
    @NonNull
    public final ImageButton ibtnRight;

    /**
     * Two MaterialSpinner widgets. Their lookup in bind is typed to that class, so replacing them
     * in the layout with a platform Spinner would make the assignment fail with a
     * ClassCastException.
     */
    @NonNull
    public final MaterialSpinner spToSpeech;
    @NonNull
    public final MaterialSpinner spToSpeechNum;

    /**
     * Single text view bound from tv_show.
     */
    @NonNull
    public final TextView tvShow;

    /**
     * Private, so the only way in is through bind, which ensures none of the thirty arguments is
     * null. The argument order must match the call at the end of bind exactly: many neighbours
     * share the Button type, so a swap would still compile but would bind the wrong widget.
     */
    private FragmentDebugtestBinding(@NonNull LinearLayout rootView, @NonNull Button btnActivation,
                                     @NonNull Button btnAssisted, @NonNull Button btnAvoiding,
                                     @NonNull Button btnFaceDetect, @NonNull Button btnGoodbye,
                                     @NonNull Button btnOcrDetect, @NonNull Button btnRestart,
                                     @NonNull Button btnSceneDes, @NonNull Button btnSceneIdentify,
                                     @NonNull Button btnSendspeechFor, @NonNull Button btnSendspeechSpinner, @NonNull
                                     Button btnSendspeechTxt, @NonNull Button btnStartNav,
                                     @NonNull Button btnTest1, @NonNull Button btnTest2, @NonNull Button btnTest3,
                                     @NonNull Button btnWakeup, @NonNull Button btnWork, @NonNull Button buttonSend,
                                     @NonNull EditText editTextOut, @NonNull EditText etSpeechTxt,
                                     @NonNull ImageButton ibtnBeep, @NonNull
                                     ImageButton ibtnForward, @NonNull
                                     ImageButton ibtnLeft, @NonNull ImageButton ibtnRetreat,
                                     @NonNull ImageButton ibtnRight, @NonNull MaterialSpinner spToSpeech,
                                     @NonNull MaterialSpinner spToSpeechNum,
                                     @NonNull TextView tvShow) {
        this.rootView = rootView;

        // Plain field assignments only; no listener is set and no view is configured here.
        this.btnActivation = btnActivation;
        this.btnAssisted = btnAssisted;
        this.btnAvoiding = btnAvoiding;
        this.btnFaceDetect = btnFaceDetect;
        this.btnGoodbye = btnGoodbye;
        this.btnOcrDetect = btnOcrDetect;
        this.btnRestart = btnRestart;
        this.btnSceneDes = btnSceneDes;
        this.btnSceneIdentify = btnSceneIdentify;
        this.btnSendspeechFor = btnSendspeechFor;
        this.btnSendspeechSpinner = btnSendspeechSpinner;
        this.btnSendspeechTxt = btnSendspeechTxt;
        this.btnStartNav = btnStartNav;
        this.btnTest1 = btnTest1;
        this.btnTest2 = btnTest2;
        this.btnTest3 = btnTest3;
        this.btnWakeup = btnWakeup;
        this.btnWork = btnWork;
        this.buttonSend = buttonSend;

        this.editTextOut = editTextOut;
        this.etSpeechTxt = etSpeechTxt;

        this.ibtnBeep = ibtnBeep;
        this.ibtnForward = ibtnForward;
        this.ibtnLeft = ibtnLeft;
        this.ibtnRetreat = ibtnRetreat;
        this.ibtnRight = ibtnRight;

        this.spToSpeech = spToSpeech;
        this.spToSpeechNum = spToSpeechNum;

        this.tvShow = tvShow;
    }

    /**
     * Satisfies ViewBinding with the narrower LinearLayout return type, so callers can use
     * LinearLayout methods on the root without a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for when there is no container. It passes a null parent and false, so the
     * root's layout_ attributes are not turned into LayoutParams and the root has no parent.
     */
    @NonNull
    public static FragmentDebugtestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent may be true only with a non-null parent. With a null parent and true,
     * parent.addView throws a NullPointerException after the layout has already been inflated.
     */
    @NonNull
    public static FragmentDebugtestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, even when attaching is requested.
        // Passing parent still lets the inflater build LayoutParams from the root's layout_
        // attributes. With false, the inflater returns the inflated root itself rather than
        // parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.fragment_debugtest, parent, false);
        // Attaching is done by hand here, so the new root is added as the last child of parent
        // before bind runs on the root alone.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, a root that attachToParent true already added stays in parent.
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a LinearLayout holding all twenty-nine ids, whether it
     * was inflated above or elsewhere. findChildViewById returns a generic type that is cast to
     * each local variable's type. An id that belongs to a view of another class therefore fails
     * with ClassCastException instead of returning null.
     */
    @NonNull
    public static FragmentDebugtestBinding bind(@NonNull View rootView) {
        // On null, the message joins the fixed prefix with Resources.getResourceName, giving the
        // full package:id/btn_activation name. That name points straight at the layout entry that
        // was removed or renamed.
        final Button btnActivation = ViewBindings.findChildViewById(rootView, R.id.btn_activation);
        if (null == btnActivation) {
            // getResourceName runs only on this failure path, so a successful bind costs just the
            // child searches.
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_activation)));
        }

        // Lookups run strictly in field order. If both btn_assisted and btn_avoiding were missing,
        // only btn_assisted would be reported, and fixing it would then expose btn_avoiding on the
        // next run.
        final Button btnAssisted = ViewBindings.findChildViewById(rootView, R.id.btn_assisted);
        if (null == btnAssisted) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_assisted)));
        }

        final Button btnAvoiding = ViewBindings.findChildViewById(rootView, R.id.btn_avoiding);
        if (null == btnAvoiding) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_avoiding)));
        }

        final Button btnFaceDetect = ViewBindings.findChildViewById(rootView, R.id.btn_face_detect);
        if (null == btnFaceDetect) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.btn_face_detect)));
        }

        final Button btnGoodbye = ViewBindings.findChildViewById(rootView, R.id.btn_goodbye);
        if (null == btnGoodbye) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.btn_goodbye)));
        }

        final Button btnOcrDetect = ViewBindings.findChildViewById(rootView, R.id.btn_ocr_detect);
        if (null == btnOcrDetect) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_ocr_detect)));
        }

        final Button btnRestart = ViewBindings.findChildViewById(rootView, R.id.btn_restart);
        if (null == btnRestart) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_restart)));
        }

        // Ids such as btn_sceneDes and btn_startNav use mixed case; resource names are
        // case-sensitive, so the layout must spell them exactly the same way.
        final Button btnSceneDes = ViewBindings.findChildViewById(rootView, R.id.btn_sceneDes);
        if (null == btnSceneDes) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_sceneDes)));
        }

        final Button btnSceneIdentify = ViewBindings.findChildViewById(rootView, R.id.btn_scene_identify);
        if (null == btnSceneIdentify) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.btn_scene_identify)));
        }

        final Button btnSendspeechFor = ViewBindings.findChildViewById(rootView, R.id.btn_sendspeech_for);
        if (null == btnSendspeechFor) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.btn_sendspeech_for)));
        }

        final Button btnSendspeechSpinner = ViewBindings.findChildViewById(rootView,
                R.id.btn_sendspeech_spinner);
        if (null == btnSendspeechSpinner) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.btn_sendspeech_spinner
                                                                   )));
        }

        final Button btnSendspeechTxt = ViewBindings.findChildViewById(rootView, R.id.btn_sendspeech_txt);
        if (null == btnSendspeechTxt) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.btn_sendspeech_txt)));
        }

        final Button btnStartNav = ViewBindings.findChildViewById(rootView, R.id.btn_startNav);
        if (null == btnStartNav) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_startNav)));
        }

        // The three btn_test ids are separate required views. Removing any one of them from the
        // layout makes bind fail even if the other two are present.
        final Button btnTest1 = ViewBindings.findChildViewById(rootView, R.id.btn_test1);
        if (null == btnTest1) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_test1)));
        }

        final Button btnTest2 = ViewBindings.findChildViewById(rootView, R.id.btn_test2);
        if (null == btnTest2) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_test2)));
        }

        final Button btnTest3 = ViewBindings.findChildViewById(rootView, R.id.btn_test3);
        if (null == btnTest3) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_test3)));
        }

        final Button btnWakeup = ViewBindings.findChildViewById(rootView, R.id.btn_wakeup);
        if (null == btnWakeup) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_wakeup)));
        }

        final Button btnWork = ViewBindings.findChildViewById(rootView, R.id.btn_work);
        if (null == btnWork) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_work)));
        }

        // Unlike the other buttons, this id uses the button_ prefix, so search the layout for
        // button_send, not btn_send.
        final Button buttonSend = ViewBindings.findChildViewById(rootView, R.id.button_send);
        if (null == buttonSend) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.button_send)));
        }

        // An EditText subclass in the layout still passes the typed lookup, but a plain TextView
        // carrying this id would not.
        final EditText editTextOut = ViewBindings.findChildViewById(rootView, R.id.edit_text_out);
        if (null == editTextOut) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.edit_text_out)));
        }

        final EditText etSpeechTxt = ViewBindings.findChildViewById(rootView, R.id.et_speech_txt);
        if (null == etSpeechTxt) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.et_speech_txt)));
        }

        // ImageButton subclasses pass these lookups, but a plain ImageView carrying one of these
        // ids would fail the cast.
        final ImageButton ibtnBeep = ViewBindings.findChildViewById(rootView, R.id.ibtn_beep);
        if (null == ibtnBeep) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ibtn_beep)));
        }

        final ImageButton ibtnForward = ViewBindings.findChildViewById(rootView, R.id.ibtn_forward);
        if (null == ibtnForward) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ibtn_forward)));
        }

        final ImageButton ibtnLeft = ViewBindings.findChildViewById(rootView, R.id.ibtn_left);
        if (null == ibtnLeft) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ibtn_left)));
        }

        final ImageButton ibtnRetreat = ViewBindings.findChildViewById(rootView, R.id.ibtn_retreat);
        if (null == ibtnRetreat) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ibtn_retreat)));
        }

        final ImageButton ibtnRight = ViewBindings.findChildViewById(rootView, R.id.ibtn_right);
        if (null == ibtnRight) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ibtn_right)));
        }

        // sp_toSpeech and sp_toSpeech_num also keep mixed case and must match the layout exactly.
        final MaterialSpinner spToSpeech = ViewBindings.findChildViewById(rootView, R.id.sp_toSpeech);
        if (null == spToSpeech) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.sp_toSpeech)));
        }

        final MaterialSpinner spToSpeechNum = ViewBindings.findChildViewById(rootView, R.id.sp_toSpeech_num);
        if (null == spToSpeechNum) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.sp_toSpeech_num)));
        }

        // Last required view. Reaching the return below means all twenty-nine lookups succeeded.
        final TextView tvShow = ViewBindings.findChildViewById(rootView, R.id.tv_show);
        if (null == tvShow) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.tv_show)));
        }

        // The root cast happens only after every child is found, so a missing child is reported
        // before a wrong root type. A root that is not a LinearLayout throws ClassCastException
        // here.
        return new FragmentDebugtestBinding(((LinearLayout) rootView),
                btnActivation, btnAssisted, btnAvoiding, btnFaceDetect, btnGoodbye, btnOcrDetect, btnRestart, btnSceneDes, btnSceneIdentify,
                btnSendspeechFor, btnSendspeechSpinner, btnSendspeechTxt, btnStartNav, btnTest1, btnTest2, btnTest3,
                btnWakeup, btnWork, buttonSend, editTextOut, etSpeechTxt, ibtnBeep, ibtnForward, ibtnLeft, ibtnRetreat,
                ibtnRight, spToSpeech, spToSpeechNum, tvShow);
    }
}
