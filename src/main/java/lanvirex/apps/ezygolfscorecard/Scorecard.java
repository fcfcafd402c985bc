/*
 * Runs the on-screen golf scorecard: it draws one nine-hole page of par and per-player score
 * cells, takes digits from an on-screen pad, and keeps the whole round in flat lists that are
 * saved to the database. onCreate picks one of four setups from the intent (view a stored round,
 * start an easy-start round, start a round on a saved course, or continue a paused round), loads
 * players, par and scores, and then calls fillGridScore. fillGridScore rebuilds both tables for
 * page currentCounter and copies that page's slice of mScoreListMain and mParListMain into the
 * cells. insertScore and the cell listeners edit the cells and then call calculateScore and
 * calculatePar, which copy the cell text back into the lists and refresh the totals. Pausing,
 * finishing and sharing read those lists and the strings built from them to update the rounds,
 * scorecard, history, course and par tables, or to mail a picture of the screen.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * State is shared through fields that many listeners read and change. mScoreListMain holds one
 * entry per hole per player in hole-major order (index = hole * mTotalPlayers + player), with -1
 * for a blank score, and mParListMain holds one par per hole. A page covers nine holes, so page p
 * starts at (p-1)*mTotalGap in the score list and at (p-1)*9 in the par list. With 3 players, page
 * 2 starts at score index 27 and par index 9.
 */
public class Scorecard extends Activity {

	//System Elements
	SimpleDateFormat mDateFormat;
	/**
	 * One cursor field is reused for every query, and each query branch closes it as soon as it
	 * has read its values.
	 */
	Cursor mCursor;
	ContentValues mContentValues;
	/**
	 * Opened in onCreate and closed in onDestroy. Every read and write of rounds, courses, par
	 * values, players, scorecards and history goes through this helper.
	 */
	DBHelper mDbHelper;
	/**
	 * Holds a reference to this activity for the dialogs, the preferences lookup and the share
	 * task's progress dialog.
	 */
	Activity mActivity;

	//View Elements
	TableLayout table_score,table_score_left;
	/**
	 * mTextViewTemp is a scratch reference that many methods reassign. Do not rely on it keeping
	 * its value from one call to the next.
	 */
	TextView mTxtScore, mTextViewDate, mTextViewTemp;
	/**
	 * onCreate binds mBtnNext, mBtnPrevious and mBtnShare to one of two button sets, depending on
	 * the view-only extra. mBtnInsertScore ends up pointing at the last digit button wired.
	 */
	Button mBtnNext, mBtnPrevious, mBtnShare, mBtnFinish, mBtnSaveCourse,
	mBtnInsertScore;
	/**
	 * Rebuilt by showScorePadLeft and showScorePadRight each time, to dock the digit pad to one
	 * edge of the root layout.
	 */
	android.widget.RelativeLayout.LayoutParams mLayoutParams;
	ImageView mImageViewGolfLogoSmall;
	RelativeLayout mLayoutBottomEmail,mLayoutRoot;
	/**
	 * mLayoutScoreInputPad is the digit pad. It appears when a score or par cell is tapped, and
	 * the back key hides it.
	 */
	LinearLayout mLayoutBottom,mLayoutScoreInputPad;

	//Shared variables
	Intent mIntent;
	/**
	 * Read once in onCreate for the screen width, which fillGridScore divides into cell widths,
	 * and for the dpi, which selects text sizes and padding.
	 */
	DisplayMetrics mDisplayMetrics;
	ProgressDialog mProgressDialog;
	/**
	 * One dialog is reused for every popup. Each popup swaps in its own content layout before
	 * showing it.
	 */
	Dialog mDialog;
	Timer mTimer;
	/**
	 * The five-second timer started by a long press on a digit. A plain digit press, a page
	 * change, the back key or a second digit cancels it.
	 */
	CountDownTimer waitTimer;
	/**
	 * Preferences store whether the instructions dialog should appear. On pause they also store
	 * whether scoring had begun and the page where it began.
	 */
	SharedPreferences mPreferences;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Player ids split from the round's comma list, in the same order as the score columns.
	 */
	String[] players_id;

	//List Elements
	ArrayList<String> mListPlayerScore = new ArrayList<String>();
	ArrayList<String> mListPageScore = new ArrayList<String>();
	/**
	 * One comma-separated score string per player, read from the scorecard table in players_id
	 * order.
	 */
	ArrayList<String> mListStoredScore;
	/**
	 * Names and emails are kept in column order. The names head the score columns, and the emails
	 * address the share intent.
	 */
	ArrayList<String> mArrayListPlayerName, mArrayListPlayerEmail;
	/**
	 * The Temp lists hold the view ids of the current page's cells and are rebuilt by every
	 * fillGridScore. A cell's position in mScoreListTemp is its page-local index, running across
	 * players and then down holes, so with 3 players hole row 2 player 1 is index 4. The Main
	 * lists hold the whole round.
	 */
	ArrayList<Integer> mTotalScoreListTemp,mSubTotalScoreListTemp,mScoreListTemp,mScoreListMain,mParListTemp,mParListMain;
	//Side calculation variables
	int latestIndex = 0, currentCounter = 1, insertedPage = 1,mTotalNumberRowScore = 9, mHolesType = 0, mTotalPlayers = 0,mTotalGap = 0,mSG3Density=DisplayMetrics.DENSITY_XHIGH;
	/**
	 * Set to 1 while a share is being prepared, so a second tap does nothing. onActivityResult
	 * resets it when the chooser returns with request code 0.
	 */
	public int mFlag=0;
	/**
	 * Compared with ICE_CREAM_SANDWICH to pick a dialog background: a drawable on older platforms,
	 * plain black on newer ones.
	 */
	int mCurrentVersion = Build.VERSION.SDK_INT;
	String mLineSep = System.getProperty("line.separator");
	/**
	 * mSelectedCurrentTextScore is the page-local index of the score cell that receives the next
	 * digit, and mSelectedCurrentTextPar is the same for par. The start and last fields are hole
	 * indices found in stored scores. A value of -1 means not yet set.
	 */
	int mTotalWidth = 0, mTotalHeight = 0,
			mSelectedStartTextScore = -1, mSelectedLastTextScore = -1,
			mSelectedCurrentTextScore = -1, mSelectedCurrentTextPar = -1,
			mActivityRequestCode = 10333;
	/**
	 * The digit buttons are found by this prefix plus a digit, through a resource-name lookup
	 * rather than fixed ids.
	 */
	String mBtnPrefixXml = "scorecard_btn";
	String RESOURCE_ID = "id";
	/**
	 * fillGridScore draws mTotalNumberRow - 1 = 12 rows: the header at 0, nine hole rows, the
	 * subtotal at 10 and the total at 11. Hole rows are 13 - 3 - 1 = 9. Cell ids are generated
	 * from these bases. mTotalMaxScore (9) is both the highest pad digit and the number of holes
	 * per page when onCreate works out insertedPage.
	 */
	int mTotalNumberColumn = 8, mTotalNumberRow = 13, mTotalNumberColumnUser = 6,
			mPlayerScoreTextId = 1000, mParScoreTextId = 2000,
			mPlayerSubtotalTextId = 5000, mPlayerTotalTextId = 6000,
			mParTotalTextId = 7000, mParSubtotalTextId = 8000,
			mTextSizeMedium = 11, mTextSizeBig = 25, mTextSizeScore = 13,
			mTextSizeSubTotal = 11, mPaddingLess = 2, mPaddingMore = 10,
			mTotalExtraRow = 3, mHeaderRowNumber = 0, mSubTotalRowNumber = 10,
			mFooterTotalRowNumber = 11, mTotalMaxScore = 9;
	/**
	 * Mode flags are set from the intent in onCreate. The rest track input state: whether a score
	 * cell has started, whether two-digit entry or a correction is pending, and whether the last
	 * page change was backwards.
	 */
	boolean mIsForViewOnly = false, mIsForEasyStartMode = false,
			mIsParSelected = false, mIsEasyStartCourseSaved = false,
			mSetEasyNext = false, mIsForContinue = false,
			mIsForContinueFirstFlag = true, mIsFromHistory = false,mIsFromback=false,
			mIsFromPreviousRoundPage = false, mIsScoreCellSelected = false,
			mIsDoubleDigitMode = false,mInNavigateNext=false,mIsAnyBlank=false,
			mIsContinueScoreInput = false, mIsInCorrection = false,mIsLongDelete=false;

	/**
	 * player_id is a comma list of player ids. mEasyCourseId "0" matches course_id 0, which marks
	 * an easy-start round, and mEasyParvalue is nine zero pars. mTempImagename is the PNG on
	 * external storage written for sharing and deleted on finish.
	 */
	String currentDateandTime = "", player_id = "", par_value = "",
			mCourse_Name = "", mNumber_Of_Holes = "",mHistory_Par_Value="",
			mEasyCourseId = "0", mEasyParvalue = "0,0,0,0,0,0,0,0,0",mLastCellValueEdited="",
			mTempImagename = Environment.getExternalStorageDirectory()
			+ "/scorecard.png";
	/**
	 * These fields, together with mLastCellValueEdited, hold the cell being corrected (its view
	 * id, its page-local index and its old text), so cancelEditCell can put it back.
	 */
	int mLastCellIndexIdEdited=-1,mLastCellIndexEdited=-1;
	/**
	 * score_input_counter counts the digits already typed in two-digit mode (0 or 1).
	 * mHolesStartedPage is the first page where scoring began; pages before it stay locked.
	 * mStartScoreIndex and mLastScoreIndex bound the holes whose par is added into the par
	 * subtotal.
	 */
	int totalTextViewScore = 0, totalTextViewPar = 0, par_total = 0,
			round_id = 0, course_id = 0, score_input_counter = 0,
			mLastSelectedTextScore = 0, mLastSelectedTextPar = 0,
			mScoreCorrectionIndex = -1, mHolesStartedPage = 0,
			mStartScoreIndex = 0,mLastScoreIndex = 0,mContinueStartIndex=0,
			mMessagae=0;
	/**
	 * The comma list of player ids read from the round or history row. getStartEndIndex splits it
	 * into players_id.
	 */
	String players_in_rounds = "";
	/**
	 * Read from preferences under start_dialog_message. It becomes false once the user picks the
	 * option not to show the instructions again.
	 */
	boolean showDilog=true;

	/**
	 * The screen width divided by 8 columns, e.g. 720 px gives 90 px. Every cell in both tables
	 * gets this width, so the hole and par columns line up with the score columns.
	 */
	int cellwidth=0;
	float density = 0;

