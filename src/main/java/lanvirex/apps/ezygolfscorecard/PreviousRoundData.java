/*
 * Shows the saved rounds of one course and hole count, taken from the intent extras, as a list
 * headed by a course row and sorted newest first. show_all_data queries the history table into
 * mCursorRounds and attaches a fresh adapter. The adapter maps list row n to cursor position n - 1
 * and tags each row with its round id, or -1 for the header. Tapping a round opens Scorecard in
 * view-only history mode. After confirmation, its delete icon removes the round from the history,
 * rounds and scorecard tables and then re-runs show_all_data. One Dialog is shared by the about
 * popup and the delete prompt.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviousRoundData extends Activity {

	Dialog mDialog;
	/**
	 * Rounds for the current course, newest first. show_all_data, the adapter and the delete
	 * handler all move its position, so each reader positions it before reading a column.
	 */
	Cursor mCursorRounds;
	DBHelper mDbHelper;
	/**
	 * Course name and hole count from the launching intent; both are the selection arguments of
	 * every history query here.
	 */
	String mCourse_name = "";
	String mNo_Of_Holes = "";
	ListView mListView;
	PreviousRoundDataAdapter mPreviousRoundDataAdapter;
	ImageView mImageView;
	Button mBtnFinish;
	Button mBtnBack;
	Intent mIntent;
	TextView mTextTitle;
	TextView mTextSubTitle;
	SimpleDateFormat mTimeFormat;
	SimpleDateFormat mDateFormat;

	/**
	 * Checked when styling dialogs: below Ice Cream Sandwich the popup gets the dialog drawable,
	 * otherwise a plain black background.
	 */
	int mCurrentVersion = android.os.Build.VERSION.SDK_INT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDialog = new Dialog(this);
		// Window features must be requested before a content view is set, so this comes before any
		// setContentView on the dialog.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_layout);

		mTimeFormat = new SimpleDateFormat(
				getString(R.string.date_format_time_a));
		// getExtras() must be non-null and hold both keys. The values stay strings because they go
		// straight into the SQL selection arguments.
		mCourse_name = getIntent().getExtras().getString(
				getString(R.string.tag_course_name));
		mNo_Of_Holes = getIntent().getExtras().getString(
				getString(R.string.tag_course_holes));
		mDbHelper = new DBHelper(getApplicationContext());
		// Opened once here; the helper is closed in onBackPressed and onDestroy.
		mDbHelper.openDatabase();

		mListView = (ListView) findViewById(R.id.common_layout_listview);

		mImageView = (ImageView) findViewById(R.id.common_layout_common_layout_image);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setBackgroundResource(R.drawable.icon_previous_round);

		mTextTitle = (TextView) findViewById(R.id.common_layout_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		mTextTitle.setText(R.string.prev_rounds);

		mTextSubTitle = (TextView) findViewById(R.id.common_layout_text_sub_title);
		mTextSubTitle.setVisibility(View.GONE);

		mBtnFinish = (Button) findViewById(R.id.common_layout_btn_finish);
		mBtnFinish.setVisibility(View.GONE);

		mBtnBack = (Button) findViewById(R.id.common_layout_btn_back);
		mBtnBack.setVisibility(View.VISIBLE);

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getView sets the tag to the round id for round rows and to -1 for the header, so
				// tapping the header does nothing.
				int round_id = (Integer) view.getTag();
				if (round_id != -1) {
					mIntent = new Intent(getApplicationContext(),
							Scorecard.class);
					// The round id plus three flags make Scorecard open read-only, as history,
					// reached from this screen.
					mIntent.putExtra(getString(R.string.tag_round_id), round_id);
					mIntent.putExtra(
							getString(R.string.tag_scorecard_for_view_only),
							true);
					mIntent.putExtra(
							getString(R.string.tag_scorecard_for_history), true);
					mIntent.putExtra(
							getString(R.string.tag_is_from_prev_round), true);
					startActivity(mIntent);
				}

			}
		});

		show_all_data();
	}

	private void show_all_data() {
		// Closing the old cursor before re-querying leaves only one open after a delete refresh.
		if (mCursorRounds != null)
			mCursorRounds.close();

		// Sorting by date-time descending puts the newest round at cursor position 0, which is
		// list row 1.
		mCursorRounds = mDbHelper.onQueryGetCursor(
				DBHelper.mTableHistory,
				DBHelper.mColumnsHistory,
				DBHelper.mFieldCourse_name + "=? AND "
						+ DBHelper.mFieldNo_Of_Holes + "=?", new String[] {
						mCourse_name, mNo_Of_Holes }, null, null,
				DBHelper.mFieldRound_Date_Time + " DESC");

		// A new adapter rebinds the list against the new cursor.
		mPreviousRoundDataAdapter = new PreviousRoundDataAdapter();

		mListView.setAdapter(mPreviousRoundDataAdapter);
	}

	/**
	 * Lower-cases the two characters at index and index + 1 and keeps the rest; index must lie
	 * between 0 and length - 2. Null and empty strings come back unchanged. Example: "ABC" with
	 * index 1 gives "A" + "b" + "c" + "" = "Abc".
	 */
	public String uncapitalize(String str, int index) {

		if (str != null) {

			int strLen = str.length();

			if (strLen != 0) {

				str = new StringBuffer(strLen)
						.append(str.substring(0, index))
						.append(Character.toLowerCase(str.charAt(index)))
						.append(Character.toLowerCase(str.charAt(index + 1)))
						.append(str.substring(index + 2)).toString();
			}
		}

		return str;
	}

	@Override
	public void onBackPressed() {
		mDbHelper.close();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the helper that produced it.
		mCursorRounds.close();
		mDbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item shows the about popup. The layout is inflated anew each time because the
		// delete prompt may have replaced the dialog's content.
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup,
				null));
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		TextView mTextTitle = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_message);
		LinearLayout mLinearLayout = (LinearLayout) mDialog
				.findViewById(R.id.menu_popup_linearTop);

		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else {
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}
		mTextTitle.setText(R.string.dialog_about_title);
		mTextMessage.setText(R.string.dialog_about_message);

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();

		return super.onOptionsItemSelected(item);
	}

	public class PreviousRoundDataAdapter extends BaseAdapter {

		HolderView mHolder;

		// One extra row on top for the course header
		@Override
		public int getCount() {
			// Zero when there are no rounds, so the header row is not shown either; three rounds
			// give four rows.
			return mCursorRounds != null && mCursorRounds.getCount() > 0 ? mCursorRounds
					.getCount() + 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns whether the move succeeded, not row data, and moves the shared cursor as a
			// side effect; getView repositions it before reading.
			return mCursorRounds.moveToPosition(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			try {
				// convertView is not reused: each call inflates a new row and sets all its views
				// and listeners from scratch.
				convertView = getLayoutInflater().inflate(
						R.layout.row_select_player, null);

				mHolder = new HolderView();

				mCursorRounds.moveToPosition(position);

				mHolder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.row_select_player_checkbox_add_player);
				mHolder.mCheckBox.setVisibility(View.GONE);

				// A second, unsorted query over the same rows. Only the header branch reads it, at
				// position 0, for the course name and hole count.
				Cursor mCursorCourse = mDbHelper.onQueryGetCursor(
						DBHelper.mTableHistory,
						DBHelper.mColumnsHistory,
						DBHelper.mFieldCourse_name + "=? AND "
								+ DBHelper.mFieldNo_Of_Holes + "=?",
						new String[] { mCourse_name, mNo_Of_Holes }, null,
						null, null);

				mCursorCourse.moveToPosition(position);

				mHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.row_select_player_text_player_name);
				mHolder.mTxtInfo = (TextView) convertView
						.findViewById(R.id.row_select_player_text_player_info);
				mHolder.mTxtInfo.setVisibility(View.VISIBLE);
				mHolder.mImageDelete = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_delete);
				mHolder.mImageDelete
						.setBackgroundResource(R.drawable.icon_delete_selector);

				mHolder.mImageHistory = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_history);
				mHolder.mImageHistory.setVisibility(View.GONE);

				// Round rows: list row n reads cursor position n - 1, because row 0 is the header.
				if (position > 0) {

					mHolder.mTxtName.setTextSize(getResources().getDimension(
							R.dimen.text_previous));

					mCursorRounds.moveToPosition(position - 1);

					// The date-time column holds epoch milliseconds as text.
					Date mDate = new Date(
							Long.parseLong(mCursorRounds.getString(mCursorRounds
									.getColumnIndex(DBHelper.mFieldRound_Date_Time))));

					convertView.setTag(mCursorRounds.getInt(mCursorRounds
							.getColumnIndex(DBHelper.mFieldRound_Id)));

					SimpleDateFormat sdf = new SimpleDateFormat("dd");
					String day = sdf.format(mDate);

					// "dd" is always two digits, so the index is the last digit of the day: "23"
					// gives 3, "07" gives 7; the 10th to the 19th take index 0, "th".
					int day_index;
					if (day.startsWith("1")) {
						day_index = 0;
					} else if (day.length() == 2) {
						day_index = Integer.parseInt(day.substring(1));
					} else {
						day_index = Integer.parseInt(day);
					}

					// The suffix for this day is put into the pattern resource, so the format is
					// built per row.
					mDateFormat = new SimpleDateFormat(
							getString(
									R.string.date_format_day_dd_th_of_month_yyyy,
									(Enums.DateSuffix.getDesc(day_index))));
					// The formatted text is searched for the suffix in upper case, and the two
					// letters found there are lowered. uncapitalize needs this match to exist,
					// since indexOf gives -1 when it is absent.
					String resultPatternUpperCase = Enums.DateSuffix.getDesc(day_index)
							.toUpperCase();
					String result = mDateFormat.format(mDate);
					result = uncapitalize(result,
							result.indexOf(resultPatternUpperCase));

					mHolder.mTxtName.setText(result);
					// The time of day goes in the second line, through the format built in
					// onCreate.
					mHolder.mTxtInfo.setText(mTimeFormat.format(mDate));

					mHolder.mImageDelete.setVisibility(View.VISIBLE);
				} else {
					// -1 marks the header for the item click handler.
					convertView.setTag(-1);
					mHolder.mTxtName
							.setText(mCursorCourse.getString(mCursorCourse
									.getColumnIndex(DBHelper.mFieldCourse_name)));
					mHolder.mTxtInfo.setText(mCursorCourse.getString(mCursorCourse
							.getColumnIndex(DBHelper.mFieldNo_Of_Holes))
							+ " "
							+ getString(R.string.holes));

					// INVISIBLE rather than GONE keeps the icon's space in the header row.
					mHolder.mImageDelete.setVisibility(View.INVISIBLE);
				}

				// Set on every row. On the header the icon is invisible, so it cannot be tapped.
				mHolder.mImageDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.setContentView(getLayoutInflater().inflate(
								R.layout.menu_popup, null));
						Button mBtnOk = (Button) mDialog
								.findViewById(R.id.menu_popup_btn_ok);
						Button mBtnCancel = (Button) mDialog
								.findViewById(R.id.menu_popup_btn_cancel);
						mBtnCancel.setVisibility(View.VISIBLE);
						TextView mTextTitle = (TextView) mDialog
								.findViewById(R.id.menu_popup_text_title);
						mTextTitle.setVisibility(View.VISIBLE);
						TextView mTextMessage = (TextView) mDialog
								.findViewById(R.id.menu_popup_text_message);
						LinearLayout mLinearLayout = (LinearLayout) mDialog
								.findViewById(R.id.menu_popup_linearTop);

						if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							mLinearLayout.setBackgroundResource(R.drawable.dialog);
						} else {
							mLinearLayout
									.setBackgroundResource(android.R.color.black);
						}

						mTextTitle.setText(R.string.dialog_delete_title);
						mTextMessage.setText(R.string.prev_round_data_message_dialog_1);

						mBtnOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// position is this row's list index, captured by getView, so
								// position - 1 is its cursor row. All three deletes read the id
								// from this cursor position, so it must stay there until they
								// finish.
								mCursorRounds.moveToPosition(position - 1);

								mDbHelper
										.onDelete(
												DBHelper.mTableHistory,
												DBHelper.mFieldRound_Id
														+ "=?",
												new String[] { String
														.valueOf(mCursorRounds
																.getInt(mCursorRounds
																		.getColumnIndex(DBHelper.mFieldRound_Id))) });
								mDbHelper
										.onDelete(
												DBHelper.mTableRounds,
												DBHelper.mFieldRound_Id
														+ "=?",
												new String[] { String
														.valueOf(mCursorRounds
																.getInt(mCursorRounds
																		.getColumnIndex(DBHelper.mFieldRound_Id))) });

								mDbHelper
										.onDelete(
												DBHelper.mTableScorecard,
												DBHelper.mFieldRound_Id
														+ "=?",
												new String[] { String
														.valueOf(mCursorRounds
																.getInt(mCursorRounds
																		.getColumnIndex(DBHelper.mFieldRound_Id))) });
								// Runs only after the deletes, because show_all_data closes the
								// cursor the id is read from.
								show_all_data();

								mDialog.dismiss();
							}
						});
						mBtnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});

						mDialog.show();
					}
				});

				// Closed per row, after the header's values have been read.
				mCursorCourse.close();
			} catch (Exception e) {

			}

			// Returned even if binding threw, with whatever was set before the exception.
			return convertView;
		}
	}
}
