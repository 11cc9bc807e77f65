/*
 * Holds the server's first-info reply as Gson parses it. The outer object carries only the data
 * member, and DataDTO maps each JSON key named in its @SerializedName to a field. A DataDTO comes
 * either from Gson or from the two-argument constructor. setMumaData can then overwrite its media
 * type and ad review, while the other fields have getters only.
 */
package com.drasavik.smartvideodownloader.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The first-info answer of the server: {"data":{...}}.
 */
public class FirstInfo {

    /**
     * If the JSON has no data key, this stays null and getData returns null, so callers must check
     * it before reading any field.
     */
    @SerializedName("data")
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        @SerializedName("media_type")
        private int media_type;
        @SerializedName("ad_review")
        private int ad_review;
        @SerializedName("ad_reward")
        private int ad_reward;
        @SerializedName("mandatory_up")
        private int mandatory_up;
        @SerializedName("mandatory_content")
        private String mandatory_content;
        @SerializedName("prompt_type")
        private int prompt_type;
        @SerializedName("packageName")
        private String packageName;

        /**
         * Sets only media type and ad review. On a DataDTO built here, the other ints stay 0 and
         * the strings stay null, so it carries no reward, mandatory-update, prompt or package
         * data.
         */
        public DataDTO(int media_type, int ad_review) {
            this.media_type = media_type;
            this.ad_review = ad_review;
        }

        public int getMedia_type() {
            return media_type;
        }

        public void setMedia_type(int media_type) {
            this.media_type = media_type;
        }

        public int getAd_review() {
            return ad_review;
        }

        public void setAd_review(int ad_review) {
            this.ad_review = ad_review;
        }

        public int getAd_reward() {
            return ad_reward;
        }

        public int getMandatory_up() {
            return mandatory_up;
        }

        public String getMandatory_content() {
            return mandatory_content;
        }

        public int getPrompt_type() {
            return prompt_type;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * The values the MUMA flag stands for, as Base_App.getDataDto builds them: media type 2,
         * ad review 1.
         */
        public void setMumaData() {
            this.media_type = 2;
            this.ad_review = 1;
        }
    }
}
