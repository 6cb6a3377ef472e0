/*
 * Holds the question-and-answer list of an AI conversation in the order the entries were added, so
 * the whole history can be turned into JSON and read back as one object. Each RecordDetail is one
 * exchange, and its fields are all mutable so entries can be filled in step by step.
 */
package com.zg.ailookapp.model.bean;

import java.util.LinkedList;

/**
 * AI 对话记录：按顺序保存的问答（问题、回答、提问时的图片路径），以 JSON 存在 SP "aiImgData"。
 */
public class AiRecord {
    /**
     * Stays null until setData is called; a LinkedList keeps the insertion order and lets entries
     * be added or removed cheaply at either end.
     */
    private LinkedList<RecordDetail> data;

    public LinkedList<RecordDetail> getData() {
        return data;
    }

    public void setData(LinkedList<RecordDetail> data) {
        this.data = data;
    }

    /** 记录条数，尚无列表时为 0。 */
    public int getDataSize() {
        // The null check lets callers count entries before any list exists, for example a fresh
        // record gives 0 instead of throwing.
        return data == null ? 0 : data.size();
    }

    /** 一问一答。 */
    public static class RecordDetail {
        private String question;
        private String answer;
        private String imagePath;
        private int tag;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            // Prints all four fields, including the full question and answer text, so one entry
            // can be checked in a log.
            return "RecordDetail{question='" + question + "', answer='" + answer + "', imagePath='" + imagePath + "', tag=" + tag + '}';
        }
    }
}
