/*
 * Parses the reply for one speed record into a tree. The top-level data object carries the record
 * id, owner, company, name, contact name and phone, the link label, the receivers and the process
 * nodes, and each node carries its own list of descriptions. It follows the money detail's layout
 * but has no totals or prices: a description holds only an id, spd_args1 and an add time. A key
 * missing from the reply leaves its field null, and an absent list comes back null rather than
 * empty.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

/**
 * Answer of /App/Speed/detail: one speed record. memberid is the owner, link a 4-character label
 * followed by the receivers' names, look the receivers, process the nodes with their descriptions.
 */
public class BProgressDetailsBean extends BaseBean {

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

        private String sid;
        private String memberid;
        private String memberCompany;
        private String name;
        /**
         * Contact name and phone come as separate strings, apart from the label text held in link.
         */
        private String linkName;
        private String linkPhone;
        private String link;
        /**
         * Receivers; each pairs a member id with a phone, both as text.
         */
        private List<LookBean> look;
        /**
         * Nodes in the order the reply lists them.
         */
        private List<ProcessBean> process;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMemberid() {
            return memberid;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }

        public String getMemberCompany() {
            return memberCompany;
        }

        public void setMemberCompany(String memberCompany) {
            this.memberCompany = memberCompany;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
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
         * One node: its id, its name and the descriptions under it.
         */
        public static class ProcessBean {

            private String sp_id;
            private String sp_name;
            /**
             * Null when the node has no descriptions key, so check it before building the list
             * under a node.
             */
            private List<SpDescriptionBean> sp_description;

            public String getSp_id() {
                return sp_id;
            }

            public void setSp_id(String sp_id) {
                this.sp_id = sp_id;
            }

            public String getSp_name() {
                return sp_name;
            }

            public void setSp_name(String sp_name) {
                this.sp_name = sp_name;
            }

            public List<SpDescriptionBean> getSp_description() {
                return sp_description;
            }

            public void setSp_description(List<SpDescriptionBean> sp_description) {
                this.sp_description = sp_description;
            }

            /**
             * One description of a node; its add time is kept as sent and is not parsed here.
             */
            public static class SpDescriptionBean {

                private String spd_id;
                private String spd_args1;
                private String spd_addtime;

                public String getSpd_id() {
                    return spd_id;
                }

                public void setSpd_id(String spd_id) {
                    this.spd_id = spd_id;
                }

                public String getSpd_args1() {
                    return spd_args1;
                }

                public void setSpd_args1(String spd_args1) {
                    this.spd_args1 = spd_args1;
                }

                public String getSpd_addtime() {
                    return spd_addtime;
                }

                public void setSpd_addtime(String spd_addtime) {
                    this.spd_addtime = spd_addtime;
                }
            }
        }
    }
}
