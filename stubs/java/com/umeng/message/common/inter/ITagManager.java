// Stand-in for Umeng push (com.umeng.message.common.inter): no registry serves it. Tag call result.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;
        public String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", msg=" + msg + "}";
        }
    }
}
