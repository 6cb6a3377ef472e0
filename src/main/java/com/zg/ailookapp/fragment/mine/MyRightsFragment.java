/*
 * Shows the cached user's ID and user name, requests the user's rights when a token exists, and
 * lets a button fire two version requests. Every request result is only written to the log; no
 * view is updated from the server. The token check answers through a callback, so the rights
 * request starts only after it reports true.
 */
package com.zg.ailookapp.fragment.mine;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentMyRightsBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.MyRightBean;
import com.zg.ailookapp.model.bean.UpdItemVersionBean;
import com.zg.ailookapp.model.bean.UpdVersionBean;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.UserManager;

import java.util.List;

@Page(name = "我的权益", anim = CoreAnim.none)
public class MyRightsFragment extends BaseFragment {

    FragmentMyRightsBinding binding;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = FragmentMyRightsBinding.inflate(inflater, parent, attachToParent);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // When no user is cached, the fields keep whatever the layout gives them.
        UserInfo user = UserManager.getInstance().user;
        if(user!=null){

            binding.etUpdRealName.setText(user.getRealName());
            // This second setText replaces the real name set just before, so the field shows the
            // user ID followed by 用户; for example, ID 42 gives "42用户".
            binding.etUpdRealName.setText(user.getUserID()+"用户");
            binding.etUpdUserName.setText(user.getUserName());
        }

        Api.getInstance().isUserToken(isToken -> {

                // For any other answer nothing is requested.
                if(isToken==true){
                    Api.getInstance().getMyRights()
                            .subscribe(new ApiObserver<List<MyRightBean>>() {
                                @Override
                                protected void onSuccess(List<MyRightBean> t) {
                                    // An empty list logs nothing; otherwise each entry is logged
                                    // in index order.
                                    if(!t.isEmpty()){
                                        for(int i=0;i<t.size();i++){
                                            Log.i(TAG, "onSuccess我的权益: "+t.get(i).toString());
                                        }


                                    }
                                }
                            });
                }

        });

        binding.btnUpdUserConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two requests are subscribed one after the other, and neither waits for the
                // other's result.
                Api.getInstance().updVersion().
                        subscribe(new ApiObserver<UpdVersionBean>() {
                            @Override
                            protected void onSuccess(UpdVersionBean t) {
                                Log.i(TAG, "onSuccess version: "+t.toString());
                            }
                        });
                Api.getInstance().updItemVersion().
                        subscribe(new ApiObserver<UpdItemVersionBean>() {
                            @Override
                            protected void onSuccess(UpdItemVersionBean t) {
                                Log.i(TAG, "onSuccess version item: "+t.toString());
                            }
                        });
            }
        });
    }
}
