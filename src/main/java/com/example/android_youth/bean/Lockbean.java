/*
 * Describes exactly three lock periods as separate fields rather than a list, plus an overall
 * lockStatus. Each period is a PeriodBean with begin and end text and its own status int. Absent
 * periods stay null and absent ints stay 0.
 */
package com.example.android_youth.bean;

/**
 * Reply of lock_s: the three scheduled lock periods and the lock status.
 */
public class Lockbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PeriodBean period1;
        private PeriodBean period2;
        private PeriodBean period3;
        /**
         * Defaults to 0 when the reply omits it.
         */
        private int lockStatus;

        public PeriodBean getPeriod1() {
            return period1;
        }

        public PeriodBean getPeriod2() {
            return period2;
        }

        public PeriodBean getPeriod3() {
            return period3;
        }

        public int getLockStatus() {
            return lockStatus;
        }
    }

    /**
     * One type serves all three periods. Nothing here parses or checks begin against end.
     */
    public static class PeriodBean {
        private String begin;
        private String end;
        /**
         * Each period has its own status, separate from the overall lockStatus.
         */
        private int status;

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }

        public int getStatus() {
            return status;
        }
    }
}
