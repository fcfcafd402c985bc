package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's contacts provider, which Robolectric does not have. It answers the
 * queries of ContactsContract's Contacts, Phone and Email tables from the contacts a run adds,
 * selecting with the selection it is given.
 */
public class DeviceContacts extends ContentProvider
{
	private SQLiteDatabase mDatabase;

	/** Registers a new, empty provider for ContactsContract's authority. */
	public static DeviceContacts register()
	{
		return Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate()
	{
		mDatabase = SQLiteDatabase.create(null);
		mDatabase.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
		mDatabase.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT)");
		mDatabase.execSQL("CREATE TABLE emails (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT)");
		return true;
	}

	/** Adds a contact with one phone number and, unless null, one email. */
	public void add(String name, String phone, String email)
	{
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		long id = mDatabase.insert("contacts", null, values);
		values.put("contact_id", id);
		values.put("data1", phone);
		mDatabase.insert("phones", null, values);
		if (email != null)
		{
			values.put("data1", email);
			mDatabase.insert("emails", null, values);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return mDatabase.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	private static String table(Uri uri)
	{
		String path = uri.getPath();
		if (path.equals("/contacts"))
		{
			return "contacts";
		}
		if (path.equals("/data/phones"))
		{
			return "phones";
		}
		if (path.equals("/data/emails"))
		{
			return "emails";
		}
		throw new IllegalArgumentException("Not a contacts table: " + uri);
	}

	@Override
	public void shutdown()
	{
		mDatabase.close();
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}
}
