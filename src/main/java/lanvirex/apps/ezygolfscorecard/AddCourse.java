/*
 * Lists the stored golf courses and lets the user mark each one active or inactive, edit it, or
 * delete it, with a leading row that opens the screen for adding a course. onResume calls
 * show_all_data, which requeries the courses table (skipping course id "0") and rebuilds two lists
 * that line up with the rows, where index 0 is the add row and index i is cursor row i - 1.
 * Checkbox changes and row taps set ChangePosition (and courseid for taps) before calling an
 * update method that writes the Is_Active value. The edit and delete dialogs first archive one
 * active round of the course into the history table, if it has one. The database is opened in
 * onCreate and the cursors are closed in onDestroy.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

import java.util.ArrayList;

public class AddCourse extends Activity {
	ListView mListView;
	Button mBtnFinish;

	ContentValues mContentValues;
	DBHelper mDbHelper;
	ImageView mImageView;
	TextView mTextTitle, mTextSubTitle;
	Cursor mCursorCourse, mCursorRounds;
	/**
	 * Active flags, one per row: index 0 is always false for the add row, and index i mirrors the
	 * Is_Active column of cursor row i - 1.
	 */
	ArrayList<Boolean> mArrayListIsActive;
	/**
	 * Course ids in the same order as mArrayListIsActive, with an empty string at index 0 for the
	 * add row.
	 */
	ArrayList<String> mArrayListCourseId;
	AddCourseAdapter mAddCourseAdapter;

	Intent mIntent;
	/**
	 * Filled with the round ids of a course while it is being deleted.
	 */
	ArrayList<String> mListRoundToDelete;
	int mCurrentVersion = Build.VERSION.SDK_INT;
	/**
	 * One dialog is shared by the options menu and by the edit and delete prompts of every row, so
	 * each use replaces its content view before showing it.
	 */
	Dialog mDialog;
	/**
	 * Row index whose checkbox or tap was last handled, and read by updateDBvalues and
	 * updateDBvalueslist. A value of 0 makes both of them write nothing, because their loops start
	 * at 1.
	 */
	int ChangePosition = 0;
	/**
	 * Course id of the row last tapped in the list, used as the WHERE argument by
	 * updateDBvalueslist.
	 */
	String courseid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = new Dialog(this);
		// The title feature has to be requested before the dialog gets any content view, which is
		// why this is done here, right after construction.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_layout);

		mDbHelper = new DBHelper(getApplicationContext());
		// The database is opened once here and used by every query and update in the activity.
		mDbHelper.openDatabase();

		mIntent = new Intent();

		mListView = (ListView) findViewById(R.id.common_layout_listview);

		mImageView = (ImageView) findViewById(R.id.common_layout_common_layout_image);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setBackgroundResource(R.drawable.icon_add_course);

		mTextTitle = (TextView) findViewById(R.id.common_layout_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		mTextTitle.setText(R.string.add_course);

		mTextSubTitle = (TextView) findViewById(R.id.common_layout_text_sub_title);
		mTextSubTitle.setVisibility(View.GONE);

		mBtnFinish = (Button) findViewById(R.id.common_layout_btn_finish);
		mBtnFinish.setVisibility(View.VISIBLE);

		mBtnFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// Tapping the add row (position 0) leaves its flag untouched. ChangePosition then
				// becomes 0 and courseid becomes "", so updateDBvalueslist writes nothing. Tapping
				// row 3 flips index 3 and uses the id stored at index 3, which comes from cursor
				// row 2.
				if (position > 0)
					if (mArrayListIsActive.get(position))
						mArrayListIsActive.set(position, false);
					else
						mArrayListIsActive.set(position, true);
				ChangePosition = position;
				courseid = mArrayListCourseId.get(position);
				updateDBvalueslist();
				mAddCourseAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	protected void onResume() {
		// The course list is rebuilt each time the activity comes to the front, so courses added
		// or edited in AddNewCourse show up on return.
		show_all_data();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Both cursors may still be null if no query ran, so each is checked before it is closed.
		if (mCursorCourse != null)
			mCursorCourse.close();
		if (mCursorRounds != null)
			mCursorRounds.close();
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

		// Any menu item shows the about dialog. Its layout is inflated again because the shared
		// dialog may still hold a row prompt.
		mDialog.setContentView(getLayoutInflater().inflate(
				R.layout.menu_popup, null));

		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);

		TextView mTextTitle = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);

		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		// Devices below Ice Cream Sandwich get the dialog drawable as the background, and newer
		// ones get plain black.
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

		// The dialog is shown whatever item was picked, and the result of the superclass handler
		// is returned.
		return super.onOptionsItemSelected(item);
	}

	private void show_all_data() {

		mArrayListIsActive = new ArrayList<Boolean>();
		mArrayListCourseId = new ArrayList<String>();

		// The previous cursor is closed before the requery, so each reload leaves one open course
		// cursor.
		if (mCursorCourse != null)
			mCursorCourse.close();
		// Selects every course whose id is not "0". For example, two stored courses give a cursor
		// of 2 rows and lists of size 3.
		mCursorCourse = mDbHelper.onQueryGetCursor(DBHelper.mTableCourses,
				DBHelper.mColumnsCourses, DBHelper.mFieldCourse_id + "!=?",
				new String[] { "0" }, null, null, null);

		// Row 0 is the "add new course" entry
		mArrayListIsActive.add(false);
		mArrayListCourseId.add("");

		int size = mCursorCourse.getCount();
		if (size > 0 && mCursorCourse != null) {
			for (int i = 0; i < mCursorCourse.getCount(); i++) {
				mCursorCourse.moveToPosition(i);

				mArrayListCourseId
						.add(mCursorCourse.getString(mCursorCourse
								.getColumnIndex(DBHelper.mFieldCourse_id)));
				
				// The stored Is_Active text is compared with the ACTIVE description without regard
				// to case, and any other value counts as inactive.
				if (mCursorCourse.getString(
						mCursorCourse
								.getColumnIndex(DBHelper.mFieldIs_Active))
						.equalsIgnoreCase(
								Enums.UserActiveState.ACTIVE
										.description())) {
					mArrayListIsActive.add(true);
				} else {
					mArrayListIsActive.add(false);
				}
			}
		}

		// A new adapter is set on each reload, so the list is bound again to the new cursor and
		// lists.
		mAddCourseAdapter = new AddCourseAdapter();
		mListView.setAdapter(mAddCourseAdapter);
	}

	/**
	 * Writes ACTIVE or INACTIVE for the row at ChangePosition, following its flag. The course id
	 * is read from the row where mCursorCourse currently sits, so the caller must first move the
	 * cursor to ChangePosition - 1, as the checkbox listener does. The loop only picks out that
	 * index, and nothing is written when ChangePosition is outside 1 to size - 1.
	 */
	public void updateDBvalues() {

		for (int i = 1; i < mArrayListIsActive.size(); i++)
			if (i == ChangePosition) {
				if (mArrayListIsActive.get(i)) {
					mContentValues = new ContentValues();
					mContentValues.put(DBHelper.mFieldIs_Active,
							Enums.UserActiveState.ACTIVE.description());
					mDbHelper.updateRecord(DBHelper.mTableCourses,
							mContentValues, DBHelper.mFieldCourse_id
									+ "=?", new String[] { String
									.valueOf(mCursorCourse
											.getInt(mCursorCourse
													.getColumnIndex(DBHelper.mFieldCourse_id))) });
				} else {
					mContentValues = new ContentValues();
					mContentValues.put(DBHelper.mFieldIs_Active,
							Enums.UserActiveState.INACTIVE.description());
					mDbHelper.updateRecord(DBHelper.mTableCourses,
							mContentValues, DBHelper.mFieldCourse_id
									+ "=?", new String[] { String
									.valueOf(mCursorCourse
											.getInt(mCursorCourse
													.getColumnIndex(DBHelper.mFieldCourse_id))) });
				}
			}
	}
	
	/**
	 * Same update as updateDBvalues, except that the course id comes from the courseid field set
	 * by the item click rather than from the cursor position.
	 */
	public void updateDBvalueslist() {

		for (int i = 1; i < mArrayListIsActive.size(); i++)
			if (i == ChangePosition) {
				if (mArrayListIsActive.get(i)) {
					mContentValues = new ContentValues();
					mContentValues.put(DBHelper.mFieldIs_Active,
							Enums.UserActiveState.ACTIVE.description());
					mDbHelper.updateRecord(DBHelper.mTableCourses,
							mContentValues, DBHelper.mFieldCourse_id
									+ "=?", new String[] { courseid });
									
				} else {
					mContentValues = new ContentValues();
					mContentValues.put(DBHelper.mFieldIs_Active,
							Enums.UserActiveState.INACTIVE.description());
					mDbHelper.updateRecord(DBHelper.mTableCourses,
							mContentValues, DBHelper.mFieldCourse_id
									+ "=?", new String[] { courseid });
									
				}
			}
	}
	
	/**
	 * Builds the rows from mCursorCourse and the two lists. Row 0 is the add entry and row p shows
	 * cursor row p - 1.
	 */
	public class AddCourseAdapter extends BaseAdapter {
		HolderView mHolder;

		@Override
		public int getCount() {
			// The extra row accounts for the add entry at position 0.
			return (mCursorCourse.getCount() + 1);
		}

		@Override
		public Object getItem(int position) {
			// Returns the boolean from moveToPosition, boxed as the item, and as a side effect
			// moves the shared cursor.
			return mCursorCourse.moveToPosition(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {				
				// A new row is inflated on every call and convertView is not reused, so every row
				// gets fresh listeners and a fresh holder.
				convertView = getLayoutInflater().inflate(
						R.layout.row_select_player, null);
				mHolder = new HolderView();
				mCursorCourse.moveToPosition(position);
				mHolder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.row_select_player_checkbox_add_player);

				mHolder.mCheckBox.setVisibility(View.VISIBLE);
				mHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.row_select_player_text_player_name);

				mHolder.mImageEdit = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_delete);
				// The image view with the delete id is used as the edit button, and the history
				// one further down as the delete button.
				mHolder.mImageEdit.setBackgroundResource(R.drawable.icon_edit_selector);
				mHolder.mImageEdit.setOnClickListener(new View.OnClickListener() {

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

						mTextTitle
								.setText(R.string.dialog_edit_title);

						mTextMessage
								.setText(R.string.dialog_edit_msg_course);

						// Converts the row position to its cursor row. Because this runs at click
						// time, the course id matches the tapped row even though other rows have
						// moved the cursor since.
						mCursorCourse.moveToPosition(position - 1);
						final String courseId = String
								.valueOf(mCursorCourse
										.getInt(mCursorCourse
												.getColumnIndex(DBHelper.mFieldCourse_id)));
						if (mCursorRounds != null)
							mCursorRounds.close();
						// Looks for rounds of this course that are still active, which decides
						// whether the prompt warns about an unfinished round.
						mCursorRounds = mDbHelper.onQueryGetCursor(
								DBHelper.mTableRounds, DBHelper.mColumnsRounds,
								DBHelper.mFieldCourse_id
										+ "=? AND "
										+ DBHelper.mFieldIs_Active
										+ "=?", new String[] {
										courseId,
										Enums.UserActiveState.ACTIVE.description() },
								null, null, null);

						if (mCursorRounds.getCount() > 0) {
							mTextMessage.setText(R.string.dialog_continue_msg_course);
							mBtnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									
									// Only the first active round is archived, even if the query
									// returned several.
									mCursorRounds.moveToFirst();
									String round_id = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldRound_Id));
									String course_id = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldCourse_id));
									String player_id = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldPlayer_Id));
									String partotal = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldPar_Total));
									String datetime = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldRound_Date_Time));

									// Course name and hole count are looked up from the course row
									// so they can be copied into the history record.
									Cursor mCursorCourseTemp = mDbHelper
											.onQueryGetCursor(
													DBHelper.mTableCourses,
													DBHelper.mColumnsCourses,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id },
													null, null, null);

									mCursorCourseTemp.moveToFirst();

									String coursename = mCursorCourseTemp
											.getString(mCursorCourseTemp
													.getColumnIndex(DBHelper.mFieldCourse_name));
									String numberofholes = mCursorCourseTemp
											.getString(mCursorCourseTemp
													.getColumnIndex(DBHelper.mFieldNo_Of_Holes));

									mCursorCourseTemp.close();

									// Only the first par value row of the course is copied into
									// history.
									Cursor mCursorparvalue = mDbHelper
											.onQueryGetCursor(
													DBHelper.mTableParvalue,
													DBHelper.mColumnsParValue,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id },
													null, null, null);

									mCursorparvalue.moveToFirst();

									String parvalue = mCursorparvalue
											.getString(mCursorparvalue
													.getColumnIndex(DBHelper.mFieldPar_Value));
									mCursorparvalue.close();

									ContentValues mContentValues = new ContentValues();
									mContentValues.put(DBHelper.mFieldRound_Id,
											round_id);
									mContentValues.put(
											DBHelper.mFieldRound_Date_Time,
											datetime);
									mContentValues.put(
											DBHelper.mFieldCourse_name,
											coursename);
									mContentValues.put(
											DBHelper.mFieldNo_Of_Holes,
											numberofholes);
									mContentValues.put(
											DBHelper.mFieldPar_Value, parvalue);
									mContentValues.put(
											DBHelper.mFieldPlayer_Id, player_id);
									mContentValues.put(
											DBHelper.mFieldPar_Total, partotal);

									// Stores the round together with the course details in the
									// history table before the course is changed.
									mDbHelper.insertRecord(
											DBHelper.mTableHistory,
											mContentValues);

									// Marking the round inactive means a later edit or delete of
									// this course no longer finds it as active.
									ContentValues mContentValues1 = new ContentValues();
									mContentValues1
											.put(DBHelper.mFieldIs_Active,
													Enums.UserActiveState.INACTIVE
															.description());
									mDbHelper.updateRecord(
											DBHelper.mTableRounds,
											mContentValues1,
											DBHelper.mFieldRound_Id
													+ "=?",
											new String[] { round_id });
									
									// Opens AddNewCourse in edit mode, not easy scorecard mode,
									// for the course id taken when the prompt was built.
									mIntent = new Intent(
											getApplicationContext(),
											AddNewCourse.class);
									mIntent.putExtra(
											getString(R.string.tag_for_edit), true);
									mIntent.putExtra(
											getString(R.string.tag_scorecard_for_easy_mode), false);
									mIntent.putExtra(
											getString(R.string.course_id), courseId);
									startActivity(mIntent);
									mDialog.dismiss();
								}
							});

							mBtnCancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialog.dismiss();
								}
							});
						} else {

							mBtnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
							
									mIntent = new Intent(
											getApplicationContext(),
											AddNewCourse.class);
									// The cursor is moved again at click time because other rows
									// may have moved the shared cursor after the dialog opened.
									mCursorCourse.moveToPosition(position - 1);
									mIntent.putExtra(
											getString(R.string.tag_for_edit),
											true);
									mIntent.putExtra(
											getString(R.string.tag_scorecard_for_easy_mode), false);
									mIntent.putExtra(
											getString(R.string.course_id),
											String.valueOf(mCursorCourse
													.getInt(mCursorCourse
															.getColumnIndex(DBHelper.mFieldCourse_id))));
									startActivity(mIntent);
									mDialog.dismiss();
								}
							});

							mBtnCancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialog.dismiss();
								}
							});
						}
						mDialog.show();
					}
				});

				mHolder.mImageDelete = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_history);
				mHolder.mImageDelete
						.setBackgroundResource(R.drawable.icon_delete_scorecard_selector);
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

						mTextTitle
								.setText(R.string.dialog_delete_title);

						mTextMessage
								.setText(R.string.course_will_be_deleted);
						

						// The id read here is used below for the active-round query and for
						// deleting the course, its par values and rounds.
						mCursorCourse.moveToPosition(position - 1);
						final String course_id = mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_id));
						
						if (mCursorRounds != null)
							mCursorRounds.close();
						// Same active-round check as in the edit prompt, here deciding which
						// warning text and OK action the delete dialog gets.
						mCursorRounds = mDbHelper.onQueryGetCursor(
								DBHelper.mTableRounds,
								DBHelper.mColumnsRounds, DBHelper.mFieldCourse_id
										+ "=? AND "
										+ DBHelper.mFieldIs_Active
										+ "=?", new String[] {
										course_id, Enums.UserActiveState.ACTIVE.description() },
								null, null, null);

						if (mCursorRounds.getCount() > 0) {
							mTextMessage.setText(R.string.dialog_continue_msg_delete_course);
							mBtnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mCursorRounds.moveToFirst();
									String round_id = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldRound_Id));
									// This local id comes from the round row, and the query
									// matched rounds on the outer course id, so both hold the same
									// course.
									String course_id = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldCourse_id));
									String player_id = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldPlayer_Id));
									String partotal = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldPar_Total));
									String datetime = mCursorRounds
											.getString(mCursorRounds
													.getColumnIndex(DBHelper.mFieldRound_Date_Time));

									Cursor mCursorCourseTemp = mDbHelper
											.onQueryGetCursor(
													DBHelper.mTableCourses,
													DBHelper.mColumnsCourses,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id },
													null, null, null);

									mCursorCourseTemp.moveToFirst();

									String coursename = mCursorCourseTemp
											.getString(mCursorCourseTemp
													.getColumnIndex(DBHelper.mFieldCourse_name));
									String numberofholes = mCursorCourseTemp
											.getString(mCursorCourseTemp
													.getColumnIndex(DBHelper.mFieldNo_Of_Holes));

									mCursorCourseTemp.close();

									Cursor mCursorparvalue = mDbHelper
											.onQueryGetCursor(
													DBHelper.mTableParvalue,
													DBHelper.mColumnsParValue,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id },
													null, null, null);

									mCursorparvalue.moveToFirst();

									String parvalue = mCursorparvalue
											.getString(mCursorparvalue
													.getColumnIndex(DBHelper.mFieldPar_Value));
									mCursorparvalue.close();

									ContentValues mContentValues = new ContentValues();
									mContentValues.put(DBHelper.mFieldRound_Id,
											round_id);
									mContentValues.put(
											DBHelper.mFieldRound_Date_Time,
											datetime);
									mContentValues.put(
											DBHelper.mFieldCourse_name,
											coursename);
									mContentValues.put(
											DBHelper.mFieldNo_Of_Holes,
											numberofholes);
									mContentValues.put(
											DBHelper.mFieldPar_Value, parvalue);
									mContentValues.put(
											DBHelper.mFieldPlayer_Id, player_id);
									mContentValues.put(
											DBHelper.mFieldPar_Total, partotal);

									mDbHelper.insertRecord(
											DBHelper.mTableHistory,
											mContentValues);

									// The list is refilled from scratch on each delete, so it only
									// holds the rounds of this course.
									mListRoundToDelete = new ArrayList<String>();
								
									// Deletes the course, then its par values, then its rounds.
									mDbHelper
											.onDelete(DBHelper.mTableCourses, DBHelper.mFieldCourse_id + "=?",
											new String[] { course_id });
									
									// Par values are keyed by course id, so deleting by the same
									// id removes every par entry of the course.
									mDbHelper
											.onDelete(DBHelper.mTableParvalue,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id });
									
									// Round ids are collected before the rounds are deleted,
									// because once the delete below runs the query would return
									// nothing.
									Cursor mCursorDeleteRound = mDbHelper
											.onQueryGetCursor(
													DBHelper.mTableRounds,
													DBHelper.mColumnsRounds,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id },
													null, null, null);

									if (mCursorDeleteRound != null
											&& mCursorDeleteRound.getCount() > 0) {
										for (int i = 0; i < mCursorDeleteRound
												.getCount(); i++) {
											mCursorDeleteRound.moveToPosition(i);
											mListRoundToDelete
													.add(String
															.valueOf(mCursorDeleteRound
																	.getInt(mCursorDeleteRound
																			.getColumnIndex(DBHelper.mFieldRound_Id))));
										}
									}

									mCursorDeleteRound.close();
									
									// This deletes every round of the course, the one just
									// archived included, whatever its active state.
									mDbHelper
											.onDelete(DBHelper.mTableRounds,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id });

									// Reloads the cursor and lists so the deleted course drops out
									// of the list, and sets a new adapter.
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
						} else {

							mBtnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Without an active round there is nothing to archive, so the
									// deletion runs straight away, in the same order as the branch
									// above.
									mListRoundToDelete = new ArrayList<String>();
									
									mDbHelper
											.onDelete(DBHelper.mTableCourses, DBHelper.mFieldCourse_id + "=?",
											new String[] { course_id });
									
									mDbHelper
											.onDelete(DBHelper.mTableParvalue,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id });
									
									Cursor mCursorDeleteRound = mDbHelper
											.onQueryGetCursor(
													DBHelper.mTableRounds,
													DBHelper.mColumnsRounds,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id },
													null, null, null);

									if (mCursorDeleteRound != null
											&& mCursorDeleteRound.getCount() > 0) {
										for (int i = 0; i < mCursorDeleteRound
												.getCount(); i++) {
											mCursorDeleteRound.moveToPosition(i);
											mListRoundToDelete
													.add(String
															.valueOf(mCursorDeleteRound
																	.getInt(mCursorDeleteRound
																			.getColumnIndex(DBHelper.mFieldRound_Id))));
										}
									}

									mCursorDeleteRound.close();
									
									mDbHelper
											.onDelete(DBHelper.mTableRounds,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { course_id });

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
						}
						mDialog.show();
					}
				});

				// The tag carries the row position, so the checked-change listener can tell which
				// flag to update.
				mHolder.mCheckBox.setTag(position);
				// The checked state is set before the listener below is attached, so binding the
				// row does not start a database update.
				mHolder.mCheckBox.setChecked(mArrayListIsActive.get(position));

				if (mArrayListIsActive.get(position)) {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_course_selected);
				} else {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_course_disable);
				}

				// The listener is attached to every row, position 0 included, where any change of
				// state opens the add screen instead of writing a flag.
				mHolder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {

								// Row 0 opens the screen for adding a new course
								if (position == 0) {

									// tag_for_edit is false here, so AddNewCourse gets no course
									// id and is opened to create a new course.
									mIntent = new Intent(
											getApplicationContext(),
											AddNewCourse.class);
									mIntent.putExtra(
											getString(R.string.tag_for_edit),
											false);
									mIntent.putExtra(
											getString(R.string.tag_scorecard_for_easy_mode), false);
									startActivity(mIntent);
								} else {
									// Moving the cursor to the row's course first is needed
									// because updateDBvalues reads the course id from the cursor's
									// current row. For example, position 2 moves it to cursor row
									// 1.
									mCursorCourse.moveToPosition(position - 1);
									mArrayListIsActive.set(
											(Integer) buttonView.getTag(),
											isChecked);
									ChangePosition = (Integer) buttonView
											.getTag();
									// After the write, the adapter is refreshed so the row
									// drawables follow the new flag.
									updateDBvalues();
									mAddCourseAdapter.notifyDataSetChanged();
								}
							}
						});

				// Course rows show the course name and both icons, while the add row shows no
				// text, a plus drawable and no icons.
				if (position > 0) {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_course_selector);
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mHolder.mCheckBox
							.getLayoutParams();
					// Sets a 4 pixel left margin on the checkbox for course rows only.
					mlp.setMargins(4, 0, 0, 0);
					// The cursor may have been moved to another row before this point, so it is
					// moved to this row's course before the name is read.
					mCursorCourse.moveToPosition(position - 1);
					mHolder.mTxtName
							.setText(mCursorCourse
									.getString(mCursorCourse
											.getColumnIndex(DBHelper.mFieldCourse_name)));
					mHolder.mImageEdit.setVisibility(View.VISIBLE);
					mHolder.mImageDelete.setVisibility(View.VISIBLE);
				} else {
					mHolder.mTxtName.setText("");
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_course_plus_selector);
					mHolder.mImageEdit.setVisibility(View.GONE);
					mHolder.mImageDelete.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}
			return convertView;
		}
	}
}
