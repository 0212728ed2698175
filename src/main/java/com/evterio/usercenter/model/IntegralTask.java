/*
 * Holds integral task data: two integer counts, sum and total, and a list of daily task entries.
 * Each DailyTasksBean has a score, an integer task type, a completion flag, a sum limit and a
 * per-time score that is kept as a String, unlike the int fields. Every type is a plain mutable
 * bean with no logic beyond its getters and setters.
 */
package com.evterio.usercenter.model;

import java.util.List;

public class IntegralTask {
    private int sum;
    private int total;

    /**
     * Null until setDailyTasks is called; the getter returns the stored list itself, so changes to
     * that list change this object.
     */
    private List<DailyTasksBean> dailyTasks;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DailyTasksBean> getDailyTasks() {
        return dailyTasks;
    }

    public void setDailyTasks(List<DailyTasksBean> dailyTasks) {
        this.dailyTasks = dailyTasks;
    }

    /**
     * Static nested class, so an entry can be created without an enclosing IntegralTask.
     */
    public static class DailyTasksBean {
        private int score;
        private int integralTaskType;
        /**
         * Defaults to false; its getter is named isComplete rather than getComplete.
         */
        private boolean complete;
        private int sumLimit;
        //每次积分数量
        private String onceScore;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getIntegralTaskType() {
            return integralTaskType;
        }

        public void setIntegralTaskType(int integralTaskType) {
            this.integralTaskType = integralTaskType;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public int getSumLimit() {
            return sumLimit;
        }

        public void setSumLimit(int sumLimit) {
            this.sumLimit = sumLimit;
        }

        public String getOnceScore() {
            return onceScore;
        }

        public void setOnceScore(String onceScore) {
            this.onceScore = onceScore;
        }
    }
}
