/*
 * Keeps reservations as rows of t_alarm. reserve inserts a row and then calls AlarmUtil.addAlarm,
 * getReservations lists the rows for display, and cancel deletes one by its _id. startDue acts on
 * each row whose start has passed, using the state column (1 once a recording started) to remember
 * what it did on an earlier firing.
 */
package com.dorrarix.common.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cloud.db.DbHelper;
import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.AlarmUtil;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.utils.ChannelLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The viewer's reservations of channels, kept in the app's database (t_alarm): 1 plays the channel
 * at its start, 2 records it from its start to its end, 3 does both. The app's alarm starts what is
 * due.
 */
public final class ReserveHelper {
    private static SQLiteDatabase database(Context context) {
        return DbHelper.getInstance(context).getWritableDatabase();
    }

    public static void reserve(int channelId, String channelName, String channelCode, String params, int type, long startTime, long endTime) {
        Context context = AppUtils.getContext();
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("channel_name", channelName);
        values.put("channel_code", channelCode);
        values.put("params", params);
        values.put("type", type);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        // state is not given, so a new row takes the table's default; startDue treats any value
        // other than 1 as not yet recording.
        database(context).insert("t_alarm", null, values);
        AlarmUtil.addAlarm(context);
    }

    /**
     * The reservations by their start: the channel as the title, when and what as the second.
     */
    public static ArrayList<ItemBean> getReservations(Context context) {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Indexed by the stored type: 0 has no label, 1 play, 2 record, 3 both; a type outside 1
        // to 3 gets an empty label.
        int[] typeNames = {0, R.string.reservation_play, R.string.reservation_recording, R.string.reservation_play_record};
        try (Cursor cursor = database(context).rawQuery("SELECT _id, channel_name, type, start_time, end_time FROM t_alarm ORDER BY start_time", null)) {
            while (cursor.moveToNext()) {
                // The row's _id becomes the item's id, which is what cancel takes.
                ItemBean item = new ItemBean(cursor.getString(1), cursor.getInt(0));
                int type = cursor.getInt(2);
                String when = format.format(new Date(cursor.getLong(3)));
                // An end of 0 or less means no end, so only the start is shown; otherwise the text
                // reads "start - end", then two spaces and the label.
                if (cursor.getLong(4) > 0) {
                    when += " - " + format.format(new Date(cursor.getLong(4)));
                }
                item.setSecondTitle(when + "  " + (type > 0 && type < typeNames.length ? context.getString(typeNames[type]) : ""));
                item.setType(type);
                items.add(item);
            }
        }
        return items;
    }

    public static void cancel(Context context, int id) {
        database(context).delete("t_alarm", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The alarm came: plays the channels that are due, starts their recordings, stops the
     * recordings that are over, and stops the alarm when no reservation is left.
     */
    public static void startDue(Context context) {
        SQLiteDatabase db = database(context);
        long now = System.currentTimeMillis();
        try (Cursor cursor = db.rawQuery("SELECT _id, channel_id, channel_name, channel_code, type, end_time, state FROM t_alarm WHERE start_time <= ?",
                new String[]{String.valueOf(now)})) {
            while (cursor.moveToNext()) {
                String[] id = {cursor.getString(0)};
                int type = cursor.getInt(4);
                boolean recording = cursor.getInt(6) == 1;
                // Types 1 and 3 play at their start; a row already marked recording was played on
                // an earlier firing and is not played again.
                if (!recording && type != 2) {
                    ChannelLauncher.playChannel(context, cursor.getInt(1), cursor.getString(2), cursor.getString(3));
                }
                // Types 2 and 3 start recording only while their end is still ahead; the row is
                // marked state 1 and kept, so a later firing can stop it.
                if (!recording && type != 1 && cursor.getLong(5) > now) {
                    ChannelLauncher.recordChannel(context, cursor.getString(2), cursor.getString(3));
                    ContentValues state = new ContentValues();
                    state.put("state", 1);
                    db.update("t_alarm", state, "_id = ?", id);
                } else if (!recording || cursor.getLong(5) <= now) {
                    if (recording) {
                        context.sendBroadcast(new Intent("com.cloud.receiver.record_receiver").setPackage(context.getPackageName()).putExtra("method", 6));
                    }
                    db.delete("t_alarm", "_id = ?", id);
                }
            }
        }
        // Checked after the deletes above, so the alarm is removed only once getAlarmCount reports
        // no rows left.
        if (DbHelper.getInstance(context).getAlarmCount() == 0) {
            AlarmUtil.deleteAlarm(context);
        }
    }
}
