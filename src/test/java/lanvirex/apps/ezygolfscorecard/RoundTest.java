/*
 * Plays rounds with ANN and BEN, on the Royal course and in easy mode, and checks the scorecard
 * grid against Rounds, Scorecard, Parvalue, Courses and History. Grid cells are addressed by row
 * and column: row 0 holds names, rows 1-9 the holes of the shown nine, and rows 10 and 11 totals.
 * Column -1 holds pars, column -2 hole numbers, and columns from 0 the players. Each digit fed by
 * press fills the next cell, player by player within a hole and then the next hole. Finishing
 * copies a round to History; pausing keeps it in Rounds with is_active 1 and unplayed holes stored
 * as -1.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

/** A round on a course, easy start, pause, continue and exit. */
public class RoundTest extends AppTest
{
	@Before
	public void courseAndTwoPlayers()
	{
		royalAndPlayers("ANN", "BEN");
	}

	@Test
	public void roundOnACourseIsScoredAndFinished()
	{
		Scorecard scorecard = scorecard(1);
		// A new round is stored at once, with the player ids joined by commas, the course's par
		// total of 36 and is_active 0.
		assertEquals("1|1|1,2|36|0;", query("SELECT round_id, course_id, player_id, par_total, is_active FROM Rounds"));
		assertEquals("ANN", text(cell(scorecard, 0, 0)));
		assertEquals("BEN", text(cell(scorecard, 0, 1)));
		assertEquals("3", text(cell(scorecard, 3, -1)));

		click(cell(scorecard, 1, 0));
		assertVisibility(View.VISIBLE, scorecard.findViewById(R.id.scorecard_linear_button_score_input));
		// The digits fill ANN and then BEN on hole 1, then both on hole 2, giving totals of 4 + 3
		// = 7 and 5 + 3 = 8.
		press(scorecard, 4, 5, 3, 3);
		assertEquals("4", text(cell(scorecard, 1, 0)));
		assertEquals("3", text(cell(scorecard, 2, 1)));
		assertEquals("7", text(cell(scorecard, 10, 0)));
		assertEquals("8", text(cell(scorecard, 10, 1)));

		// hole 3 filled for ANN only: finishing is refused
		press(scorecard, 6);
		click(scorecard, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals(string(R.string.input_validation_player), toast());

		// These thirteen digits fill BEN's hole 3 and then holes 4 to 9 for both players.
		press(scorecard, 5, 4, 4, 5, 5, 3, 3, 4, 4, 4, 4, 5, 5);
		// A nine-hole course has no other nine in either direction, so each button only shows a
		// toast.
		click(scorecard, R.id.scorecard_btn_next9);
		assertEquals(string(R.string.no_more_holes_forward), toast());
		click(scorecard, R.id.scorecard_btn_previous9);
		assertEquals(string(R.string.no_more_holes_back), toast());

		click(scorecard, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		// History copies the course name, the hole count and the per-hole pars. The stored score
		// lists follow the player order; the first ends in a comma and the last does not.
		assertEquals("1|Royal|9|4,4,3,5,4,4,3,5,4|1,2|36;", query("SELECT round_id, course_name, no_of_holes, par_value, player_id,"
				+ " par_total FROM History"));
		assertEquals("1|4,3,6,4,5,3,4,4,5,;2|5,3,5,4,5,3,4,4,5;", query("SELECT player_id, player_score FROM Scorecard"));
		assertTrue(next(scorecard) instanceof FinishedScreen);
	}

	@Test
	public void longPressTakesATwoDigitScore()
	{
		Scorecard scorecard = scorecard(1);
		click(cell(scorecard, 1, 0));
		// A long press on the keypad view with id 1 starts a two-digit entry: the next digit, 2,
		// completes 12 for ANN, and the following 7 goes to BEN.
		scorecard.findViewById(1).performLongClick();
		press(scorecard, 2);
		press(scorecard, 7);
		assertEquals("12", text(cell(scorecard, 1, 0)));
		assertEquals("7", text(cell(scorecard, 1, 1)));

		// a long press with no second digit moves on after five seconds
		scorecard.findViewById(1).performLongClick();
		// Six seconds on the main looper pass the five-second wait, so the pending 1 becomes ANN's
		// hole 2 score and the next digit goes to BEN.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		press(scorecard, 3);
		assertEquals("1", text(cell(scorecard, 2, 0)));
		assertEquals("3", text(cell(scorecard, 2, 1)));
	}

	@Test
	public void easyStartTakesParsOnTheGridAndSavesTheCourse()
	{
		Scorecard scorecard = scorecard(0);
		assertVisibility(View.VISIBLE, scorecard.findViewById(R.id.scorecard_btn_save_course));
		// Clicking a par cell enters pars hole by hole; the nine given sum to 36. The back press
		// closes the keypad before scores are entered.
		click(cell(scorecard, 1, -1));
		press(scorecard, 4, 3, 5, 4, 4, 3, 5, 4, 4);
		assertEquals("36", text(cell(scorecard, 11, -1)));
		scorecard.onBackPressed();
		click(cell(scorecard, 1, 0));
		press(scorecard, 4, 4, 3, 3, 5, 5, 4, 4, 4, 4, 3, 3, 5, 5, 4, 4, 4, 4);

		click(scorecard, R.id.scorecard_btn_next9);
		// Next 9 on the easy start turns the grid to holes 10-18 and raises course 0 to 18 holes
		// at once.
		assertEquals("10", text(cell(scorecard, 1, -2)));
		assertEquals("18", query("SELECT no_of_holes FROM Courses WHERE course_id = 0").replace(";", ""));

		// finishing unsaved asks first
		click(scorecard, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals(string(R.string.dialog_finish_without_saving_course_title), dialogText(R.id.menu_popup_text_title));
		clickInDialog(R.id.menu_popup_btn_cancel);

		click(scorecard, R.id.scorecard_btn_save_course);
		AddNewCourse save = next(scorecard);
		// The new-course screen starts with the grid's pars, with zeros for the unset back nine.
		assertEquals("4,3,5,4,4,3,5,4,4,0,0,0,0,0,0,0,0,0,", CourseTest.texts(CourseTest.parCells(save)));
		saveCourse(save, "Meadow");
		click(save, R.id.add_new_course_btn_finish);
		// Robolectric does not deliver an activity result on its own, so the started intent and
		// the save screen's result are handed back to the scorecard by hand.
		shadowOf(scorecard).receiveResult(shadowOf(scorecard).getNextStartedActivityForResult().intent,
				shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
		assertEquals("2|Meadow|18|1|4,3,5,4,4,3,5,4,4,0,0,0,0,0,0,0,0,0;", query("SELECT c.course_id, course_name, no_of_holes,"
				+ " is_active, par_value FROM Courses c JOIN Parvalue p ON p.course_id = c.course_id WHERE c.course_id = 2"));

		click(scorecard, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		// After saving, the round points to the new course 2, and History takes that course's name
		// and its eighteen holes.
		assertEquals("2;", query("SELECT course_id FROM Rounds"));
		assertEquals("1|Meadow|18;", query("SELECT round_id, course_name, no_of_holes FROM History"));
		assertTrue(next(scorecard) instanceof FinishedScreen);
	}

	@Test
	public void pausedRoundContinuesWithItsScoresAndExitDeletesIt()
	{
		Scorecard scorecard = scorecard(1);
		click(cell(scorecard, 1, 0));
		press(scorecard, 4, 5, 3);
		scorecard.onBackPressed();
		assertVisibility(View.GONE, scorecard.findViewById(R.id.scorecard_linear_button_score_input));
		StartScreen start = pause(scorecard);
		// Pausing marks the round active. ANN has holes 1 and 2, BEN only hole 1, and every other
		// hole is stored as -1.
		assertEquals("1|1;", query("SELECT round_id, is_active FROM Rounds"));
		assertEquals("1|4,3,-1,-1,-1,-1,-1,-1,-1,;2|5,-1,-1,-1,-1,-1,-1,-1,-1;", query("SELECT player_id, player_score FROM Scorecard"));

		// An active round makes the continue button visible, and continuing restores the stored
		// scores.
		assertVisibility(View.VISIBLE, start.findViewById(R.id.start_screen_btn_continue));
		click(start, R.id.start_screen_btn_continue);
		Scorecard continued = next(start);
		assertEquals("4", text(cell(continued, 1, 0)));
		assertEquals("5", text(cell(continued, 1, 1)));
		assertEquals("3", text(cell(continued, 2, 0)));
		click(cell(continued, 2, 1));
		press(continued, 4);
		assertEquals("4", text(cell(continued, 2, 1)));

		// Finish round from the popup, as the Finish button does
		continued.onBackPressed();
		// The first back press closes the keypad and the second opens the popup that offers
		// finish, pause and exit.
		continued.onBackPressed();
		clickInDialog(R.id.popup_btn_finish_round);
		clickInDialog(R.id.menu_popup_btn_ok);
		// Finishing is accepted with holes 3-9 blank because both players have holes 1 and 2. The
		// refusal in roundOnACourseIsScoredAndFinished came from a hole filled for one player
		// only.
		assertEquals("1|Royal;", query("SELECT round_id, course_name FROM History"));
		assertEquals("1|4,3,-1,-1,-1,-1,-1,-1,-1,;2|5,4,-1,-1,-1,-1,-1,-1,-1;", query("SELECT player_id, player_score FROM Scorecard"));
		assertTrue(next(continued) instanceof FinishedScreen);

		// This new round gets id 2. Exiting through the popup deletes it, and with no active round
		// left the continue button is hidden.
		Scorecard exited = scorecard(1);
		exited.onBackPressed();
		clickInDialog(R.id.popup_btn_exit);
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("1;", query("SELECT round_id FROM Rounds"));
		assertTrue(next(exited) instanceof StartScreen);
		assertVisibility(View.INVISIBLE, start().findViewById(R.id.start_screen_btn_continue));

		// an easy start keeps its hole count through pauses, and Next 9 adds holes 10-18 once
		Scorecard easy = scorecard(0);
		click(cell(easy, 1, -1));
		press(easy, 4, 3, 5, 4, 4, 3, 5, 4, 4);
		easy.onBackPressed();
		click(cell(easy, 1, 0));
		press(easy, 4, 4, 3, 3, 5, 5, 4, 4, 4, 4, 3, 3, 5, 5, 4, 4, 4, 4);
		// Pausing and continuing twice before pressing Next 9 leaves course 0 at nine holes.
		pause(continueRound(pause(easy)));
		assertEquals("9;", query("SELECT no_of_holes FROM Courses WHERE course_id = 0"));

		easy = continueRound(start());
		// After Next 9, the pars 4, 3 and 5 go to holes 10-12, while the scores 5, 5, 4, 4 cover
		// holes 10 and 11 only. The course becomes 18 holes and the unset pars are stored as 0.
		click(easy, R.id.scorecard_btn_next9);
		click(cell(easy, 1, -1));
		press(easy, 4, 3, 5);
		easy.onBackPressed();
		click(cell(easy, 1, 0));
		press(easy, 5, 5, 4, 4);
		easy.onBackPressed();
		pause(easy);
		assertEquals("18;", query("SELECT no_of_holes FROM Courses WHERE course_id = 0"));
		// This easy round is round 3, since round 1 was finished and round 2 was created and then
		// exited.
		assertEquals("4,3,5,4,4,3,5,4,4,5,4,-1,-1,-1,-1,-1,-1,-1,;", query("SELECT player_score FROM Scorecard"
				+ " WHERE round_id = 3 AND player_id = 1"));
		assertEquals("4,3,5,4,4,3,5,4,4,4,3,5,0,0,0,0,0,0,;", query("SELECT par_value FROM Parvalue WHERE course_id = 0"));

		easy = continueRound(start());
		click(easy, R.id.scorecard_btn_next9);
		// 43 is 36 for holes 1-9 plus the pars 4 and 3 of holes 10 and 11, the only back holes
		// scored so far. ANN's 9 is 5 + 4.
		assertEquals("43", text(cell(easy, 10, -1)));
		assertEquals("9", text(cell(easy, 10, 0)));
		// Row 3 of the back nine is hole 12. After ANN gets 3 and BEN gets 6, the par total rises
		// by hole 12's par of 5 to 48, and ANN's total rises to 12.
		click(cell(easy, 3, 0));
		press(easy, 3, 6);
		assertEquals("48", text(cell(easy, 10, -1)));
		assertEquals("12", text(cell(easy, 10, 0)));
		click(easy, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		// The second OK confirms finishing without saving the course.
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("18;", query("SELECT no_of_holes FROM History WHERE round_id = 3"));
		FinishedScreen finished = next(easy);
		click(finished, R.id.finished_btn_view_scorecard);
		Scorecard card = next(finished);
		click(card, R.id.scorecard_btn_next9_new);
		assertEquals("10", text(cell(card, 1, -2)));
		assertEquals("5", text(cell(card, 1, 0)));
		assertEquals("48", text(cell(card, 10, -1)));
		assertEquals("12", text(cell(card, 10, 0)));
		// ANN's grand total is her front nine of 36 plus her back-nine 12, which is 48.
		assertEquals("48", text(cell(card, 11, 0)));
		click(card, R.id.scorecard_btn_previous9_new);
		assertEquals("1", text(cell(card, 1, -2)));
	}

	@Test
	public void aContinuedRoundKeepsItsIdWhenLaterRoundsExist()
	{
		Scorecard scorecard = scorecard(1);
		click(cell(scorecard, 1, 0));
		press(scorecard, 4, 5);
		StartScreen start = pause(scorecard);
		// a later round, finished
		db().exeQuery("INSERT INTO Rounds (course_id, player_id, par_total, is_active) VALUES (1, '1,2', 36, 0)");

		Scorecard continued = continueRound(start);
		click(cell(continued, 2, 0));
		press(continued, 3, 4);
		continued.onBackPressed();
		continued = continueRound(pause(continued));
		// Continuing after a later round exists still resumes round 1, and the new scores stay
		// with round 1.
		assertEquals("1|1;2|0;", query("SELECT round_id, is_active FROM Rounds"));
		assertEquals("1|4,3,-1,-1,-1,-1,-1,-1,-1,;2|5,4,-1,-1,-1,-1,-1,-1,-1;", query("SELECT player_id, player_score FROM Scorecard"));

		click(continued, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("1;", query("SELECT round_id FROM History"));
		ListView results = (ListView) next(continued).findViewById(R.id.listview_finished);
		// The results row names the holes played, 1-2, and ANN's total of 4 + 3 = 7.
		assertEquals("ANN (holes 1-2) 7", text((TextView) row(results, 0).findViewById(R.id.row_finished_text)));
	}

	/**
	 * Presses continue on the start screen and returns the scorecard that it starts.
	 */
	static Scorecard continueRound(StartScreen start)
	{
		click(start, R.id.start_screen_btn_continue);
		return next(start);
	}

	@Test
	public void scorecardMenuShowsInstructionsOrAbout()
	{
		Scorecard scorecard = scorecard(1);
		// the instructions of the new round stack both buttons, each as wide as the message
		int width = dialog().findViewById(R.id.menu_popup_text_message).getWidth();
		assertEquals(width, dialog().findViewById(R.id.menu_popup_btn_ok).getWidth());
		assertEquals(width, dialog().findViewById(R.id.menu_popup_btn_cancel).getWidth());
		shadowOf(scorecard).clickMenuItem(R.id.two_menu_instructions);
		assertEquals(string(R.string.dialog_instructions_title), dialogText(R.id.menu_popup_text_title));
		assertVisibility(View.VISIBLE, dialog().findViewById(R.id.menu_popup_image));
		clickInDialog(R.id.menu_popup_btn_ok);
		shadowOf(scorecard).clickMenuItem(R.id.two_menu_about);
		assertEquals(string(R.string.dialog_about_message), dialogText(R.id.menu_popup_text_message));
	}

}
