/*
 * Every provider instance reads the single static database, so both registered authorities see the
 * same tables, and rows added after install() show up in later queries. query() maps the URI path
 * to a table or view, and phone_lookup becomes a join on the exact number. Writes through the
 * provider are ignored, so data enters only through the static helpers. install() must come before
 * addContact and addCall, and each call replaces all earlier data.
 */
package com.welvono.t3lcontact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test data for the launcher: the contacts (authority com.android.contacts) and call log (call_log)
 * providers, backed by one in-memory SQLite database. {@link #install()} registers both; then
 * {@link #addContact} and {@link #addCall} fill them before the launcher starts.
 */
public class TestContactsProvider extends ContentProvider {
	/**
	 * The database is static and shared by all instances. It is replaced on each install(), so
	 * instances registered earlier then read the new one.
	 */
	private static SQLiteDatabase db;

	/** Registers a fresh, empty pair of providers with Robolectric's content resolver. */
	public static void install() {
		// A null path makes the database in-memory, so nothing persists between installs.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table contacts (_id integer primary key, display_name text, lookup text,"
				+ " starred integer, in_visible_group integer)");
		db.execSQL("create table raw_contacts (_id integer primary key, contact_id integer, version integer)");
		db.execSQL("create table phones (_id integer primary key, contact_id integer, data1 text,"
				+ " data2 integer, data3 text)");
		db.execSQL("create table calls (_id integer primary key, number text, date integer, type integer,"
				+ " name text, numberlabel text, numbertype integer)");
		// The data view gives each phone row its contact's lookup key and display name. It serves
		// /data/phones.
		db.execSQL("create view data as select phones.*, lookup, display_name from phones"
				+ " join contacts on contacts._id = contact_id");
		// Two instances are registered, one per authority, and both read the static database.
		Robolectric.buildContentProvider(TestContactsProvider.class).create("com.android.contacts");
		Robolectric.buildContentProvider(TestContactsProvider.class).create("call_log");
	}

	/**
	 * Adds a visible contact with one raw contact and a mobile number each (type 2), returns its id.
	 */
	public static long addContact(String name, boolean starred, String... numbers) {
		ContentValues c = new ContentValues();
		c.put("display_name", name);
		// The lookup key is derived from the name, so it stays unique only while names are unique.
		c.put("lookup", "lookup-" + name);
		c.put("starred", starred ? 1 : 0);
		c.put("in_visible_group", 1);
		// insert returns the auto-assigned row id, or -1 on failure, and this value becomes the
		// contact id.
		long id = db.insert("contacts", null, c);
		db.execSQL("insert into raw_contacts (contact_id, version) values (?, 1)", new Object[] { id });
		for (String number : numbers)
			db.execSQL("insert into phones (contact_id, data1, data2) values (?, ?, 2)", new Object[] { id, number });
		return id;
	}

	/** Adds a call: type 1 incoming, 2 outgoing, 3 missed; date in ms. */
	public static void addCall(String number, int type, long date, String name) {
		// numbertype is always 2, and numberlabel is left null.
		db.execSQL("insert into calls (number, date, type, name, numbertype) values (?, ?, ?, ?, 2)",
				new Object[] { number, date, type, name });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String path = uri.getPath();
		// The last path segment must equal data1 exactly. A contact with several matching phone
		// rows yields one row per match.
		if (path.startsWith("/phone_lookup/")) {
			return db.rawQuery("select contacts._id, contacts.lookup, contacts.display_name from contacts"
					+ " join phones on contacts._id = contact_id where data1 = ?",
					new String[] { uri.getLastPathSegment() });
		}
		// Paths must match exactly. Projection, selection, arguments and sort pass straight to
		// SQLite, with no grouping.
		String table = path.equals("/contacts") ? "contacts" : path.equals("/raw_contacts") ? "raw_contacts"
				: path.equals("/data/phones") ? "data" : path.equals("/calls") ? "calls" : null;
		// Other paths (photos) have no data: the app reads null as none.
		return table == null ? null : db.query(table, projection, selection, args, null, null, sort);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
