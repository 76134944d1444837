/*
 * Keeps the ids of the latest feeds as rows of the realtime_feed table through ActiveAndroid, and
 * reads the matching FeedItem rows back oldest row first.
 */
package com.umeng.comm.core.beans.relation;

import activeandroid.ActiveAndroid;
import activeandroid.Model;
import activeandroid.annotation.Column;
import activeandroid.annotation.Table;
import activeandroid.query.Delete;
import activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

/**
 * 保存最新Feed数据
 */
@Table(name = "realtime_feed")
public class RealTimeFeed extends Model implements DBRelationOP<List<FeedItem>>{
    /**
     * With REPLACE on conflict, saving an existing feed_id replaces that row instead of adding a
     * second one.
     */
    @Column(name = "feed_id", onUniqueConflicts =  Column.ConflictAction.REPLACE, uniqueGroups = {"group"})
    String feedId;

    protected RealTimeFeed(){
        super();
    }

    protected RealTimeFeed(String feedId){
        this.feedId = feedId;
    }

    @Override
    public void saveEntity() {
        ActiveAndroid.beginTransaction();
        try {
            save();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Success is marked in finally, so the transaction commits even when save throws; the
            // exception is only printed.
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id)) return;
        new Delete().from(RealTimeFeed.class).where("feed_id=?", id).execute();
    }

    @Override
    public List<FeedItem> queryById(String id) {
        // The id argument is not used: every FeedItem with a realtime_feed row is returned,
        // ordered by that row's Id.
        return new Select().from(FeedItem.class).innerJoin(RealTimeFeed.class).on("feeditem._id=realtime_feed.feed_id").orderBy("realtime_feed.Id ASC").execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id)) return 0;
        // With feed_id unique, this count is 0 or 1.
        return new Select().from(RealTimeFeed.class).where("feed_id=?", id).count();
    }

    @Override
    public final long updateEntity(String table, String[] columns, String[] values) {
        // table, columns and values are ignored; the row is saved as it stands and save's result
        // returned.
        return save();
    }
}
