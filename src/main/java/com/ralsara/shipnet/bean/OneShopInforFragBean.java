/*
 * Wraps one DataBean made of six String fields and four nested lists of MsGoodsBean, MsSampleBean,
 * MsAchievementBean and MsLinkBean. MsSampleBean nests a further list of MssFileBean, giving three
 * levels of lists below the wrapper. Every class is a plain holder whose getters return the stored
 * reference, and no field is validated or converted. Lists stay null until their setters run, so
 * each level must be null-checked before iterating.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class OneShopInforFragBean extends BaseBean {

    /**
     * A single object rather than a list, in contrast to MyShopProductBean, whose data is a List.
     * It is null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String ms_id;
        private String ms_member_id;
        private String ms_logo;
        private String ms_company;
        private String ms_about;
        /**
         * Left as text like the other flat fields, so comparing it needs equals rather than ==.
         */
        private String ms_collection;
        /**
         * The four list fields are independent: a null or empty ms_goods says nothing about the
         * other three.
         */
        private List<MsGoodsBean> ms_goods;
        private List<MsSampleBean> ms_sample;
        private List<MsAchievementBean> ms_achievement;
        private List<MsLinkBean> ms_link;

        public String getMs_id() {
            return ms_id;
        }

        public void setMs_id(String ms_id) {
            this.ms_id = ms_id;
        }

        public String getMs_member_id() {
            return ms_member_id;
        }

        public void setMs_member_id(String ms_member_id) {
            this.ms_member_id = ms_member_id;
        }

        public String getMs_logo() {
            return ms_logo;
        }

        public void setMs_logo(String ms_logo) {
            this.ms_logo = ms_logo;
        }

        public String getMs_company() {
            return ms_company;
        }

        public void setMs_company(String ms_company) {
            this.ms_company = ms_company;
        }

        public String getMs_about() {
            return ms_about;
        }

        public void setMs_about(String ms_about) {
            this.ms_about = ms_about;
        }

        public String getMs_collection() {
            return ms_collection;
        }

        public void setMs_collection(String ms_collection) {
            this.ms_collection = ms_collection;
        }

        public List<MsGoodsBean> getMs_goods() {
            return ms_goods;
        }

        public void setMs_goods(List<MsGoodsBean> ms_goods) {
            this.ms_goods = ms_goods;
        }

        public List<MsSampleBean> getMs_sample() {
            return ms_sample;
        }

        public void setMs_sample(List<MsSampleBean> ms_sample) {
            this.ms_sample = ms_sample;
        }

        public List<MsAchievementBean> getMs_achievement() {
            return ms_achievement;
        }

        public void setMs_achievement(List<MsAchievementBean> ms_achievement) {
            this.ms_achievement = ms_achievement;
        }

        public List<MsLinkBean> getMs_link() {
            return ms_link;
        }

        public void setMs_link(List<MsLinkBean> ms_link) {
            this.ms_link = ms_link;
        }

        /**
         * Shares the field names msg_id, msg_title and msg_pic with MyShopProductBean.DataBean but
         * is a distinct class with only those three fields, so neither type can be assigned to the
         * other.
         */
        public static class MsGoodsBean {
            private String msg_id;
            private String msg_title;
            /**
             * Like every list here, it is stored by reference and null until set.
             */
            private List<String> msg_pic;

            public String getMsg_id() {
                return msg_id;
            }

            public void setMsg_id(String msg_id) {
                this.msg_id = msg_id;
            }

            public String getMsg_title() {
                return msg_title;
            }

            public void setMsg_title(String msg_title) {
                this.msg_title = msg_title;
            }

            public List<String> getMsg_pic() {
                return msg_pic;
            }

            public void setMsg_pic(List<String> msg_pic) {
                this.msg_pic = msg_pic;
            }
        }

        /**
         * Holds its files one level deeper, so reaching a file name goes through data, then
         * ms_sample, then mss_file, and any of these may be null.
         */
        public static class MsSampleBean {
            private String mss_id;
            private String mss_title;
            private List<MssFileBean> mss_file;

            public String getMss_id() {
                return mss_id;
            }

            public void setMss_id(String mss_id) {
                this.mss_id = mss_id;
            }

            public String getMss_title() {
                return mss_title;
            }

            public void setMss_title(String mss_title) {
                this.mss_title = mss_title;
            }

            public List<MssFileBean> getMss_file() {
                return mss_file;
            }

            public void setMss_file(List<MssFileBean> mss_file) {
                this.mss_file = mss_file;
            }

            /**
             * Pairs two Strings, file and name, with no link enforced between them; either may be
             * null independently.
             */
            public static class MssFileBean {
                private String file;
                private String name;

                public String getFile() {
                    return file;
                }

                public void setFile(String file) {
                    this.file = file;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * All three fields are Strings, including msa_addtime. Ordering entries by time needs
         * parsing by the caller, unless the text format happens to sort correctly as plain
         * strings.
         */
        public static class MsAchievementBean {
            private String msa_id;
            private String msa_title;
            private String msa_addtime;

            public String getMsa_id() {
                return msa_id;
            }

            public void setMsa_id(String msa_id) {
                this.msa_id = msa_id;
            }

            public String getMsa_title() {
                return msa_title;
            }

            public void setMsa_title(String msa_title) {
                this.msa_title = msa_title;
            }

            public String getMsa_addtime() {
                return msa_addtime;
            }

            public void setMsa_addtime(String msa_addtime) {
                this.msa_addtime = msa_addtime;
            }
        }

        /**
         * msl_phone is a String, which keeps any leading zeros or plus sign that a numeric type
         * would lose.
         */
        public static class MsLinkBean {
            private String msl_id;
            private String msl_phone;
            private String msl_name;

            public String getMsl_id() {
                return msl_id;
            }

            public void setMsl_id(String msl_id) {
                this.msl_id = msl_id;
            }

            public String getMsl_phone() {
                return msl_phone;
            }

            public void setMsl_phone(String msl_phone) {
                this.msl_phone = msl_phone;
            }

            public String getMsl_name() {
                return msl_name;
            }

            public void setMsl_name(String msl_name) {
                this.msl_name = msl_name;
            }
        }
    }
}
