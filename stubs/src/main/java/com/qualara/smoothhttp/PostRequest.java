// Stand-in for SmoothHttp (com.qualara.smoothhttp): POST request builder (given body, params as JSON body, or query).
package com.qualara.smoothhttp;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest extends BaseHttpRequest<PostRequest> {

    private RequestBody body;
    private boolean query;

    PostRequest(String url) {
        super(url);
    }

    /** Sent as is; params are then not sent. */
    public PostRequest requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    /** Params go to the query string instead of a JSON body. */
    public PostRequest isQuery(boolean query) {
        this.query = query;
        return this;
    }

    @Override
    Observable<String> call(SmoothHttp.Service service) {
        if (query) {
            return service.postQuery(url, headers, params);
        }
        RequestBody b = body;
        if (b == null) {
            String json = SmoothHttp.getInstance().globalConfig().gson().toJson(params);
            b = RequestBody.create(json, MediaType.get("application/json;charset=utf-8"));
        }
        return service.post(url, headers, b);
    }
}
