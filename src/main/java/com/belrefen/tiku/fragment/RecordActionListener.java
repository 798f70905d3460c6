/*
 * Handles a tap in the record action dialog by sending the record back to the owning
 * RecordFragment, which either opens its report or reloads its paper.
 */
package com.belrefen.tiku.fragment;

import com.belrefen.common.ui.ActionDialog;
import com.belrefen.tiku.model.RecordItem;

/**
 * 记录的操作：已交卷 [报告, 重做]，未完成 [继续]
 */
class RecordActionListener implements ActionDialog.OnItemListener {
    private final RecordFragment fragment;
    private final boolean isReport;
    private final RecordItem record;

    RecordActionListener(RecordFragment fragment, boolean isReport, RecordItem record) {
        this.fragment = fragment;
        this.isReport = isReport;
        this.record = record;
    }

    @Override
    public void onItemClick(int index) {
        // Only row 0 of a submitted record opens the report. Row 1 there, and row 0 of an
        // unfinished record, both reload the paper.
        if (isReport && index == 0) {
            fragment.openRecord(record);
        } else {
            fragment.loadPaper(record);
        }
    }
}
