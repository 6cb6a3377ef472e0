/*
 * Parses an image-description API response. When the JSON "code" field is the string "200", each
 * element of the "obj" array is mapped to an ImageDescription through Gson and collected. The last
 * element's content is then logged under the owning fragment's TAG. Any other code leaves the list
 * empty and logs nothing more.
 */
package com.zg.ailookapp.fragment.mine;

import android.util.Log;

import com.qualara.commoncore.GsonUtils;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.ImageDescription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageDescriptionObserver extends ApiObserver<String> {
    final SparkImageFragment fragment;

    ImageDescriptionObserver(SparkImageFragment sparkImageFragment) {
        this.fragment = sparkImageFragment;
    }


    @Override
    protected void onSuccess(String data) {
        Log.i(fragment.TAG, "onSuccess:图片理解= " + data);
        List<ImageDescription> res = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.getString("code");
            if(code.equals("200")){
                JSONArray obj = jsonObject.getJSONArray("obj");
                for (int i = 0; i < obj.length(); i++) {
                    ImageDescription imageDescription = GsonUtils.fromJson(obj.getString(i), ImageDescription.class);
                    res.add(imageDescription);
                }
                // Logs the last element's content when "obj" holds at least one element.
                if (!res.isEmpty()) {
                    Log.i(fragment.TAG, "onSuccess: "+ res.get(res.size()-1).getContent());
                }
            }
        } catch (JSONException e) {
            // A malformed body, or a missing "code" or "obj" key, raises JSONException, which is
            // rethrown unchecked so it propagates out of onSuccess.
            throw new RuntimeException(e);
        }
    }
}
