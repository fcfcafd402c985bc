/*
 * Drives the course screens through AppTest's helpers and checks both the widgets and the rows
 * that land in Courses, Parvalue, Rounds and History. The tests cover the par keypad and its
 * running total, the save checks, and ticking, editing and deleting courses. They also cover how a
 * paused round on a course is archived before that course is edited or deleted.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Add a course, manage courses. */
public class CourseTest extends AppTest
{
	/**
	 * Sums to 36: 4+4+3+5+4+4+3+5+4.
	 */
	static final int[] NINE_PARS = { 4, 4, 3, 5, 4, 4, 3, 5, 4 };

	/** The par cells, row by row under the hole numbers. */
	static List<TextView> parCells(AddNewCourse screen)
	{
		TableLayout table = (TableLayout) screen.findViewById(R.id.add_new_course_tablelayout_par);
		List<TextView> cells = new ArrayList<TextView>();
		// Starting at child 1 and stepping by two reads only the par rows; the even children are
		// the hole-number rows above them.
		for (int r = 1; r < table.getChildCount(); r += 2)
		{
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
			{
				cells.add((TextView) row.getChildAt(c));
			}
		}
		return cells;
	}

	static String texts(List<TextView> cells)
	{
		StringBuilder texts = new StringBuilder();
		for (TextView cell : cells)
		{
			// Each text is followed by a comma, so nine pars read as "4,4,3,5,4,4,3,5,4,".
			texts.append(cell.getText()).append(",");
		}
		return texts.toString();
	}

