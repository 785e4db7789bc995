/*
 * Stores and queries the app's channel catalogue, subscription packages, provider configuration,
 * notices and programme-guide entries in one SQLite database. Batch inserts of channels, packages
 * and EPG entries each run inside one transaction, and tables are emptied with plain DELETE
 * statements. A channel whose packageId is SQL NULL is treated as free; paid reads join t_channel
 * to t_package on packageId = id and keep only packages whose expiration_day is above zero. Three
 * private row readers map cursor columns to Channel objects by fixed position, so each query's
 * column order must match the reader it feeds. Two of the reads also publish their results into
 * fields of the application singleton.
 */
package com.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cloud.model.AppConfig;
import com.cloud.model.Channel;
import com.cloud.model.ChannelEvent;
import com.cloud.model.ChannelSectionList;
import com.cloud.model.EpgEntry;
import com.cloud.model.Notice;
import com.cloud.model.PackageInfo;
import com.cloud.global.DorraRixApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Helper for the DorraRix.db SQLite file, which holds channels, packages, the service-provider
 * config, notices, EPG entries and the download log. The constructor is public, so callers can
 * create instances besides the one held by getInstance.
 */
public final class CloudDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "DorraRix.db";

	/**
	 * Changing this number makes onUpgrade run, which drops and recreates every table, so all
	 * stored rows are lost on any version change.
	 */
	private static final int DATABASE_VERSION = 19;

	private static CloudDbHelper instance;

	/**
	 * Lazily creates one shared helper under the class lock; the context passed on the first call
	 * is the one kept, and contexts passed later are ignored.
	 */
	public static synchronized CloudDbHelper getInstance(Context context) {

		if (instance == null) {
			instance = new CloudDbHelper(context);
		}

		return instance;
	}

	public CloudDbHelper(Context context) {
		this(context, DATABASE_NAME);
	}

	private CloudDbHelper(Context context, String dbName) {
		super(context, dbName, null, DATABASE_VERSION);
	}

	/**
	 * Drops each table first so that onUpgrade can reuse this method to rebuild the schema from
	 * scratch; on a new database file the drops do nothing because of IF EXISTS.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {

		db.execSQL("DROP TABLE IF EXISTS [t_channel]");
		db.execSQL("DROP TABLE IF EXISTS [t_package]");
		db.execSQL("DROP TABLE IF EXISTS [t_download_log]");
		db.execSQL("DROP TABLE IF EXISTS [t_notice]");
		db.execSQL("DROP TABLE IF EXISTS [t_sp]");
		db.execSQL("DROP TABLE IF EXISTS [t_epg]");
		// _id is the autoincrement row key, while id is the catalogue identifier used by lookups,
		// favourites and GROUP BY; packageId links a paid channel to t_package.id and stays NULL
		// for a free channel.
		db.execSQL("CREATE TABLE [t_channel] ( "
				+ "[logo] TEXT, "
				+ "[id] CHAR(50) NOT NULL, "
				+ "[name] TEXT, "
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[country] TEXT, "
				+ "[category] TEXT, "
				+ "[language] TEXT, "
				+ "[packageId] TEXT, "
				+ "[fav] BOOL, "
				+ "[rating] INTEGER DEFAULT (0),"
				+ "[stid] TEXT,"
				+ "[stream] TEXT, "
				+ "[s_id] CHAR(50), "
				+ "[is_diy] BOOL);");
		// A composite index whose leading column is country, so SQLite can use it only for lookups
		// that constrain country first.
		db.execSQL("CREATE INDEX [property_index] ON [t_channel] ("
				+ "[country], "
				+ "[language], "
				+ "[category],"
				+ "[rating],"
				+ "[name],"
				+ "[id],"
				+ "[s_id],"
				+ "[is_diy]); "
				);
		// Channels join on this table's id column, not its _id; the packageId column here is not
		// written by insertPackages.
		db.execSQL("CREATE TABLE [t_package] ( "
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[id] CHAR(50) NOT NULL, "
				+ "[description] TEXT, "
				+ "[name] TEXT, "
				+ "[price] DOUBLE, "
				+ "[three_price] DOUBLE, "
				+ "[six_price] DOUBLE, "
				+ "[twelve_price] DOUBLE, "
				+ "[expiration_date] DATE, "
				+ "[language] TEXT, "
				+ "[is_free_user] BOOL,"
				+ "[expiration_day] INTEGER DEFAULT (0),"
				+ "[packageId] TEXT, "
				+ "[comment_count] INTEGER DEFAULT (0), "
				+ "[comment_rating] DOUBLE (0.0));"
				);
		// Holds the provider configuration; getSpInfo reads only the first row the cursor returns,
		// so any further rows are never read.
		db.execSQL("CREATE TABLE [t_sp] ( "
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[sp_id] TEXT,"
				+ "[logo] TEXT, "
				+ "[epgname] TEXT, "
				+ "[spname] TEXT, "
				+ "[language] TEXT, "
				+ "[url] TEXT, "
				+ "[contact] TEXT, "
				+ "[description] TEXT,"
				+ "[entrust] TEXT, "
				+ "[paypal_app_id] TEXT, "
				+ "[paypal_receiver_email] TEXT, "
				+ "[alipay_partner] TEXT, "
				+ "[alipay_api_rsa_private] TEXT, "
				+ "[alipay_api_rsa_public] TEXT, "
				+ "[show_free] BOOL, "
				+ "[show_market] BOOL,"
				+ "[server_address] TEXT,"
				+ "[server_port] INTEGER);");
		db.execSQL("CREATE INDEX [sp_property_index] ON [t_sp] ("
				+ "[language], "
				+ "[epgname], "
				+ "[spname],"
				+ "[url]); "
				);
		// notice_id is the notice's own identifier that saveNotice uses to skip duplicates;
		// is_show stays 0 until takeUnshownNotice hands the notice out.
		db.execSQL("CREATE TABLE [t_notice] ( "
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[notice_id] INTEGER,"
				+ "[notice_title] TEXT, "
				+ "[notice_content] TEXT, "
				+ "[notice_url] TEXT,"
				+ "[is_show] INTEGER);");
				// property index
		db.execSQL("CREATE INDEX [notice_property_index] ON [t_notice] ("
				+ "[notice_id],"
				+ "[is_show]); "
				);
		// epg_date is compared as text in getCurrentEpg, so it must be stored in the yyyy-MM-dd
		// form to be found.
		db.execSQL("CREATE TABLE [t_epg] ( "
				+ "[id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[epg_date] DATE,"
				+ "[epg_name] TEXT, "
				+ "[epg_content] TEXT,"
				+ "[channel_id] TEXT);");
				// property index
		db.execSQL("CREATE INDEX [epg_property_index] ON [t_epg] ("
				+ "[epg_date],"
				+ "[epg_name],"
				+ "[channel_id]); "
				);
		// IF NOT EXISTS changes nothing here because the table was dropped a few statements
		// earlier.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS t_download_log (" +
				" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" download_path NTEXT," +
				" download_thread_id INTEGER," +
				" download_length LONG" +
				" );"
				);

	}

	/**
	 * Ignores both version numbers and delegates to onCreate, whose DROP statements wipe every
	 * table, so an upgrade discards all cached data rather than migrating it.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

		// drop all tables and recreate them
		onCreate(db);

	}

	/**
	 * Inserts every channel in one transaction: if any insertOrThrow fails,
	 * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, leaving
	 * the table as it was. A null list throws before the database is opened.
	 */
	public final void insertChannels(ArrayList<Channel> list) {

		final int count = list.size();

		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {

			if (!db.isOpen()) {
				db = getWritableDatabase();
			}

			// One ContentValues object is reused for every row; clear() is needed so a column left
			// out for this row does not keep the previous row's value.
			final ContentValues cv = new ContentValues();
			db.beginTransaction();
			try {
			for (int i = 0; i < count; i++) {

				Channel cItem = list.get(i);

				cv.clear();
				cv.put("logo", cItem.logo);
				cv.put("id", cItem.id);
				cv.put("name", cItem.name);
				cv.put("country", cItem.country);
				cv.put("category", cItem.category);
				cv.put("language", cItem.language);
				// The literal text "null" counts as missing: the column is left out and stored as
				// SQL NULL. For packageId this decides the tier, e.g. a channel sent with
				// packageId "null" is stored as NULL and returned by getFreeChannels, while "p1"
				// makes it paid and visible only through a join with package p1.
				if (!TextUtils.equals(cItem.packageId, "null")) {
					cv.put("packageId", cItem.packageId);
				}
				if (!TextUtils.equals(cItem.stid, "null")) {
					cv.put("stid", cItem.stid);
				}
				if (!TextUtils.equals(cItem.stream, "null")) {
					cv.put("stream", cItem.stream);
				}
				// Booleans are stored as integers 1 or 0; the readers below treat any nonzero
				// value as true.
				cv.put("fav", cItem.fav);
				cv.put("rating", cItem.rating);
				cv.put("s_id", cItem.sId);
				cv.put("is_diy", cItem.isDiy);
				db.insertOrThrow("t_channel", null, cv);

			}

			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}

	}

	/**
	 * These six public filters pass a column name and a value to queryFreeChannelsBy or
	 * queryPaidChannelsBy, which also match on language, so a by-country call given a language
	 * value can still return rows.
	 */
	public final ArrayList<Channel> getPaidChannelsByLanguage(String language) {
		return queryPaidChannelsBy("language", language);
	}

	public final ArrayList<Channel> getPaidChannelsByCountry(String country) {
		return queryPaidChannelsBy("country", country);
	}

	public final ArrayList<Channel> getFreeChannelsByCountry(String country) {
		return queryFreeChannelsBy("country", country);
	}

	public final ArrayList<Channel> getFreeChannelsByLanguage(String language) {
		return queryFreeChannelsBy("language", language);
	}

	public final ArrayList<Channel> getFreeChannelsByCategory(String category) {
		return queryFreeChannelsBy("category", category);
	}

	public final ArrayList<Channel> getPaidChannelsByCategory(String category) {
		return queryPaidChannelsBy("category", category);
	}

	/**
	 * Distinct non-null countries of free channels only; getPaidCountries covers the paid side.
	 */
	public final ArrayList<String> getCountries() {
		return queryFreeValues("country");
	}

	public final ArrayList<String> getPaidCountries() {

		return queryPaidValues("country");
	}

	/**
	 * Returns the sorted distinct non-null values of one channel column among free channels. The
	 * column name is spliced into the SQL text, so rule must be a column name; the callers in this
	 * class pass only "category", "country" or "language". Returns an empty list when no free
	 * channel has a value.
	 */
	private ArrayList<String> queryFreeValues(String rule) {

		String sql = String
				.format("SELECT DISTINCT [%s] FROM [t_channel] WHERE [packageId] IS NULL AND ([%s] NOT NULL ) ORDER BY [%s] ASC;",
						rule, rule, rule);
		SQLiteDatabase db = getReadableDatabase();
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}

		ArrayList<String> result = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			result.add(c.getString(0));
		}

		c.close();
		return result;
	}

	private ArrayList<String> queryPaidValues(String rule) {

		// Although written as a LEFT JOIN, the WHERE test a.packageId = b.id drops channels
		// without a matching package, so this acts as an inner join; only channels of packages
		// with expiration_day above zero contribute values.
		String sql = String
				.format("SELECT DISTINCT a.[%s] FROM [t_channel] AS a LEFT JOIN [t_package] AS b WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0 AND(a.[%s] NOT NULL) ORDER BY a.[%s] ASC;",
						rule, rule, rule);
		SQLiteDatabase db = getReadableDatabase();
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}

		ArrayList<String> result = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			result.add(c.getString(0));
		}

		c.close();
		return result;
	}

	/**
	 * Channels of unexpired packages, ordered by channel id and then name. The columns are
	 * selected in exactly the order readChannelWithPackage reads them, indices 0 to 15.
	 */
	public final ArrayList<Channel> getPaidChannels() {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[stream],a.[s_id],a.[is_diy] FROM [t_channel] AS a LEFT JOIN [t_package] AS b WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0 ORDER BY a.[id] ASC,a.[name] ASC",
						null);

		// getCount runs the query, and its result sizes the list up front.
		ArrayList<Channel> list = new ArrayList<Channel>(cur.getCount());

		while (cur.moveToNext()) {

			Channel channel = new Channel();

			readChannelWithPackage(cur, channel);

			list.add(channel);

		}

		cur.close();

		return list;
	}

	/**
	 * Free channels are those with a NULL packageId; the twelve selected columns match
	 * readChannelRow's layout, where index 8 is rating.
	 */
	public final ArrayList<Channel> getFreeChannels() {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], [packageId], [rating], [stream], [s_id], [is_diy] FROM [t_channel] WHERE [packageId] IS NULL ORDER BY [id] ASC,[name] ASC ;",
						null);

		ArrayList<Channel> list = new ArrayList<Channel>(cur.getCount());

		while (cur.moveToNext()) {

			Channel channel = new Channel();

			readChannelRow(cur, channel);

			list.add(channel);

		}

		cur.close();
		return list;
	}

	/**
	 * Paid favourites come first, then free favourites; GROUP BY id keeps one row per catalogue id
	 * when several rows share it. The two cursors have different column layouts, so each is read
	 * with its own reader.
	 */
	public final ArrayList<Channel> getFavoriteChannels() {

		SQLiteDatabase db = getReadableDatabase();
		Cursor paid = db
				.rawQuery(
						"SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[stream],a.[s_id],a.[is_diy]" +
						" FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
						"WHERE a.[packageId]=b.[id] AND b.[expiration_day] > 0  AND a.[fav] = 1 GROUP BY a.[id] ORDER BY a.[id] ASC,a.[name] ASC",
						null);
		Cursor free = db
				.rawQuery(
						"SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], [packageId], [rating], [stream], [s_id], [is_diy] FROM [t_channel] WHERE [packageId] IS NULL AND [fav] = 1 GROUP BY [id] ORDER BY [id] ASC,[name] ASC",
						null);

		ArrayList<Channel> list = new ArrayList<Channel>(paid.getCount() + free.getCount());
		while (paid.moveToNext()) {

			Channel channel = new Channel();
			readChannelWithPackage(paid, channel);
			list.add(channel);

		}

		while (free.moveToNext()) {

			Channel channel = new Channel();
			// readFavoriteChannelRow reads the twelve-column free layout, not the sixteen-column
			// joined one.
			readFavoriteChannelRow(free, channel);
			list.add(channel);

		}

		paid.close();
		free.close();
		return list;
	}

	/**
	 * Besides deleting the rows, resetting the sqlite_sequence counter makes the next inserted
	 * channel start again at _id 1. Exceptions from either statement are caught and not rethrown.
	 */
	public final void clearChannels() {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("DELETE FROM [t_channel]");
			db.execSQL("update sqlite_sequence set seq=0 where name = 't_channel'");
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Unlike clearChannels, this leaves the autoincrement counter as it is, so new package rows
	 * keep numbering after the deleted ones.
	 */
	public final void clearPackages() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM [t_package]");
	}

	/**
	 * Inserts all packages in one transaction with the same all-or-nothing rollback as
	 * insertChannels. The id written here is the value that t_channel.packageId joins against.
	 */
	public final void insertPackages(List<PackageInfo> list) {

		final int count = list.size();

		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {

			final ContentValues cv = new ContentValues();
			db.beginTransaction();
			try {
			for (int i = 0; i < count; i++) {

				PackageInfo item = list.get(i);

				cv.clear();
				cv.put("description", item.getDescription());
				cv.put("id", item.getId());
				cv.put("name", item.getName());
				cv.put("language", item.getLanguage());
				cv.put("expiration_date", item.getExpirationDate());
				cv.put("price", item.getPrice());
				cv.put("three_price", item.getThreePrice());
				cv.put("six_price", item.getSixPrice());
				cv.put("twelve_price", item.getTwelvePrice());
				// is_free_user and expiration_day drive the paid or free decisions in
				// readChannelWithPackage and in isFreeOnly.
				cv.put("is_free_user", item.getFreeUser());
				cv.put("expiration_day", item.getExpirationDay());
				cv.put("comment_count", item.getCommentCount());
				cv.put("comment_rating", item.getCommentRating());
				db.insertOrThrow("t_package", null, cv);
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Free channels whose given column equals arg or whose language equals arg, highest rating
	 * first, then by name. key is formatted into the SQL and must be a column name, while arg is
	 * bound twice as a parameter; e.g. key "country" with arg "X" returns free channels whose
	 * country or language is "X".
	 */
	private ArrayList<Channel> queryFreeChannelsBy(String key, String arg) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						String.format(
								"SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], [packageId], [rating], [stream],[s_id], [is_diy] FROM [t_channel] WHERE [packageId] IS NULL  AND ([%s] = ?  OR [language] = ?) ORDER BY [rating] DESC,[name] ASC",
								key),
						new String[] { arg, arg });

		ArrayList<Channel> list = new ArrayList<Channel>(cur.getCount());

		while (cur.moveToNext()) {

			Channel c = new Channel();
			readChannelRow(cur, c);
			list.add(c);

		}

		cur.close();
		return list;

	}

	/**
	 * Paid counterpart of queryFreeChannelsBy, limited to unexpired packages and ordered by name
	 * only; rows go through the sixteen-column reader.
	 */
	private ArrayList<Channel> queryPaidChannelsBy(String key, String arg) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						String.format(
								"SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[stream],a.[s_id],a.[is_diy] FROM [t_channel] AS a LEFT JOIN [t_package] AS b WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0  AND (a.[%s] = ?  OR a.[language] = ?) ORDER BY a.[name] ASC",
								key), new String[] { arg, arg });
		ArrayList<Channel> list = new ArrayList<Channel>(cur.getCount());

		while (cur.moveToNext()) {

			Channel c = new Channel();
			readChannelWithPackage(cur, c);
			list.add(c);

		}

		cur.close();
		return list;

	}

	/**
	 * Reads every package, most commented first, and returns their names in that order. It also
	 * builds a name-to-PackageInfo map and stores it on the application singleton, replacing the
	 * shared map on each call. Two packages with the same name give two list entries but only the
	 * later one in the map.
	 */
	private ArrayList<String> loadPackages() {

		HashMap<String, PackageInfo> categoryMap = new HashMap<String, PackageInfo>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT [id], [name], [description],[expiration_date],[price],[language],[three_price],[six_price],[twelve_price],[is_free_user],[expiration_day],[comment_count],[comment_rating] FROM [t_package]  ORDER BY [comment_count] DESC",
						null);
		ArrayList<String> categoryList = new ArrayList<String>(c.getCount());
		while (c.moveToNext()) {
			PackageInfo item = new PackageInfo();
			String id = c.getString(0);
			String category = c.getString(1);
			item.setId(id);
			item.setName(category);
			item.setDescription(c.getString(2));
			item.setExpirationDate(c.getString(3));
			item.setPrice(c.getDouble(4));
			item.setLanguage(c.getString(5));
			item.setThreePrice(c.getDouble(6));
			item.setSixPrice(c.getDouble(7));
			item.setTwelvePrice(c.getDouble(8));
			item.setExpirationDay(Integer.valueOf(c.getInt(10)));
			item.setCommentCount(c.getInt(11));
			item.setCommentRating(c.getDouble(12));
			// Index 9 is is_free_user; any nonzero value counts as true.
			if (c.getInt(9) == 0) {
				item.setFreeUser(false);
			} else {
				item.setFreeUser(true);
			}

			categoryList.add(category);
			categoryMap.put(category, item);
		}

		DorraRixApplication.getInstance().categoryMap = categoryMap;
		c.close();
		return categoryList;
	}

	/**
	 * Every channel linked to one package, without the expiration filter used elsewhere, so
	 * channels of a package whose expiration_day is not above zero are returned too and
	 * readChannelWithPackage marks them as free channels.
	 */
	public final ArrayList<Channel> getChannelsOfPackage(String packageId) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[stream],a.[s_id],a.[is_diy] FROM [t_channel] AS a LEFT JOIN [t_package] AS b WHERE a.[packageId] = b.[id] AND b.[id] = ?ORDER BY a.[rating] DESC,b.[expiration_day] DESC,a.[name] ASC",
						new String[] { packageId });

		ArrayList<Channel> list = new ArrayList<Channel>(cur.getCount());

		while (cur.moveToNext()) {

			Channel channel = new Channel();

			readChannelWithPackage(cur, channel);

			list.add(channel);

		}

		cur.close();

		return list;
	}

	/**
	 * Counts channel rows of unexpired packages. Only channel columns are selected, so if two
	 * package rows share an id, the duplicate join rows collapse under DISTINCT and each channel
	 * is counted once.
	 */
	public final int countPaidChannels() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], a.[packageId] FROM [t_channel] AS a LEFT JOIN [t_package] AS b WHERE a.[packageId] = b.[id] AND b.[expiration_day] > 0",
						null);

		int count = cur.getCount();
		cur.close();
		return count;
	}

	/**
	 * _id is unique, so DISTINCT removes nothing and the count equals the number of rows with a
	 * NULL packageId.
	 */
	public final int countFreeChannels() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT DISTINCT [_id],[id] FROM [t_channel] WHERE [packageId] IS NULL",
						null);

		int count = cur.getCount();
		cur.close();
		return count;
	}

	/**
	 * True when no package is both unexpired and has is_free_user 0; an empty t_package therefore
	 * yields true.
	 */
	public final Boolean isFreeOnly() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT [id] FROM [t_package] WHERE [is_free_user] = 0 AND [expiration_day] > 0",
						null);

		int count = cur.getCount();
		cur.close();
		return count > 0 ? false : true;
	}

	/**
	 * Maps the sixteen-column joined layout. An expiration_day above zero at index 9 marks the
	 * channel as paid and copies is_free_user from index 8; otherwise the channel is marked free
	 * and not a free user. E.g. expiration_day 30 with is_free_user 1 gives freeChannel false and
	 * freeUser true, while expiration_day 0 gives freeChannel true and freeUser false.
	 */
	private static void readChannelWithPackage(Cursor cur, Channel channel) {
		channel.rowId = cur.getInt(0);
		channel.id = cur.getString(1);
		channel.name = cur.getString(2);
		channel.logo = cur.getString(3);
		channel.country = cur.getString(4);
		channel.category = cur.getString(5);
		channel.language = cur.getString(6);
		channel.packageId = cur.getString(7);

		channel.rating = cur.getInt(11);
		channel.stid = cur.getString(12);
		channel.stream = cur.getString(13);
		channel.sId = cur.getString(14);
		if (cur.getInt(15) == 0) {
			channel.isDiy = false;
		} else {
			channel.isDiy = true;
		}
		if (cur.getInt(9) > 0) {

			channel.setFreeChannel(false);
			if (cur.getInt(8) == 0) {
				channel.setFreeUser(false);
			} else {
				channel.setFreeUser(true);
			}
		} else {
			channel.setFreeChannel(true);
			channel.setFreeUser(false);
		}
		if (cur.getInt(10) == 0) {
			channel.setFav(false);
		} else {
			channel.setFav(true);
		}
	}

	/**
	 * Maps the twelve-column free layout. fav is not selected and so is not set, and every row is
	 * marked freeChannel false and freeUser true whatever its data.
	 */
	private static void readChannelRow(Cursor cur, Channel channel) {

		channel.rowId = cur.getInt(0);
		channel.id = cur.getString(1);
		channel.name = cur.getString(2);
		channel.logo = cur.getString(3);
		channel.country = cur.getString(4);
		channel.category = cur.getString(5);
		channel.language = cur.getString(6);
		channel.packageId = cur.getString(7);

		channel.rating = cur.getInt(8);
		channel.stream = cur.getString(9);
		channel.sId = cur.getString(10);
		if (cur.getInt(11) == 0) {
			channel.isDiy = false;
		} else {
			channel.isDiy = true;
		}
		channel.setFreeChannel(false);
		channel.setFreeUser(true);
	}

	/**
	 * Same mapping as readChannelRow; fav is not set from the cursor, even though the rows it
	 * reads were filtered on fav = 1.
	 */
	private static void readFavoriteChannelRow(Cursor cur, Channel channel) {

		channel.rowId = cur.getInt(0);
		channel.id = cur.getString(1);
		channel.name = cur.getString(2);
		channel.logo = cur.getString(3);
		channel.country = cur.getString(4);
		channel.category = cur.getString(5);
		channel.language = cur.getString(6);
		channel.packageId = cur.getString(7);

		channel.rating = cur.getInt(8);
		channel.stream = cur.getString(9);
		channel.sId = cur.getString(10);
		if (cur.getInt(11) == 0) {
			channel.isDiy = false;
		} else {
			channel.isDiy = true;
		}
		channel.setFreeChannel(false);
		channel.setFreeUser(true);
	}

	/**
	 * Builds an AppConfig from the first row the cursor returns, or returns null when t_sp is
	 * empty. Indices follow the SELECT list: id at index 0 is selected but not copied, and logo
	 * and sp_id are not selected at all. Columns 7, 13 and 14 become true for any nonzero integer.
	 */
	public final AppConfig getSpInfo() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db
				.rawQuery(
						"SELECT [id],[epgname],[spname],[language],[url],[contact],[description],[entrust],[paypal_app_id],[paypal_receiver_email],[alipay_partner],[alipay_api_rsa_private],[alipay_api_rsa_public],[show_free],[show_market],[server_address],[server_port] FROM [t_sp] ;",
						null);
		if (!cur.moveToFirst()) {
			cur.close();
			return null;
		}
		AppConfig sp = new AppConfig();
		sp.epgName = cur.getString(1);
		sp.spName = cur.getString(2);
		sp.language = cur.getString(3);
		sp.url = cur.getString(4);
		sp.contact = cur.getString(5);
		sp.description = cur.getString(6);
		sp.paypalAppId = cur.getString(8);
		sp.paypalReceiverEmail = cur.getString(9);
		sp.alipayPartner = cur.getString(10);
		sp.alipayRsaPrivate = cur.getString(11);
		sp.alipayRsaPublic = cur.getString(12);
		sp.serverAddress = cur.getString(15);
		sp.serverPort = cur.getInt(16);
		if (cur.getInt(7) == 0) {
			sp.entrust = false;
		} else {
			sp.entrust = true;
		}
		if (cur.getInt(13) == 0) {
			sp.showFree = false;
		} else {
			sp.showFree = true;
		}
		if (cur.getInt(14) == 0) {
			sp.showMarket = false;
		} else {
			sp.showMarket = true;
		}
		cur.close();
		return sp;
	}

	/**
	 * Builds parallel lists for a sectioned channel browser: the i-th ChannelEvent in sections
	 * describes the i-th entry of items. The argument picks the content: 771 the free value lists,
	 * 772 the package names, 773 a single favourites header, anything else the paid value lists.
	 * An empty value list is skipped together with its header, so both lists stay the same length.
	 */
	public final ChannelSectionList buildChannelSections(int typeOrSource) {

		ArrayList<ChannelEvent> sections;

		ChannelSectionList channelSections = new ChannelSectionList();
		sections = new ArrayList<ChannelEvent>();
		ArrayList<ArrayList<String>> items = new ArrayList<ArrayList<String>>();

		switch (typeOrSource) {

		// Free tier: up to three sections in the order category, country, language, each with span
		// count 5.
		case 771:
			/*
			 * Free,Category,Language,Country
			 */
			final ArrayList<String> categories = queryFreeValues("category");
			final ArrayList<String> countries = getCountries();
			final ArrayList<String> languages = queryFreeValues("language");

			if (categories.size() > 0) {
				ChannelEvent cg = new ChannelEvent("Category");
				cg.setGroupType(2);
				cg.setSpanCount(5);
				sections.add(cg);
				items.add(categories);
			}

			if (countries.size() > 0) {
				ChannelEvent cg = new ChannelEvent("Country");
				cg.setGroupType(4);
				cg.setSpanCount(5);
				sections.add(cg);
				items.add(countries);
			}

			if (languages.size() > 0) {
				ChannelEvent lg = new ChannelEvent("Language");
				lg.setGroupType(3);
				lg.setSpanCount(5);
				sections.add(lg);
				items.add(languages);
			}

			break;

		case 772:
			// premium packages, one section listing all package names
			final ArrayList<String> all = loadPackages();
			ChannelEvent cg = new ChannelEvent("Premium");
			cg.setGroupType(1);
			cg.setSpanCount(1);
			sections.add(cg);
			items.add(all);

			break;

		case 773:
			// favorites section has no item list
			ChannelEvent home = new ChannelEvent("Favorites");
			home.setGroupType(6);
			home.setSpanCount(6);
			sections.add(home);
			// The favourites section carries a null item list, so code reading items cannot assume
			// every entry is non-null.
			items.add(null);

			break;

		// Paid tier: the same section order as the free tier, but the span count is left unset on
		// each header.
		default:
			final ArrayList<String> paidCategories = queryPaidValues("category");
			final ArrayList<String> paidCountries = getPaidCountries();
			final ArrayList<String> paidLanguages = queryPaidValues("language");

			// head 1 category
			if (paidCategories.size() > 0) {
				ChannelEvent ga = new ChannelEvent("Category");
				ga.setGroupType(2);
				sections.add(ga);
				items.add(paidCategories);
			}
			// head 2 country
			if (paidCountries.size() > 0) {
				ChannelEvent cb = new ChannelEvent("Country");
				cb.setGroupType(4);
				sections.add(cb);
				items.add(paidCountries);
			}
			// head 3 language
			if (paidLanguages.size() > 0) {
				ChannelEvent lc = new ChannelEvent("Language");
				lc.setGroupType(3);
				sections.add(lc);
				items.add(paidLanguages);
			}
			break;
		}

		channelSections.setItemLists(items);
		channelSections.setSections(sections);

		return channelSections;

	}

	/**
	 * Adds one configuration row with no transaction and no prior delete; since getSpInfo reads
	 * only one row, earlier rows stay in its way unless clearSpInfo runs first.
	 */
	public final void insertSpInfo(AppConfig item) {
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			final ContentValues cv = new ContentValues();
			cv.put("sp_id", item.spId);
			cv.put("logo", item.logo);
			cv.put("epgname", item.epgName);
			cv.put("spname", item.spName);
			cv.put("language", item.language);
			cv.put("url", item.url);
			cv.put("contact", item.contact);
			cv.put("description", item.description);
			cv.put("entrust", item.entrust);
			cv.put("paypal_app_id", item.paypalAppId);
			cv.put("paypal_receiver_email", item.paypalReceiverEmail);
			cv.put("alipay_partner", item.alipayPartner);
			cv.put("alipay_api_rsa_private", item.alipayRsaPrivate);
			cv.put("alipay_api_rsa_public", item.alipayRsaPublic);
			cv.put("show_free", item.showFree);
			cv.put("show_market", item.showMarket);
			cv.put("server_address", item.serverAddress);
			cv.put("server_port", item.serverPort);
			db.insertOrThrow("t_sp", null, cv);
		}
	}

	public final void clearSpInfo() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM [t_sp]");
	}

	/**
	 * Inserts the notice only if no row already has its notice_id, so saving the same notice again
	 * keeps the first copy and its is_show flag; a new row starts unshown with is_show 0.
	 */
	public final void saveNotice(Notice notice) {
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			if (!db.isOpen()) {
				db = getWritableDatabase();
			}
			Cursor cur = db.rawQuery("SELECT * FROM [t_notice] WHERE notice_id = ?",
					new String[]{String.valueOf(notice.id)});
			if (cur.getCount() == 0) {
				final ContentValues cv = new ContentValues();
				cv.put("notice_id", notice.id);
				cv.put("notice_title", notice.title);
				cv.put("notice_content", notice.content);
				cv.put("notice_url", notice.url);
				cv.put("is_show", 0);
				db.insertOrThrow("t_notice", null, cv);
			}
			cur.close();
		}
	}

	/**
	 * Hands out at most one unshown notice and marks it shown at once, so each notice is returned
	 * a single time. The returned id is the table's row id, not notice_id. Returns null when no
	 * notice is waiting or when any exception occurs.
	 */
	public final Notice takeUnshownNotice() {
		Notice item = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cur = db.rawQuery(
					"SELECT [id],[notice_title],[notice_content],[notice_url] FROM [t_notice] WHERE [is_show] = 0  LIMIT 0,1;",
					null);
			int count = cur.getCount();
			item = new Notice();
			if (count > 0) {
				cur.moveToFirst();
				item.id = cur.getInt(0);
				item.title = cur.getString(1);
				item.content = cur.getString(2);
				item.url = cur.getString(3);

				ContentValues cv = new ContentValues();
				cv.put("is_show", 1);
				// The row is flagged through its autoincrement id, read from column 0 of the
				// cursor.
				db.update("t_notice", cv, " id =" + String.valueOf(cur.getInt(0)), null);
			}else{
				item = null;
			}
			cur.close();
		} catch (Exception e) {
			item = null;
		}
		return item;
	}

	/**
	 * Appends EPG entries in one transaction that is rolled back as a whole if any insert throws;
	 * existing entries are kept.
	 */
	public final void insertEpg(ArrayList<EpgEntry> entrys) {
		final int count = entrys.size();
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			if (!db.isOpen()) {
				db = getWritableDatabase();
			}
			final ContentValues cv = new ContentValues();
			db.beginTransaction();
			try {
			for (int i = 0; i < count; i++) {
				EpgEntry cItem = entrys.get(i);
				cv.clear();
				cv.put("epg_date", cItem.date);
				cv.put("epg_name", cItem.name);
				cv.put("epg_content", cItem.content);
				cv.put("channel_id", cItem.channelId);
				db.insertOrThrow("t_epg", null, cv);
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns the content of one entry for the channel dated today, or null if there is none.
	 * Today is formatted as yyyy-MM-dd in the device's default time zone and matched as exact
	 * text, so an epg_date stored with a time part or in another format never matches.
	 */
	public final String getCurrentEpg(String channelId) {
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			if (!db.isOpen()) {
				db = getReadableDatabase();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String day = sdf.format(new Date());

			Cursor cur = db.rawQuery(
					"SELECT [id],[epg_date],[epg_name],[epg_content] FROM [t_epg] WHERE [channel_id] = ? AND [epg_date] = ? LIMIT 0,1;",
					new String[] { channelId, day });
			int count = cur.getCount();
			String epgContent = null;
			if (count > 0) {
				cur.moveToFirst();
				epgContent = cur.getString(3);
			}
			cur.close();
			return epgContent;
		}
		return null;
	}

	/**
	 * Updates fav on every row that has this catalogue id; exceptions are caught and not rethrown.
	 */
	public final void setFavorite(boolean isAdd, String id) {
		String val = isAdd ? "0" :"1";

		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("UPDATE [t_channel] SET fav= ? WHERE [id]= ?;",
					new String[] { val, id });
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Same paid-then-free favourites as getFavoriteChannels, but each part is ordered by rating
	 * first. The result is also stored in the application singleton's packageItems field,
	 * replacing whatever was there.
	 */
	public final ArrayList<Channel> getFavoriteChannelsSorted() {
		SQLiteDatabase db = getReadableDatabase();

		Cursor paid = db
				.rawQuery(
						"SELECT DISTINCT a.[_id],a.[id],a.[name],a.[logo],a.[country],a.[category],a.[language], a.[packageId],b.[is_free_user],b.[expiration_day],a.[fav],a.[rating],a.[stid],a.[stream],a.[s_id],a.[is_diy]" +
						" FROM [t_channel] AS a LEFT JOIN [t_package] AS b " +
						"WHERE a.[packageId]=b.[id] AND b.[expiration_day] > 0  AND a.[fav] = 1 GROUP BY a.[id] ORDER BY a.[rating] DESC,b.[expiration_day] DESC,a.[name] ASC",
						null);

		Cursor free = db
				.rawQuery(
						"SELECT DISTINCT [_id],[id],[name],[logo],[country],[category],[language], [packageId], [rating], [stream],[s_id],[is_diy] FROM [t_channel] WHERE [packageId] IS NULL AND [fav] = 1 GROUP BY [id] ORDER BY [rating] DESC,[name] ASC",
						null);

		ArrayList<Channel> list = new ArrayList<Channel>(paid.getCount() + free.getCount());
		while (paid.moveToNext()) {

			Channel channel = new Channel();
			readChannelWithPackage(paid, channel);
			list.add(channel);

		}

		while (free.moveToNext()) {

			Channel channel = new Channel();
			readFavoriteChannelRow(free, channel);
			list.add(channel);

		}

		DorraRixApplication.getInstance().packageItems = list;

		paid.close();
		free.close();
		return list;

	}

	/**
	 * Returns the first row with this catalogue id, or null when there is none. Only the selected
	 * columns are copied, so country, category, language and packageId stay unset, as do the
	 * freeChannel and freeUser flags.
	 */
	public final Channel getChannelById(String id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(
						"SELECT [_id],[id],[name],[logo],[fav],[rating],[stid],[stream],[s_id],[is_diy] FROM [t_channel] WHERE [id] = ?  LIMIT 0,1;",
						new String[] { id });
		int count = c.getCount();
		Channel channel = new Channel();
		if (count > 0) {
			c.moveToFirst();
			channel.rowId = c.getInt(0);
			channel.id = c.getString(1);
			channel.name = c.getString(2);
			channel.logo = c.getString(3);
			channel.rating = c.getInt(5);
			channel.stid = c.getString(6);
			channel.stream = c.getString(7);
			channel.logo = c.getString(3);
			channel.sId = c.getString(8);
			if (c.getInt(9) == 0) {
				channel.isDiy = false;
			} else {
				channel.isDiy = true;
			}
			// Index 4 is fav; any nonzero value marks the channel as a favourite.
			if (c.getInt(4) == 0) {
				channel.setFav(false);
			} else {
				channel.setFav(true);
			}
		} else {
			channel = null;
		}

		c.close();
		return channel;
	}
}
