/*
 * Stores and queries channel, package, provider-config, notice and programme-guide rows in one
 * SQLite file opened at schema version 27, shared through a single lazily created instance. The
 * save methods copy bean lists into tables inside transactions. Saves only append, so refreshing
 * data without clearAll first leaves duplicate rows. Channel reads split rows two ways: free rows
 * have packageId 0; paid rows must join a package whose expiration_day is positive. Each query's
 * column order must match the index layout that readPaidChannel or readFreeChannel expects.
 * buildMenu combines the distinct-value queries into menu groups, and loadFavoriteChannels also
 * publishes its result on the application object.
 */
package com.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cloud.model.AppInfo;
import com.cloud.model.Item;
import com.cloud.model.ItemList;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.AppConfigBean;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.EpgBean;
import com.dorrarix.sdk.bean.PackageBean;
import com.dorrarix.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class DbHelper extends SQLiteOpenHelper {

	/**
	 * The one shared helper; it is created on the first getInstance call and reused after that.
	 */
	private static DbHelper instance = null;
	
	private DbHelper(Context context, String database) {
		// The null cursor factory uses the default cursors. Any change to the version 27 makes the
		// framework call onUpgrade, which rebuilds the schema through onCreate.
		super(context, database, null, 27);
	}

	public DbHelper(Context context) {
		this(context, "DorraRix.bin");
	}

	/**
	 * Synchronized so concurrent first calls build only one helper. The Context passed on the
	 * first call is the one that is kept, and later arguments are ignored. The public constructor
	 * can still build extra helpers on the same file.
	 */
	public static synchronized DbHelper getInstance(final Context context) {
		if(null == instance) {
			instance = new DbHelper(context);
		}
		return instance;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The drops come first because onUpgrade reuses this method as a reset. On a version
		// change the six listed tables lose their data. t_alarm is never dropped, so its rows
		// survive an upgrade.
		db.execSQL("DROP TABLE IF EXISTS [t_channel]");
		db.execSQL("DROP TABLE IF EXISTS [t_package]");
		db.execSQL("DROP TABLE IF EXISTS [t_download_log]");
		db.execSQL("DROP TABLE IF EXISTS [t_notice]");
		db.execSQL("DROP TABLE IF EXISTS [t_sp]");
		db.execSQL("DROP TABLE IF EXISTS [t_epg]");
		// _id is the local row key. id holds the channel id from the source data and is what
		// setFavorite, getChannelById and the GROUP BY clauses match on. A packageId of 0 marks a
		// free channel.
		db.execSQL("CREATE TABLE [t_channel] ( "
				+ "[logo] TEXT, "
				+ "[id] INTEGER DEFAULT (0), "
				+ "[name] TEXT, "
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[country] TEXT, "
				+ "[category] TEXT, "
				+ "[language] TEXT, "
				+ "[packageId] INTEGER DEFAULT (0), "
				+ "[fav] BOOL, "
				+ "[rating] INTEGER DEFAULT (0),"
				+ "[stid] TEXT, "
				+ "[s_id] INTEGER, "
				+ "[is_diy] BOOL);");
		// One composite index covers the columns the menu and filter queries select, filter or
		// sort on.
		db.execSQL("CREATE INDEX [property_index] ON [t_channel] "
				+ "([country], [language], [category],[rating],[name],[id],[s_id],[is_diy]); ");
		// A positive expiration_day is what every paid-channel query treats as an active package.
		// Channels link here through t_channel.packageId = t_package.id, not through _id.
		db.execSQL("CREATE TABLE [t_package] ( "
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[id] INTEGER DEFAULT (0), "
				+ "[description] TEXT, "
				+ "[name] TEXT, "
				+ "[price] DOUBLE, "
				+ "[three_price] DOUBLE, "
				+ "[six_price] DOUBLE, "
				+ "[twelve_price] DOUBLE, "
				+ "[expiration_date] DATE, "
				+ "[language] TEXT, "
				+ "[show_in_market] BOOL, "
				+ "[is_free_user] BOOL,"
				+ "[expiration_day] INTEGER DEFAULT (0),"
				+ "[comment_count] INTEGER DEFAULT (0), "
				+ "[comment_rating] DOUBLE (0.0));");
		// saveAppConfig fills these columns and getAppConfig reads them back; the boolean columns
		// come back as 0 or nonzero.
		db.execSQL("CREATE TABLE [t_sp] ( "
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " [sp_id] INTEGER,"
				+ "[logo] TEXT, "
				+ "[epgname] TEXT, "
				+ "[spname] TEXT, "
				+ "[language] TEXT, "
				+ "[url] TEXT, "
				+ "[contact] TEXT, "
				+ "[description] TEXT,"
				+ "[entrust] BOOL, "
				+ "[paypal_app_id] TEXT, "
				+ "[paypal_receiver_email] TEXT, "
				+ "[alipay_partner] TEXT, "
				+ "[alipay_api_rsa_private] TEXT, "
				+ "[show_free] BOOL, "
				+ "[show_market] BOOL,"
				+ "[show_diy] BOOL);");
		db.execSQL("CREATE INDEX [sp_property_index] ON [t_sp] "
				+ "([language], [epgname], [spname],[url]); ");
		// notice_id is the key saveNotice de-duplicates on. is_show 0 means not yet returned by
		// popUnshownNotice.
		db.execSQL("CREATE TABLE [t_notice] ( "
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " [notice_id] INTEGER,"
				+ "[notice_title] TEXT, "
				+ "[notice_content] TEXT, "
				+ "[notice_url] TEXT,"
				+ "[is_show] INTEGER);");
		db.execSQL("CREATE INDEX [notice_property_index] ON [t_notice] "
				+ "([notice_id],[is_show]); ");
		// epg_date is compared as text against a yyyy-MM-dd string in getCurrentEpgContent, so
		// stored values must use that same format.
		db.execSQL("CREATE TABLE [t_epg] ( "
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " [epg_date] DATE,"
				+ "[epg_name] TEXT, "
				+ "[epg_content] TEXT,"
				+ "[channel_id] INTEGER);");
		db.execSQL("CREATE INDEX [epg_property_index] ON [t_epg] "
				+ "([epg_date],[epg_name],[channel_id]); ");
		// the reservations of the newer screens (com.dorrarix.common.helpers.ReserveHelper)
		db.execSQL("CREATE TABLE IF NOT EXISTS [t_alarm] ( "
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[channel_id] INTEGER, [channel_name] TEXT, [channel_code] TEXT, [params] TEXT, "
				+ "[type] INTEGER, [start_time] LONG, [end_time] LONG, [state] INTEGER DEFAULT 0);");
		// IF NOT EXISTS is redundant here after the earlier drop, but it keeps the statement
		// harmless if the drop is removed.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_download_log ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "download_path NTEXT, " 
				+ "download_thread_id INTEGER, "
				+ "download_length LONG " + ");");
	}
	
	/**
	 * The six public filter methods below only pick the column name. Matching also accepts rows
	 * whose language equals the same value, as described at the query builders.
	 */
	public final ArrayList<ChannelBean> getPaidChannelsByCategory(String category) {
		return this.queryPaidChannelsBy("category", category);
	}
	
	public final ArrayList<ChannelBean> getFreeChannelsByCategory(String category) {
		return this.queryFreeChannelsBy("category", category);
	}
	
	public final ArrayList<ChannelBean> getFreeChannelsByLanguage(String language) {
		return this.queryFreeChannelsBy("language", language);
	}
	
	public final ArrayList<ChannelBean> getFreeChannelsByCountry(String country) {
		return this.queryFreeChannelsBy("country", country);
	}
	
	public final ArrayList<ChannelBean> getPaidChannelsByCountry(String country) {
		return this.queryPaidChannelsBy("country", country);
	}
	
	public final ArrayList<ChannelBean> getPaidChannelsByLanguage(String language) {
		return this.queryPaidChannelsBy("language", language);
	}
	
	/**
	 * Expects the 15-column paid layout: 0 _id, 1 id, 2 name, 3 logo, 4 country, 5 category, 6
	 * language, 7 packageId, 8 package is_free_user, 9 package expiration_day, 10 fav, 11 rating,
	 * 12 stid, 13 s_id, 14 is_diy. Reordering a SELECT breaks this mapping without any error.
	 */
	private static void readPaidChannel(Cursor cursor, ChannelBean channel) {
		channel.setId(cursor.getInt(0));
		channel.setChannelId(cursor.getInt(1));
		channel.setName(cursor.getString(2));
		channel.setLogoUrl(cursor.getString(3));
		channel.setCountry(cursor.getString(4));
		channel.setCategory(cursor.getString(5));
		channel.setLanguage(cursor.getString(6));
		channel.setPackageId(cursor.getInt(7));
		channel.setRating(cursor.getInt(11));
		channel.setStid(cursor.getString(12));
		channel.setOfficalId(cursor.getInt(13));
		if (cursor.getInt(14) == 0) {
			channel.setDiy(false);
		} else {
			channel.setDiy(true);
		}
		
		// The free flag is only honoured while the package is active. For example, expiration_day
		// 5 with is_free_user 1 gives expired=false and free=true. expiration_day 0 gives
		// expired=true and free=false whatever is_free_user holds. Only the by-package queries can
		// return expiration_day <= 0, because the others filter it out.
		if (cursor.getInt(9) > 0) {
			channel.setExpired(false);
			if (cursor.getInt(8) == 0)
				channel.setFree(false);
			else
				channel.setFree(true);
		} else {
			channel.setExpired(true);
			channel.setFree(false);
		}
		if (cursor.getInt(10) == 0)
			channel.setFav(false);
		else
			channel.setFav(true);
	}

	/**
	 * Expects the 12-column free layout: 0 _id, 1 id, 2 name, 3 logo, 4 country, 5 category, 6
	 * language, 7 packageId, 8 rating, 9 stid, 10 s_id, 11 is_diy. fav is not selected, so the
	 * bean's fav is left as ChannelBean's default.
	 */
	private static void readFreeChannel(Cursor cursor, ChannelBean channel) {
		channel.setId(cursor.getInt(0));
		channel.setChannelId(cursor.getInt(1));
		channel.setName(cursor.getString(2));
		channel.setLogoUrl(cursor.getString(3));
		channel.setCountry(cursor.getString(4));
		channel.setCategory(cursor.getString(5));
		channel.setLanguage(cursor.getString(6));
		channel.setPackageId(cursor.getInt(7));
		channel.setRating(cursor.getInt(8));
		channel.setStid(cursor.getString(9));
		channel.setOfficalId(cursor.getInt(10));
		if (cursor.getInt(11) == 0) {
			channel.setDiy(false);
		} else {
			channel.setDiy(true);
		}
		// Free rows have no package, so they are always reported as not expired and free.
		channel.setExpired(false);
		channel.setFree(true);
	}
	
	/**
	 * Empties the channel, package and provider tables in one transaction. Notices, EPG rows and
	 * alarms are kept.
	 */
	public final void clearAll() {
		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL("DELETE FROM [t_channel]");
			// Resetting the AUTOINCREMENT counter makes the next saved channel start again at _id
			// 1, instead of continuing after the deleted rows.
			database.execSQL("update sqlite_sequence set seq=0 where name = 't_channel'");
			database.execSQL("DELETE FROM [t_package]");
			database.execSQL("DELETE FROM [t_sp]");
		} catch (Exception e) {
			// A failed statement is only logged. The transaction is still marked successful below,
			// so statements that ran before the failure stay committed.
			Logger.e("DorraRix/DbHelper", e.toString());
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public final AppConfigBean getAppConfig() {
		// Reads only the row the cursor returns first; an empty t_sp gives null.
		// Column 0, sp_id and logo are not copied into the bean.
		final SQLiteDatabase database = getReadableDatabase();
		String sql = "SELECT [id],[epgname],[spname],[language],[url],[contact],[description],[entrust]," +
				"[paypal_app_id],[paypal_receiver_email],[alipay_partner],[alipay_api_rsa_private],[show_diy],[show_free],[show_market] FROM [t_sp] ;";
		Cursor cursor = database.rawQuery(sql, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		AppConfigBean app = new AppConfigBean();
		app.setProductName(cursor.getString(1));
		app.setServiceName(cursor.getString(2));
		app.setLanguage(cursor.getString(3));
		app.setWebUrl(cursor.getString(4));
		app.setContact(cursor.getString(5));
		app.setDescription(cursor.getString(6));
		app.setPaypalAppId(cursor.getString(8));
		app.setPaypalReceiverEmail(cursor.getString(9));
		app.setAlipayPartner(cursor.getString(10));
		app.setAlipayRsaKey(cursor.getString(11));
		if(cursor.getInt(7) == 0) {
			app.setEntrust(false);
		}else {
			app.setEntrust(true);
		}
		if(cursor.getInt(12) == 0) {
			app.setShowDIY(false);
		}else {
			app.setShowDIY(true);
		}
		if(cursor.getInt(13) == 0) {
			app.setShowFree(false);
		}else {
			app.setShowFree(true);
		}
		if(cursor.getInt(14) == 0) {
			app.setShowMarket(false);
		}else {
			app.setShowMarket(true);
		}
		cursor.close();
		return app;
	}

	/**
	 * 771 免费菜单，772 市场菜单，773 收藏菜单，其余为付费菜单
	 */
	public final ItemList buildMenu(final int menu) {
		final ItemList itemList = new ItemList();
		final ArrayList<Item> items = new ArrayList<Item>();
		final ArrayList<ArrayList<String>> recycles = new ArrayList<ArrayList<String>>();
		ArrayList<String> categories, countries, languages, packages;
		switch (menu) {
			case 771:
				categories = this.queryFreeValues("category");
				countries = this.getFreeCountries();
				languages = this.queryFreeValues("language");
				// A section is added only when it has values. For example, with no free
				// categories, countries [A] and languages [en], items become Country, Language and
				// groups become [A], [en].
				if (categories.size() > 0) {
					Item item = new Item("Category");
					item.setStatus(2);
					item.setPriority(5);
					items.add(item);
					recycles.add(categories);
				}

				if (countries.size() > 0) {
					Item item = new Item("Country");
					item.setStatus(4);
					item.setPriority(5);
					items.add(item);
					recycles.add(countries);
				}

				if (languages.size() > 0) {
					Item item = new Item("Language");
					item.setStatus(3);
					item.setPriority(5);
					items.add(item);
					recycles.add(languages);
				}
			break;
			case 773:
				Item item = new Item("Favorites");
				item.setStatus(6);
				item.setPriority(6);
				items.add(item);
				// Favorites has no value list; a null group keeps the two lists aligned at index
				// 0.
				recycles.add(null);
			break;
			case 772:
				Item item1 = new Item("Premium");
				item1.setStatus(1);
				item1.setPriority(1);
				items.add(item1);
				recycles.add(this.getMarketPackageNames());
			break;
			default:
				categories = this.queryPaidValues("category");
				countries = this.getPaidCountries();
				languages = this.queryPaidValues("language");
				// In the paid menu the Packages section comes first, and no priority is set on
				// these items, so they keep Item's default.
				packages = this.getExpiringPackageNames();
				if (packages.size() > 0) {
					Item item2 = new Item("Packages");
					item2.setStatus(7);
					items.add(item2);
					recycles.add(packages);
				}
				
				if (categories.size() > 0) {
					Item item2 = new Item("Category");
					item2.setStatus(2);
					items.add(item2);
					recycles.add(categories);
				}
				
				if (countries.size() > 0) {
					Item item2 = new Item("Country");
					item2.setStatus(4);
					items.add(item2);
					recycles.add(countries);
				}

				if (languages.size() > 0) {
					Item item2 = new Item("Language");
					item2.setStatus(3);
					items.add(item2);
					recycles.add(languages);
				}
			break;
		}
		itemList.setGroups(recycles);
		itemList.setItems(items);
		return itemList;
	}
	
	public final ArrayList<String> getFreeCountries() {
		return this.queryFreeValues("country");
	}
	
	/**
	 * Names of active packages (expiration_day > 0), with the longest remaining first; the list is
	 * empty when none are active.
	 */
	private ArrayList<String> getExpiringPackageNames() {
		SQLiteDatabase db = getReadableDatabase();
		// If the readable handle reports closed, a writable one is requested instead before
		// querying.
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}

		ArrayList<String> arrayList = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT [name] " + " FROM [t_package] " +
						" WHERE [expiration_day] > 0 " +
						"  ORDER BY [expiration_day] DESC", null);
		// Loops until moveToNext fails, so an empty cursor yields an empty list.
		do {

			if (!cursor.moveToNext())
				break;
			arrayList.add(cursor.getString(0));
		} while (true);
		cursor.close();
		
		return arrayList;
	}
	
	public final ArrayList<String> getPaidCountries() {
		return this.queryPaidValues("country");
	}
	
	/**
	 * Distinct non-null values of one column among free channels, in ascending order. The column
	 * name is inserted into all three %s slots by String.format, so it must be a plain column
	 * name.
	 */
	private ArrayList<String> queryFreeValues(String column) {
		final String string = "SELECT DISTINCT [%s] FROM [t_channel] WHERE [packageId] = 0" +
				" AND ([%s] NOT NULL ) ORDER BY [%s] ASC;";
		String sql = String.format(string, column, column, column);
		SQLiteDatabase db = getReadableDatabase();
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
		ArrayList<String> arrayList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, null);
		do {

			if (!cursor.moveToNext())
				break;
			arrayList.add(cursor.getString(0));
		} while (true);
		cursor.close();
		
		return arrayList;
	}
	
	/**
	 * Same as queryFreeValues, but for channels of active packages. The WHERE equality turns the
	 * LEFT JOIN into a match-only join, so channels with no package row are excluded.
	 */
	private ArrayList<String> queryPaidValues(String column) {
		final String string = "SELECT DISTINCT a.[%s] FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
					"WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0 " +
					"AND(a.[%s] NOT NULL) ORDER BY a.[%s] ASC;";
		String sql = String.format(string, column, column, column);
		SQLiteDatabase db = getReadableDatabase();
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
		ArrayList<String> arrayList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, null);
		do {

			if (!cursor.moveToNext())
				break;
			arrayList.add(cursor.getString(0));
		} while (true);
		cursor.close();
		return arrayList;
	}
	
	/**
	 * Every channel of an active package, read with the 15-column paid layout and sorted by source
	 * id, then name.
	 */
	public final ArrayList<ChannelBean> getPaidChannels() {
		String sql = "SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
					"a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[s_id],a.[is_diy] " +
					"FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
					"WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0 " +
					"ORDER BY a.[id] ASC,a.[name] ASC";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		// getCount runs the query once so the list can be pre-sized to the row count.
		final ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>(cursor.getCount());

		while (cursor.moveToNext()) {
			ChannelBean channel = new ChannelBean();
			readPaidChannel(cursor, channel);
			channels.add(channel);
		}
		cursor.close();
		return channels;
	}
	
	/**
	 * Every free channel, read with the 12-column free layout.
	 */
	public final ArrayList<ChannelBean> getFreeChannels() {
		final String sql = "SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], " +
				 "[packageId], [rating], [stid], [s_id], [is_diy]" +
				 " FROM [t_channel] WHERE [packageId]=0 " +
				 " ORDER BY [id] ASC,[name] ASC ;";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		final ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>(cursor.getCount());

		while (cursor.moveToNext()) {
			ChannelBean channel = new ChannelBean();
			readFreeChannel(cursor, channel);
			channels.add(channel);
		}
		cursor.close();
		return channels;
	}
	
	/**
	 * 获取所有收藏过的频道列表
	 * @return 收藏过的频道列表
	 */
	public final ArrayList<ChannelBean> getFavoriteChannels() {
		String s = "SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
				"a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[s_id],a.[is_diy] " +
				"FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
				"WHERE a.[packageId]=b.[id] " +
				"AND b.[expiration_day] > 0 " +
				" AND a.[fav] = 1 GROUP BY a.[id] ORDER BY a.[id] ASC,a.[name] ASC";
		// The free half of the favourites. fav is stored through a Boolean ContentValue, which
		// SQLite keeps as 1 or 0, so fav = 1 matches favourites. GROUP BY id keeps one row per
		// source id when several local rows share it.
		String s2 = "SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], " +
				 "[packageId], [rating], [stid], [s_id], [is_diy]" +
				 " FROM [t_channel] WHERE [packageId]=0 " +
				 " AND [fav] = 1 GROUP BY [id] ORDER BY [id] ASC,[name] ASC";
		final SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(s, null);
		Cursor cursor2 = database.rawQuery(s2, null);

		// Paid favourites come first, then free ones. Each half is sorted on its own, so the
		// combined list is not sorted as a whole.
		final ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>(cursor.getCount() + cursor2.getCount());
		while (cursor.moveToNext()) {
			ChannelBean channel = new ChannelBean();
			readPaidChannel(cursor, channel);
			channels.add(channel);
		}

		while (cursor2.moveToNext()) {
			ChannelBean channel = new ChannelBean();
			readFreeChannel(cursor2, channel);
			channels.add(channel);
		}
		cursor.close();
		cursor2.close();
		return channels;
	}

	/**
	 * 保存频道列表
	 * @param channels 频道列表
	 */
	public final void saveChannels(final ArrayList<ChannelBean> channels) {
		final int size = channels.size();
		SQLiteDatabase writableDatabase = this.getWritableDatabase();
		if (writableDatabase != null) {
			if (!writableDatabase.isOpen()) {
				writableDatabase = this.getWritableDatabase();
			}
			final ContentValues values = new ContentValues();
			writableDatabase.beginTransaction();
			try {
			for (int i = 0; i < size; ++i) {
				ChannelBean channel = channels.get(i);
				// One ContentValues is reused, so it is cleared each time; otherwise a stid from
				// an earlier bean would carry over when this bean skips it.
				values.clear();
				values.put("logo", channel.getLogoUrl());
				values.put("id", Integer.valueOf(channel.getChannelId()));
				values.put("name", channel.getName());
				values.put("country", channel.getCountry());
				values.put("category", channel.getCategory());
				values.put("language", channel.getLanguage());
				values.put("packageId", Integer.valueOf(channel.getPackageId()));
				// A stid equal to the text "null" is not written, so the column stays SQL NULL for
				// that row.
				if (!TextUtils.equals(channel.getStid(), "null")) {
					values.put("stid", channel.getStid());
				}
				values.put("fav", Boolean.valueOf(channel.isFav()));
				values.put("rating", Integer.valueOf(channel.getRating()));
				values.put("s_id", Integer.valueOf(channel.getOfficalId()));
				values.put("is_diy", Boolean.valueOf(channel.isDiy()));
				writableDatabase.insertOrThrow("t_channel", null, values);
			}
			
			writableDatabase.setTransactionSuccessful();
			} finally {
				writableDatabase.endTransaction();
			}
		}
	}

	/**
	 * 保存套装列表
	 * @param packages 套装列表
	 */
	public final void savePackages(final List<PackageBean> packages) {
		final int size = packages.size();
		final SQLiteDatabase database = this.getWritableDatabase();
		if (database != null) {
			final ContentValues values = new ContentValues();
			database.beginTransaction();
			try {
			for (int i = 0; i < size; ++i) {
				PackageBean packageBean = packages.get(i);
				values.clear();
				values.put("description", packageBean.getDescription());
				values.put("id", Integer.valueOf(packageBean.getId()));
				values.put("name", packageBean.getName());
				values.put("language", packageBean.getLanguage());
				values.put("expiration_date", packageBean.getExpirationDate());
				values.put("price", Double.valueOf(packageBean.getPrice()));
				values.put("three_price", Double.valueOf(packageBean.getThreePrice()));
				values.put("six_price", Double.valueOf(packageBean.getSixPrice()));
				values.put("twelve_price", Double.valueOf(packageBean.getTwelvePrice()));
				values.put("is_free_user", packageBean.getIsFreeUser());
				values.put("show_in_market", packageBean.getShow_in_market());
				values.put("expiration_day", packageBean.getExpirationDay());
				values.put("comment_count", Integer.valueOf(packageBean.getCommentCount()));
				values.put("comment_rating", Double.valueOf(packageBean.getCommentRating()));
				database.insertOrThrow("t_package", null, values);
			}
			
			database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * The key picks the column to compare. The same value is also compared with language, so
	 * getFreeChannelsByCountry("en") also returns free channels whose language is "en". Results
	 * are sorted by rating, highest first, then by name.
	 */
	private ArrayList<ChannelBean> queryFreeChannelsBy(final String key, final String value) {
		String s = "SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], " +
				"[packageId], [rating], [stid],[s_id], [is_diy]" +
				" FROM [t_channel] WHERE [packageId]=0 " +
				"   AND ([%s] = ?   OR [language] = ?)  ORDER BY [rating] DESC,[name] ASC";
		final String s2 = String.format(s, key);
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s2, new String[] { value, value });
		final ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>(cursor.getCount());
		while (cursor.moveToNext()) {
			final ChannelBean channel = new ChannelBean();
			readFreeChannel(cursor, channel);
			channels.add(channel);
		}
		cursor.close();
		return channels;
	}
	
	/**
	 * The paid counterpart of queryFreeChannelsBy, with the same key-or-language match, limited to
	 * active packages and sorted only by name.
	 */
	private ArrayList<ChannelBean> queryPaidChannelsBy(final String key, final String value) {
		String s = "SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
				"a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[s_id],a.[is_diy] " +
				"FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
				"WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0 " +
				" AND (a.[%s] = ?   OR a.[language] = ?) ORDER BY a.[name] ASC";
		final String s2 = String.format(s, key);
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s2, new String[] { value, value });
		final ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>(cursor.getCount());
		while (cursor.moveToNext()) {
			final ChannelBean channel = new ChannelBean();
			readPaidChannel(cursor, channel);
			channels.add(channel);
		}
		cursor.close();
		return channels;
	}
	
	/**
	 * Names of packages flagged for the market, with the most commented first; this list fills the
	 * Premium group.
	 */
	private ArrayList<String> getMarketPackageNames() {
		final String s = "SELECT [name] FROM [t_package] "
				+ " WHERE [show_in_market]=1 "
				+ "  ORDER BY [comment_count] DESC";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, null);
		final ArrayList<String> names = new ArrayList<String>(cursor.getCount());
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}
	
	/**
	 * Market packages keyed by name. If two rows share a name, HashMap.put keeps the later row
	 * from the comment_count DESC order, which is the one with fewer comments.
	 */
	public final HashMap<String, PackageBean> getMarketPackageMap() {
		final HashMap<String, PackageBean> packages = new HashMap<String, PackageBean>();
		final String s = "SELECT [id], [name], [description],[expiration_date],[price],[language],[three_price],[six_price],[twelve_price],[is_free_user],[expiration_day],[comment_count],[comment_rating]"
				+ " FROM [t_package] "
				+ " WHERE [show_in_market]=1 "
				+ "  ORDER BY [comment_count] DESC";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, null);
		while (cursor.moveToNext()) {
			PackageBean packageBean = new PackageBean();
			String string = cursor.getString(1);
			packageBean.setId(cursor.getInt(0));
			packageBean.setName(string);
			packageBean.setDescription(cursor.getString(2));
			packageBean.setExpirationDate(cursor.getString(3));
			packageBean.setPrice(cursor.getDouble(4));
			packageBean.setLanguage(cursor.getString(5));
			packageBean.setThreePrice(cursor.getDouble(6));
			packageBean.setSixPrice(cursor.getDouble(7));
			packageBean.setTwelvePrice(cursor.getDouble(8));
			packageBean.setExpirationDay(cursor.getInt(10));
			packageBean.setCommentCount(cursor.getInt(11));
			packageBean.setCommentRating(cursor.getDouble(12));
			// is_free_user is read as an int; any nonzero value counts as true.
			if(cursor.getInt(9) == 0) {
				packageBean.setIsFreeUser(false);
			}else {
				packageBean.setIsFreeUser(true);
			}
			packages.put(string, packageBean);
		}
		cursor.close();
		return packages;
	}
	
	/**
	 * Returns the first row whose name matches exactly, or null when none does. The bean is filled
	 * the same way as in getMarketPackageMap.
	 */
	public final PackageBean getPackageByName(final String packageName) {
		final String s = "SELECT [id], [name], [description],[expiration_date],[price],[language],[three_price],[six_price],[twelve_price],[is_free_user],[expiration_day],[comment_count],[comment_rating]"
				+ " FROM [t_package] "
				+ " WHERE [name] = ? ";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, new String[] { packageName });
		PackageBean packageBean;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			packageBean = new PackageBean();
			String string = cursor.getString(1);
			packageBean.setId(cursor.getInt(0));
			packageBean.setName(string);
			packageBean.setDescription(cursor.getString(2));
			packageBean.setExpirationDate(cursor.getString(3));
			packageBean.setPrice(cursor.getDouble(4));
			packageBean.setLanguage(cursor.getString(5));
			packageBean.setThreePrice(cursor.getDouble(6));
			packageBean.setSixPrice(cursor.getDouble(7));
			packageBean.setTwelvePrice(cursor.getDouble(8));
			packageBean.setExpirationDay(cursor.getInt(10));
			packageBean.setCommentCount(cursor.getInt(11));
			packageBean.setCommentRating(cursor.getDouble(12));
			if(cursor.getInt(9) == 0) {
				packageBean.setIsFreeUser(false);
			}else {
				packageBean.setIsFreeUser(true);
			}
			cursor.close();
		} else {
			cursor.close();
			packageBean = null;
		}
		return packageBean;
	}
	
	/**
	 * Channels of one package id with no expiry filter, so channels of lapsed packages come back
	 * with expired=true from readPaidChannel.
	 */
	public final ArrayList<ChannelBean> getChannelsByPackageId(int packageId) {
		final String s = "SELECT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
				"a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[s_id],a.[is_diy] " +
				"FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
				"WHERE a.[packageId] = b.[id] AND b.[id] = ? " +
				"  ORDER BY a.[rating] DESC,b.[expiration_day] DESC,a.[name] ASC";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, new String[] { String.valueOf(packageId) });
		final ArrayList<ChannelBean> arrayList = new ArrayList<ChannelBean>(cursor.getCount());
		while (cursor.moveToNext()) {
			final ChannelBean channelBean = new ChannelBean();
			readPaidChannel(cursor, channelBean);
			arrayList.add(channelBean);
		}
		cursor.close();
		return arrayList;
	}
	
	/**
	 * Same as getChannelsByPackageId, but the package is matched by name, so identically named
	 * packages are merged into one list.
	 */
	public final ArrayList<ChannelBean> getChannelsByPackageName(String packageName) {
		final String s = "SELECT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
				"a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[s_id],a.[is_diy] " +
				"FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
				"WHERE a.[packageId] = b.[id] AND b.[name] = ? " +
				"  ORDER BY a.[rating] DESC,b.[expiration_day] DESC,a.[name] ASC";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, new String[] { packageName });
		final ArrayList<ChannelBean> arrayList = new ArrayList<ChannelBean>(cursor.getCount());
		while (cursor.moveToNext()) {
			final ChannelBean channelBean = new ChannelBean();
			readPaidChannel(cursor, channelBean);
			arrayList.add(channelBean);
		}
		cursor.close();
		return arrayList;
	}
	
	
	/**
	 * Counts paid channel rows the same way getPaidChannels selects them. DISTINCT over
	 * channel-only columns collapses extra rows that come from duplicate package ids.
	 */
	public final int countPaidChannels() {
		final String s = "SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
				"a.[packageId] " +
				"FROM [t_channel] AS a " + 
				" LEFT JOIN [t_package] AS b " +
				"WHERE a.[packageId] = b.[id] " +
				"AND b.[expiration_day] > 0";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	
	/**
	 * Counts rows with packageId 0. DISTINCT adds nothing, since _id is unique.
	 */
	public final int countFreeChannels() {
		final String s = "SELECT DISTINCT [_id],[id] FROM [t_channel] WHERE [packageId]=0";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * True unless some active package (expiration_day > 0) has is_free_user 0. An empty package
	 * table gives true.
	 */
	public final Boolean isAllFree() {
		final String string = "SELECT [id] FROM [t_package] WHERE [is_free_user] = 0 AND [expiration_day] > 0";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(string, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return false;
		} 
		return true;
	}
	
	/**
	 * The reservations (alarms) that are not over.
	 */
	public final int getAlarmCount() {
		// The count covers every row in t_alarm; the state and end_time columns are not filtered.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT [_id] FROM [t_alarm]", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rebuilds the schema regardless of the old and new versions; see onCreate for which data
		// survives.
		this.onCreate(db);
	}

	/**
	 * Adds one provider row on each call. Call clearAll before saving again, because getAppConfig
	 * reads only one row.
	 */
	public final void saveAppConfig(final AppConfigBean app) {
		final SQLiteDatabase writableDatabase = this.getWritableDatabase();
		if (writableDatabase != null) {
			ContentValues values = new ContentValues();
			values.put("sp_id", Integer.valueOf(app.getID()));
			values.put("logo", app.getLogo());
			values.put("epgname", app.getProductName());
			values.put("spname", app.getServiceName());
			values.put("language", app.getLanguage());
			values.put("url", app.getWebUrl());
			values.put("contact", app.getContact());
			values.put("description", app.getDescription());
			values.put("entrust", Boolean.valueOf(app.isEntrust()));
			values.put("paypal_app_id", app.getPaypalAppId());
			values.put("paypal_receiver_email", app.getPaypalReceiverEmail());
			values.put("alipay_partner", app.getAlipayPartner());
			values.put("alipay_api_rsa_private", app.getAlipayRsaKey());
			values.put("show_diy", Boolean.valueOf(app.isShowDIY()));
			values.put("show_free", Boolean.valueOf(app.isShowFree()));
			values.put("show_market", Boolean.valueOf(app.isShowMarket()));
			writableDatabase.insertOrThrow("t_sp", null, values);
		}
	}

	/**
	 * Saves a notice only if its code is not already stored as notice_id, so repeated calls with
	 * the same code keep the first copy. The name, path and checksum fields go into title, content
	 * and url.
	 */
	public final void saveNotice(AppInfo app) {
		SQLiteDatabase writableDatabase = getWritableDatabase();
		if (writableDatabase != null) {
			if (!writableDatabase.isOpen()) {
				writableDatabase = getWritableDatabase();
			}
			Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM [t_notice] WHERE notice_id = ?",
					new String[] { String.valueOf(app.code) });
			if (rawQuery.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put("notice_id", Integer.valueOf(app.code));
				values.put("notice_title", app.name);
				values.put("notice_content", app.path);
				values.put("notice_url", app.checksum);
				values.put("is_show", 0);
				writableDatabase.insertOrThrow("t_notice", null, values);
			}
			rawQuery.close();
		}
	}

	/**
	 * Appends programme entries in one transaction. As with the other batch saves, a failed insert
	 * rolls back the whole list.
	 */
	public final void saveEpgs(final ArrayList<EpgBean> epgs) {
		final int size = epgs.size();
		SQLiteDatabase writableDatabase = this.getWritableDatabase();
		if (writableDatabase != null) {
			if (!writableDatabase.isOpen()) {
				writableDatabase = this.getWritableDatabase();
			}
			final ContentValues values = new ContentValues();
			writableDatabase.beginTransaction();
			try {
			for (int i = 0; i < size; ++i) {
				final EpgBean epgBean = epgs.get(i);
				values.clear();
				values.put("epg_date", epgBean.getEpgDate());
				values.put("epg_name", epgBean.getEpgName());
				values.put("epg_content", epgBean.getEpgContent());
				values.put("channel_id", epgBean.getOfficalID());
				writableDatabase.insertOrThrow("t_epg", null, values);
			}
			writableDatabase.setTransactionSuccessful();
			} finally {
				writableDatabase.endTransaction();
			}
		}
	}
	
	/**
	 * Returns the content of one entry for the channel dated today, or null when there is none.
	 * Today is formatted with Locale.US and the default time zone. With several matches, LIMIT 0,1
	 * keeps whichever row SQLite yields first.
	 */
	public final String getCurrentEpgContent(int officalId) {
		String content = null;
		final SQLiteDatabase database = getReadableDatabase();
		if (database != null) {
			SQLiteDatabase readDb = database;
			if (!database.isOpen()) {
				readDb = getReadableDatabase();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String episodes = "SELECT [id],[epg_date],[epg_name],[epg_content] FROM [t_epg] WHERE [channel_id] = ? AND [epg_date] = ? LIMIT 0,1;";
			Cursor cursor = readDb.rawQuery(episodes, new String[] { String.valueOf(officalId), format.format(new Date()) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				content = cursor.getString(3);
			}
			cursor.close();
		}
		return content;
	}
	
	/**
	 * Takes one notice still marked unshown and flips it to shown before returning it, so each
	 * notice is returned at most once. code is set from the table's row id, not from notice_id.
	 * Both no row and any exception give null.
	 */
	public final AppInfo popUnshownNotice() {
		AppInfo notice;
		try {
			final SQLiteDatabase database = getReadableDatabase();
			String sql = "SELECT [id],[notice_title],[notice_content],[notice_url] FROM [t_notice] WHERE [is_show] = 0  LIMIT 0,1;";
			Cursor cursor = database.rawQuery(sql, null);
			final int count = cursor.getCount();
			notice = new AppInfo();
			if (count > 0) {
				cursor.moveToFirst();
				notice.code = cursor.getInt(0);
				notice.name = cursor.getString(1);
				notice.path = cursor.getString(2);
				notice.checksum = cursor.getString(3);
				ContentValues values = new ContentValues();
				values.put("is_show", 1);
				database.update("t_notice", values, " id =" + String.valueOf(cursor.getInt(0)), null);
			} else {
				notice = null;
			}
			cursor.close();
		} catch (Exception e) {
			notice = null;
		}
		return notice;
	}
	
	/**
	 * 设置收藏状态
	 * @param isFavorite 为 true 时取消收藏，为 false 时收藏
	 * @param id 频道ID
	 */
	public final void setFavorite(boolean isFavorite, int id) {
		// As the inverted flag shows, true stores 0 and false stores 1, so a caller passes the
		// current state in order to toggle it.
		String fav = "1";
		if(isFavorite) {
			fav = "0";
		}
		final String sql = "UPDATE [t_channel] SET fav= ? WHERE [id]= ?;";
		try {
			final SQLiteDatabase db = getWritableDatabase();
			// Updates every local row with that source id. A failure is logged and not thrown to
			// the caller.
			db.execSQL(sql, new String[] { fav, String.valueOf(id) });
		} catch (Exception e) {
			Logger.e("DorraRix/DbHelper", e.toString());
		}
	}
	
	/**
	 * Looks up one channel by its source id. Only id, name, logo, rating, stid, s_id, fav and
	 * is_diy are filled; expired and free are not set. Returns null when no row matches.
	 */
	public final ChannelBean getChannelById(String channelId) {
		final String sql = "SELECT [_id],[id],[name],[logo],[fav],[rating],[stid],[s_id],[is_diy] FROM [t_channel] WHERE [id]=?  LIMIT 0,1;";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { channelId });
		int count = cursor.getCount();
		ChannelBean channel = new ChannelBean();
		if(count > 0) {
			cursor.moveToFirst();
			channel.setId(cursor.getInt(0));
			channel.setChannelId(cursor.getInt(1));
			channel.setName(cursor.getString(2));
			channel.setLogoUrl(cursor.getString(3));
			channel.setRating(cursor.getInt(5));
			channel.setStid(cursor.getString(6));
			channel.setLogoUrl(cursor.getString(3));
			channel.setOfficalId(cursor.getInt(7));
			if(cursor.getInt(8) == 0) {
				channel.setDiy(false);
			}else {
				channel.setDiy(true);
			}
			if(cursor.getInt(4) == 0) {
				channel.setFav(false);
			}else {
				channel.setFav(true);
			}
		} else {
			channel = null;
		}
		cursor.close();
		return channel;
	}
	
	
	/**
	 * 获取所有收藏过的频道列表，并缓存到应用中
	 * @return 收藏过的频道列表
	 */
	public final ArrayList<ChannelBean> loadFavoriteChannels() {
		String s = "SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], " +
				"a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[s_id],a.[is_diy] " +
				"FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
				"WHERE a.[packageId]=b.[id] " +
				"AND b.[expiration_day] > 0 " +
				" AND a.[fav] = 1 GROUP BY a.[id] ORDER BY a.[rating] DESC,b.[expiration_day] DESC,a.[name] ASC";
		String s2 = "SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], " +
				 "[packageId], [rating], [stid],[s_id],[is_diy]" +
				 " FROM [t_channel] WHERE [packageId]=0 " +
				 "AND [fav] = 1 GROUP BY [id] ORDER BY [rating] DESC,[name] ASC";
		final SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(s, null);
		Cursor cursor2 = database.rawQuery(s2, null);

		final ArrayList<ChannelBean> arrayList = new ArrayList<ChannelBean>(cursor.getCount() + cursor2.getCount());
		while (cursor.moveToNext()) {
			ChannelBean channel = new ChannelBean();
			readPaidChannel(cursor, channel);
			arrayList.add(channel);
		}

		while (cursor2.moveToNext()) {
			ChannelBean channel = new ChannelBean();
			readFreeChannel(cursor2, channel);
			arrayList.add(channel);
		}
		// The application-wide field gets this same list object, so later changes to the returned
		// list also show up there.
		DorraRixApplication.getInstance().channels = arrayList;
		cursor.close();
		cursor2.close();
		return arrayList;
	}
	
}