	//Event Handlers
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The title feature must be requested on the dialog's window before any content is set,
		// and every popup below reuses this dialog.
		mDialog = new Dialog(mActivity);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scorecard);
		mImageViewGolfLogoSmall = (ImageView) findViewById(R.id.scorecard_img_golf_logo);
		mTextViewDate = (TextView) findViewById(R.id.scorecard_txt_date);
		mLayoutBottom = (LinearLayout) findViewById(R.id.scorecard_linear_bottom);
		mLayoutBottomEmail = (RelativeLayout) findViewById(R.id.scorecard_relative_bottom_for_email);
		Date mDate = new Date();
		SimpleDateFormat mDateFormat_new = new SimpleDateFormat(
				getString(R.string.date_format_scorecard));
		mTextViewDate.setText(mDateFormat_new.format(mDate));
		//Code to get width and height
		mDisplayMetrics = getResources().getDisplayMetrics();
		mTotalHeight = mDisplayMetrics.heightPixels;
		mTotalWidth = mDisplayMetrics.widthPixels;

		//Check dpi of devices and set padding and text size accordingly
		density=mDisplayMetrics.densityDpi;
		// Only exact dpi matches are handled. Any other density keeps the field defaults of 11,
		// 25, 13 and 11 for text sizes and 2 and 10 for padding.
		if(density==DisplayMetrics.DENSITY_LOW)
		{
			mTextSizeMedium=9;
			mTextSizeBig = 17;
			mTextSizeScore= 13;
			mTextSizeSubTotal=9;
			mPaddingLess=1;
			mPaddingMore=6;
		}
		else if(density==DisplayMetrics.DENSITY_MEDIUM)
		{
			mTextSizeMedium=9;
			mTextSizeBig = 18;
			mTextSizeScore= 13;
			mTextSizeSubTotal=9;
			mPaddingLess=1;
			mPaddingMore=7;
		}
		else if(density==DisplayMetrics.DENSITY_HIGH)
		{
			mTextSizeMedium=10;
			mTextSizeBig = 25;
			mTextSizeScore= 13;
			mTextSizeSubTotal=10;
			mPaddingLess=2;
			mPaddingMore=10;
		}
		else if(density==mSG3Density)
		{
			mTextSizeMedium=12;
			mTextSizeBig = 28;
			mTextSizeScore= 15;
			mTextSizeSubTotal=12;
			mPaddingLess=4;
			mPaddingMore=15;
		}
		// currentDateandTime uses a second format resource, separate from the one shown in
		// mTextViewDate.
		mDateFormat = new SimpleDateFormat( getString(R.string.date_format_dd_month_yyyy));
		currentDateandTime = mDateFormat.format(new Date());
		mIntent = new Intent();
		mDbHelper = new DBHelper(this);
		mDbHelper.openDatabase();
		mArrayListPlayerName = new ArrayList<String>();
		mArrayListPlayerEmail = new ArrayList<String>();
		mScoreListMain = new ArrayList<Integer>();
		mParListMain = new ArrayList<Integer>();

		mLayoutScoreInputPad=(LinearLayout)findViewById(R.id.scorecard_linear_button_score_input);
		mLayoutRoot=(RelativeLayout)findViewById(R.id.scorecard_relative_root);
		table_score = (TableLayout) findViewById(R.id.scorecard_tablelayout_score);
		table_score_left=(TableLayout)findViewById(R.id.scorecard_tablelayout_holes_par);

		mPreferences =  mActivity.getSharedPreferences("prefs",Context.MODE_PRIVATE);
		prefsEditor = mPreferences.edit();
		showDilog=mPreferences.getBoolean(getString(R.string.start_dialog_message), true);
		//Set Common Button for View Only Mode
		boolean mIsForViewOnlyMail=getIntent().getBooleanExtra(getString(R.string.tag_scorecard_for_view_only), false);
		// The view-only extra selects the alternate set of navigation and share buttons. The
		// listeners below are attached to whichever set was chosen.
		if(mIsForViewOnlyMail)
		{
			mBtnNext = (Button) findViewById(R.id.scorecard_btn_next9_new);
			mBtnPrevious = (Button) findViewById(R.id.scorecard_btn_previous9_new);
			mBtnShare = (Button) findViewById(R.id.scorecard_btn_share_new);
		}
		else
		{
			mBtnNext = (Button) findViewById(R.id.scorecard_btn_next9);
			mBtnPrevious = (Button) findViewById(R.id.scorecard_btn_previous9);
			mBtnShare = (Button) findViewById(R.id.scorecard_btn_share);
		}
		
		
		//Next button
				mBtnNext.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Pages before the one where scoring began, and pages before the continue
						// start page, cannot be edited, so a blank left on them must not block
						// moving forward.
						if(currentCounter < mHolesStartedPage)
							mIsAnyBlank=false;
						else if(mIsForContinue && currentCounter < mContinueStartIndex)
							mIsAnyBlank=false;
						// Easy-start rounds have two pages. The first forward move from page 1
						// grows the lists, records 18 holes for the easy-start course and jumps
						// straight to page 2. mIsFromback is then set true, so further Next
						// presses only show messages until Previous clears it.
						if (mIsForEasyStartMode) {
							if(!mIsFromback)
							{
								// mSetEasyNext makes the list growth happen once per round. Going
								// back to page 1 and forward again reuses the slots already added.
								if (!mSetEasyNext) {
									// Set par for next 9 holes
									if (mIsForContinue) {
										// A continued round only needs more slots when it was
										// saved with nine holes. An 18-hole round already has both
										// pages.
										if (mHolesType == Enums.HolesType.HOLES9.status())
											increaseHoleParEasyStartNext();
										mHolesType = Enums.HolesType.HOLES18
												.status();
									} else {
										increaseHoleParEasyStartNext();
										mHolesType = Enums.HolesType.HOLES18
												.status();
									}
									// Update number of holes of the course
									mNumber_Of_Holes = Enums.HolesType
											.getDesc(mHolesType);
									mContentValues = new ContentValues();
									mContentValues
											.put(DBHelper.mFieldNo_Of_Holes,
													Enums.HolesType.HOLES18
															.description());
									mDbHelper
											.updateRecord(
													DBHelper.mTableCourses,
													mContentValues,
													DBHelper.mFieldCourse_id
															+ "=?",
													new String[] { mEasyCourseId });
									mSetEasyNext = true;
								}

								// Moving on is refused while the last cell checked on this page is
								// blank and scoring has begun.
								if((mIsAnyBlank && mIsScoreCellSelected))
									Toast.makeText(getApplicationContext(),getString(R.string.no_blank_field_allowed),Toast.LENGTH_SHORT).show();
								else if (currentCounter == Enums.HolesType.HOLES18
										.status())
									Toast.makeText(getApplicationContext(),
											getString(R.string.no_more_holes_forward),
											Toast.LENGTH_SHORT).show();
								else {
									// Leaving the page drops a half-typed two-digit score and
									// restores any cell under correction. This must happen before
									// fillGridScore clears the table, because that cell's id will
									// not exist afterwards.
									mIsDoubleDigitMode=false;
									score_input_counter=0;
									if(waitTimer!=null)
										waitTimer.cancel();
									if(mIsInCorrection)
					                    cancelEditCell();           
									mIsFromback=true;
									currentCounter = 2; 
									fillGridScore();
								}
							}
							else
							{
								//If user coming from the back screen on next click then only validation
								if((mIsAnyBlank && mIsScoreCellSelected))
									Toast.makeText(getApplicationContext(),getString(R.string.no_blank_field_allowed),Toast.LENGTH_SHORT).show();
								else if (currentCounter == Enums.HolesType.HOLES18
										.status())
									Toast.makeText(getApplicationContext(),
											getString(R.string.no_more_holes_forward),
											Toast.LENGTH_SHORT).show();
							
							}
						} else  {

							mInNavigateNext = true;
							mIsFromback=false;
							// mHolesType is used as the page count here, so currentCounter equal
							// to mHolesType means the last page. The clamp below also keeps the
							// counter within that range.
							if (currentCounter == mHolesType) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.no_more_holes_forward),
										Toast.LENGTH_SHORT).show();
							}
							else if ((mIsAnyBlank && mIsScoreCellSelected && !mIsForViewOnly)){
								if(!mIsForViewOnly)
									Toast.makeText(getApplicationContext(),getString(R.string.no_blank_field_allowed),Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(getApplicationContext(),getString(R.string.havnt_played_more_holes),Toast.LENGTH_SHORT).show();
							}
							else {
								mIsDoubleDigitMode=false;
								score_input_counter=0;
								if(waitTimer!=null)
									waitTimer.cancel();
								if(mIsInCorrection)
									 cancelEditCell(); 
								currentCounter++;
								if (currentCounter > mHolesType) {
									currentCounter = mHolesType;
								} 
								fillGridScore();
							}
						}
					}
				});

				//Previous button
				mBtnPrevious.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					
						// In easy-start mode Previous always lands on page 1 and clears
						// mIsFromback, so the next Next press moves to page 2 again without
						// growing the lists a second time.
						if (mIsForEasyStartMode) {
							mInNavigateNext = true;
							mIsFromback=false;
							if (currentCounter == 1) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.no_more_holes_back),
										Toast.LENGTH_SHORT).show();
							} 
							else {
								mIsDoubleDigitMode=false;
								score_input_counter=0;
								if(waitTimer!=null)
									waitTimer.cancel();
								if(mIsInCorrection)
								   cancelEditCell();   
								currentCounter = 1;
								fillGridScore();
							}
						} else {

							if (currentCounter == 1) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.no_more_holes_back),
										Toast.LENGTH_SHORT).show();
							} else {
								mIsDoubleDigitMode=false;
								score_input_counter=0;
								if(waitTimer!=null)
									waitTimer.cancel();
								if(mIsInCorrection)
		                            cancelEditCell();  
								currentCounter--;
								if (currentCounter == 0) {
									currentCounter = 1;
								}
								// Tells calculatePar that this page was reached by going back, so
								// it keeps the existing mLastScoreIndex instead of recomputing it
								// from this page.
								mIsFromback=true;
								fillGridScore();
							}
						}
					}
				});

				//Save Course Button
				mBtnSaveCourse = (Button) findViewById(R.id.scorecard_btn_save_course);
				mBtnSaveCourse.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Once the easy-start par has become a real course, this button only
						// writes the current par to that course.
						if (mIsEasyStartCourseSaved) {
							updateParDBEasyMode();
							Toast.makeText(getApplicationContext(), R.string.course_already_saved, Toast.LENGTH_SHORT).show();
						} else {
							// AddNewCourse receives the entered par list and a flag that is true
							// only when scoring has started past page 1. Its result is handled in
							// onActivityResult under mActivityRequestCode.
							mIntent = new Intent(getApplicationContext(),AddNewCourse.class);
							mIntent.putExtra(getString(R.string.tag_is_from_easy_start), true);
							mIntent.putExtra(getString(R.string.tag_par_array),mParListMain);
							//If scoring has started the course counts as used, otherwise it is sent as not saved
							if(currentCounter>1 && mIsScoreCellSelected)
							mIntent.putExtra(getString(R.string.tag_is_course_saved), true);
							else
								mIntent.putExtra(getString(R.string.tag_is_course_saved), false);
							startActivityForResult(mIntent,mActivityRequestCode);
						}
					}
				});

				mBtnShare.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// mFlag stops a second tap from starting another snapshot while one is
						// being prepared or the chooser is open.
						if(mFlag==0)
						{
							//check for double clicking
							new backImageProcess().execute();
							mFlag=1;
						}
					}
				});

				// Finish Button
				mBtnFinish = (Button) findViewById(R.id.scorecard_btn_finish);
				mBtnFinish.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// History views have nothing to save, so Finish simply closes the screen.
						if (mIsFromHistory) {
							finish();
						} else {
							if (!mIsForViewOnly) {
								mDialog.setContentView(getLayoutInflater()
										.inflate(R.layout.menu_popup, null));
								Button mBtnYes = (Button) mDialog
										.findViewById(R.id.menu_popup_btn_ok);
								mBtnYes.setText(R.string.yes);
								Button mBtnNo = (Button) mDialog
										.findViewById(R.id.menu_popup_btn_cancel);
								mBtnNo.setVisibility(View.VISIBLE);
								mBtnNo.setText(R.string.no);

								TextView mTextTitle = (TextView) mDialog
										.findViewById(R.id.menu_popup_text_title);
								mTextTitle.setVisibility(View.VISIBLE);

								TextView mTextMessage = (TextView) mDialog
										.findViewById(R.id.menu_popup_text_message);

								LinearLayout mLinearLayout = (LinearLayout) mDialog
										.findViewById(R.id.menu_popup_linearTop);
								// The same background choice is repeated for every popup built on
								// mDialog.
								if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									mLinearLayout
											.setBackgroundResource(R.drawable.dialog);
								} else {
									mLinearLayout
											.setBackgroundResource(android.R.color.black);
								}

								mTextTitle
										.setText(R.string.dialog_finish_title);
								mTextMessage
										.setText(R.string.dialog_finish_round);
								mBtnYes.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										mDialog.dismiss();
										// The dialog is dismissed before finishRound, because
										// finishRound may reuse mDialog for the easy-start
										// warning.
										finishRound();
									}
								});
								mBtnNo.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});

								mDialog.show();
							} else {
								finishToMainScreen();
							}
						}
					}
				});

				//Insert Scores Button
				for (int i = 0; i <=mTotalMaxScore; i++) {
					// Looks up scorecard_btn0 to scorecard_btn9 by resource name and then replaces
					// each button's id with its digit, so both listeners can pass v.getId()
					// straight to insertScore as the score. The id is changed only after the
					// lookup, since the layout id is no longer valid once it is replaced.
					mBtnInsertScore = (Button) findViewById(getResources().getIdentifier(
								mBtnPrefixXml + i, RESOURCE_ID,getApplicationContext().getPackageName()));
					mBtnInsertScore.setId(i);
	                mBtnInsertScore.setOnLongClickListener(new OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
					   // Long presses are ignored while par is the input target, so two-digit
					   // entry applies only to scores.
					   if(!mIsParSelected)
                       {						
			            if(!mIsDoubleDigitMode)
			            {	
						// A long press starts two-digit entry. The first digit stays in the cell,
						// and a 5-second timer (ticking every 300 ms, with nothing done on each
						// tick) waits for the second. If it runs out, onFinish moves to the next
						// cell as if the score were complete, except during a correction.
						waitTimer  = new CountDownTimer(5000, 300) {
						     public void onTick(long millisUntilFinished) {}
						     public void onFinish() {
						    	 //Don't move to the next cell while a cell is being edited
	    							 if(!mIsInCorrection){
	    									 mSelectedCurrentTextScore++;
	    	                                 mLastSelectedTextScore=mSelectedCurrentTextScore;
	    	                                 mIsDoubleDigitMode=false;
	    	                     			 score_input_counter=0;
	    	                     			 setLastSelectedScore();
	    							 }
						     }
						  }.start();
						// The timer is started only when two-digit mode is not already on, so a
						// second long press just supplies the second digit.
						mIsDoubleDigitMode=true;
			            }
				        insertScore(v.getId());
									
                       }
					return true;
					}
	                });
	                
					mBtnInsertScore.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// A plain press ends any pending wait first. insertScore then treats
							// the digit as a single score, or as the second digit if two-digit
							// mode is still on.
							if(waitTimer!=null)
								waitTimer.cancel();
					        insertScore(v.getId());
						}
					});
				}

				// Get Intent
				mIsForViewOnly = getIntent().getBooleanExtra(getString(R.string.tag_scorecard_for_view_only), false);
				mIsForEasyStartMode = getIntent().getBooleanExtra(getString(R.string.tag_scorecard_for_easy_mode),false);
				mIsForContinue = getIntent().getBooleanExtra(getString(R.string.tag_scorecard_for_continue), false);
				System.out.println("My is for view only  :" + mIsForViewOnly);
				// The instructions appear only for a new editable round, and only until the user
				// turns them off.
				if (showDilog && !mIsForViewOnly&& !mIsForContinue)
				 showDialog();

				// Fill the round values according to the mode given by the intent
		
		if (mIsForViewOnly) {
			// A stored round is shown read-only. Rounds from history take the par total, player
			// ids and hole count from the history row; other rounds take them from the round row
			// and its course.
			round_id = getIntent().getExtras().getInt(getString(R.string.tag_round_id));

			// Is this round viewed from History
			mIsFromHistory = getIntent().getExtras().getBoolean(
					getString(R.string.tag_scorecard_for_history),
					false);

			if (mIsFromHistory) {
				mCursor = mDbHelper.onQueryGetCursor(
						DBHelper.mTableHistory,
						DBHelper.mColumnsHistory,
						DBHelper.mFieldRound_Id + "=?",
						new String[] { String.valueOf(round_id) },
						null, null, null);
				mCursor.moveToFirst();
				par_total = mCursor.getInt(mCursor
						.getColumnIndex(DBHelper.mFieldPar_Total));
				players_in_rounds =mCursor.getString(mCursor.getColumnIndex(DBHelper.mFieldPlayer_Id));
				// The stored hole count is turned into the enum index used throughout as
				// mHolesType.
				mHolesType =Enums.HolesType.getIndex(String.valueOf(mCursor.getInt(mCursor.getColumnIndex(DBHelper.mFieldNo_Of_Holes))));
				mCursor.close();
			} else {
				//Get Current rounds information from Rounds Table
				mCursor = mDbHelper.onQueryGetCursor(DBHelper.mTableRounds, DBHelper.mColumnsRounds,
								DBHelper.mFieldRound_Id + "=?",
								new String[] { String.valueOf(round_id) },
								null, null, null);
				mCursor.moveToFirst();
				par_total =mCursor.getInt(mCursor.getColumnIndex(DBHelper.mFieldPar_Total));
				players_in_rounds = mCursor.getString(mCursor.getColumnIndex(DBHelper.mFieldPlayer_Id));
				mHolesType = Enums.HolesType.getIndex(String.valueOf(mDbHelper.getFirstRecordSqlQueryInt("SELECT "
							+ DBHelper.mFieldNo_Of_Holes+ " FROM "
							+ DBHelper.mTableCourses
							+ " where "
							+ DBHelper.mFieldCourse_id
							+ "= "+ mCursor.getString(mCursor.getColumnIndex(DBHelper.mFieldCourse_id)))));
				mCursor.close();

				// The round's course id decides whose par row fillParValueArray reads.
				course_id = mDbHelper.getFirstRecordSqlQueryInt("SELECT "
						+ DBHelper.mFieldCourse_id + " FROM "
						+ DBHelper.mTableRounds + " where "
						+ DBHelper.mFieldRound_Id + "= " + round_id);
			}
//Fill Value
			fillParValueArray();
			//Get Which is Starting index and Last Ending index so that no need to calculate each time
			getStartEndIndex();
			// setUpViewMode runs here and again after the if chain; the second call leaves the
			// same visibility.
			setUpViewMode();
			
		}
