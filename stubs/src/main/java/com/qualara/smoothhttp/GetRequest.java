// Stand-in for SmoothHttp (com.qualara.smoothhttp): GET request builder; params go to the query string.
package com.qualara.smoothhttp;

import io.reactivex.Observable;

public class GetRequest extends BaseHttpRequest<GetRequest> {

    GetRequest(String url) {
        super(url);
    }

    @Override
    Observable<String> call(SmoothHttp.Service service) {
        return service.get(url, headers, params);
    }
}
