/*
 * A thread that posts the given statistics list once through StatUploader to a fixed stats URL and
 * only logs any exception.
 */
package com.solnevio.installer.util;

import com.solnevio.installer.net.StatUploader;

import java.util.List;

public final class StatReportThread extends Thread {
    final List statParams;

    public StatReportThread(List statParams) {
        this.statParams = statParams;
    }

    @Override
    public final void run() {
        try {
            StatUploader.post("http://stat.installer.example/stat.html", statParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
