/*
 * Contract for submitting a ReportInfo and learning through a callback whether it completed.
 */
package com.evterio.base.service.report;

public interface IReport {

    void startReport(ReportInfo reportInfo, IReport.CallBack callBack);

    interface CallBack {
        void reportCallBack(boolean complete);

    }

}
