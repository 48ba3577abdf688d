/*
 * Wraps a single DataBean laid out like ProductionStatusBean's PopDescriptionBean, with the spd_
 * prefix in place of popd_. The second id field is named spd_speed_process_id. The DataBean holds
 * four strings, a list of strings and a list of name/file pairs held in SpdArgs3Bean, and all
 * members are plain accessors.
 */
package com.ralsara.shipnet.bean;

import com.ning.fastwork.net.bass.BaseBean;

import java.util.List;

public class SpeedDescriBean extends BaseBean {

    /**
     * This is a single object and is null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String spd_id;
        private String spd_speed_process_id;
        private String spd_args1;
        private String spd_addtime;
        /**
         * spd_args2 and spd_args3 are independent lists that are not kept in step with each other,
         * and both are returned by reference.
         */
        private List<String> spd_args2;
        private List<SpdArgs3Bean> spd_args3;

        public String getSpd_id() {
            return spd_id;
        }

        public void setSpd_id(String spd_id) {
            this.spd_id = spd_id;
        }

        public String getSpd_speed_process_id() {
            return spd_speed_process_id;
        }

        public void setSpd_speed_process_id(String spd_speed_process_id) {
            this.spd_speed_process_id = spd_speed_process_id;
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

        public List<String> getSpd_args2() {
            return spd_args2;
        }

        public void setSpd_args2(List<String> spd_args2) {
            this.spd_args2 = spd_args2;
        }

        public List<SpdArgs3Bean> getSpd_args3() {
            return spd_args3;
        }

        public void setSpd_args3(List<SpdArgs3Bean> spd_args3) {
            this.spd_args3 = spd_args3;
        }

        /**
         * This type is separate from PopdArgs3Bean despite the identical name and file fields, so
         * values of one type cannot go into the other's list without copying.
         */
        public static class SpdArgs3Bean {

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
