/*
 * Wraps one DataBean whose flat String fields carry p_ and po_ prefixed values, plus a po_process
 * list of PoProcessBean steps. Each step has its own list of PopDescriptionBean entries. Unlike
 * the outer record, the nested classes use primitive ints for pop_id, pop_auth, pop_state,
 * pop_show, popd_num and popd_state, so unset numbers read as 0 rather than null. All classes only
 * store and return what they are given; nothing links pop_state to popd_state or checks any value.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class OrderUpdateBean extends BaseBean {

    /**
     * A single object that stays null until setData runs. Readers walk data, then po_process, then
     * pop_description, null-checking each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Two groups of fields sit side by side, with names starting p_ and po_. They are kept as
     * separate values and never copied into one another, so p_member_id and po_member_id can
     * differ.
     */
    public static class DataBean {
        private String p_id;
        private String p_member_id;
        private String p_args1;
        private String p_args2;
        private String p_args3;
        private String po_id;
        private String po_member_shop_id;
        private String po_args1;
        private String po_args2;
        private String po_args3;
        private String po_addtime;
        /**
         * po_state is a String here while the nested pop_state is an int. Comparing them needs a
         * conversion such as Integer.parseInt, which throws NumberFormatException on non-numeric
         * text.
         */
        private String po_state;
        private String po_show;
        private String po_member_id;
        /**
         * Kept in the order the caller gives; nothing here sorts the steps by pop_id or
         * pop_addtime.
         */
        private List<PoProcessBean> po_process;

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getP_member_id() {
            return p_member_id;
        }

        public void setP_member_id(String p_member_id) {
            this.p_member_id = p_member_id;
        }

        public String getP_args1() {
            return p_args1;
        }

        public void setP_args1(String p_args1) {
            this.p_args1 = p_args1;
        }

        public String getP_args2() {
            return p_args2;
        }

        public void setP_args2(String p_args2) {
            this.p_args2 = p_args2;
        }

        public String getP_args3() {
            return p_args3;
        }

        public void setP_args3(String p_args3) {
            this.p_args3 = p_args3;
        }

        public String getPo_id() {
            return po_id;
        }

        public void setPo_id(String po_id) {
            this.po_id = po_id;
        }

        public String getPo_member_shop_id() {
            return po_member_shop_id;
        }

        public void setPo_member_shop_id(String po_member_shop_id) {
            this.po_member_shop_id = po_member_shop_id;
        }

        public String getPo_args1() {
            return po_args1;
        }

        public void setPo_args1(String po_args1) {
            this.po_args1 = po_args1;
        }

        public String getPo_args2() {
            return po_args2;
        }

        public void setPo_args2(String po_args2) {
            this.po_args2 = po_args2;
        }

        public String getPo_args3() {
            return po_args3;
        }

        public void setPo_args3(String po_args3) {
            this.po_args3 = po_args3;
        }

        public String getPo_addtime() {
            return po_addtime;
        }

        public void setPo_addtime(String po_addtime) {
            this.po_addtime = po_addtime;
        }

        public String getPo_state() {
            return po_state;
        }

        public void setPo_state(String po_state) {
            this.po_state = po_state;
        }

        public String getPo_show() {
            return po_show;
        }

        public void setPo_show(String po_show) {
            this.po_show = po_show;
        }

        public String getPo_member_id() {
            return po_member_id;
        }

        public void setPo_member_id(String po_member_id) {
            this.po_member_id = po_member_id;
        }

        public List<PoProcessBean> getPo_process() {
            return po_process;
        }

        public void setPo_process(List<PoProcessBean> po_process) {
            this.po_process = po_process;
        }

        /**
         * One entry of po_process. pop_name and pop_value are free text, while the int fields
         * default to 0 when never set.
         */
        public static class PoProcessBean {
            private int pop_id;
            private String pop_name;
            private String pop_value;
            /**
             * An int, so there is no null state: 0 is both the default and an ordinary value.
             */
            private int pop_auth;
            private String pop_addtime;
            private int pop_state;
            private int pop_show;
            /**
             * Null until set, like every list in this file, so an entry with no descriptions may
             * return null rather than an empty list.
             */
            private List<PopDescriptionBean> pop_description;

            public int getPop_id() {
                return pop_id;
            }

            public void setPop_id(int pop_id) {
                this.pop_id = pop_id;
            }

            public String getPop_name() {
                return pop_name;
            }

            public void setPop_name(String pop_name) {
                this.pop_name = pop_name;
            }

            public String getPop_value() {
                return pop_value;
            }

            public void setPop_value(String pop_value) {
                this.pop_value = pop_value;
            }

            public int getPop_auth() {
                return pop_auth;
            }

            public void setPop_auth(int pop_auth) {
                this.pop_auth = pop_auth;
            }

            public String getPop_addtime() {
                return pop_addtime;
            }

            public void setPop_addtime(String pop_addtime) {
                this.pop_addtime = pop_addtime;
            }

            public int getPop_state() {
                return pop_state;
            }

            public void setPop_state(int pop_state) {
                this.pop_state = pop_state;
            }

            public int getPop_show() {
                return pop_show;
            }

            public void setPop_show(int pop_show) {
                this.pop_show = pop_show;
            }

            public List<PopDescriptionBean> getPop_description() {
                return pop_description;
            }

            public void setPop_description(List<PopDescriptionBean> pop_description) {
                this.pop_description = pop_description;
            }

            /**
             * Innermost record: a String title plus two int fields, popd_num and popd_state, both
             * of which default to 0.
             */
            public static class PopDescriptionBean {
                private String popd_title;
                private int popd_num;
                private int popd_state;

                public String getPopd_title() {
                    return popd_title;
                }

                public void setPopd_title(String popd_title) {
                    this.popd_title = popd_title;
                }

                public int getPopd_num() {
                    return popd_num;
                }

                public void setPopd_num(int popd_num) {
                    this.popd_num = popd_num;
                }

                public int getPopd_state() {
                    return popd_state;
                }

                /**
                 * Accepts any int without a range check; negative values are stored as given.
                 */
                public void setPopd_state(int popd_state) {
                    this.popd_state = popd_state;
                }
            }
        }
    }
}
