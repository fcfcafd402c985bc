package lanvirex.apps.ezygolfscorecard.helper;

/**
 * A contact of the device as the player picker shows it: lists and the search box show and filter
 * it by its name.
 */
public class Contact
{
	private String mId = "";
	private String mName = "";
	private String mEmail = "";

	public void setId(String id)
	{
		mId = id;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public String getName()
	{
		return mName;
	}

	public void setEmail(String email)
	{
		mEmail = email;
	}

	public String getEmail()
	{
		return mEmail;
	}

	@Override
	public String toString()
	{
		return mName;
	}
}
