// Stand-in for iFlytek MSC (com.iflytek.cloud): one dictation result in the MSC JSON form
// {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word","sc":0}]}...]}.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
