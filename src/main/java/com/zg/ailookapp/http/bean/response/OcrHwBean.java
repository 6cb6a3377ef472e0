/*
 * Mirrors the nested reply: result holds words_block_list, and each block is one recognized text
 * with its confidence. The snake_case field name is the JSON key itself, and the class has only
 * getters.
 */
package com.zg.ailookapp.http.bean.response;

import java.util.List;

/**
 * 图片转文字（api/Robot/ImageToTxt）的结果：result.words_block_list 里每块文字及其置信度。
 */
public class OcrHwBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<WordsBlockListBean> words_block_list;

        public List<WordsBlockListBean> getWords_block_list() {
            return words_block_list;
        }

        public static class WordsBlockListBean {
            private String words;
            private double confidence;

            public String getWords() {
                return words;
            }

            public double getConfidence() {
                return confidence;
            }
        }
    }
}
