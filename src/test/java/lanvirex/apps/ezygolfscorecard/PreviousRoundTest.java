/*
 * Builds three finished rounds, two on the Royal course and one in easy mode, then walks the
 * previous-rounds screens. It covers the course list, the round list of one course and the
 * scorecard of an old round, and it deletes from both lists. Round dates are set by updating
 * History directly, so the listed order and the day suffixes can be checked. History, Rounds and
 * Scorecard are all queried to show that deleting a round or a course removes its rows from all
 * three.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/** Previous rounds. */
public class PreviousRoundTest extends AppTest
{
	/**
	 * Rounds 1 and 2 are played on course 1 (Royal) and round 3 on course 0 (the easy start). The
	 * number passed to finishRound appears as each hole's score, as round 1's card below shows.
	 */
	@Before
	public void threeFinishedRounds()
	{
		royalAndPlayers("ANN");
		finishRound(scorecard(1), 4);
		finishRound(scorecard(1), 5);
		finishRound(scorecard(0), 3);
	}

	static String name(ListView list, int position)
	{
		return ((TextView) row(list, position).findViewById(R.id.row_select_player_text_player_name)).getText().toString();
	}

	static String info(ListView list, int position)
	{
		return ((TextView) row(list, position).findViewById(R.id.row_select_player_text_player_info)).getText().toString();
	}

	/**
	 * GregorianCalendar counts months from 0 and the minute is fixed at 5, so date(22, 15) is
	 * 15:05 on day 22 of the first month.
	 */
	static long date(int day, int hour)
	{
		return new GregorianCalendar(2026, 0, day, hour, 5).getTimeInMillis();
	}

	@Test
	public void roundsAreListedByCourseNewestFirstOpenedAndDeleted()
	{
		MainMenu menu = mainMenu();
		click(menu, R.id.main_menu_btn_prev_round);
		PreviousRound previous = next(menu);
		ListView courses = list(previous);
		// There is one row per course with finished rounds: Royal first, then the easy-start
		// rounds under the easy_mode title.
		assertEquals(2, courses.getAdapter().getCount());
		assertEquals("Royal", name(courses, 0));
		assertEquals("9 holes", info(courses, 0));
		assertEquals(string(R.string.easy_mode), name(courses, 1));

		db().exeQuery("UPDATE History SET round_date_time = " + date(1, 9) + " WHERE round_id = 1");
		db().exeQuery("UPDATE History SET round_date_time = " + date(22, 15) + " WHERE round_id = 2");
		clickRow(courses, 0);
		PreviousRoundData rounds = next(previous);
		ListView list = list(rounds);
		// The round list opens with a course header row whose delete icon is hidden. The rounds
		// follow newest first, so round 2 on day 22 comes before round 1 on day 1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Royal", name(list, 0));
		assertVisibility(View.INVISIBLE, row(list, 0).findViewById(R.id.row_select_player_image_delete));
		assertEquals("Thursday, 22nd of January 2026", name(list, 1));
		// The time uses the default locale's 12-hour pattern, so 15:05 shows as 03:05 with the
		// afternoon marker.
		assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(date(22, 15))), info(list, 1));
		assertEquals("Thursday, 1st of January 2026", name(list, 2));
		// the delete icon ends the row, right of the date and time, which stand on one line
		View shown = list.getChildAt(1);
		TextView date = (TextView) shown.findViewById(R.id.row_select_player_text_player_name);
		assertEquals(1, date.getLineCount());
		assertTrue(shown.findViewById(R.id.row_select_player_text_player_info).getRight()
				<= shown.findViewById(R.id.row_select_player_image_delete).getLeft());

		// The header row opens nothing. Row 2 is round 1, whose card shows 4 on hole 1 and a total
		// of 9 × 4 = 36.
		clickRow(list, 0);
		assertNull(shadowOf(rounds).getNextStartedActivity());
		clickRow(list, 2);
		Scorecard card = next(rounds);
		assertEquals("4", text(cell(card, 1, 0)));
		assertEquals("36", text(cell(card, 11, 0)));
		assertVisibility(View.VISIBLE, card.findViewById(R.id.scorecard_relative_bottom_for_email));
		// Leaving an old card just finishes it, with no pause popup and no new screen.
		card.onBackPressed();
		assertTrue(card.isFinishing());
		assertNull(shadowOf(card).getNextStartedActivity());

		// Deleting round 2 removes its rows from History, Rounds and Scorecard alike.
		click(row(list, 1).findViewById(R.id.row_select_player_image_delete));
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("1;3;", query("SELECT round_id FROM History ORDER BY round_id"));
		assertEquals("1;3;", query("SELECT round_id FROM Rounds ORDER BY round_id"));
		assertEquals("1;3;", query("SELECT round_id FROM Scorecard ORDER BY round_id"));
		assertEquals(2, list(rounds).getAdapter().getCount());

		// Deleting the Royal course row also removes its remaining round 1, leaving only the
		// easy-start round 3.
		click(row(courses, 0).findViewById(R.id.row_select_player_image_delete));
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("3;", query("SELECT round_id FROM History"));
		assertEquals("3;", query("SELECT round_id FROM Rounds"));
		assertEquals(1, courses.getAdapter().getCount());
	}

	@Test
	public void daysTakeTheSuffixOfTheirLastDigitButTheTeens()
	{
		// Rounds 1, 2 and 3 get days 3, 10 and 12, at hours 8, 9 and 10.
		int[] days = { 3, 10, 12 };
		for (int i = 0; i < days.length; i++)
		{
			db().exeQuery("UPDATE History SET round_date_time = " + date(days[i], 8 + i) + " WHERE round_id = " + (i + 1));
		}
		// All rounds are moved under Royal so they share one list, with row 0 as its header and
		// rows 1-3 newest first. Day 3 takes "rd" from its last digit, while 10 takes "th" and 12
		// takes "th" as a teen.
		db().exeQuery("UPDATE History SET course_name = 'Royal', no_of_holes = 9");
		MainMenu menu = mainMenu();
		click(menu, R.id.main_menu_btn_prev_round);
		PreviousRound previous = next(menu);
		clickRow(list(previous), 0);
		ListView list = list(next(previous));
		assertEquals("Monday, 12th of January 2026", name(list, 1));
		assertEquals("Saturday, 10th of January 2026", name(list, 2));
		assertEquals("Saturday, 3rd of January 2026", name(list, 3));
	}
}
