/*
 * Nests three levels of plain value holders under one wrapper: the wrapper keeps a single
 * DataBean, DataBean keeps a list of PopDescriptionBean, and each PopDescriptionBean keeps a list
 * of PopdArgs3Bean name/file pairs beside its own string fields. Every method is a bare getter or
 * setter, so nothing is validated, converted or defaulted. Any field that is never set reads back
 * as null, and each list comes back as the same object that was stored.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class ProductionStatusBean extends BaseBean{

    /**
     * This is a single object, not a list like the data of several sibling beans. It stays null
     * until setData is called, so a reader checks it before calling getData().getPop_id().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String pop_id;
        private String pop_name;
        private String pop_state;
        /**
         * The list is stored and returned by reference, so adding to the list from
         * getPop_description() changes this bean's contents.
         */
        private List<PopDescriptionBean> pop_description;

        public String getPop_id() {
            return pop_id;
        }

        public void setPop_id(String pop_id) {
            this.pop_id = pop_id;
        }

        public String getPop_name() {
            return pop_name;
        }

        public void setPop_name(String pop_name) {
            this.pop_name = pop_name;
        }

        public String getPop_state() {
            return pop_state;
        }

        public void setPop_state(String pop_state) {
            this.pop_state = pop_state;
        }

        public List<PopDescriptionBean> getPop_description() {
            return pop_description;
        }

        public void setPop_description(List<PopDescriptionBean> pop_description) {
            this.pop_description = pop_description;
        }

        /**
         * Static nested, so instances can be created without a DataBean instance; within this
         * class it is reached only through the pop_description list.
         */
        public static class PopDescriptionBean {

            private String popd_id;
            private String popd_project_order_process_id;
            private String popd_args1;
            private String popd_addtime;
            /**
             * popd_args2 holds raw strings while popd_args3 pairs each name with a file string.
             * The two lists are independent, and nothing keeps their sizes or order aligned.
             */
            private List<String> popd_args2;
            private List<PopdArgs3Bean> popd_args3;

            public String getPopd_id() {
                return popd_id;
            }

            public void setPopd_id(String popd_id) {
                this.popd_id = popd_id;
            }

            public String getPopd_project_order_process_id() {
                return popd_project_order_process_id;
            }

            public void setPopd_project_order_process_id(String popd_project_order_process_id) {
                this.popd_project_order_process_id = popd_project_order_process_id;
            }

            public String getPopd_args1() {
                return popd_args1;
            }

            public void setPopd_args1(String popd_args1) {
                this.popd_args1 = popd_args1;
            }

            public String getPopd_addtime() {
                return popd_addtime;
            }

            public void setPopd_addtime(String popd_addtime) {
                this.popd_addtime = popd_addtime;
            }

            public List<String> getPopd_args2() {
                return popd_args2;
            }

            public void setPopd_args2(List<String> popd_args2) {
                this.popd_args2 = popd_args2;
            }

            public List<PopdArgs3Bean> getPopd_args3() {
                return popd_args3;
            }

            public void setPopd_args3(List<PopdArgs3Bean> popd_args3) {
                this.popd_args3 = popd_args3;
            }

            public static class PopdArgs3Bean {

                private String name;
                private String file;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getFile() {
                    return file;
                }

                public void setFile(String file) {
                    this.file = file;
                }
            }
        }
    }
}
