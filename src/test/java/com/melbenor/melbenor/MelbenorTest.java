/*
 * Drives the app's main activity under Robolectric through its menu, Services and Info screens and
 * exit dialog, checking the stored default settings and what each screen shows. The static helpers
 * texts, click and back read the screen and act on it, and RecordsTest and VkTest import them too.
 * Each test builds its own activity with setup(), which takes it through create, start and resume.
 */
package com.melbenor.melbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbenor.melbenor.databinding.MelbenorWidgetBinding;
import com.melbenor.melbenor.databinding.SpinnerItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MelbenorTest {
  /** Texts of every TextView (buttons included) on the activity's screen, in order. */
  static List<String> texts(Melbenor activity) {
    List<String> out = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), out);
    return out;
  }

  /**
   * Depth first, parent before children, so the list keeps layout order, e.g. a screen's title
   * before its buttons.
   */
  private static void collect(View view, List<String> out) {
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** Clicks the view on the screen whose text is text. */
  static void click(Melbenor activity, String text) {
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // findViewsWithText matches any view whose text contains the string, ignoring case, and the
    // first one found is clicked; on the Services screen both the title and a button read
    // Services. With no match, get(0) throws IndexOutOfBoundsException.
    found.get(0).performClick();
  }

  static void back(Melbenor activity) {
    // Calls onKeyDown directly with a Back key-down event, so only the activity's own Back
    // handling runs, with no key-up.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void startStoresDefaultSettingsAndShowsTheMenu() {
    Melbenor activity = Robolectric.buildActivity(Melbenor.class).setup().get();
    Map<String, ?> stored = activity.getSharedPreferences("Melbenor", Context.MODE_PRIVATE).getAll();
    assertEquals(activity.getString(R.string.restUrl), stored.get("restUrl"));
    assertEquals("UTF-8", stored.get("restEncoding"));
    // The records start time begins as the string zero; RecordsTest shows the records screen
    // replacing it with the current time on first open.
    assertEquals("0", stored.get("servicesRecordsTime"));
    assertEquals(List.of("Melbenor", "Services", "Info", "Exit"), texts(activity));
  }

  @Test
  public void servicesAndInfoScreensAndBackToTheMenu() {
    Melbenor activity = Robolectric.buildActivity(Melbenor.class).setup().get();
    click(activity, "Services");
    // The Services screen lists its own title and buttons, followed by the same Services, Info and
    // Exit entries as the menu.
    assertEquals(List.of("Services", "VK", "Records", "Services", "Info", "Exit"), texts(activity));
    back(activity);
    assertEquals("Melbenor", texts(activity).get(0));
    click(activity, "Info");
    int year = Calendar.getInstance().get(Calendar.YEAR);
    assertEquals(List.of("Melbenor (c) " + year, activity.getString(R.string.aboutSlogan)), texts(activity).subList(0, 2));
    back(activity);
    assertEquals("Melbenor", texts(activity).get(0));
    // From a screen, Back returns to the menu without finishing; only Back on the menu itself
    // finishes the activity.
    assertFalse(activity.isFinishing());
    back(activity);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void exitDialogNoKeepsTheAppYesClosesIt() {
    Melbenor activity = Robolectric.buildActivity(Melbenor.class).setup().get();
    click(activity, "Exit");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.exitMessage), shadowOf(dialog).getTitle().toString());
    // The dialog's context is a ContextThemeWrapper, so its theme resource id shows which theme
    // the dialog was built with.
    int theme = ((ContextThemeWrapper) dialog.getContext()).getThemeResId();
    assertEquals("AlertDialogCustom", activity.getResources().getResourceEntryName(theme));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Button clicks post the dismissal and any finish to the main looper; idling runs them before
    // the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());
    click(activity, "Exit");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void viewBindingsInflateTheirLayouts() {
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    MelbenorWidgetBinding widget = MelbenorWidgetBinding.inflate(inflater);
    assertTrue(widget.getRoot() instanceof RelativeLayout);
    assertEquals(R.id.appwidget_text, widget.appwidgetText.getId());
    assertTrue(SpinnerItemBinding.inflate(inflater).getRoot() instanceof TextView);
  }
}
