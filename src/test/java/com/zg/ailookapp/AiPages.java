package com.zg.ailookapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.qualara.commoncore.SpeechUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.xuexiang.xpage.base.XPageFragment;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.utils.ExoPlayerKit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the AI pages: a user logs in by SMS code on the login screen, the home screen
 * opens a page as its tools do (openNewPage), and each page the app opens next is started from the
 * intent it sent; plus lookups of views, toasts and DialogX dialogs.
 */
public final class AiPages {
    private AiPages() {
    }

    /** Spends the new user's 100 points on dictation, one use at a time. */
    public static void spendAllPoints() {
        AtomicInteger charged = new AtomicInteger();
        for (int i = 0; i < 100; i++) {
            Api.getInstance().addCoinCost("ASR-kdxf").subscribe(new ApiObserver<Boolean>() {
                @Override
                protected void onSuccess(Boolean ok) {
                    charged.incrementAndGet();
                }
            });
        }
        TestBackend.await(() -> charged.get() == 100, 30_000);
    }

    /** Logs in by SMS code as a user does and returns the home screen. */
    public static HomeActivity login(String phone) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, loginIntent(phone)).setup().get();
        // The home screen's tabs (FindFragment, HomeFragment) set up the shared player on start.
        ExoPlayerKit.get().init(activity.getApplication());
        return activity;
    }

    /** Logs in by SMS code on the login screen and returns the intent that starts the home screen. */
    public static Intent loginIntent(String phone) {
        TestBackend.clearClickGuard();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.awaitStarted();
        ((EditText) login.findViewById(R.id.et_register_phone)).setText(phone);
        TestBackend.click(login.findViewById(R.id.tv_register_get_msg));
        ((EditText) login.findViewById(R.id.et_register_msg)).setText(TestBackend.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.rb_agree)).setChecked(true);
        TestBackend.click(login.findViewById(R.id.btn_register_msg_login));
        TestBackend.await(login::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Opens a page from the home screen as its tools do and returns the page's activity. */
    public static BaseActivity open(HomeActivity home, Class<? extends XPageFragment> page) {
        home.openNewPage(page);
        return nextPage();
    }

    /** Starts the page activity the app asked for last. */
    public static BaseActivity nextPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was opened", intent);
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        TestBackend.await(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        return activity;
    }

    /** The page fragment shown in a page activity (pages opened over it keep it hidden below them). */
    @SuppressWarnings("unchecked")
    public static <T> T page(BaseActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return (T) f;
            }
        }
        return (T) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** A view of the shown page (a page below it keeps its views, hidden), else of the activity. */
    public static <T extends View> T view(Activity activity, int id) {
        if (activity instanceof BaseActivity) {
            Object page = page((BaseActivity) activity);
            View root = page instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) page).getView() : null;
            T v = root == null ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return activity.findViewById(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    public static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown MessageDialog with this message and returns it. */
    public static MessageDialog awaitMessage(String message) {
        MessageDialog[] found = new MessageDialog[1];
        TestBackend.await(() -> {
            for (BaseDialog d : BaseDialog.getRunningDialogList()) {
                if (d instanceof MessageDialog && message.equals(String.valueOf(((MessageDialog) d).getMessage()))) {
                    found[0] = (MessageDialog) d;
                    return found[0].getDialogImpl() != null;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the OK button of a MessageDialog. */
    public static void ok(MessageDialog dialog) {
        TestBackend.click(dialog.getDialogImpl().btnSelectPositive);
        TestBackend.await(() -> !BaseDialog.getRunningDialogList().contains(dialog));
    }

    /** What the phone's speech engine has been asked to say so far. */
    public static List<String> spoken() {
        TextToSpeech tts = SpeechUtils.getInstance().getTextToSpeech();
        return tts == null ? List.of() : shadowOf(tts).getSpokenTextList();
    }

    /** Waits for a shown CustomDialog whose view holds a text view with this text; returns its view. */
    public static View awaitCustom(String text) {
        View[] found = new View[1];
        TestBackend.await(() -> {
            for (BaseDialog d : BaseDialog.getRunningDialogList()) {
                if (d instanceof CustomDialog && ((CustomDialog) d).getCustomView() != null
                        && find(((CustomDialog) d).getCustomView(), v -> v instanceof TextView
                        && text.equals(((TextView) v).getText().toString())) != null) {
                    found[0] = ((CustomDialog) d).getCustomView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first view in the tree that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The visible text views under root with this text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** A bundle of string pairs. */
    public static Bundle args(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }
}