else if (mIsForEasyStartMode && !mIsForContinue) {
			// Resets the shared easy-start course rows to nine holes with nine zero pars before
			// the round is created, so each easy-start round starts with blank par.
			resetParValueCourseForEasymode();
			generatePlayer();
			// Set start round as 9 holes
			mHolesType = Enums.HolesType.HOLES9.status();
			mCourse_Name = getString(R.string.easy_start);
			mNumber_Of_Holes = Enums.HolesType.getDesc(mHolesType);
			// course_id is still 0 here, so the new round row is tied to the easy-start course.
			insertNewRoundToDB();

			// Increase par
			increaseHoleParEasyStartNext();
		} else if (!mIsForContinue) {
		// Normal Existing Course to Insert in database
			generatePlayer();
			// A new round on a saved course: its id comes from the intent, and its hole count,
			// name and par total come from the course and par tables.
			course_id = getIntent().getExtras().getInt(
					getString(R.string.tag_course_id));
			mCursor = mDbHelper.onQueryGetCursor(
					DBHelper.mTableCourses,
					DBHelper.mColumnsCourses,
					DBHelper.mFieldCourse_id + "=?",
					new String[] { String.valueOf(course_id) },
					null, null, null);
			mCursor.moveToFirst();
			mHolesType = Enums.HolesType.getIndex(String.valueOf(mCursor
					.getInt(mCursor
							.getColumnIndex(DBHelper.mFieldNo_Of_Holes))));
			mNumber_Of_Holes = mCursor.getString(mCursor
					.getColumnIndex(DBHelper.mFieldNo_Of_Holes));
			mCourse_Name = mCursor.getString(mCursor
					.getColumnIndex(DBHelper.mFieldCourse_name));
			mCursor.close();
			par_total = mDbHelper
					.getFirstRecordSqlQueryInt("SELECT "
							+ DBHelper.mFieldPar_Total + " FROM "
							+ DBHelper.mTableParvalue
							+ " where "
							+ DBHelper.mFieldCourse_id + "= "
							+ course_id);
			// Pre-sizes the score list with -1 (blank) for every player on every hole. For
			// example, 4 players and an mHolesType of 2 give 4*9*2 = 72 entries.
			totalTextViewScore =mTotalPlayers * mTotalNumberRowScore * mHolesType;
			totalTextViewPar = mHolesType * mTotalNumberRowScore;
			for (int i = 0; i < totalTextViewScore; i++) {
				mScoreListMain.add(-1);
			}
			fillParValueArray();
			insertNewRoundToDB();
		} else {
			// Continue a paused round
			mContinueStartIndex=mPreferences.getInt(getString(R.string.tag_continue_start_index),1);
			// Pages before the saved continue page stay locked, because mHolesStartedPage starts
			// there. Without a stored value the page defaults to 1.
			mHolesStartedPage = mContinueStartIndex;
			mIsForContinueFirstFlag=mPreferences.getBoolean(getString(R.string.tag_is_for_continue_flag),false);
			round_id = getIntent().getExtras().getInt(
					getString(R.string.tag_round_id));
			mCursor = mDbHelper.onQueryGetCursor(
					DBHelper.mTableRounds,
					DBHelper.mColumnsRounds,
					DBHelper.mFieldRound_Id + "=?",
					new String[] { String.valueOf(round_id) },
					null, null, null);
			mCursor.moveToFirst();
			par_total = mCursor.getInt(mCursor
					.getColumnIndex(DBHelper.mFieldPar_Total));
			players_in_rounds = mCursor.getString(mCursor
					.getColumnIndex(DBHelper.mFieldPlayer_Id));
			mHolesType = Enums.HolesType
					.getIndex(String
							.valueOf(mDbHelper
									.getFirstRecordSqlQueryInt("SELECT "
											+ DBHelper.mFieldNo_Of_Holes
											+ " FROM "
											+ DBHelper.mTableCourses
											+ " where "
											+ DBHelper.mFieldCourse_id
											+ "= "
											+ mCursor
													.getString(mCursor
															.getColumnIndex(DBHelper.mFieldCourse_id)))));
			mCursor.close();

			course_id = mDbHelper.getFirstRecordSqlQueryInt("SELECT "
					+ DBHelper.mFieldCourse_id + " FROM "
					+ DBHelper.mTableRounds + " where "
					+ DBHelper.mFieldRound_Id + "= " + round_id);

			// Course id 0 marks an easy-start round. Continuing one switches easy-start mode on,
			// so par stays editable and Next and Previous follow the two-page rules.
			if (course_id == 0) {
				mCourse_Name = getString(R.string.easy_start);
				mIsForEasyStartMode = true;
			} else {
				mCourse_Name = mDbHelper.getFirstRecordSqlQueryString("SELECT "
						+ DBHelper.mFieldCourse_name + " FROM "
						+ DBHelper.mTableCourses + " where "
						+ DBHelper.mFieldCourse_id + "= " + course_id);
			}
			mNumber_Of_Holes = Enums.HolesType.getDesc(mHolesType);

			//Get start and end index
			getStartEndIndex();

			// Set Filled Page Index from the stored scores; a round with none stays on page 1
			if (mIsScoreCellSelected) {
				// Turns the index of the first unscored hole into the page that holds it, using
				// mTotalMaxScore (9) as holes per page. For example, 12 gives quotient 1 and
				// remainder 3, so page 2, while 9 gives page 1 exactly.
				int quotient = (mSelectedLastTextScore / mTotalMaxScore);
				int remainder = (mSelectedLastTextScore % mTotalMaxScore);
				if (remainder == 0) {
					insertedPage = quotient;
				} else {
					insertedPage = quotient + 1;
				}
			}
			
			// FillPar
			fillParValueArray();

			// Seeds the par-subtotal range from the stored scores, so the first calculatePar on a
			// continued round sums the holes already played.
			mStartScoreIndex=mSelectedStartTextScore;
			mLastScoreIndex=mSelectedLastTextScore;
		}
		setUpViewMode();
		// The first draw comes last, after the lists, player names and page counters have been set
		// by the chosen branch.
		fillGridScore();
	}

	void fillGridScore() {
		// Until a first score is entered, the starting page follows whichever page is displayed.
		if(!mIsScoreCellSelected)
		{
			mHolesStartedPage=currentCounter;
		}
		
		//Initialize local lists
		mScoreListTemp = new ArrayList<Integer>();
		mSubTotalScoreListTemp=new ArrayList<Integer>();
		mTotalScoreListTemp=new ArrayList<Integer>();
		mParListTemp = new ArrayList<Integer>();

		// The selections are cleared here, and insertPreviousScore places them again after the
		// last filled cell.
		mSelectedCurrentTextScore=-1;
		mSelectedCurrentTextPar=-1;

		//Java Class TextViews
		TextView mTxtHoles = null, mTxtPar = null;

		int itrRow,minLineHeadingtext=2,itrColumn;
		cellwidth = (mTotalWidth) / (mTotalNumberColumn);
		if (table_score != null) {
			// Both tables are rebuilt from scratch on every redraw. mParScoreTextId,
			// mPlayerScoreTextId and the subtotal and total id counters are fields that are never
			// reset, so each rebuild gives its cells new ids. The par subtotal and par total cells
			// always reuse the fixed ids 8000 and 7000.
			table_score.removeAllViews();
		}
		if (table_score_left != null) {
			table_score_left.removeAllViews();
		}
		// Each of the twelve rows adds a hole and par pair to the left table and a row of score
		// cells to the right table. Rows are styled by position: header, subtotal, total, or one
		// of the nine hole rows.
		for (itrRow = 0; itrRow < mTotalNumberRow - 1; itrRow++) {
			TableRow row = new TableRow(this);
			mTxtHoles = new TextView(this);
			mTxtHoles.setTextColor(Color.WHITE);
			mTxtHoles.setGravity(Gravity.CENTER);
			mTxtHoles.setBackgroundResource(R.drawable.grid_black);
			mTxtHoles.setPadding(mPaddingLess, mPaddingLess, mPaddingLess,mPaddingLess);
			mTxtHoles.setSingleLine(true);
			mTxtHoles.setEllipsize(TextUtils.TruncateAt.END);

			mTxtPar = new TextView(this);
			mTxtPar.setGravity(Gravity.CENTER);
			mTxtPar.setTextColor(Color.WHITE);
			mTxtPar.setSingleLine(true);
			mTxtPar.setEllipsize(TextUtils.TruncateAt.END);
			mTxtPar.setBackgroundResource(R.drawable.grid_green_selector);
			mTxtPar.setPadding(mPaddingLess, mPaddingLess, mPaddingLess,mPaddingLess);

			if (itrRow == mHeaderRowNumber) {
				mTxtHoles.setBackgroundResource(R.drawable.grid);
				mTxtHoles.setGravity(Gravity.CENTER);
				mTxtHoles.setTextSize(mTextSizeMedium);
				mTxtHoles.setTextColor(Color.BLACK);
				mTxtHoles.setPadding(mPaddingLess, mPaddingLess, mPaddingLess,mPaddingLess);
				mTxtHoles.setText(getString(R.string.hole_caps));
				mTxtHoles.setMinLines(minLineHeadingtext);

				mTxtPar.setBackgroundResource(R.drawable.grid);
				mTxtPar.setGravity(Gravity.CENTER);
				mTxtPar.setTextSize(mTextSizeMedium);
				mTxtPar.setTextColor(Color.BLACK);
				mTxtPar.setPadding(mPaddingLess, mPaddingLess, mPaddingLess,mPaddingLess);
				mTxtPar.setText(getString(R.string.par_caps));
				mTxtPar.setMinLines(minLineHeadingtext);

                                
			} else if(itrRow==mSubTotalRowNumber)
			{

				mTxtHoles.setBackgroundResource(R.drawable.grid);
				mTxtPar.setBackgroundResource(R.drawable.grid);
				mTxtHoles.setGravity(Gravity.CENTER);
				mTxtHoles.setTypeface(null,Typeface.NORMAL);
				mTxtPar.setTypeface(null,Typeface.NORMAL);
				mTxtHoles.setTextColor(Color.BLACK);
				mTxtPar.setTextColor(Color.BLACK);
				mTxtHoles.setPadding(0,-2,0, 1);
				mTxtPar.setPadding(0,-2,0,0);
				mTxtPar.setId(mParSubtotalTextId);
				mTxtHoles.setTextSize(mTextSizeSubTotal);
				if(density == mSG3Density)
					mTxtHoles.setPadding(0,2,0,2);
				mTxtHoles.setText(getString(R.string.sub_total));
				mTxtPar.setTextSize(mTextSizeScore);

			}
			else if(itrRow==mFooterTotalRowNumber)
			{
				mTxtHoles.setBackgroundResource(R.drawable.grid);
				mTxtPar.setBackgroundResource(R.drawable.grid);
				mTxtHoles.setTypeface(null,Typeface.NORMAL);
				mTxtHoles.setGravity(Gravity.CENTER);
				mTxtPar.setTypeface(null,Typeface.NORMAL);
				mTxtHoles.setTextColor(Color.BLACK);
				mTxtPar.setTextColor(Color.BLACK);
				mTxtHoles.setPadding(0,-2,0, 1);
				mTxtPar.setPadding(0,-2,0,0);
				if(density == mSG3Density)
					mTxtHoles.setPadding(0,2,0,2);
				mTxtPar.setId(mParTotalTextId);
				mTxtPar.setTextSize(mTextSizeScore);
				mTxtHoles.setTextSize(mTextSizeSubTotal);
				mTxtHoles.setText(getString(R.string.total));
			}
			else {
				// Hole-row par cells are recorded in mParListTemp, and their tag is their
				// page-local position from 0 to 8. The par click handler reads that tag as the
				// selected par index.
				mTxtPar.setId(mParScoreTextId);
				mParListTemp.add(mParScoreTextId);
				mTxtPar.setTag(mParListTemp.size()-1);
				mParScoreTextId++;
				mTxtHoles.setPadding(mPaddingLess, mPaddingMore, mPaddingLess,mPaddingMore);
				mTxtPar.setPadding(mPaddingLess, mPaddingMore, mPaddingLess,mPaddingMore);
				mTxtHoles.setTextSize(mTextSizeBig);
				mTxtPar.setTextSize(mTextSizeBig);
				// Hole number from page and row: page 2, row 3 gives (2-1)*9+3 = 12.
				mTxtHoles.setText(String.valueOf(((currentCounter - 1) * mTotalNumberRowScore)+ itrRow));
				// Par can be typed only for the easy-start course outside view-only mode, or in
				// easy-start mode. Other courses show the stored par read-only.
				if ((String.valueOf(course_id).equalsIgnoreCase(mEasyCourseId) && !mIsForViewOnly)|| mIsForEasyStartMode)
				 mTxtPar.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {					
					    showScorePadRight(); 
					    mIsParSelected=true;
						mSelectedCurrentTextPar = (Integer) v.getTag();
						mLastSelectedTextPar=mSelectedCurrentTextPar;
						mTextViewTemp = (TextView) v;
						setLastSelectedPar();
					}
				});
			}
			mTxtHoles.setWidth(cellwidth);
			mTxtPar.setWidth(cellwidth);
  
			row.addView(mTxtHoles);
			row.addView(mTxtPar);
			table_score_left.addView(row, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			row = new TableRow(this);

			// At least six score columns are drawn to fill the width. Only the first mTotalPlayers
			// columns get entries in the Temp lists, listeners and text.
			for (itrColumn = 0; itrColumn < Math.max(mTotalNumberColumnUser,mTotalPlayers); itrColumn++) {
				mTxtScore = new TextView(this);
				mTxtScore.setSingleLine(true);
				mTxtScore.setTextColor(Color.BLACK);
				mTxtScore.setGravity(Gravity.CENTER);
				mTxtScore.setBackgroundResource(R.drawable.grid);
				mTxtScore.setPadding(mPaddingLess, mPaddingLess, mPaddingLess,
						mPaddingLess);
				if (itrRow == mHeaderRowNumber) {
					mTxtScore.setTextSize(mTextSizeMedium);

				} else if (itrRow == mSubTotalRowNumber) {
					mTxtScore.setTypeface(null,Typeface.NORMAL);
					mTxtScore.setTextSize(mTextSizeScore);
					// Each player's subtotal cell gets its own id from the 5000 counter, in column
					// order, so mSubTotalScoreListTemp.get(k) is player k's subtotal.
					mTxtScore.setId(mPlayerSubtotalTextId);
					mSubTotalScoreListTemp.add(mPlayerSubtotalTextId);
					mPlayerSubtotalTextId++;
					mTxtScore.setPadding(-1, -1, -1,-1);
					if(itrColumn<mTotalPlayers)
						mTxtScore.setText("0");

				} else if (itrRow == mFooterTotalRowNumber) {
					mTxtScore.setTypeface(null,Typeface.NORMAL);
					mTxtScore.setTextSize(mTextSizeScore);
					mTxtScore.setId(mPlayerTotalTextId);
					mTotalScoreListTemp.add(mPlayerTotalTextId);
					mPlayerTotalTextId++;
					mTxtScore.setPadding(-1, -1, -1,-1);
				} else {
					mTxtScore.setTextSize(mTextSizeBig);
					mTxtScore.setPadding(mPaddingLess, mPaddingMore,mPaddingLess, mPaddingMore);
					// Every cell in a hole row gets an id, but only player columns are added to
					// mScoreListTemp. mPlayerScoreTextId advances for every cell, including those
					// in the header, subtotal and total rows.
					mTxtScore.setId(mPlayerScoreTextId);
					if(itrColumn<mTotalPlayers)
						mScoreListTemp.add(mPlayerScoreTextId);
				}
				// The tag is the cell's position in mScoreListTemp, running across players and
				// then down holes: with 3 players, hole row 2 player 0 gets tag 3. Cells not added
				// to the list carry the last position instead.
				mTxtScore.setTag(mScoreListTemp.size() - 1);

				mPlayerScoreTextId++;

				// Header row shows the player names
				if (itrRow == 0) {
					mTxtScore.setTextSize(mTextSizeMedium);
					mTxtScore.setMinLines(minLineHeadingtext);
					if(itrColumn<mTotalPlayers)
					mTxtScore.setText(mArrayListPlayerName.get(itrColumn));
					else
						mTxtScore.setText("");
				} else {
					if (!mIsForViewOnly && itrRow != mHeaderRowNumber&& itrRow != mSubTotalRowNumber && itrRow != mFooterTotalRowNumber) {
						// A score cell is editable unless the round is being continued, scoring
						// had begun before the pause, and this page comes before the saved
						// continue page.
						if(!mIsForContinue || ( mIsForContinue && !mIsForContinueFirstFlag) || (mIsForContinue && mIsForContinueFirstFlag && currentCounter >= mContinueStartIndex))
						{
							mTxtScore.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
								//set score pad visible	
								showScorePadLeft();	
								mIsParSelected=false;
								
								//set the previous selected cell to backup
								if(mIsInCorrection)
								{
									if(waitTimer!=null)
										waitTimer.cancel();
									
									//if we are coming in edit mode and moving to anotheer cell reset the selected index to that index
									if(mLastCellIndexIdEdited != v.getId()){
										mIsDoubleDigitMode=false;
	                     			    score_input_counter=0;
	                     			    mSelectedCurrentTextScore=mLastCellIndexEdited;
	                                    mLastSelectedTextScore=mSelectedCurrentTextScore;
	                                    setLastSelectedScore();
									    }

									
								   mTextViewTemp = (TextView) table_score.findViewById(mLastCellIndexIdEdited);
                                   mTextViewTemp.setText(mLastCellValueEdited);
                                   cancelEditCell();                               
								}

	                            //select new cell
								mTextViewTemp = (TextView) v;
	            				int textLength=mTextViewTemp.getText().toString().trim().length();
	             				// The first tap on an editable page fixes the starting page and
	             				// the start cell, and moves the highlight to the first player of
	             				// the tapped hole. With 3 players, tapping index 7 highlights
	             				// index 6.
	             				if(!mIsScoreCellSelected && !mIsDoubleDigitMode && currentCounter>=mHolesStartedPage)
	            				{
									mHolesStartedPage=currentCounter;
	            					mSelectedCurrentTextScore = (Integer) v.getTag();
	            					mSelectedStartTextScore = mSelectedCurrentTextScore;
	            					// mStartScoreIndex is the enum's offset for the starting page
	            					// plus the hole row of the tapped cell. calculatePar starts
	            					// its par subtotal from this index.
	            					mStartScoreIndex=Integer.parseInt(Enums.StartHolesType.getDesc(mHolesStartedPage))+(mSelectedStartTextScore/mTotalPlayers);
	            					//If user click on any cell set last selected score as the first cell of that hole
	            					mLastSelectedTextScore=mSelectedCurrentTextScore-(mSelectedCurrentTextScore % mTotalPlayers);
	            					setLastSelectedScore();
	            				}
								 else if(textLength>0  && !mIsDoubleDigitMode){
	                                    //If new cell and old cell not same then edit the current cell set its value as blank and store old cell value in a variable
									    //section and setting the background to white to show that a cell is in correction mode
									    score_input_counter=0;
									    mScoreCorrectionIndex=mSelectedCurrentTextScore;
									    mLastCellIndexEdited=mSelectedCurrentTextScore;
									    mSelectedCurrentTextScore = (Integer) v.getTag();
									   	mTextViewTemp.setBackgroundResource(R.drawable.grid_white_border);
									    mTextViewTemp.setPadding(mPaddingMore, mPaddingMore,mPaddingMore,mPaddingMore);
									    mLastCellValueEdited=mTextViewTemp.getText().toString();
									    mLastCellIndexIdEdited=v.getId();
									    mTextViewTemp.setText("");
									    mIsInCorrection=true; 									
									    //Calculate Row Score and Calculate Col Score
									    calculateScore();	
	            				}
	            				
	            			}
							});
							// A long press undoes only the most recent entry. It acts only when
							// the pressed cell is the one just before the current cell: it clears
							// that cell, steps the current and last indices back by one, and sets
							// mIsLongDelete so calculatePar keeps the decremented mLastScoreIndex.
							if(itrColumn<mTotalPlayers)
							mTxtScore.setOnLongClickListener(new OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									if((mSelectedCurrentTextScore-1) == (Integer) v.getTag() && !mIsInCorrection && !mIsDoubleDigitMode)
									{
	            				mTextViewTemp = (TextView) v;
	            				mSelectedCurrentTextScore = mSelectedCurrentTextScore-1;
	            				mLastScoreIndex=mLastScoreIndex-1;
	            				mIsLongDelete=true;
	            				mLastSelectedTextScore = mSelectedCurrentTextScore;
	            				mTextViewTemp.setText("");
	            				calculateScore();
	            				calculatePar();
								setLastSelectedScore();
								}
									return true;
								}	                    	
	                    });
						}


					}
				}
				mTxtScore.setWidth(cellwidth);
				row.addView(mTxtScore);
			}
			table_score.addView(row, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
		// Order matters here. The cells must be filled from the lists before calculatePar and
		// calculateScore read them back, or the lists would be overwritten with blanks.
		insertPreviousPar();
		insertPreviousScore();
		calculatePar();
		calculateScore();
		setLastSelectedScore();
	}

	public void insertPreviousScore() {
		// Copies this page's slice of mScoreListMain into the player cells; with 2 players, page 2
		// starts at index 18. A -1 shows as blank and sets mIsAnyBlank outside view-only mode. A
		// value marks scoring as begun and moves the current cell just past it, so after loading
		// the selection sits after the last filled cell.
		latestIndex = (currentCounter - 1) * mTotalGap;
		try {
			for (int i = 0; i < mScoreListTemp.size(); i++) {
				int value = mScoreListMain.get(latestIndex);
				if (value == -1) {
					if(!mIsForViewOnly)
					mIsAnyBlank=true;
					((TextView) table_score.findViewById(mScoreListTemp.get(i))).setText("");
				} else {
					mIsAnyBlank=false;
					mIsScoreCellSelected=true;
					((TextView) table_score.findViewById(mScoreListTemp.get(i))).setText(String.valueOf(value));
					mSelectedCurrentTextScore=i+1;
					mLastSelectedTextScore=mSelectedCurrentTextScore;
				}
				latestIndex++;
			}

		} catch (Exception e) {
		}
		setLastSelectedScore();
	}

	/**
	 * Copies the current page's cells back into mScoreListMain, storing -1 for a blank, and shows
	 * each player's subtotal for this page. It also rebuilds each player's comma score string over
	 * the whole round in mListPlayerScore, which the save methods write out.
	 */
	public void calculateScore() {
		int totalScore = 0;
		int[] subtotalScorePlayer = new int[mTotalPlayers];
		int[] totalScorePlayer = new int[mTotalPlayers];
		mListPlayerScore = new ArrayList<String>();

		latestIndex = (currentCounter - 1) * mTotalGap;
		String mTextValue="";
		for (int i = 0; i < mTotalPlayers; i++) {
			subtotalScorePlayer[i] = 0;
			totalScorePlayer[i] = 0;
			mListPlayerScore.add("");
		}

		for (int j = 0; j < mScoreListTemp.size(); j++) {
			mTextValue = ((TextView) table_score.findViewById(mScoreListTemp.get(j))).getText().toString().trim();
			if (!mTextValue.equalsIgnoreCase("")) {
				mIsAnyBlank=false;
				totalScore = Integer.parseInt(mTextValue);
				mScoreListMain.set(latestIndex, totalScore);
				// j % mTotalPlayers is the player column; with 3 players, cells 0, 3 and 6 belong
				// to player 0.
				subtotalScorePlayer[j % mTotalPlayers] = subtotalScorePlayer[j% mTotalPlayers]+ totalScore;
			} else {
				mIsAnyBlank=true;
				mScoreListMain.set(latestIndex, -1);
			}
			latestIndex++;
		}

		// Trace with 2 players and the list [4,5,3,-1]: player 0 gets "4,3," and player 1 gets
		// "5,-1", and the totals are 7 and 5, since -1 counts as 0. Only the list's final entry
		// has no comma after it. String.split drops trailing empty pieces, so getStartEndIndex
		// reads back the same holes.
		for (int j = 0; j < mScoreListMain.size(); j++) {
			totalScore = mScoreListMain.get(j);
			if ((j + 1) == mScoreListMain.size()) {
				mListPlayerScore.set(j % mTotalPlayers,mListPlayerScore.get(j % mTotalPlayers)+ totalScore);
			} else {
				mListPlayerScore.set(j % mTotalPlayers,mListPlayerScore.get(j % mTotalPlayers)+ totalScore+ ",");
			}

			if (totalScore == -1)
				totalScore = 0;
			totalScorePlayer[j % mTotalPlayers] = totalScorePlayer[j% mTotalPlayers] + totalScore;
		}

		
		for (int k = 0; k < mTotalPlayers; k++) {
			((TextView) table_score.findViewById(mSubTotalScoreListTemp.get(k))).setText("" + subtotalScorePlayer[k]); 
			// Totals over all holes are shown only when viewing a stored round. While playing, the
			// total row for players stays empty.
			if(mIsFromHistory || mIsForViewOnly)
			((TextView) table_score.findViewById(mTotalScoreListTemp.get(k))).setText("" + totalScorePlayer[k]);

		}
	}

	public void insertPreviousPar() {
		// Uses the same paging as insertPreviousScore, but with nine pars per page and no player
		// factor. A stored 0 is shown as 0; only -1 leaves a cell blank.
		latestIndex = (currentCounter - 1) * mTotalNumberRowScore;
		try {
			for (int i = 0; i < mParListTemp.size(); i++) {
				int value = mParListMain.get(latestIndex);
				if (value == -1) {
					((TextView) table_score_left.findViewById(mParListTemp.get(i))).setText("");
				} else {
					((TextView) table_score_left.findViewById(mParListTemp.get(i))).setText(String.valueOf(value));
					
				}
				latestIndex++;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Copies the page's par cells into mParListMain, storing 0 for a blank. It then sums par over
	 * the holes that have scores into the par subtotal, and, in easy-start mode, rebuilds
	 * par_value and par_total from every hole.
	 */
	public void calculatePar() {
		latestIndex = (currentCounter - 1) * mTotalNumberRowScore;
		int totalPar = 0,sub_total_par=0;
		par_value = "";
		String mTextValue="";
		//Set value to main list
		for (int j = 0; j < mParListTemp.size(); j++) {
			mTextValue = ((TextView) table_score_left.findViewById(mParListTemp.get(j))).getText().toString().trim();
			if (!mTextValue.equalsIgnoreCase("")) {
				totalPar = Integer.parseInt(mTextValue);
				mParListMain.set(latestIndex, totalPar);
				sub_total_par=sub_total_par+totalPar;
			} else {
				mParListMain.set(latestIndex, 0);
			}
			latestIndex++;
		}

		
		//Set subtotal par for selected traveling
		sub_total_par=0;
		// The par subtotal covers only scored holes, from mStartScoreIndex up to but not including
		// mLastScoreIndex. Until the first score it is not written, so the cell keeps its previous
		// text.
		if(mIsScoreCellSelected)
			{
			// Work out the last scored index depending on the mode
				       
				        if(mIsForViewOnly)
				        	{
				        	  // A stored round uses the start and end found by getStartEndIndex as
				        	  // they are.
				        	  mStartScoreIndex=mSelectedStartTextScore;
				        	  mLastScoreIndex=mSelectedLastTextScore;
				        	}
						else if (currentCounter <=insertedPage && !mIsContinueScoreInput && mIsForContinue)
						{
							// On a continued round's already-filled pages, before any new digit is
							// entered, the stored end index is kept.
							mLastScoreIndex=mSelectedLastTextScore;
						} 		
						//Consider back navigation as new card not from continue
						else if(!mIsFromback || mIsForEasyStartMode)
						{

							// For example, with 2 players on page 1 after five entries,
							// insertScore has left mSelectedLastTextScore at 5/2 = 2, so
							// mLastScoreIndex = 0*9+2 and holes 0 and 1 are summed. On a page past
							// insertedPage the index part is 0, so the range ends at that page's
							// first hole.
							if ((mSelectedCurrentTextScore != 0) &&  !mIsLongDelete) {
								int index=mSelectedLastTextScore;
								if(currentCounter > insertedPage)
									index=0;
								mLastScoreIndex = (Math.max(currentCounter, insertedPage) - 1) * mTotalNumberRowScore+index;
								}
								
							// A long delete skips the recompute once, so the decremented end index
							// from the long-press handler survives this call.
							if(mIsLongDelete)
								mIsLongDelete=false;
						 }
			
           try {
			// An index past the end of mParListMain stops the sum, and the subtotal keeps what was
			// added so far.
			for (int j = mStartScoreIndex; j <mLastScoreIndex; j++) {
				totalPar = mParListMain.get(j);
				if ((j + 1) == mScoreListMain.size()) {
					par_value += totalPar;
				} else {
					par_value += totalPar + ",";
				}

				if (totalPar == -1)
					totalPar = 0;
				sub_total_par = sub_total_par + totalPar;
			}
			}
			catch (Exception e) {
				
			}
		((TextView) table_score_left.findViewById(mParSubtotalTextId)).setText("" + sub_total_par);
	}

	par_value = "";
		// Easy-start par is typed on this screen, so the par total and par_value string are
		// rebuilt from every hole. Other rounds show the par_total loaded from the course's par
		// row.
		if(mIsForEasyStartMode)
		{
			par_total = 0; 
			
		try{
			for (int j = 0; j < mParListMain.size(); j++) {
				totalPar = mParListMain.get(j);
				if ((j + 1) == mScoreListMain.size()) {
					par_value += totalPar;
				} else {
					par_value += totalPar + ",";
				}

				if (totalPar == -1)
					totalPar = 0;
				par_total = par_total + totalPar;
			}
		}
		catch (Exception e) {
			
		}
		((TextView) table_score_left.findViewById(mParTotalTextId)).setText(""+ par_total);
	}
		else
		{
			((TextView) table_score_left.findViewById(mParTotalTextId)).setText(""+ par_total);
		}
}

	public void generatePlayer() {
		// Loads the players flagged active for a game in ascending id order, so column order
		// matches id order. player_id collects the ids, each followed by a comma;
		// insertNewRoundToDB trims the last one.
		mCursor = mDbHelper
				.onQueryGetCursor(
						DBHelper.mTablePlayers,
						DBHelper.mColumnsPlayers,
						DBHelper.mFieldIs_Active_For_Game + "="
								+ Enums.UserActiveState.ACTIVE
										.description(), null, null,
						null, DBHelper.mFieldPlayer_Id + " ASC");

		mTotalPlayers = mCursor.getCount();
		// mTotalGap is the number of score entries on one page, e.g. 3 players give 27, and it is
		// the stride used to page through mScoreListMain.
		mTotalGap = mTotalPlayers * mTotalNumberRowScore;
		if (mTotalPlayers > 0 && mCursor != null) {
			for (int i = 0; i < mCursor.getCount(); i++) {
				mCursor.moveToPosition(i);
				mArrayListPlayerName.add(mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldPlayer_Name)));
				mArrayListPlayerEmail
						.add(mCursor.getString(mCursor
								.getColumnIndex(DBHelper.mFieldEmail_Id)));
				player_id = player_id
						+ mCursor.getInt(mCursor
								.getColumnIndex(DBHelper.mFieldPlayer_Id))
						+ ",";
			}
		}
		mCursor.close();
	}

	public void generatePlayerByRound(String[] players_id) {

		// player_id is read again from the round or history row, so the save methods split the
		// same list. Names and emails are looked up one id at a time in players_id order and
		// appended to the lists.
		if (mIsFromHistory) {
			player_id = mDbHelper.getFirstRecordSqlQueryString("SELECT "
					+ DBHelper.mFieldPlayer_Id + " FROM "
					+ DBHelper.mTableHistory + " WHERE "
					+ DBHelper.mFieldRound_Id + "=" + round_id);
		} else {
			player_id = mDbHelper.getFirstRecordSqlQueryString("SELECT "
					+ DBHelper.mFieldPlayer_Id + " FROM "
					+ DBHelper.mTableRounds + " WHERE "
					+ DBHelper.mFieldRound_Id + "=" + round_id);
		}
		mTotalPlayers=players_id.length;
		mTotalGap = mTotalPlayers * mTotalNumberRowScore;
		for (int i = 0; i < mTotalPlayers; i++) {
			mArrayListPlayerName.add(mDbHelper
						.getFirstRecordSqlQueryString("SELECT "
								+ DBHelper.mFieldPlayer_Name + " FROM "
								+ DBHelper.mTablePlayers + " WHERE "
								+ DBHelper.mFieldPlayer_Id + "="
								+ Integer.parseInt(players_id[i])));
			
			mArrayListPlayerEmail
			.add(mDbHelper
						.getFirstRecordSqlQueryString("SELECT "
								+ DBHelper.mFieldEmail_Id + " FROM "
								+ DBHelper.mTablePlayers + " WHERE "
								+ DBHelper.mFieldPlayer_Id + "="
								+ Integer.parseInt(players_id[i])));
		}
	}
	

	
	//Show score pad on left side
	public void showScorePadLeft()
	{
		// Docks the pad to the left edge when a score cell is tapped, and resets par highlights so
		// only the score cell looks selected.
		mLayoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,mLayoutRoot.getId());
		mLayoutScoreInputPad.setLayoutParams(mLayoutParams);
		mLayoutScoreInputPad.setVisibility(View.VISIBLE);
		setUnselectedPar();
		
	}
	
	//Show score pad on right side
	public void showScorePadRight()
	{
		// Docks the pad to the right edge when a par cell is tapped. Score highlights are left as
		// they are.
		mLayoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,mLayoutRoot.getId());
		mLayoutScoreInputPad.setLayoutParams(mLayoutParams);
		mLayoutScoreInputPad.setVisibility(View.VISIBLE);
		
	}


	/**
	 * View-only mode shows the email bar in place of the bottom controls. Otherwise Save Course
	 * appears only for the easy-start course, and Share stays hidden in both editable cases.
	 */
	public void setUpViewMode() {
		if (mIsForViewOnly) {
			mLayoutBottomEmail.setVisibility(View.VISIBLE);
			mLayoutBottom.setVisibility(View.INVISIBLE);

		} else {
			if (String.valueOf(course_id).equalsIgnoreCase(mEasyCourseId)) {
				mBtnSaveCourse.setVisibility(Button.VISIBLE);
				mBtnShare.setVisibility(Button.GONE);
			} else {
				mBtnSaveCourse.setVisibility(Button.INVISIBLE);
				mBtnShare.setVisibility(Button.GONE);

			}
		}
	}

	public void hideAllBottomControls() {
		mBtnNext.setVisibility(Button.GONE);
		mBtnPrevious.setVisibility(Button.GONE);
		mBtnFinish.setVisibility(Button.GONE);
	}

	public void showAllBottomControls() {
		mBtnNext.setVisibility(Button.VISIBLE);
		mBtnPrevious.setVisibility(Button.VISIBLE);
		mBtnFinish.setVisibility(Button.VISIBLE);
	}

	public void hideAllEmailImageControls() {
		mTextViewDate.setVisibility(TextView.GONE);
		mImageViewGolfLogoSmall.setVisibility(ImageView.GONE);
	}

	public void showAllEmailImageControls() {
		mTextViewDate.setVisibility(TextView.VISIBLE);
		mImageViewGolfLogoSmall.setVisibility(ImageView.VISIBLE);
	}

	public void increaseHoleParEasyStartNext() {
		// Appends blank entries sized by the current mHolesType: a 0 par per hole and a -1 score
		// per player per hole. Both callers run it while mHolesType still holds its nine-hole
		// value.
		totalTextViewPar = mHolesType * mTotalNumberRowScore;
		for (int i = 0; i < totalTextViewPar; i++) {
			mParListMain.add(0);
		}
		totalTextViewScore =  mTotalPlayers * mTotalNumberRowScore * mHolesType;
		for (int i = 0; i < totalTextViewScore; i++) {
			mScoreListMain.add(-1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// After AddNewCourse stores the easy-start par as a real course, the round switches to
		// that course id. The hole count is read again, the score list is padded with -1 up to 18
		// holes if needed, and par is reloaded from the new course and redrawn.
		if (requestCode == mActivityRequestCode && resultCode == Activity.RESULT_OK) {
			course_id = data.getIntExtra(getString(R.string.tag_course_id), 0);
			mCursor = mDbHelper.onQueryGetCursor(DBHelper.mTableCourses,DBHelper.mColumnsCourses,
					DBHelper.mFieldCourse_id + "=?",new String[] { String.valueOf(course_id) },	null, null, null);
			mCursor.moveToFirst();
			mHolesType = Enums.HolesType.getIndex(String.valueOf(mCursor.getInt(mCursor.getColumnIndex(DBHelper.mFieldNo_Of_Holes))));
			mCursor.close();
			totalTextViewScore =mTotalPlayers * mTotalNumberRowScore * mHolesType;
			int sizeAvail = mScoreListMain.size();
			if ((mHolesType == Enums.HolesType.HOLES18.status())&& sizeAvail < totalTextViewScore) {
				for (int i = sizeAvail; i < totalTextViewScore; i++)
				 mScoreListMain.add(-1);
			}
			// From now on, saves update the new course rather than the shared easy-start rows.
			mIsEasyStartCourseSaved = true;
			//set array with par value
			fillParValueArray();
			insertPreviousPar();
			calculatePar();
		}
		// Request code 0 is the share chooser. When it closes, in any way, sharing is allowed
		// again.
		if(requestCode==0)
		{
			//share chooser closed, allow sharing again
			mBtnShare.setClickable(true);
			mFlag=0;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void fillParValueArray() {
		// Replaces mParListMain with the stored comma list of pars parsed to ints. History rounds
		// read the par string saved with the history row, and other rounds read the course's par
		// row. split drops the empty piece after a trailing comma, so a trailing comma adds no
		// entry.
		mParListMain = new ArrayList<Integer>();
		// if current selected course is history then fetch data from history
		if (mIsFromHistory) {
			mHistory_Par_Value = mDbHelper.getFirstRecordSqlQueryString("SELECT " + DBHelper.mFieldPar_Value + " FROM "+ DBHelper.mTableHistory
					+ " where " + DBHelper.mFieldRound_Id + "= " + round_id);
			
			if(mHistory_Par_Value.lastIndexOf(",") == mHistory_Par_Value.length())
				mHistory_Par_Value=mHistory_Par_Value.substring(0,mHistory_Par_Value.length()-1);
			String[] mStoredParvalue = mHistory_Par_Value.split(",");
			for (int i = 0; i < mStoredParvalue.length; i++) {
				mParListMain.add(Integer.parseInt(mStoredParvalue[i]));

			}
		} else {
			par_value = mDbHelper.getFirstRecordSqlQueryString("SELECT "+ DBHelper.mFieldPar_Value + " FROM "
					+ DBHelper.mTableParvalue	+ " where " + DBHelper.mFieldCourse_id + "= "+ course_id);
			// The course's par string is also kept in mHistory_Par_Value, so insertHistoryToDB can
			// store it with the history row.
			mHistory_Par_Value = mDbHelper.getFirstRecordSqlQueryString("SELECT "+ DBHelper.mFieldPar_Value + " FROM "
										+ DBHelper.mTableParvalue	+ " where " + DBHelper.mFieldCourse_id + "= "+ course_id);
			String[] mStoredParvalue = par_value.split(",");
			for (int i = 0; i < mStoredParvalue.length; i++) {
				mParListMain.add(Integer.parseInt(mStoredParvalue[i]));
			}
		}
	}

	public void insertNewRoundToDB() {
		// Strips the trailing comma left by generatePlayer, e.g. "1,4,7," becomes "1,4,7", then
		// inserts the round. The returned row id becomes round_id for every later update.
		player_id = player_id.substring(0, player_id.lastIndexOf(","));
		mContentValues = new ContentValues();
		mContentValues.put(DBHelper.mFieldRound_Date_Time,System.currentTimeMillis());
		mContentValues.put(DBHelper.mFieldCourse_id, course_id);
		mContentValues.put(DBHelper.mFieldPlayer_Id, player_id);
		mContentValues.put(DBHelper.mFieldPar_Total, par_total);
		round_id = (int) mDbHelper.insertRecord(DBHelper.mTableRounds, mContentValues);
	}

	public void insertHistoryToDB() {

		// Writes a history row with what view-only mode needs later: course name, hole count, par
		// string, player ids and par total. Easy-start rounds store the par_value string that
		// calculatePar rebuilt from the typed pars.
		player_id =  mDbHelper.getFirstRecordSqlQueryString("SELECT "
				+ DBHelper.mFieldPlayer_Id + " FROM "+ DBHelper.mTableRounds
				+ " where " + DBHelper.mFieldRound_Id + "= " + round_id);

		if (mIsForEasyStartMode)
			mHistory_Par_Value = par_value;

		// Course id 0 keeps the easy-start name set in onCreate.
		if (course_id != 0) {
			mCourse_Name = mDbHelper.getFirstRecordSqlQueryString("SELECT " + DBHelper.mFieldCourse_name
						+ " FROM " + DBHelper.mTableCourses	+ " where "+ DBHelper.mFieldCourse_id + "= "+ course_id);
		}
		mContentValues = new ContentValues();
		mContentValues.put(DBHelper.mFieldRound_Id, round_id);
		mContentValues.put(DBHelper.mFieldRound_Date_Time, System.currentTimeMillis());
		mContentValues.put(DBHelper.mFieldCourse_name, mCourse_Name);
		mContentValues.put(DBHelper.mFieldNo_Of_Holes,	mNumber_Of_Holes);
		mContentValues.put(DBHelper.mFieldPar_Value, mHistory_Par_Value);
		mContentValues.put(DBHelper.mFieldPlayer_Id, player_id);
		mContentValues.put(DBHelper.mFieldPar_Total, par_total);
		mDbHelper.insertRecord(DBHelper.mTableHistory, mContentValues);
	}


	@Override
	public void onBackPressed() {
		if (mIsFromHistory) {
			finish();
			return;
		}
		
	    //if waiting to enter second digit or exit showScorePad			 
		if (mIsDoubleDigitMode) {	
			setLastSelectedScore();
		}
		
		//Cancel a cell being edited
		if(mIsInCorrection)
		{
			if(mIsDoubleDigitMode)
			{
				if(waitTimer!=null)
				waitTimer.cancel();
				score_input_counter=0;
				mIsDoubleDigitMode=false;
				// Returns the highlight to the cell under correction before it is restored.
				mLastSelectedTextScore=mLastCellIndexEdited;
				setLastSelectedScore();
			}
			cancelEditCell();   
		}
		else if(mLayoutScoreInputPad.getVisibility()!=View.GONE && mLayoutScoreInputPad.getVisibility()!=View.INVISIBLE)
		{
			mLayoutScoreInputPad.setVisibility(View.GONE);
			setUnselectedPar();
		}
		else
		{			
			if (!mIsForViewOnly)
				showDialogPause();
		}

		// In view-only mode, back always leaves for the main menu.
		if(mIsForViewOnly)
			finishToMainScreen();
	}

	/**
	 * Offers exit, pause and finish. Each button swaps a confirmation layout into the same dialog
	 * before acting.
	 */
	public void showDialogPause() {
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.popup, null));
		Button mBtnExit = (Button) mDialog.findViewById(R.id.popup_btn_exit);
		Button mBtnFinishRound = (Button) mDialog.findViewById(R.id.popup_btn_finish_round);
		Button mBtnPause = (Button) mDialog.findViewById(R.id.popup_btn_pause_game);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.popup_linearTop);
		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else {
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}

		mBtnExit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
					Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
					Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
					mBtnCancel.setVisibility(Button.VISIBLE);
					TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
					LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
					if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mLinearLayout.setBackgroundResource(R.drawable.dialog);
					} else {
						mLinearLayout.setBackgroundResource(android.R.color.black);
					}
					mTextMessage.setText( R.string.dialog_finish_are_you_sure_msg);
					mBtnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Exit deletes this round's row from the rounds table and returns to
							// the start screen.
							mDbHelper.onDelete(DBHelper.mTableRounds,
									DBHelper.mFieldRound_Id + "=?",
									new String[] { String.valueOf(round_id) });
							navigateFirstScreen();
						}
					});
					mBtnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();
			}
		});
		mBtnPause.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
					Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
					Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
					mBtnCancel.setVisibility(Button.VISIBLE);
					TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
					LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
					if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mLinearLayout.setBackgroundResource(R.drawable.dialog);
					} else {
						mLinearLayout.setBackgroundResource(android.R.color.black);
					}
					mTextMessage.setText(R.string.dialog_are_you_sure_msg);
					mBtnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(mIsInCorrection)
								cancelEditCell();  								
								// Pause first sets every active round inactive and then sets this
								// one active, so this round is the only active one. It saves the
								// scores, and for easy-start rounds also the par. It stores
								// whether scoring had begun and the page where it began, which
								// onCreate reads back as mIsForContinueFirstFlag and
								// mContinueStartIndex.
								mContentValues = new ContentValues();
								mContentValues.put(DBHelper.mFieldIs_Active,Enums.UserActiveState.INACTIVE.description());
								mDbHelper.updateRecord(DBHelper.mTableRounds,mContentValues,	DBHelper.mFieldIs_Active + "=?",
											new String[] { Enums.UserActiveState.ACTIVE.description() });
								mContentValues = new ContentValues();
								mContentValues.put(DBHelper.mFieldIs_Active,Enums.UserActiveState.ACTIVE.description());
								mDbHelper.updateRecord(DBHelper.mTableRounds, mContentValues,
												DBHelper.mFieldRound_Id+ "=?", new String[] { String.valueOf(round_id) });	
								if (mIsForEasyStartMode) {
									updateParDBEasyMode();
								}
								// A continued round already has scorecard rows, so they are
								// updated; a new round inserts them.
								if (mIsForContinue) 
									updatePlayerScoreDB();
								 else 
									 insertPlayerScoreDB();
								//Save continue value set and its start index to prefrence
								prefsEditor.putBoolean(getString(R.string.tag_is_for_continue_flag),mIsScoreCellSelected);
 								if(mIsScoreCellSelected)
									prefsEditor.putInt(getString(R.string.tag_continue_start_index),mHolesStartedPage);
								else
									prefsEditor.putInt(getString(R.string.tag_continue_start_index),1);
								
								prefsEditor.commit();
								navigateFirstScreen();	
							}
					});
					mBtnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();
			}
		});

		mBtnFinishRound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
				Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
				Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
				mBtnCancel.setVisibility(Button.VISIBLE);
				TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
				LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);

				if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mLinearLayout.setBackgroundResource(R.drawable.dialog);
				} else {
					mLinearLayout.setBackgroundResource(android.R.color.black);
				}
				mTextMessage.setText(R.string.dialog_are_you_sure_msg);
				mBtnOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Finishing requires every started hole row to be complete. An easy-start
						// round whose par was never saved as a course gets one more warning first.
						if (checkAllUserScoreFilled()) {
							if (mIsForEasyStartMode
									&& !mIsEasyStartCourseSaved) {
								ShowDialogWithoutSavingEasy();
							} else {
								insertHistoryToDB();
								if (mIsForContinue) {
									updatePlayerScoreDB();
								} else {
									insertPlayerScoreDB();
								}
								navigateFinishScreen();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.input_validation_player),

									Toast.LENGTH_SHORT).show();
						}
					}
				});
				mBtnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		});
		mDialog.show();
	}

	public void navigateFirstScreen() {
		mIntent = new Intent(getApplicationContext(), StartScreen.class);
		// CLEAR_TOP removes the activities above the start screen, so back cannot return to this
		// scorecard.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}

	public void navigateFinishScreen() {
		// Marks rounds inactive and writes the easy-start par before opening the finished screen
		// for round_id.
		makeRoundInactive();
		updateParDBEasyMode();
		mIntent = new Intent(getApplicationContext(), FinishedScreen.class);
		mIntent.putExtra(getString(R.string.tag_round_id), round_id);
		startActivity(mIntent);
		finish();
	}

	public void makeRoundInactive() {
		// The update has no WHERE clause, so every row in the rounds table is set inactive, not
		// only this round.
		mDbHelper.exeQuery("Update " + DBHelper.mTableRounds + " set "
				+ DBHelper.mFieldIs_Active + "="
				+ Enums.UserActiveState.INACTIVE.description());
	}

	public void insertPlayerScoreDB() {
		// Writes one scorecard row per player id, in player_id order, with that player's comma
		// score string from the last calculateScore. Index i of mListPlayerScore lines up with the
		// i-th id because both follow column order. The same ContentValues is reused, and each put
		// replaces the previous player's values.
		mContentValues = new ContentValues();
		String[] mPlayerSplitted = player_id.split(",");
		for (int i = 0; i < mPlayerSplitted.length; i++) {
			mContentValues.put(DBHelper.mFieldRound_Id, round_id);
			mContentValues.put(DBHelper.mFieldPlayer_Id, mPlayerSplitted[i]);
			mContentValues.put(DBHelper.mFieldPlayer_Score, mListPlayerScore.get(i));
			mDbHelper.insertRecord(DBHelper.mTableScorecard, mContentValues);
		}

		// Then writes par_total into the round row's par value column.
		mContentValues = new ContentValues();
		mContentValues.put(DBHelper.mFieldPar_Value, par_total);
		mDbHelper.updateRecord(DBHelper.mTableRounds, mContentValues,DBHelper.mFieldRound_Id + "=?",
							new String[] { String.valueOf(round_id) });
	}

	public void updatePlayerScoreDB() {

		// Rows are matched on both round id and player id, so each player's row gets only their
		// own score string.
		mContentValues = new ContentValues();
		String[] mPlayerSplitted = player_id.split(",");
		for (int i = 0; i < mPlayerSplitted.length; i++) {
			mContentValues.put(DBHelper.mFieldPlayer_Score,mListPlayerScore.get(i));
			mDbHelper.updateRecord(DBHelper.mTableScorecard, mContentValues,
					DBHelper.mFieldRound_Id + "=? and "
							+ DBHelper.mFieldPlayer_Id + "=?",
					new String[] { String.valueOf(round_id),mPlayerSplitted[i] });
		}
		mContentValues = new ContentValues();
		mContentValues.put(DBHelper.mFieldPar_Value, par_total);
		mDbHelper.updateRecord(DBHelper.mTableRounds, mContentValues,
			DBHelper.mFieldRound_Id + "=?",new String[] { String.valueOf(round_id) });
	}

	public void ShowDialogWithoutSavingEasy() {
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup,	null));
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
		mBtnCancel.setVisibility(Button.VISIBLE);
		TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);

		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else {
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}
		mTextTitle.setText(R.string.dialog_finish_without_saving_course_title);
		mTextMessage.setText(R.string.dialog_finish_without_saving_course_msg);
		mBtnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disabling the button first stops a second tap from writing history and scores
				// twice.
				mBtnOk.setClickable(false);
				updateParDBEasyMode();
				insertHistoryToDB();
				if (mIsForContinue) {
					updatePlayerScoreDB();
				} else {
					insertPlayerScoreDB();
				}
				navigateFinishScreen();
			}
		});
		mBtnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	public void resetParValueCourseForEasymode() {
			// Puts the shared easy-start course back to nine holes, and its par row back to nine
			// zero pars with a total of 0.
			mContentValues = new ContentValues();
			mContentValues.put(DBHelper.mFieldNo_Of_Holes, Enums.HolesType.HOLES9.description());
			mDbHelper.updateRecord(DBHelper.mTableCourses, mContentValues,DBHelper.mFieldCourse_id + "=?",
						new String[] { mEasyCourseId });

			mContentValues = new ContentValues();
			mContentValues.put(DBHelper.mFieldPar_Value, mEasyParvalue);
			mContentValues.put(DBHelper.mFieldPar_Total, 0);
			mDbHelper.updateRecord(DBHelper.mTableParvalue, mContentValues,
					DBHelper.mFieldCourse_id + "=?",
					new String[] { mEasyCourseId });

	}

	public void showDialog() {
		// Instructions dialog. The cancel button, relabelled OK, just closes it. The other button
		// stores false under start_dialog_message, so onCreate skips this dialog next time.
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup,null));
		Button mBtnMessage = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
		mBtnMessage.setVisibility(Button.VISIBLE);
		mBtnMessage.setText(R.string.ok);
		mBtnMessage.setTextSize(12);
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		mBtnOk.setText(R.string.message_dont_show_again);
		mBtnOk.setTextSize(12);
		
		TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);

		ImageView mImageView=(ImageView) mDialog.findViewById(R.id.menu_popup_image);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		LinearLayout mLinearLayoutBottom = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearbottom);
		mLinearLayoutBottom.setOrientation(LinearLayout.VERTICAL);

		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else {
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}
		mImageView.setVisibility(View.VISIBLE);
		mTextTitle.setText(R.string.dialog_instructions_title);
		mTextMessage.setText(R.string.dialog_instructions_message);
		mBtnMessage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mBtnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//dont show message again
				prefsEditor.putBoolean(getString(R.string.start_dialog_message), false);
				prefsEditor.commit();
				mDialog.dismiss();
				
			}
		});
		
		mDialog.show();
	}

	/*
	 * Logic for Score insertion
	 * */
	public void insertScore(int score) {
		
		// Single entry point for pad digits. insertedPage keeps the furthest page where a score
		// was typed.
		if(!mIsParSelected)
			insertedPage=Math.max(currentCounter, insertedPage);
		
		// Stops calculatePar from falling back to the stored end index of a continued round once
		// new input arrives.
		mIsContinueScoreInput = true;
		
		// A digit with no selection goes to the first cell of the page.
		if(mSelectedCurrentTextScore==-1)
			mSelectedCurrentTextScore=0;
		//If no score cell is selected yet, start from the first cell of the hole
		else if(!mIsScoreCellSelected && !mIsParSelected)
		 {
			 		// The first score snaps back to the first player of the selected hole; with 3
			 		// players, index 7 becomes 6.
			 		mSelectedCurrentTextScore-=(mSelectedCurrentTextScore%mTotalPlayers);
			 		mIsScoreCellSelected=true;
		 }
		
		//Par has not started to travel roll over to fisrt cell--
        if(mSelectedCurrentTextPar==-1)
        	mSelectedCurrentTextPar=0;
		
		// The par index must be below 13 - 3 - 1 = 9, the number of hole rows. After the ninth par
		// the index sits at 9, and further digits do nothing for par.
		if (mIsParSelected && (mSelectedCurrentTextPar < (mTotalNumberRow - mTotalExtraRow - 1))) {
			TextView mTextViewTemp = (TextView) table_score_left.findViewById(mParListTemp.get(mSelectedCurrentTextPar));
			mTextViewTemp.setText(""+score);
			setTextStateSelectedPar(mTextViewTemp);
			calculatePar();
			mSelectedCurrentTextPar = mSelectedCurrentTextPar+1;
			mLastSelectedTextPar=mSelectedCurrentTextPar;
			setLastSelectedPar();
		} 
		else if (!mIsParSelected && (mSelectedCurrentTextScore < mScoreListTemp.size()) && (currentCounter >= mHolesStartedPage)) {
			// The same lock as the cell listeners: a continued round with started scoring cannot
			// be edited before its continue page.
			if(!mIsForContinue || (mIsForContinue && !mIsForContinueFirstFlag) || (mIsForContinue && mIsForContinueFirstFlag && currentCounter >= mContinueStartIndex))
			{
			//Concern for double digit
			TextView mTextViewTemp = (TextView) table_score.findViewById(mScoreListTemp.get(mSelectedCurrentTextScore));
			// Appending rather than replacing lets a second digit form a two-digit score. The cell
			// is empty for a new entry, and a correction blanks it first.
			mTextViewTemp.setText(mTextViewTemp.getText().toString()+score);

			//----------------------------CASE FOR DOUBLE DIGIT START----------------------------
			//Check whether need to check for double digit or not
			if(mIsDoubleDigitMode && score_input_counter==0)
			{
				score_input_counter++;
			}
			//If double digit mode selected but this is second digit
			else if(mIsDoubleDigitMode && score_input_counter>0) 
			{
				 score_input_counter=0;
				 if(mIsInCorrection)
				 {
                    // After a correction, the selection goes back to the cell that was current
                    // before the correction began.
                    mSelectedCurrentTextScore=mScoreCorrectionIndex;
                    mIsInCorrection=false;
				 }
				 else
				 {
					 mSelectedCurrentTextScore++;
				 }

				 if(waitTimer!=null)
		           waitTimer.cancel();
				 mIsDoubleDigitMode=false;
			}
			//Single digit or double digit seperately
			else
			{
				 if(waitTimer!=null)
		           waitTimer.cancel();
				 if(mIsInCorrection)
				 {
                    mSelectedCurrentTextScore=mScoreCorrectionIndex;
                    mIsInCorrection=false;
				 }
				 else
				 {
					 mSelectedCurrentTextScore++;
				 }
			}	
			//----------------------------CASE FOR DOUBLE DIGIT END----------------------------	
			
			mLastSelectedTextScore=mSelectedCurrentTextScore;
			// mSelectedLastTextScore becomes the number of complete hole rows on this page; with 3
			// players and index 7, 7/3 = 2.
			mSelectedLastTextScore=mSelectedCurrentTextScore/mTotalPlayers;
			int size = mTotalPlayers * mTotalNumberRowScore * currentCounter;
			if (mSelectedCurrentTextScore == size) {						
			  setTextStateNormalScore(mTextViewTemp);
			} else {
			  setTextStateSelectedScore(mTextViewTemp);
			}
					
			//Calculate Row Score and Calculate Col Score
			calculateScore();			
			calculatePar();
			setLastSelectedScore();
			}
		}
		else
		{
			mIsDoubleDigitMode=false;
		}
	}


	public void getStartEndIndex(){
		// Rebuilds a stored round from the scorecard table: it reads each player's score string,
		// loads names and emails, interleaves the scores hole-major into mScoreListMain, and finds
		// where scoring starts and stops. onCreate relies on its results for insertedPage and the
		// first page shown.
		int counter=0;
		players_id = players_in_rounds.split(",");
		mListStoredScore = new ArrayList<String>();
		for (int i = 0; i < players_id.length; i++) {
			mCursor = mDbHelper.onQueryGetCursor(DBHelper.mTableScorecard,DBHelper.mColumnsScorecard,
					DBHelper.mFieldRound_Id + "=? and " + DBHelper.mFieldPlayer_Id + "=?",
			   new String[] { String.valueOf(round_id), players_id[i] }, null,null, null);
			mCursor.moveToFirst();
			mListStoredScore.add(mCursor.getString(mCursor.getColumnIndex(DBHelper.mFieldPlayer_Score)));
			mCursor.close();
		}

		generatePlayerByRound(players_id);
		
		// Work out the number of holes from the stored scores
		String[] mScorecard;
		// The hole count is taken from the first player's string, and an easy-start round takes
		// its page count from it.
		int holeSize = mListStoredScore.get(0).split(",").length;
		if(course_id==0 && mIsForEasyStartMode)
			mHolesType = Enums.HolesType.getIndex(String.valueOf(holeSize));
		// Interleaves by hole: the player strings "4,5" and "3,6" give [4,3,5,6], hole 0 for both
		// players and then hole 1.
		for (int j = 0; j < holeSize; j++) {
			for (int i = 0; i < players_id.length; i++) 
			{
				mScorecard = mListStoredScore.get(i).split(",");
				int value = Integer.parseInt(mScorecard[counter]);
				mScoreListMain.add(value);
				
			}
			counter++;
		}
		
		try {
			for (int i = 0; i < mScoreListMain.size(); i++) {
				// The first non-blank entry fixes the start hole; with 3 players, index 29 is hole
				// 9.
				if(!mIsScoreCellSelected && mScoreListMain.get(i)!=-1)
				  {
					try
					{
						mSelectedStartTextScore = i/mTotalPlayers;
					}catch(Exception excep){};
					mIsScoreCellSelected = true;
				   }
				    // The first blank after scoring began fixes the last hole index and the cell
				    // to highlight.
				    if(mIsScoreCellSelected && mScoreListMain.get(i)==-1 && mSelectedLastTextScore==-1)
					{
				    	try
				    	{
				    	mLastSelectedTextScore= i;
					    mSelectedLastTextScore=i/mTotalPlayers;
				    	}catch(Exception excep){};
					}
				}
		} catch (Exception e) {
		}
	
		//Set Selected Last Text Score for offline round
		if(mSelectedLastTextScore==-1)
		{
			try
			{
			// When no blank follows, the round is full to the end: the end index is the list size
			// and the hole count is size divided by players.
			mLastSelectedTextScore= mScoreListMain.size();
			mSelectedLastTextScore=mScoreListMain.size()/mTotalPlayers;
			}
			catch (Exception e) {
			}
		}
		//If user started from past page then set if score cell selected as true to avoid  navigating from very gets score postiion
	 	if(mIsForContinue)	
	 	{
			// Opens on the page holding the first scored hole; hole 11 gives 11/9 + 1 = page 2.
			if(mSelectedStartTextScore > 0)
			{
				mIsScoreCellSelected = true;
				currentCounter = (mSelectedStartTextScore/mTotalNumberRowScore)+1;
			}
			else
	 		 insertedPage=1;
		}
	}


	public boolean checkAllUserScoreFilled() {
		// True when the number of non-blank entries is a multiple of the player count, which, with
		// scores typed cell by cell, means no hole row is half filled. With 3 players, 7 entries
		// give 7 % 3 = 1, so false. A round with no scores counts as filled.
		int counter = 0;
		for (int i = 0; i < mScoreListMain.size(); i++) {
			if (mScoreListMain.get(i) != -1)
				counter++;
		}
		return (counter % mTotalPlayers == 0);
	}
	
	public void setLastSelectedScore()
	{
		// Refreshes the score highlights. It first cancels a correction, unless a second digit is
		// still awaited.
		if(mIsInCorrection && !mIsDoubleDigitMode)
			 cancelEditCell();   
		// On a page past insertedPage with nothing selected, the first cell is highlighted.
		if(currentCounter>insertedPage && mSelectedCurrentTextScore==-1)
			mLastSelectedTextScore=0;
		if (!mIsForViewOnly && (!mIsForContinue || (mIsForContinue && !mIsForContinueFirstFlag) || (mIsForContinue && mIsForContinueFirstFlag && currentCounter >= mContinueStartIndex))) {
			// Pages before insertedPage are not repainted, so their cells keep the styling from
			// the rebuild.
			if(currentCounter>=insertedPage){
			for (int i = 0; i < mScoreListTemp.size(); i++) {
				mTextViewTemp = (TextView) table_score.findViewById(mScoreListTemp.get(i));
				if (i == mLastSelectedTextScore) {
					setTextStateSelectedScore(mTextViewTemp);
				} else {
					setTextStateNormalScore(mTextViewTemp);
				}
			}
			}
		}
	}

	public void setTextStateSelectedScore(TextView mTextView)
	{
		mTextView.setBackgroundResource(R.drawable.grid_green);
		mTextView.setPadding(mPaddingMore, mPaddingMore, mPaddingMore,mPaddingMore);
		mTextView.setTextColor(Color.WHITE);
	}
	
	public void setTextStateNormalScore(TextView mTextView)
	{
		mTextView.setBackgroundResource(R.drawable.grid);
		mTextView.setPadding(mPaddingMore, mPaddingMore, mPaddingMore,mPaddingMore);
		mTextView.setTextColor(Color.BLACK);
	}
	public void setUnselectedScore() {
		for (int i = 0; i < mScoreListTemp.size(); i++) {
			mTextViewTemp = (TextView) table_score.findViewById(mScoreListTemp.get(i));
			setTextStateNormalScore(mTextViewTemp);
		}
	}
	
	

	/**
	 * Highlights the par cell at mLastSelectedTextPar and shows every other par cell as normal;
	 * view-only mode is left alone.
	 */
	public void setLastSelectedPar()
	{
		if (!mIsForViewOnly) {
			for (int i = 0; i < mParListTemp.size(); i++) {
				mTextViewTemp = (TextView) table_score_left.findViewById(mParListTemp.get(i));
				if (i == mLastSelectedTextPar) {
					setTextStateSelectedPar(mTextViewTemp);
				} else {
					setTextStateNormalPar(mTextViewTemp);
				}
			}
		}
	}
	public void setTextStateSelectedPar(TextView mTextView)
	{
		// The selected or just-typed par shows grey on the plain grid, the reverse of the green
		// normal state.
		mTextView.setBackgroundResource(R.drawable.grid);
		mTextView.setPadding(mPaddingLess,mPaddingMore, mPaddingLess,mPaddingMore);
		mTextView.setTextColor(Color.GRAY);
	}
	
	public void setTextStateNormalPar(TextView mTextView)
	{
		mTextView.setBackgroundResource(R.drawable.grid_green);
		mTextView.setPadding(mPaddingLess, mPaddingMore, mPaddingLess,mPaddingMore);
		mTextView.setTextColor(Color.WHITE);
	}
	
	public void setUnselectedPar() {
		for (int i = 0; i < mParListTemp.size(); i++) {
			mTextViewTemp = (TextView) table_score_left.findViewById(mParListTemp.get(i));
			setTextStateNormalPar(mTextViewTemp);
		}
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.two_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The dialog is built before the switch. An unmatched item still shows it, with the
		// layout's own text.
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup,null));
				Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
				mBtnOk.setTextSize(12);
				TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
				mTextTitle.setVisibility(View.VISIBLE);
				TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
				ImageView mImageView=(ImageView) mDialog.findViewById(R.id.menu_popup_image);
				LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
				if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mLinearLayout.setBackgroundResource(R.drawable.dialog);
				} else {
					mLinearLayout.setBackgroundResource(android.R.color.black);
				}

				switch (item.getItemId()) {
				case R.id.two_menu_instructions:
					mImageView.setVisibility(View.VISIBLE);
					mTextTitle.setText(R.string.dialog_instructions_title);
					mTextMessage.setText(R.string.dialog_instructions_message);
					mBtnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					break;
				case R.id.two_menu_about:
					
					mTextTitle.setText(R.string.dialog_about_title);
					mTextMessage.setText(R.string.dialog_about_message);
					mBtnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					break;
				default:
					break;
				}
				mDialog.show();
		return super.onOptionsItemSelected(item);
	}
	/*
	 * Logic to handle edit cell
	 */
	
	public void cancelEditCell() {
		    // Restores the saved text of the cell under correction, redraws it as normal, writes
		    // the page back into the lists, and returns the selection to mLastCellIndexEdited.
		    // Navigation calls this before fillGridScore clears the table, because afterwards the
		    // saved id no longer exists.
		    mTextViewTemp =(TextView) table_score.findViewById(mLastCellIndexIdEdited);
            mTextViewTemp.setText(mLastCellValueEdited);
            setTextStateNormalScore(mTextViewTemp);
      //Recalculate scores after editing
		    mIsInCorrection=false;
			calculateScore();
            mSelectedCurrentTextScore=mLastCellIndexEdited;
	}
	
	public void updateParDBEasyMode() {
		// Calculate Scores at last
		calculatePar();
		calculateScore();

		// Once saved as a course, the round, that course's hole count and its par row are updated.
		// Otherwise the shared easy-start course and par rows (id "0") and the round's par total
		// are updated.
		if (mIsEasyStartCourseSaved) {
				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldCourse_id, course_id);
				mContentValues.put(DBHelper.mFieldPar_Total, par_total);
				mDbHelper.updateRecord(DBHelper.mTableRounds, mContentValues,
						DBHelper.mFieldRound_Id + "=?",
						new String[] { String.valueOf(round_id) });

				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldNo_Of_Holes,
						Enums.HolesType.getDesc(mHolesType));
				mDbHelper.updateRecord(DBHelper.mTableCourses,
						mContentValues, DBHelper.mFieldCourse_id
								+ "=?", new String[] { String
								.valueOf(course_id) });

				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldPar_Value, par_value);
				mContentValues.put(DBHelper.mFieldPar_Total, par_total);
				mDbHelper.updateRecord(DBHelper.mTableParvalue,
						mContentValues, DBHelper.mFieldCourse_id
								+ "=?", new String[] { String
								.valueOf(course_id) });
		} else {
				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldNo_Of_Holes,
						Enums.HolesType.getDesc(mHolesType));
				mDbHelper.updateRecord(DBHelper.mTableCourses,
						mContentValues, DBHelper.mFieldCourse_id
								+ "=?",new String[] { mEasyCourseId });

				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldPar_Value, par_value);
				mContentValues.put(DBHelper.mFieldPar_Total, par_total);
				mDbHelper.updateRecord(DBHelper.mTableParvalue,mContentValues,
									DBHelper.mFieldCourse_id + "=?", new String[] { mEasyCourseId });

				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldPar_Total, par_total);
				mDbHelper.updateRecord(DBHelper.mTableRounds,mContentValues,
									DBHelper.mFieldRound_Id + "=?",new String[] { String.valueOf(round_id) });
				}
	}

	public void finishRound() {
		// The shared screenshot is removed as the round ends.
		File mFile=new File(mTempImagename);
		if(mFile!=null)
		  mFile.delete();
		// Stored history rounds skip the completeness check.
		if (checkAllUserScoreFilled() || mIsFromHistory) {
			// If Ofline Mode then Navigate to first screen eles to finish
			
			if (mIsForViewOnly) {
				if (mIsFromPreviousRoundPage) {
					finish();
				} else {
					finishToMainScreen();
				}
			} else {
				if (mIsForEasyStartMode && !mIsEasyStartCourseSaved) {
					ShowDialogWithoutSavingEasy();
				} else {
					if (mIsForEasyStartMode) {
						updateParDBEasyMode();
					}
					insertHistoryToDB();
					if (mIsForContinue) {
						updatePlayerScoreDB();
					} else {
						insertPlayerScoreDB();
					}
					// Disabling Finish before leaving stops a second tap from saving the round
					// again.
					mBtnFinish.setClickable(false);
					mBtnFinish.setEnabled(false);
					navigateFinishScreen();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),getString(R.string.input_validation_player),Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Closes the helper opened in onCreate.
		mDbHelper.close();
		super.onDestroy();
	}

	public void finishToMainScreen() {
		// CLEAR_TOP removes the activities above the main menu.
		mIntent = new Intent(getApplicationContext(), MainMenu.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}


		
	/**
	 * Shares a screenshot. onPreExecute captures mLayoutRoot's drawing cache on the UI thread,
	 * doInBackground writes it as a PNG to mTempImagename, and onPostExecute opens a send chooser
	 * addressed to every player with the file attached. The chooser's request code 0 lets
	 * onActivityResult allow sharing again.
	 */
	public class backImageProcess extends AsyncTask<Void, Void, Void>{
		 /**
		  * Sized from mTotalPlayers when the task is created, which matches the number of emails
		  * loaded for the columns.
		  */
		 String[] mString=new String[mTotalPlayers];
		 Bitmap mBitmap;
		@Override
		protected void onPreExecute() {
			//remove the previous image
			try
			{
				// The previous image is deleted first, so the new one is written fresh.
				File mFile=new File(mTempImagename);
				if(mFile!=null)
				{
					mFile.delete();
				}
			}
			catch (Exception e) {
				
			}
			// Tapping Share stays disabled until the chooser returns.
			mBtnShare.setClickable(false);
			// The screen is drawn here, on the UI thread; the background only writes the file.
			mLayoutRoot.setDrawingCacheEnabled(true);
			mLayoutRoot.buildDrawingCache();
			mBitmap = mLayoutRoot.getDrawingCache();
			mProgressDialog=ProgressDialog.show(mActivity, getString(R.string.dialog_wait), getString(R.string.dialog_generating_preview));
		
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			if (mBitmap != null) {
				try {
					FileOutputStream out = new FileOutputStream(mTempImagename);
					// PNG is lossless, so the quality value 90 has no effect. A failed write is
					// caught, and the chooser still opens.
					mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			  if (mProgressDialog != null) {
					mProgressDialog.dismiss();
			   }
			
			mIntent = new Intent(android.content.Intent.ACTION_SEND);
			mIntent.setType("image/png");
			for(int i=0; i<mArrayListPlayerEmail.size(); i++)
				mString[i]=mArrayListPlayerEmail.get(i);
			
			mIntent.putExtra(android.content.Intent.EXTRA_EMAIL,mString);
			mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.email_subject));
			mIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.email_body));
			// The attachment is a file URI to the path on external storage.
			mIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + mTempImagename));
			startActivityForResult(Intent.createChooser(mIntent, "Choose via..."),0);		
		}

	}
	
}
