/*
 * An Android activity for creating or editing a golf course: its name, its number of holes and a
 * par value for each hole, stored through DBHelper in a courses table and a par-value table.
 * createGridPar builds a grid of hole-number rows and clickable par cells and keeps the generated
 * cell ids in order in mParArrayList. The nine digit buttons write into the cell at
 * mSelectedTextPar and move forward, and calculatePar rebuilds the comma-joined mParValue and the
 * shown total after each change. Save inserts or updates the database rows, and Finish returns the
 * course id only after a save has succeeded.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

import java.util.ArrayList;

public class AddNewCourse extends Activity
{

	TableLayout table_par;
	/**
	 * View ids of the editable par cells in grid order; an index into this list identifies a cell,
	 * and each cell's tag holds its own index.
	 */
	ArrayList<Integer> mParArrayList;
	/**
	 * Par values passed in by the easy-start caller, one string per hole.
	 */
	ArrayList<String> mParArrayListTemp;

	DBHelper mDBHelper;
	/**
	 * Set by calculatePar when at least one par cell is empty; Save refuses to store the course
	 * while it is true.
	 */
	boolean isBlankFieldRemain = false;
	int mCurrentVersion, mPaddingLess = 10;

	int mPaddingHeader = 2;
	/**
	 * Index in mParArrayList of the next cell a digit button writes to; -1 means no cell has been
	 * chosen yet and is treated as the first cell.
	 */
	int mSelectedTextPar = -1;
	/**
	 * Index of the cell drawn as highlighted by setLastUnselected; -1 means nothing is highlighted
	 * yet.
	 */
	int mLastSelectedTextPar = -1;
	/**
	 * Next id given to a generated par cell; it is only ever incremented, so cells from each
	 * rebuilt grid get new ids.
	 */
	int mParTextId = 7000;
	int indexButtonScore = 1;
	/**
	 * Database id of the course being edited or of the row inserted by the first save; -1 until
	 * such a row exists, which is how Save tells a first insert from a later update.
	 */
	int latestCourseId = -1;
	int holes = 0;
	int cellwidth = 0;
	int dip = 0;
	/**
	 * Number of par values received from easy start; the 9-hole button uses it to refuse a grid
	 * too small for them.
	 */
	int size = 0;
	String mCourseName = "";
	/**
	 * Par values joined by commas in cell order, e.g. "4,3,5"; this string is what is stored in
	 * the database.
	 */
	String mParValue = "";
	TextView mTextViewTotalPar;
	TextView mTextViewTemp;
	EditText mEditTextCourseName;
	boolean isForEdit = false;
	boolean isFromEasyStart = false;
	String RESOURCE_ID = "id";
	String mBtnPrefixXml = "add_new_course_btn";
	Button mBtnSave, mBtnFinish;

	Button mBtnDeleteLast, mBtnInsertScore;

	Button mBtnHole9, mBtnHole18, mBtnHole27, mBtnHole36;

	/**
	 * Each grid row has mMaxNumberOfHoles cells, so a row holds nine holes.
	 */
	int mSelectedNumberOfHoles = 9, mMaxNumberOfHoles = 9;

	DisplayMetrics mDisplayMetrics;
	Display mDisplay;
	int mTotalWidth, mTotalHeight; // screen size

	ImageView mImageViewWarning;
	/**
	 * True once a save has written the course; Finish then returns RESULT_OK with latestCourseId
	 * instead of asking for confirmation.
	 */
	boolean mCheckSaveState = false;

	Dialog mDialog;

	Cursor mCursorCourse;
	ContentValues mContentValuesInsert;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCurrentVersion = Build.VERSION.SDK_INT;
		mDialog = new Dialog(this);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.add_new_course);

		mParArrayListTemp = new ArrayList<String>();

		mDisplayMetrics = getResources().getDisplayMetrics();
		mTotalHeight = mDisplayMetrics.heightPixels;
		mTotalWidth = mDisplayMetrics.widthPixels;
		// Cells share the screen width evenly, e.g. 720 px / 9 = 80 px per cell.
		cellwidth = mTotalWidth / mMaxNumberOfHoles;

		dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		mDBHelper = new DBHelper(getApplicationContext());
		mDBHelper.openDatabase();

		isForEdit = getIntent().getBooleanExtra(getString(R.string.tag_for_edit), false);

		isFromEasyStart = getIntent().getBooleanExtra(getString(R.string.tag_is_from_easy_start), false);

		// This replaces the list created above and is only read in easy-start mode.
		mParArrayListTemp = getIntent().getStringArrayListExtra(getString(R.string.tag_par_array));

		table_par = (TableLayout) findViewById(R.id.add_new_course_tablelayout_par);

		mImageViewWarning = (ImageView) findViewById(R.id.add_new_course_image_warning);

		mTextViewTotalPar = (TextView) findViewById(R.id.add_new_course_text_par);

		mEditTextCourseName = (EditText) findViewById(R.id.add_new_course_edit_name);
		mEditTextCourseName.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// Any edit of the name hides the warning icon that an empty or duplicate name
					// showed.
					if (mImageViewWarning.getVisibility() == View.VISIBLE)
					{
						mImageViewWarning.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// mCourseName follows the field through this watcher, so the setText used in
					// edit mode also fills it.
					mCourseName = s.toString();
				};
			});

		mBtnSave = (Button) findViewById(R.id.add_new_course_btn_save);
		mBtnSave.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Counts existing courses with the typed name; the count is only used for a
					// new course, to reject duplicate names.
					mCursorCourse = mDBHelper.onQueryGetCursor(DBHelper.mTableCourses, DBHelper.mColumnsCourses, DBHelper.mFieldCourse_name + "=?", new String[]
							{ mEditTextCourseName.getText().toString()
					}, null, null, null);
					int count = mCursorCourse.getCount();
					mCursorCourse.close();

					if (mCourseName.equalsIgnoreCase(""))
					{
						mImageViewWarning.setVisibility(View.VISIBLE);
						mEditTextCourseName.requestFocus();
					}
					else if (isBlankFieldRemain)
					{
						Toast.makeText(getApplicationContext(), getString(R.string.validation_insert_blank), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// for new course
						if (!isForEdit && latestCourseId == -1)
						{
							if (latestCourseId == -1)
							{
								if (count > 0)
								{
									mImageViewWarning.setVisibility(View.VISIBLE);
									mEditTextCourseName.requestFocus();

									Toast.makeText(getApplicationContext(), getString(R.string.validation_add_course_name_warning), Toast.LENGTH_SHORT).show();
									return;
								}

								mContentValuesInsert = new ContentValues();
								mContentValuesInsert.put(DBHelper.mFieldCourse_name, mCourseName);
								mContentValuesInsert.put(DBHelper.mFieldNo_Of_Holes, mSelectedNumberOfHoles);
								mContentValuesInsert.put(DBHelper.mFieldIs_Active, Enums.UserActiveState.ACTIVE.description());

								mDBHelper.insertRecord(DBHelper.mTableCourses, mContentValuesInsert);
								String sqlQuery = "SELECT max(" + DBHelper.mFieldCourse_id + ") FROM " + DBHelper.mTableCourses;
								latestCourseId = mDBHelper.getFirstRecordSqlQueryInt(sqlQuery);
							}

							mContentValuesInsert = new ContentValues();
							mContentValuesInsert.put(DBHelper.mFieldPar_Value, mParValue);
							mContentValuesInsert.put(DBHelper.mFieldPar_Total, mTextViewTotalPar.getText().toString());

							// latestCourseId was set just above, so this branch inserts the par
							// row linked to the new course.
							if (latestCourseId != -1)
							{
								mContentValuesInsert.put(DBHelper.mFieldCourse_id, latestCourseId);
								mDBHelper.insertRecord(DBHelper.mTableParvalue, mContentValuesInsert);
								mCheckSaveState = true;
							}
							else
							{
								mDBHelper.updateRecord(DBHelper.mTableParvalue, mContentValuesInsert, DBHelper.mFieldCourse_id + "=?", new String[]
										{ String.valueOf(latestCourseId)
								});
							}
						}
						else
						{
							// Edit mode, or a later save after the first insert: update both the
							// par row and the course row of latestCourseId. No duplicate-name
							// check is made here.
							mContentValuesInsert = new ContentValues();
							mContentValuesInsert.put(DBHelper.mFieldPar_Value, mParValue);
							mContentValuesInsert.put(DBHelper.mFieldPar_Total, mTextViewTotalPar.getText().toString());

							mDBHelper.updateRecord(DBHelper.mTableParvalue, mContentValuesInsert, DBHelper.mFieldCourse_id + "=?", new String[]
									{ String.valueOf(latestCourseId)
							});

							ContentValues mContentValues = new ContentValues();
							mContentValues.put(DBHelper.mFieldCourse_name, mEditTextCourseName.getText().toString());
							mContentValues.put(DBHelper.mFieldNo_Of_Holes, mSelectedNumberOfHoles);

							mDBHelper.updateRecord(DBHelper.mTableCourses, mContentValues, DBHelper.mFieldCourse_id + "=?", new String[]
									{ String.valueOf(latestCourseId)
							});
							mCheckSaveState = true;
						}
					}
				}
			});

		mBtnDeleteLast = (Button) findViewById(R.id.add_new_course_btn_delete_last);
		mBtnDeleteLast.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					deleteParValue();
				}
			});

		mBtnFinish = (Button) findViewById(R.id.add_new_course_btn_finish);
		mBtnFinish.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Leaving before any save asks for confirmation; OK closes the screen with
					// RESULT_CANCELED.
					if (!mCheckSaveState)
					{
						mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));

						Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
						Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
						mBtnCancel.setVisibility(View.VISIBLE);
						TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
						mTextTitle.setVisibility(View.VISIBLE);
						TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
						LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);

						// The popup background depends on the API level: a drawable below Ice
						// Cream Sandwich, plain black from it onward.
						if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							mLinearLayout.setBackgroundResource(R.drawable.dialog);
						}
						else
						{
							mLinearLayout.setBackgroundResource(android.R.color.black);
						}

						mTextTitle.setText(R.string.dialog_save_course);
						mTextMessage.setText(R.string.add_course_will_not_create);

						mBtnOk.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									setResult(RESULT_CANCELED);
									finish();
									mDialog.dismiss();
								}
							});

						mBtnCancel.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									mDialog.dismiss();
								}
							});
						mDialog.show();
					}
					else
					{
						setResult(RESULT_OK, new Intent().putExtra(getString(R.string.tag_course_id), latestCourseId));
						finish();
					}
				}
			});

		mBtnHole9 = (Button) findViewById(R.id.add_new_course_btn_holes9);
		mBtnHole9.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// In easy-start mode a 9-hole grid is refused when more par values were
					// received than ROW9 allows, so that no received value is dropped.
					if (isFromEasyStart && (Enums.RowCourse.ROW9.status() < size))
					{
						Toast.makeText(getApplicationContext(), "You cant assign holes less than scorecard value", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Each hole button stores the hole count, rebuilds the grid with the row
						// count from its enum description, and marks itself as selected.
						mSelectedNumberOfHoles = Enums.RowCourse.ROW9.status();
						createGridPar(Integer.parseInt(Enums.RowCourse.ROW9.description()));
						setButtonColor(mBtnHole9);
					}
				}
			});

		mBtnHole18 = (Button) findViewById(R.id.add_new_course_btn_holes18);
		mBtnHole18.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mSelectedNumberOfHoles = Enums.RowCourse.ROW18.status();
					createGridPar(Integer.parseInt(Enums.RowCourse.ROW18.description()));
					setButtonColor(mBtnHole18);
				}
			});

		mBtnHole27 = (Button) findViewById(R.id.add_new_course_btn_holes27);
		mBtnHole27.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mSelectedNumberOfHoles = Enums.RowCourse.ROW27.status();
					createGridPar(Integer.parseInt(Enums.RowCourse.ROW27.description()));
					setButtonColor(mBtnHole27);
				}
			});

		mBtnHole36 = (Button) findViewById(R.id.add_new_course_btn_holes36);
		mBtnHole36.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mSelectedNumberOfHoles = Enums.RowCourse.ROW36.status();
					createGridPar(Integer.parseInt(Enums.RowCourse.ROW36.description()));
					setButtonColor(mBtnHole36);
				}
			});

		// Finds the digit buttons by the resource names add_new_course_btn1 to
		// add_new_course_btn9; each tag holds its digit, which becomes the par value entered.
		for (indexButtonScore = 1; indexButtonScore <= 9; indexButtonScore++)
		{
			mBtnInsertScore = (Button) findViewById(getResources().getIdentifier(mBtnPrefixXml + indexButtonScore, RESOURCE_ID, this.getApplicationContext().getPackageName()));
			mBtnInsertScore.setTag(indexButtonScore);
			mBtnInsertScore.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Writes the digit into the current cell and moves on, then redraws the
						// highlight on the next cell to fill.
						insertParValue((Integer) v.getTag());
						setLastUnselected();
					}
				});
		}

		// for edit course
		if (isForEdit)
		{
			// The course id arrives as a string extra and must parse as an int.
			latestCourseId = Integer.parseInt(getIntent().getStringExtra(getString(R.string.course_id)));

			mCursorCourse = mDBHelper.onQueryGetCursor(DBHelper.mTableCourses, DBHelper.mColumnsCourses, DBHelper.mFieldCourse_id + "=?", new String[]
					{ String.valueOf(latestCourseId)
			}, null, null, null);

			mCursorCourse.moveToFirst();

			// Setting the name here fires the watcher, so mCourseName holds the stored name before
			// any save.
			mEditTextCourseName.setText(mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_name)));

			Cursor mCursorPar = mDBHelper.onQueryGetCursor(DBHelper.mTableParvalue, DBHelper.mColumnsParValue, DBHelper.mFieldCourse_id + "=?", new String[]
					{ String.valueOf(latestCourseId)
			}, null, null, null);
			mCursorPar.moveToFirst();
			this.mParValue = mCursorPar.getString(mCursorPar.getColumnIndex(DBHelper.mFieldPar_Value));
			mCursorPar.close();

			// The hole count is read before the cursor is closed; it picks the grid size, and
			// because isForEdit is set, createGridPar refills the stored par values.
			holes = mCursorCourse.getInt(mCursorCourse.getColumnIndex(DBHelper.mFieldNo_Of_Holes));
			mCursorCourse.close();

			createGridPar(Integer.parseInt(Enums.RowCourse.getDesc(holes)));
			setButtonSelected();

		}
		else
		{
			// from easy start screen
			if (isFromEasyStart)
			{
				// Easy start allows only the 9- and 18-hole layouts.
				mBtnHole27.setClickable(false);
				mBtnHole36.setClickable(false);

				size = mParArrayListTemp.size();
				// Joins the received values with commas and no trailing comma, e.g. ["4","3","5"]
				// gives "4,3,5", the form fillOldParValue splits.
				for (int i = 0; i < size; i++)
				{
					if ((i + 1) == size)
					{
						mParValue += String.valueOf(mParArrayListTemp.get(i));
					}
					else
					{
						mParValue += String.valueOf(mParArrayListTemp.get(i)) + ",";
					}
				}

				// More values than fit in 9 holes selects the 18-hole layout; otherwise the 9-hole
				// layout is used.
				if (size > Enums.RowCourse.ROW9.status())
				{
					holes = Enums.RowCourse.ROW18.status();
					mSelectedNumberOfHoles = holes;
					createGridPar(Integer.parseInt(Enums.RowCourse.ROW18.description()));
				}
				else
				{
					holes = Enums.RowCourse.ROW9.status();
					createGridPar(Integer.parseInt(Enums.RowCourse.ROW9.description()));
				}
				// setButtonSelected also copies holes into mSelectedNumberOfHoles, which the
				// 9-hole branch above does not set.
				setButtonSelected();
			}
			else
			{
				createGridPar(Integer.parseInt(Enums.RowCourse.ROW9.description()));
				setButtonColor(mBtnHole9);
			}

		}
	}

	/**
	 * All four hole buttons get white text and the chosen one gets black text, so exactly one
	 * looks selected.
	 */
	public void setButtonColor(Button mBtn)
	{
		mBtnHole9.setTextColor(Color.WHITE);
		mBtnHole18.setTextColor(Color.WHITE);
		mBtnHole27.setTextColor(Color.WHITE);
		mBtnHole36.setTextColor(Color.WHITE);

		mBtn.setTextColor(Color.BLACK);
	}

	public void createGridPar(int numberOfRowsHoles)
	{
		// Even rows show hole numbers, odd rows hold the editable par cells.

		mParArrayList = new ArrayList<Integer>();
		// A rebuilt grid starts with no chosen cell, so the next digit goes into the first cell.
		mSelectedTextPar = -1;

		if (table_par != null)
		{
			table_par.removeAllViews();
		}
		int counter = 1;

		for (int currentRow = 0; currentRow < numberOfRowsHoles; currentRow++)
		{
			TableRow row = new TableRow(this);

			for (int currentColumn = 0; currentColumn < mMaxNumberOfHoles; currentColumn++)
			{
				TextView mTxtPar = new TextView(this);

				// Even rows number the holes; the counter runs through all even rows, so the
				// second numbered row shows 10 to 18.
				if (currentRow % 2 == 0)
				{
					mTxtPar.setGravity(Gravity.BOTTOM | Gravity.CENTER);
					mTxtPar.setTextColor(getResources().getColor(R.color.dark_green));

					mTxtPar.setText("" + counter);
					counter++;
				}
				else
				{
					mTxtPar.setGravity(Gravity.CENTER);
					mTxtPar.setText("");
					mTxtPar.setTextColor(Color.BLACK);
					mTxtPar.setBackgroundResource(R.drawable.add_course_whitebox);
					mTxtPar.setId(mParTextId);

					mParArrayList.add(mParTextId);

					// The tag lets click handlers map a cell back to its index in mParArrayList.
					mTxtPar.setTag(mParArrayList.size() - 1); // index of this cell in mParArrayList

					mTxtPar.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Tapping a cell makes it both the target of the next digit and the
							// highlighted cell.
							mSelectedTextPar = (Integer) v.getTag();
							mLastSelectedTextPar = mSelectedTextPar;
							mTextViewTemp = (TextView) v;

							setLastUnselected();
						}
					});
					mParTextId++;
				}
				mTxtPar.setWidth(cellwidth);
				row.addView(mTxtPar);
			}

			table_par.addView(row, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		// this is for fresh entry
		if (!isForEdit && !isFromEasyStart)
		{
			calculatePar();
		}
		else
		{
			fillOldParValue(mParValue);
		}
	}

	/**
	 * Example with 9 cells: after the ninth digit mSelectedTextPar is 9, so later digits write
	 * nothing and setLastUnselected draws every cell as normal.
	 */
	public void insertParValue(int value)
	{
		if (mSelectedTextPar == -1)
		{
			mSelectedTextPar = 0;
		}

		if (mSelectedTextPar < mParArrayList.size())
		{
			mTextViewTemp = ((TextView) table_par.findViewById(mParArrayList.get(mSelectedTextPar)));
			mTextViewTemp.setText(value + "");
			setTextStateSelected(mTextViewTemp);
			mSelectedTextPar++;
			// The highlight follows the write position, so the next cell to fill is the one shown
			// as selected.
			mLastSelectedTextPar = mSelectedTextPar;
		}
		calculatePar();
	}

	/**
	 * Steps back one cell and clears it, e.g. with mSelectedTextPar at 3, cell 2 is cleared and
	 * becomes the next one to fill; at 0 the first cell is cleared again.
	 */
	public void deleteParValue()
	{
		mSelectedTextPar--;

		if (mSelectedTextPar < 0)
		{
			mSelectedTextPar = 0;
		}

		if (mSelectedTextPar >= 0 && mParArrayList.size() > 0)
		{
			mTextViewTemp = ((TextView) table_par.findViewById(mParArrayList.get(mSelectedTextPar)));
			mTextViewTemp.setText("");
			setTextStateSelected(mTextViewTemp);
		}

		calculatePar();
	}

	/**
	 * Reads every cell in order: non-empty cells are added to the total and appended to mParValue,
	 * and any empty cell sets isBlankFieldRemain. The cells only hold digits from the digit
	 * buttons or stored values, which parseInt expects.
	 */
	public void calculatePar()
	{
		int subTotalPar = 0, values;
		mParValue = "";
		isBlankFieldRemain = false;

		for (int i = 0; i < mParArrayList.size(); i++)
		{
			String mTextValue = ((TextView) table_par.findViewById(mParArrayList.get(i))).getText().toString().trim();

			if (!mTextValue.equalsIgnoreCase(""))
			{
				values = Integer.parseInt(mTextValue);
				mParValue += String.valueOf(values) + ",";
				subTotalPar += values;
			}
			else
			{
				isBlankFieldRemain = true;
			}
		}
		mTextViewTotalPar.setText(subTotalPar + "");

		// Drops the trailing comma, e.g. "4,3,5," becomes "4,3,5" with a total of 12.
		if (mParValue.contains(","))
		{
			mParValue = mParValue.substring(0, mParValue.lastIndexOf(","));
		}
	}

	public void fillOldParValue(String mParValues)
	{
		// Values are placed one per cell in order; cells beyond the stored values are cleared, and
		// values beyond the number of cells are ignored.
		String[] mString = mParValues.trim().split(",");

		for (int i = 0; i < mParArrayList.size(); i++)
		{
			if (i < mString.length)
			{
				((TextView) table_par.findViewById(mParArrayList.get(i))).setText(mString[i]);
			}
			else
			{
				((TextView) table_par.findViewById(mParArrayList.get(i))).setText("");
			}
		}
		// Recomputes the total and the blank flag from the refilled cells.
		calculatePar();

	}

	public void setButtonSelected()
	{
		// Any hole count other than 18, 27 or 36 marks the 9-hole button.
		mSelectedNumberOfHoles = holes;

		if (holes == Enums.RowCourse.ROW18.status())
		{
			setButtonColor(mBtnHole18);
		}
		else if (holes == Enums.RowCourse.ROW27.status())
		{
			setButtonColor(mBtnHole27);
		}
		else if (holes == Enums.RowCourse.ROW36.status())
		{
			setButtonColor(mBtnHole36);
		}
		else
		{
			setButtonColor(mBtnHole9);
		}
	}

	public void setLastUnselected()
	{

		// Redraws every cell so that only the one at mLastSelectedTextPar is highlighted; nothing
		// changes before any cell has been chosen.
		if (mLastSelectedTextPar != -1)
		{
			for (int i = 0; i < mParArrayList.size(); i++)
			{
				mTextViewTemp = ((TextView) table_par.findViewById(mParArrayList.get(i)));

				if (i == mLastSelectedTextPar)
				{
					setTextStateSelected(mTextViewTemp);
				}
				else
				{
					setTextStateNormal(mTextViewTemp);
				}
			}
		}
	}

	public void onBackPressed()
	{
		// Back does nothing when the screen was opened from easy start; elsewhere it closes the
		// screen without setting a result.
		if (isFromEasyStart)
		{
			;
		}
		else
		{
			finish();
		}
	}

	public void setTextStateSelected(TextView mTextView)
	{
		mTextView.setBackgroundResource(R.drawable.add_course_blackbox_selected);
		mTextView.setTextColor(Color.WHITE);
	}

	public void setTextStateNormal(TextView mTextView)
	{
		mTextView.setBackgroundResource(R.drawable.add_course_whitebox);
		mTextView.setTextColor(Color.BLACK);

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

		// Every menu item shows the same about popup, reusing the shared mDialog with a fresh
		// layout each time.
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));

		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);

		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		}
		else
		{
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}

		mTextTitle.setText(R.string.dialog_about_title);
		mTextMessage.setText(R.string.dialog_about_message);

		mBtnOk.setOnClickListener(new OnClickListener()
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
}
