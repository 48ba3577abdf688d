/*
 * Parses the reply for one money record into a tree. The top-level data object carries the
 * record's ids and display labels, a list of receivers and a list of process nodes, and each node
 * carries its own list of bill entries. Every value is a String or a list, so amounts and times
 * stay text, and any arithmetic or date parsing falls to the reader. A key missing from the reply
 * leaves its field null, and an absent list comes back null rather than empty, so each level needs
 * a null check before it is walked.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Money/detail: one money record. mid is the record id, memberid the owner,
 * company a 5-character label followed by m_name, link a 4-character label followed by the
 * receivers' names, look the receivers, process the nodes with their bill entries.
 */
public class BMoneyBackDetailsBean extends BaseBean {

    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String mid;
        private String memberid;
        private String company;
        private String link;
        /**
         * Receivers of the record; each pairs a member id with a phone.
         */
        private List<LookBean> look;
        /**
         * Nodes in the order the reply lists them.
         */
        private List<ProcessBean> process;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMemberid() {
            return memberid;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<LookBean> getLook() {
            return look;
        }

        public void setLook(List<LookBean> look) {
            this.look = look;
        }

        public List<ProcessBean> getProcess() {
            return process;
        }

        public void setProcess(List<ProcessBean> process) {
            this.process = process;
        }

        /**
         * One receiver; both the id and the phone are kept as the text sent.
         */
        public static class LookBean {

            private String m_id;
            private String m_phone;

            public String getM_id() {
                return m_id;
            }

            public void setM_id(String m_id) {
                this.m_id = m_id;
            }

            public String getM_phone() {
                return m_phone;
            }

            public void setM_phone(String m_phone) {
                this.m_phone = m_phone;
            }
        }

        /**
         * One node: its id, its name, a total and the bill entries under it.
         */
        public static class ProcessBean {

            private String mp_id;
            private String mp_name;
            /**
             * The total is a string, so summing or comparing it means parsing it first; it is not
             * checked against the entries' prices here.
             */
            private String mp_total;
            private List<MpDescriptionBean> mp_description;

            public String getMp_id() {
                return mp_id;
            }

            public void setMp_id(String mp_id) {
                this.mp_id = mp_id;
            }

            public String getMp_name() {
                return mp_name;
            }

            public void setMp_name(String mp_name) {
                this.mp_name = mp_name;
            }

            public String getMp_total() {
                return mp_total;
            }

            public void setMp_total(String mp_total) {
                this.mp_total = mp_total;
            }

            public List<MpDescriptionBean> getMp_description() {
                return mp_description;
            }

            public void setMp_description(List<MpDescriptionBean> mp_description) {
                this.mp_description = mp_description;
            }

            /**
             * One bill entry of a node, with its id, price, mpd_args1 and add time.
             */
            public static class MpDescriptionBean {

                private String mpd_id;
                /**
                 * Kept as sent, so "12.50" stays that text, and a value that is not a number only
                 * fails where it is parsed.
                 */
                private String mpd_price;
                private String mpd_args1;
                private String mpd_addtime;

                public String getMpd_id() {
                    return mpd_id;
                }

                public void setMpd_id(String mpd_id) {
                    this.mpd_id = mpd_id;
                }

                public String getMpd_price() {
                    return mpd_price;
                }

                public void setMpd_price(String mpd_price) {
                    this.mpd_price = mpd_price;
                }

                public String getMpd_args1() {
                    return mpd_args1;
                }

                public void setMpd_args1(String mpd_args1) {
                    this.mpd_args1 = mpd_args1;
                }

                public String getMpd_addtime() {
                    return mpd_addtime;
                }

                public void setMpd_addtime(String mpd_addtime) {
                    this.mpd_addtime = mpd_addtime;
                }
            }
        }
    }
}
