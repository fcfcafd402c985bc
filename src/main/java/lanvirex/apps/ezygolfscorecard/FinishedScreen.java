/*
 * Shows the final standings for one finished round and lets the user email a snapshot of them.
 * onCreate reads the round's comma-separated player ids, then each player's name, email and
 * comma-separated per-hole scores from the database. It totals each player's holes, sorts the
 * totals ascending, tags each entry with a medal drawable and pads the list to six rows for
 * FinishedArrayAdapter. The share task captures the root layout as a bitmap on the UI thread,
 * writes it as a PNG in the background, then offers it to a send chooser addressed to the players'
 * emails. The database helper opened in onCreate stays open until onDestroy.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;
import lanvirex.apps.ezygolfscorecard.helper.ScoreIdGetSet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;

public class FinishedScreen extends Activity
{
	FinishedArrayAdapter mArrayFinishedAdapter;
	ArrayList<String> mArrayListFinished, mArrayListScore;

	ArrayList<Integer> mArrayListScoreTotal;
	DBHelper mDbHelper;
	Cursor mCursor;
	ListView mListView;

	/**
	 * startIndex and endIndex are the 1-based first and last played holes shown on each row; they
	 * stay 1 and -1 if no hole was played. mPostion is the running rank used while assigning
	 * medals, and mMaxPlayer is the row count the list is padded to.
	 */
	int round_id = 0, startIndex = 1, endIndex = -1, mPostion = 1,
			mMaxPlayer = 6;
	String mPlayer_id = "";

	Intent mIntent;

	RelativeLayout mLayoutRoot;
	ProgressDialog mProgressDialog;
	/**
	 * mScoreIdGetSets holds one entry per player in score order. mScoreIdGetSetsFinal holds the
	 * same objects plus the blank padding rows.
	 */
	ArrayList<ScoreIdGetSet> mScoreIdGetSets, mScoreIdGetSetsFinal;
	Button mBtnViewScorecard;
	/**
	 * A fixed path for the shared snapshot, so each share overwrites the same file.
	 */
	String mTempImagename = Environment.getExternalStorageDirectory()
			+ "/result.png";
	/**
	 * Player emails, index-aligned with the player ids, used as the share recipients.
	 */
	String[] mString;

	TextView mTextViewShare;
	RelativeLayout mRelativeLayoutShare;
	Dialog mDialog;
	int mCurrentVersion = Build.VERSION.SDK_INT;
	Timer mTimer;
	boolean forFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mDialog = new Dialog(FinishedScreen.this);
		// The no-title feature must be requested before any content is set, so it happens right
		// after construction. The About menu reuses this dialog.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.finished);

		mTextViewShare = (TextView) findViewById(R.id.common_layout_text_share);

		mRelativeLayoutShare = (RelativeLayout) findViewById(R.id.common_layout_relative_share);
		mRelativeLayoutShare.setVisibility(View.VISIBLE);

		mTextViewShare.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Marks the share container unclickable, then starts the task that snapshots the
				// screen and opens the send chooser.
				mRelativeLayoutShare.setClickable(false);
				new backImageProcess().execute();
			}
		});

		mDbHelper = new DBHelper(getApplicationContext());
		mDbHelper.openDatabase();

		mArrayListFinished = new ArrayList<String>();
		mArrayListScore = new ArrayList<String>();
		mArrayListScoreTotal = new ArrayList<Integer>();
		mScoreIdGetSets = new ArrayList<ScoreIdGetSet>();
		mScoreIdGetSetsFinal = new ArrayList<ScoreIdGetSet>();

		// The round that the scorecard finished.
		round_id = getIntent().getIntExtra(getString(R.string.tag_round_id), 0);

		mCursor = mDbHelper.onQueryGetCursor(
				DBHelper.mTableRounds,
				DBHelper.mColumnsRounds,
				DBHelper.mFieldRound_Id + "=?",
				new String[] { String.valueOf(round_id) }, null, null, null);
		// Assumes the round row exists. Its player id field is a comma-separated list whose order
		// fixes the order of names, emails and scores.
		mCursor.moveToFirst();

		mPlayer_id = mCursor.getString(mCursor
				.getColumnIndex(DBHelper.mFieldPlayer_Id));
		mCursor.close();
		String[] players_id = mPlayer_id.split(",");

		mString = new String[players_id.length];
		for (int i = 0; i < players_id.length; i++)
		{
			mCursor = mDbHelper.onQueryGetCursor(DBHelper.mTablePlayers,
					DBHelper.mColumnsPlayers, DBHelper.mFieldPlayer_Id + "=?",
					new String[] { players_id[i] }, null, null, null);
			mCursor.moveToFirst();
			mArrayListFinished.add(mCursor.getString(mCursor
					.getColumnIndex(DBHelper.mFieldPlayer_Name)));
			mString[i] = mCursor.getString(mCursor
					.getColumnIndex(DBHelper.mFieldEmail_Id));
			mCursor.close();
		}

		for (int i = 0; i < players_id.length; i++)
		{
			mCursor = mDbHelper.onQueryGetCursor(DBHelper.mTableScorecard,
					DBHelper.mColumnsScorecard, DBHelper.mFieldRound_Id
							+ "=? and " + DBHelper.mFieldPlayer_Id + "=?",
					new String[] { String.valueOf(round_id), players_id[i] },
					null, null, null);
			mCursor.moveToFirst();
			mArrayListScore.add(mCursor.getString(mCursor
					.getColumnIndex(DBHelper.mFieldPlayer_Score)));
			mCursor.close();
		}
		// The hole range comes from the first player's scores only and is shown on every row.
		getStartEndIndex(mArrayListScore.get(0));

		for (int i = 0; i < players_id.length; i++)
		{
			mArrayListScoreTotal.add(calculateScore(mArrayListScore.get(i), i));
		}

		for (int i = 0; i < mArrayListScoreTotal.size(); i++)
		{
			ScoreIdGetSet mGetSet = new ScoreIdGetSet();
			mGetSet.setPlayer_name(mArrayListFinished.get(i));
			mGetSet.setPlayer_score(mArrayListScoreTotal.get(i));
			mScoreIdGetSets.add(mGetSet);
		}

		// Lowest total first
		Collections.sort(mScoreIdGetSets, new Comparator<ScoreIdGetSet>()
		{

			@Override
			public int compare(ScoreIdGetSet p1, ScoreIdGetSet p2)
			{
				// Ties return 0, and Collections.sort is stable, so equal totals keep the database
				// player order.
				return p2.player_score > p1.player_score ? -1 : (p2.player_score == p1.player_score ? 0
						: 1);
			}
		});

		// Assign medals; equal scores share a position, empty rows fill up to mMaxPlayer
		for (int i = 0; i < mScoreIdGetSets.size(); i++)
		{
			ScoreIdGetSet mScoreIdGetSetCurrrent = mScoreIdGetSets.get(i);
			// Positions 1 to 3 pass their digit to Enums.MedalType.getIndex. Higher positions
			// append a "0", so position 4 becomes "40".
			if (mPostion > 3)
			{
				mScoreIdGetSetCurrrent.setDrawable_id_postion(Enums.MedalType
						.getIndex(String.valueOf(mPostion) + "0"));

			} else
			{
				mScoreIdGetSetCurrrent.setDrawable_id_postion(Enums.MedalType
						.getIndex(String.valueOf(mPostion)));
			}
			mScoreIdGetSetsFinal.add(mScoreIdGetSetCurrrent);

			// The rank advances only when the next total differs, so tied players share a medal.
			// Totals 36, 36, 40 give keys "1", "1", "2".
			if (i + 1 != mScoreIdGetSets.size())
			{
				ScoreIdGetSet mScoreIdGetSet = mScoreIdGetSets.get(i + 1);
				if (mScoreIdGetSetCurrrent.getPlayer_score() != mScoreIdGetSet
						.getPlayer_score())
				{
					mPostion++;
				}
			} else
			{
				// After the last player, blank entries fill up to mMaxPlayer rows, each one
				// advancing the position. Continuing the example, rows four to six get "30", "40"
				// and "50".
				for (int j = mScoreIdGetSetsFinal.size(); j < mMaxPlayer; j++)
				{
					mScoreIdGetSetCurrrent = new ScoreIdGetSet();
					mPostion++;
					mScoreIdGetSetCurrrent.setDrawable_id_postion(Enums.MedalType
							.getIndex(String.valueOf(mPostion) + "0"));
					mScoreIdGetSetsFinal.add(mScoreIdGetSetCurrrent);
				}
				break;
			}

		}
		mListView = (ListView) findViewById(R.id.listview_finished);
		mLayoutRoot = (RelativeLayout) findViewById(R.id.finished_relative_root);
		mBtnViewScorecard = (Button) findViewById(R.id.finished_btn_view_scorecard);
		mBtnViewScorecard.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mIntent = new Intent(getApplicationContext(), Scorecard.class);
				mIntent.putExtra(getString(R.string.tag_round_id), round_id);
				mIntent.putExtra(
						getString(R.string.tag_scorecard_for_view_only), true);
				startActivity(mIntent);
				// Opens the scorecard view-only for this round and closes this screen.
				finish();
			}
		});

		mArrayFinishedAdapter = new FinishedArrayAdapter();
		mListView.setAdapter(mArrayFinishedAdapter);

	}

	@Override
	protected void onDestroy()
	{
		mDbHelper.close();
		super.onDestroy();
	}

	public void sendMail()
	{
		// Renders the root layout into its drawing cache and writes it to the temp path on the
		// calling thread.
		mLayoutRoot.setDrawingCacheEnabled(true);
		mLayoutRoot.buildDrawingCache();
		Bitmap mBitmap = mLayoutRoot.getDrawingCache();
		if (mBitmap != null)
		{
			try
			{
				FileOutputStream out = new FileOutputStream(mTempImagename);
				// PNG is lossless, so the quality argument of 90 has no effect.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (Exception e)
			{
			}
		}
	}

	public class backImageProcess extends AsyncTask<Void, Void, Void>
	{
		Bitmap mBitmap;

		@Override
		protected void onPreExecute()
		{
			// The screen is drawn here, on the UI thread; the background only writes the file.
			mLayoutRoot.setDrawingCacheEnabled(true);
			mLayoutRoot.buildDrawingCache();
			mBitmap = mLayoutRoot.getDrawingCache();
			mProgressDialog = ProgressDialog.show(FinishedScreen.this,
					getString(R.string.dialog_wait),
					getString(R.string.dialog_generating_preview));
			try
			{
				// Removes any earlier snapshot before the new one is written.
				File mFile = new File(mTempImagename);
				if (mFile != null)
				{
					mFile.delete();
				}
			} catch (Exception e)
			{
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// A null cache means no file is written, yet onPostExecute still opens the chooser.
			if (mBitmap != null)
			{
				try
				{
					FileOutputStream out = new FileOutputStream(mTempImagename);
					mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e)
				{
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}
			mIntent = new Intent(android.content.Intent.ACTION_SEND);
			// Set Type to Image
			mIntent.setType("image/png");
			// EXTRA_EMAIL takes a String array, so every player's email becomes a recipient.
			mIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mString);
			mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.email_subject));
			mIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.email_body));

			// Start uri image from temp storage for attachment
			mIntent.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.parse("file://" + mTempImagename));
			startActivity(Intent.createChooser(mIntent, "Choose via..."));
		}
	}

	public void getStartEndIndex(String mString)
	{
		boolean isStarted = false, isEnded = false;

		// Scores are per hole, with "-1" for an unplayed hole. The range runs from the first
		// played hole to the last one before the next unplayed hole. For example, "-1,-1,4,5,3,-1"
		// gives startIndex 3 and endIndex 5.
		String[] mScores = mString.split(",");

		for (int i = 0; i < mScores.length; i++)
		{
			if (!mScores[i].equalsIgnoreCase("-1"))
			{
				if (!isStarted)
				{
					startIndex = i + 1;
					isStarted = true;
				}
			} else if (!isEnded && isStarted)
			{
				endIndex = i;
				isEnded = true;
			}
			if (isStarted && !isEnded)
			{
				endIndex = i + 1;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every menu item shows the About dialog, reusing the no-title dialog built in onCreate.
		mDialog.setContentView(getLayoutInflater().inflate(
				R.layout.menu_popup, null));
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		TextView mTextTitle = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);

		TextView mTextMessage = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_message);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else
		{
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}
		mTextTitle.setText(R.string.dialog_about_title);
		mTextMessage.setText(R.string.dialog_about_message);
		mBtnOk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
		mDialog.show();

		return super.onOptionsItemSelected(item);
	}

	public class FinishedArrayAdapter extends BaseAdapter
	{
		HolderView mHolder;

		@Override
		public int getCount()
		{

			return mScoreIdGetSetsFinal.size();
		}

		@Override
		public Object getItem(int position)
		{

			return mScoreIdGetSetsFinal.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			try
			{
				// A new row is inflated on every call; convertView is not reused.
				convertView = getLayoutInflater().inflate(
						R.layout.row_finished, null);
				mHolder = new HolderView();

				mHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.row_finished_text);
				try
				{
					// The text reads from the player list while the medal reads from the padded
					// list. For padding rows this lookup throws, and the catch leaves the row's
					// inflated text in place.
					mHolder.mTxtName.setText(getString(
							R.string.finish_score_rank_label,
							mScoreIdGetSets.get(position).getPlayer_name(),
							startIndex, endIndex, mScoreIdGetSets
									.get(position).getPlayer_score()));
				} catch (Exception e)
				{
				}
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.row_finished_logo_image);
				mHolder.mImageView.setBackgroundResource(mScoreIdGetSetsFinal
						.get(position).getDrawable_id_postion());

			} catch (Exception e)
			{
			}
			return convertView;
		}

	}

	public int calculateScore(String mString, int index)
	{
		int total = 0;
		String[] mStrings = mString.split(",");
		for (int i = 0; i < mStrings.length; i++)
		{
			int values = Integer.parseInt(mStrings[i]);
			// Unplayed holes count as 0, so "4,-1,5" totals 9. A non-numeric entry makes parseInt
			// throw.
			values = values == -1 ? 0 : values;
			total += values;
		}
		return total;
	}
}