	@Test
	public void addCourseWithPadDeleteLastAndTotal()
	{
		AddCourse courses = addCourse();
		AddNewCourse screen = newCourse(courses);

		click(screen, R.id.add_new_course_btn_holes36);
		// Choosing 36 holes grows the grid to 36 par cells before 9 holes is chosen again.
		assertEquals(36, parCells(screen).size());
		click(screen, R.id.add_new_course_btn_holes9);
		for (int par : new int[] { 4, 4, 3, 5, 4, 4, 3, 5, 9 })
		{
			click(screen.findViewById(screen.getResources().getIdentifier("add_new_course_btn" + par, "id", screen.getPackageName())));
		}
		// 4+4+3+5+4+4+3+5+9 = 41. Removing the last par takes away the 9 and leaves 32, and the 4
		// typed by saveCourse brings the total to 36.
		assertEquals("41", text(screen, R.id.add_new_course_text_par));
		click(screen, R.id.add_new_course_btn_delete_last);
		assertEquals("32", text(screen, R.id.add_new_course_text_par));
		saveCourse(screen, "Royal", 4);

		// A new course is saved ticked, with is_active 1, and joined to its Parvalue row by id.
		assertEquals("Royal|9|1|4,4,3,5,4,4,3,5,4|36;", query("SELECT course_name, no_of_holes, is_active, par_value, par_total"
				+ " FROM Courses c JOIN Parvalue p ON p.course_id = c.course_id WHERE c.course_id > 0"));
		click(screen, R.id.add_new_course_btn_finish);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void saveRefusesAnEmptyNameABlankParAndAnExistingName()
	{
		AddNewCourse screen = newCourse(addCourse());
		// Finish on a screen with nothing saved asks first, and Cancel keeps the screen open.
		click(screen, R.id.add_new_course_btn_finish);
		assertEquals(string(R.string.add_course_will_not_create), dialogText(R.id.menu_popup_text_message));
		clickInDialog(R.id.menu_popup_btn_cancel);
		assertFalse(screen.isFinishing());

		click(screen, R.id.add_new_course_btn_save);
		assertVisibility(View.VISIBLE, screen.findViewById(R.id.add_new_course_image_warning));

		// Three pars leave six blank holes, so the save is refused. The next six keypad presses
		// fill the remaining cells after the first three, and that save goes through.
		saveCourse(screen, "Links", 4, 4, 4);
		assertEquals(string(R.string.validation_insert_blank), toast());
		saveCourse(screen, "Links", 4, 4, 4, 4, 4, 4);
		assertEquals("Links;", query("SELECT course_name FROM Courses WHERE course_id > 0"));

		AddNewCourse again = newCourse(addCourse());
		// The same name on a fresh screen is refused with the name warning, and Courses still has
		// only one user row.
		saveCourse(again, "Links", NINE_PARS);
		assertEquals(string(R.string.validation_add_course_name_warning), toast());
		assertEquals("Links;", query("SELECT course_name FROM Courses WHERE course_id > 0"));

		click(again, R.id.add_new_course_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		assertTrue(again.isFinishing());
	}

	@Test
	public void coursesAreTickedEditedAndDeleted()
	{
		AddCourse courses = addCourse();
		saveCourse(newCourse(courses), "Alpha", NINE_PARS);
		saveCourse(newCourse(courses), "Beta", NINE_PARS);
		courses = addCourse();
		ListView list = list(courses);
		// Row 0 is the new-course row, followed by Alpha and Beta in save order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Alpha", ((TextView) row(list, 1).findViewById(R.id.row_select_player_text_player_name)).getText().toString());

		// untick Alpha: StartRound lists only Beta after the easy start row
		clickRow(list, 1);
		// Alpha (id 1) is now unticked and Beta (id 2) is still ticked, so StartRound's two rows
		// are the easy start and Beta.
		assertEquals("0;1;", query("SELECT is_active FROM Courses WHERE course_id > 0 ORDER BY course_id"));
		MainMenu menu = mainMenu();
		click(menu, R.id.main_menu_btn_start_round);
		Activity startRound = next(menu);
		assertEquals(2, list(startRound).getAdapter().getCount());

		// edit Beta: the screen comes filled in, Save updates it
		click(row(list, 2).findViewById(R.id.row_select_player_image_delete));
		// OK in the popup opens AddNewCourse filled in with Beta's saved name and pars.
		clickInDialog(R.id.menu_popup_btn_ok);
		AddNewCourse edit = next(courses);
		assertEquals("Beta", text(edit, R.id.add_new_course_edit_name));
		assertEquals("4,4,3,5,4,4,3,5,4,", texts(parCells(edit)));
		((TextView) edit.findViewById(R.id.add_new_course_edit_name)).setText("Gamma");
		// Tapping the ninth cell selects it, so the 5 replaces its 4: 36 - 4 + 5 = 37, stored
		// under Beta's id 2.
		click(parCells(edit).get(8));
		click(edit, R.id.add_new_course_btn5);
		click(edit, R.id.add_new_course_btn_save);
		assertEquals("Gamma|4,4,3,5,4,4,3,5,5|37;", query("SELECT course_name, par_value, par_total"
				+ " FROM Courses c JOIN Parvalue p ON p.course_id = c.course_id WHERE c.course_id = 2"));

		// delete Alpha with its pars, also when the list draws another row while the popup is open
		click(row(list, 1).findViewById(R.id.row_select_player_image_history));
		row(list, 2);
		clickInDialog(R.id.menu_popup_btn_ok);
		// Course 1 is gone from Courses and Parvalue while the easy start (0) stays, and the list
		// drops to the new-course row and Beta.
		assertEquals("2;", query("SELECT course_id FROM Courses WHERE course_id > 0"));
		assertEquals("0;2;", query("SELECT course_id FROM Parvalue ORDER BY course_id"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aCoursesPausedRoundGoesToHistoryBeforeEditOrDelete()
	{
		saveCourse(newCourse(addCourse()), "Alpha", NINE_PARS);
		saveCourse(newCourse(addCourse()), "Beta", NINE_PARS);
		addPlayer(addPlayers(), 0, "ANN");
		// Row 1 of StartRound is Alpha, so round 1 is paused on course 1 with ANN as player 1.
		pause(scorecard(1));

		// the list draws Beta's row while the popup is open
		AddCourse courses = addCourse();
		click(row(list(courses), 1).findViewById(R.id.row_select_player_image_delete));
		// This prompt is shown because the course has an active round.
		assertEquals(string(R.string.dialog_continue_msg_course), dialogText(R.id.menu_popup_text_message));
		row(list(courses), 2);
		clickInDialog(R.id.menu_popup_btn_ok);
		// OK copies the round into History with Alpha's name, holes and pars, and marks the Rounds
		// row inactive instead of deleting it. The edit screen then opens with course id "1" as a
		// text extra.
		assertEquals("1|Alpha|9|4,4,3,5,4,4,3,5,4|1|36;", query("SELECT round_id, course_name, no_of_holes, par_value, player_id,"
				+ " par_total FROM History"));
		assertEquals("0;", query("SELECT is_active FROM Rounds"));
		assertEquals("1", next(courses).getIntent().getStringExtra(string(R.string.course_id)));

		pause(scorecard(1));
		courses = addCourse();
		click(row(list(courses), 1).findViewById(R.id.row_select_player_image_history));
		assertEquals(string(R.string.dialog_continue_msg_delete_course), dialogText(R.id.menu_popup_text_message));
		row(list(courses), 2);
		clickInDialog(R.id.menu_popup_btn_ok);
		// Deleting the course archives round 2 as well and empties Rounds, while the course and
		// its pars go; the easy start and Beta remain.
		assertEquals("1;2;", query("SELECT round_id FROM History"));
		assertEquals("", query("SELECT * FROM Rounds"));
		assertEquals("0;2;", query("SELECT course_id FROM Courses ORDER BY course_id"));
		assertEquals("0;2;", query("SELECT course_id FROM Parvalue ORDER BY course_id"));
	}
}
