/*
 * Drains the stat records that DownloadDao keeps queued. Each record's url is sent as a GET
 * through HttpClient, and the reply decides whether the record is dropped or put back. The DAO is
 * the loop's only state. Each pass reads one record, so a pass with a good reply moves straight on
 * to the next.
 */
package cn.belretra.singlebook.ui;

import org.json.JSONObject;

import cn.belretra.singlebook.bean.StatRecord;
import cn.belretra.singlebook.db.DownloadDao;
import cn.belretra.singlebook.net.HttpClient;
import cn.belretra.singlebook.net.NetUtil;

/**
 * Endless background loop that sends one queued stat record per pass and applies per-outcome
 * waits. Interrupts are only logged, so the loop never exits.
 */
final class StatUploadThread extends Thread {
    final ParentActivity activity;
    /**
     * Built in the constructor with the activity as its context, so the thread uses its own DAO
     * from the first pass.
     */
    DownloadDao downloadDao;

    StatUploadThread(ParentActivity activity) {
        this.activity = activity;
        downloadDao = new DownloadDao(activity);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            // With no network it waits a minute, then tries anyway.
            if (!NetUtil.isNetworkAvailable()) {
                try {
                    sleep(60000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            StatRecord record = downloadDao.queryStatRecord();
            String url = record.getUrl();
            // An empty url means nothing is queued, so it waits a minute.
            if (url != null && url.length() > 0) {
                String current = HttpClient.get(null, 1, url);

                // Empty response: the record is deleted and reinserted to requeue it, then the
                // loop waits a minute.
                if (current == null || current.length() <= 0) {
                    downloadDao.deleteStat(record);
                    downloadDao.insertStat(record);
                    try {
                        sleep(60000L);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    JSONObject jsonObj = null;
                    try {
                        // Traced: a reply of {"tp":"1"} drops the record and loops at once, and
                        // {"tp":"0"} drops it and sleeps. A reply that is not JSON, or JSON
                        // without tp, throws into the catch below, which requeues the record just
                        // as an empty reply does.
                        jsonObj = new JSONObject(current);
                        String repsState = jsonObj.getString("tp");
                        // "tp" equal to "1" drops the record, and the next one is taken at once
                        // with no wait. Any other value also drops the record, without requeueing,
                        // and waits a minute.
                        if (repsState.equals("1")) {
                            downloadDao.deleteStat(record);
                        } else {
                            downloadDao.deleteStat(record);
                            try {
                                sleep(60000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions thrown anywhere in the try land here, including those from
                        // the DAO calls inside it. Each such failure requeues the record and waits
                        // a minute.
                        downloadDao.deleteStat(record);
                        downloadDao.insertStat(record);
                        try {
                            sleep(60000L);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        // The trace is printed only after the wait has passed.
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    sleep(60000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
